package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameVideoButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedVideoButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.videoButtonActionPerformed(evt);
    }
}
