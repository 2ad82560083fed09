package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedChineseItemListener.
 */
class ClientFrameChineseItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameChineseItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.chineseItemActionPerformed(evt);
    }
}
