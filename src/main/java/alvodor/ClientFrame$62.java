package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$9.
 */
class ClientFrame$62 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$62(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.chineseItemActionPerformed(evt);
    }
}
