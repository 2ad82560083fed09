package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$50; a change to access$3100 affects both.
 */
class ClientFrame$31 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$3100(null, evt);
    }
}
