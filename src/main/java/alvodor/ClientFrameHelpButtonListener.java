package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedHelpButtonListener.
 */
class ClientFrameHelpButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameHelpButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.helpButtonActionPerformed(evt);
    }
}
