package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$55; a change to access$2100 affects both.
 */
class ClientFrame$21 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2100(null, evt);
    }
}
