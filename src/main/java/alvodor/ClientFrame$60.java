package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$19.
 */
class ClientFrame$60 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$60(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.helpButtonActionPerformed(evt);
    }
}
