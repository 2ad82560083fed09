package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameCtrlEscItemListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedCtrlEscItemListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.ctrlEscItemActionPerformed(evt);
    }
}
