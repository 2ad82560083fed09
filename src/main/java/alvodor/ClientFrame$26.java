package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$56, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$26 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.exitButtonActionPerformed(evt);
    }
}
