package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$8.
 */
class ClientFrame$61 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$61(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.englishItemActionPerformed(evt);
    }
}
