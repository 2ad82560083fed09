package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$55, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$21 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.keyboardDropButtonActionPerformed(evt);
    }
}
