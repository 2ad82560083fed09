package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$35; a change to access$200 affects both.
 */
class ClientFrame$5 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$200(null, evt);
    }
}
