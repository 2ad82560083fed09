/*
 * Forwards each action to cadButtonActionPerformed on the frame given at construction, the handler
 * ClientFrameCadButtonListener also calls.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFrameCtrlAltDelItemListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameCtrlAltDelItemListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.cadButtonActionPerformed(evt);
    }
}
