package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$7.
 */
class ClientFrame$37 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$37(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.printScreenItemActionPerformed(evt);
    }
}
