package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFrame$47 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$47(ClientFrame frame) {
        this.frame = frame;
    }

    /**
     * Runs on the event dispatch thread, so long work in hotkeyButtonActionPerformed freezes the UI.
     */
    public void actionPerformed(ActionEvent evt) {
        frame.hotkeyButtonActionPerformed(evt);
    }
}
