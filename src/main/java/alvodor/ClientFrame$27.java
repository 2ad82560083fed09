package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$57; a change to access$2700 affects both.
 */
class ClientFrame$27 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$2700(null, evt);
    }
}
