package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameAltTabItemListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedAltTabItemListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.altTabItemActionPerformed(evt);
    }
}
