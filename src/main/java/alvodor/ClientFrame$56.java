package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$26.
 */
class ClientFrame$56 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$56(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.exitButtonActionPerformed(evt);
    }
}
