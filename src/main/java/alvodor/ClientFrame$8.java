package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$61; a change to access$500 affects both.
 */
class ClientFrame$8 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.access$500(null, evt);
    }
}
