package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$27.
 */
class ClientFrame$57 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$57(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.numLockButtonActionPerformed(evt);
    }
}
