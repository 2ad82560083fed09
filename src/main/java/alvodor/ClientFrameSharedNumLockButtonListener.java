package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameNumLockButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedNumLockButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.numLockButtonActionPerformed(evt);
    }
}
