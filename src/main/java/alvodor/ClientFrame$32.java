package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrame$2.
 */
class ClientFrame$32 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$32(ClientFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        frame.fullModeItemActionPerformed(evt);
    }
}
