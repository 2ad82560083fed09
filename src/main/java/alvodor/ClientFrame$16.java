package alvodor;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

class ClientFrame$16 implements WindowStateListener {

    /**
     * Fires on iconify, maximize and restore; same target as ClientFrame$40.
     */
    public void windowStateChanged(WindowEvent evt) {
        ClientFrame.theFrame.formWindowStateChanged(evt);
    }
}
