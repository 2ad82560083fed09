package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$6.
 */
class ClientFrame$36 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$36(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.altTabItemActionPerformed(evt);
    }
}
