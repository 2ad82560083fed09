package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$60, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$19 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.helpButtonActionPerformed(evt);
    }
}
