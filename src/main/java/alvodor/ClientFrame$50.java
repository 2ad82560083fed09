package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$31.
 */
class ClientFrame$50 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$50(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.videoSyncButtonActionPerformed(evt);
    }
}
