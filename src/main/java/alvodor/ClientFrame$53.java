package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$25.
 */
class ClientFrame$53 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$53(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.cadButtonActionPerformed(evt);
    }
}
