package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedCadButtonListener.
 */
class ClientFrameCadButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameCadButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.cadButtonActionPerformed(evt);
    }
}
