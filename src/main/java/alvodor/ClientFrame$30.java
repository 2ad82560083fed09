package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$59; a change to access$3000 affects both.
 */
class ClientFrame$30 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$3000(null, evt);
    }
}
