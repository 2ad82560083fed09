package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$57, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$27 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.numLockButtonActionPerformed(evt);
    }
}
