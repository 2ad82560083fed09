package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameKeyboardDropButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedKeyboardDropButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.keyboardDropButtonActionPerformed(evt);
    }
}
