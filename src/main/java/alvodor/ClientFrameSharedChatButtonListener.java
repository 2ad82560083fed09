package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrameChatButtonListener, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrameSharedChatButtonListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.chatButtonActionPerformed(evt);
    }
}
