package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$51; a change to access$2000 affects both.
 */
class ClientFrame$20 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2000(null, evt);
    }
}
