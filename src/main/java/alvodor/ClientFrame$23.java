package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$49; a change to access$2300 affects both.
 */
class ClientFrame$23 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2300(null, evt);
    }
}
