package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$60; a change to access$1900 affects both.
 */
class ClientFrame$19 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$1900(null, evt);
    }
}
