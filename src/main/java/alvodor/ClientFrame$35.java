package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$5.
 */
class ClientFrame$35 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$35(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.ctrlEscItemActionPerformed(evt);
    }
}
