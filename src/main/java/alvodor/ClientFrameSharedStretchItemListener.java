package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameStretchItemListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedStretchItemListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.stretchItemActionPerformed(evt);
    }
}
