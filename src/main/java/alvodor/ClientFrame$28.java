package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$58; a change to access$2800 affects both.
 */
class ClientFrame$28 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2800(null, evt);
    }
}
