package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedStretchItemListener.
 */
class ClientFrameStretchItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameStretchItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        frame.stretchItemActionPerformed(evt);
    }
}
