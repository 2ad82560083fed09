package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameChineseItemListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedChineseItemListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.chineseItemActionPerformed(evt);
    }
}
