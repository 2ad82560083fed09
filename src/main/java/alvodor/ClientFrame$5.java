package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$35, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$5 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.ctrlEscItemActionPerformed(evt);
    }
}
