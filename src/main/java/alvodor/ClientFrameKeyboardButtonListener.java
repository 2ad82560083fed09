package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedKeyboardButtonListener.
 */
class ClientFrameKeyboardButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameKeyboardButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.keyboardButtonActionPerformed(evt);
    }
}
