package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$53, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$25 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.cadButtonActionPerformed(evt);
    }
}
