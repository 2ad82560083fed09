package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameKeyboardButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedKeyboardButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.keyboardButtonActionPerformed(evt);
    }
}
