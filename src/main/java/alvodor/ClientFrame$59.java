package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$30.
 */
class ClientFrame$59 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$59(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.scrollLockButtonActionPerformed(evt);
    }
}
