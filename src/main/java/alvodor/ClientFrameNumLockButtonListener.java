package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedNumLockButtonListener.
 */
class ClientFrameNumLockButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameNumLockButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.numLockButtonActionPerformed(evt);
    }
}
