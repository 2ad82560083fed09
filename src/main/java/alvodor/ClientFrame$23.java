package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$49, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$23 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.videoButtonActionPerformed(evt);
    }
}
