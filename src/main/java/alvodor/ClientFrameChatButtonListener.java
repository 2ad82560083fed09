package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Acts on the frame given at construction; same target as ClientFrameSharedChatButtonListener.
 */
class ClientFrameChatButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameChatButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.chatButtonActionPerformed(evt);
    }
}
