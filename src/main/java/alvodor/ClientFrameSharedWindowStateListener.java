package alvodor;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

class ClientFrameSharedWindowStateListener implements WindowStateListener {

    /**
     * Fires on iconify, maximize and restore; same target as ClientFrameWindowStateListener.
     */
    public void windowStateChanged(WindowEvent evt) {
        ClientFrame.theFrame.formWindowStateChanged(evt);
    }
}
