package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$32; a change to access$000 affects both.
 */
class ClientFrame$2 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$000(null, evt);
    }
}
