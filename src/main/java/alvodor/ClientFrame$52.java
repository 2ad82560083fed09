package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$24.
 */
class ClientFrame$52 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$52(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.chatButtonActionPerformed(evt);
    }
}
