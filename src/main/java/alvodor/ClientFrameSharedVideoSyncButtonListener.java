package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameVideoSyncButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedVideoSyncButtonListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.videoSyncButtonActionPerformed(evt);
    }
}
