package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$28.
 */
class ClientFrame$58 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$58(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.capsLockButtonActionPerformed(evt);
    }
}
