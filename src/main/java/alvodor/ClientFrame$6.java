package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$36; a change to access$300 affects both.
 */
class ClientFrame$6 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$300(null, evt);
    }
}
