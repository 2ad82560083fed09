package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameFullModeItemListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedFullModeItemListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.fullModeItemActionPerformed(evt);
    }
}
