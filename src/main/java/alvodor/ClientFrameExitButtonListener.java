package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedExitButtonListener.
 */
class ClientFrameExitButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameExitButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.exitButtonActionPerformed(evt);
    }
}
