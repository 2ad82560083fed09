package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$56; a change to access$2600 affects both.
 */
class ClientFrame$26 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2600(null, evt);
    }
}
