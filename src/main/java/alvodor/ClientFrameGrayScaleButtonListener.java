package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedGrayScaleButtonListener.
 */
class ClientFrameGrayScaleButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameGrayScaleButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.grayScaleButtonActionPerformed(evt);
    }
}
