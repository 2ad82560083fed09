/*
 * Forwards each window state change, such as iconify, maximize or restore, to the frame given at
 * construction instead of ClientFrame.theFrame.
 */
package alvodor;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Same target as ClientFrameSharedWindowStateListener and ClientFrameWindowListener's windowStateChanged.
 */
class ClientFrameWindowStateListener implements WindowStateListener {

    /**
     * Fixed at construction; a null frame makes every state change throw.
     */
    private ClientFrame frame;

    ClientFrameWindowStateListener(ClientFrame frame) {
        this.frame = frame;
    }

    public void windowStateChanged(WindowEvent evt) {
        frame.formWindowStateChanged(evt);
    }
}
