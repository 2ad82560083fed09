package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameGrayScaleButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedGrayScaleButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.grayScaleButtonActionPerformed(evt);
    }
}
