package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$62; a change to access$600 affects both.
 */
class ClientFrame$9 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$600(null, evt);
    }
}
