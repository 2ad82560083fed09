package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedFullModeItemListener.
 */
class ClientFrameFullModeItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameFullModeItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        frame.fullModeItemActionPerformed(evt);
    }
}
