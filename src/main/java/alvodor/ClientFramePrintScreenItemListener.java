package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedPrintScreenItemListener.
 */
class ClientFramePrintScreenItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFramePrintScreenItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.printScreenItemActionPerformed(evt);
    }
}
