package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as ClientFrame$62, called on the shared frame ClientFrame.theFrame.
 */
class ClientFrame$9 implements ActionListener {

    public void actionPerformed(ActionEvent evt) {
        ClientFrame.theFrame.chineseItemActionPerformed(evt);
    }
}
