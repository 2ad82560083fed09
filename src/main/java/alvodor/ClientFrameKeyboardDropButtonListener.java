package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedKeyboardDropButtonListener.
 */
class ClientFrameKeyboardDropButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameKeyboardDropButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.keyboardDropButtonActionPerformed(evt);
    }
}
