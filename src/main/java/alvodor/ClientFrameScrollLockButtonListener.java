package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedScrollLockButtonListener.
 */
class ClientFrameScrollLockButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameScrollLockButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.scrollLockButtonActionPerformed(evt);
    }
}
