package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedVideoButtonListener.
 */
class ClientFrameVideoButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameVideoButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.videoButtonActionPerformed(evt);
    }
}
