package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$23.
 */
class ClientFrame$49 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$49(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.videoButtonActionPerformed(evt);
    }
}
