package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$37; a change to access$400 affects both.
 */
class ClientFrame$7 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$400(null, evt);
    }
}
