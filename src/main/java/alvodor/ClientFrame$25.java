package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$53; a change to access$2500 affects both.
 */
class ClientFrame$25 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2500(null, evt);
    }
}
