package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedCapsLockButtonListener.
 */
class ClientFrameCapsLockButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameCapsLockButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.capsLockButtonActionPerformed(evt);
    }
}
