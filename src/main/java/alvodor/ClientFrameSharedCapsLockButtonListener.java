package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameCapsLockButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedCapsLockButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.capsLockButtonActionPerformed(evt);
    }
}
