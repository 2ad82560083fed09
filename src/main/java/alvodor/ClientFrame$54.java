package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$29.
 */
class ClientFrame$54 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$54(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.keyboardButtonActionPerformed(evt);
    }
}
