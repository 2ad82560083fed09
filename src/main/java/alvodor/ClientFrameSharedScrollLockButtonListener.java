package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameScrollLockButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedScrollLockButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.scrollLockButtonActionPerformed(evt);
    }
}
