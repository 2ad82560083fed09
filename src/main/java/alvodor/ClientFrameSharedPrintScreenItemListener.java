package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFramePrintScreenItemListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedPrintScreenItemListener implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.printScreenItemActionPerformed(evt);
    }
}
