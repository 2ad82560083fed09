package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$52; a change to access$2400 affects both.
 */
class ClientFrame$24 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2400(null, evt);
    }
}
