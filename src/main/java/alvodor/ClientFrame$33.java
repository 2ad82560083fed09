package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$3.
 */
class ClientFrame$33 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$33(ClientFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        frame.stretchItemActionPerformed(evt);
    }
}
