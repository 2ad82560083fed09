package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$54; a change to access$2900 affects both.
 */
class ClientFrame$29 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2900(null, evt);
    }
}
