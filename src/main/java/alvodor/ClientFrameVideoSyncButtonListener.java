package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedVideoSyncButtonListener.
 */
class ClientFrameVideoSyncButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameVideoSyncButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.videoSyncButtonActionPerformed(evt);
    }
}
