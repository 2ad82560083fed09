package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameExitButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedExitButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.exitButtonActionPerformed(evt);
    }
}
