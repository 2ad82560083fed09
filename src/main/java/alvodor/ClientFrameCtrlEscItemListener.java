package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedCtrlEscItemListener.
 */
class ClientFrameCtrlEscItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameCtrlEscItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.ctrlEscItemActionPerformed(evt);
    }
}
