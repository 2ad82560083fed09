package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFrameHotkeyButtonListener implements ActionListener {

    private ClientFrame frame;

    ClientFrameHotkeyButtonListener(ClientFrame frame) {
        this.frame = frame;
    }

    /**
     * Runs on the event dispatch thread, so long work in hotkeyButtonActionPerformed freezes the UI.
     */
    public void actionPerformed(ActionEvent evt) {
        frame.hotkeyButtonActionPerformed(evt);
    }
}
