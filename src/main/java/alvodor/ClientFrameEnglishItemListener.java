package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedEnglishItemListener.
 */
class ClientFrameEnglishItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameEnglishItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.englishItemActionPerformed(evt);
    }
}
