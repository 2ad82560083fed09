package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameEnglishItemListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedEnglishItemListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.englishItemActionPerformed(evt);
    }
}
