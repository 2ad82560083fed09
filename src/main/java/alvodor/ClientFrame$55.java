package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$21.
 */
class ClientFrame$55 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$55(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.keyboardDropButtonActionPerformed(evt);
    }
}
