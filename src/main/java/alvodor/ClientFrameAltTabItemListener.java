package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedAltTabItemListener.
 */
class ClientFrameAltTabItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameAltTabItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.altTabItemActionPerformed(evt);
    }
}
