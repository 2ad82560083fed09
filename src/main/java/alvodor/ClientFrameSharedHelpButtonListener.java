package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameHelpButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedHelpButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.helpButtonActionPerformed(evt);
    }
}
