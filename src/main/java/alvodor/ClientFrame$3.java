package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$33; a change to access$100 affects both.
 */
class ClientFrame$3 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$100(null, evt);
    }
}
