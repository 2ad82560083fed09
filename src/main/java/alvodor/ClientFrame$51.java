package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$20.
 */
class ClientFrame$51 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$51(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.grayScaleButtonActionPerformed(evt);
    }
}
