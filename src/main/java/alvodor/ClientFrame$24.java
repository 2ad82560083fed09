package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$52, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$24 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.chatButtonActionPerformed(evt);
    }
}
