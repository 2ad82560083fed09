package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameCadButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedCadButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.cadButtonActionPerformed(evt);
    }
}
