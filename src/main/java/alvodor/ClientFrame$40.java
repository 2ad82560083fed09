package alvodor;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Same target as ClientFrame$16 and ClientFrame$39's windowStateChanged.
 */
class ClientFrame$40 implements WindowStateListener {

    private ClientFrame frame;

    ClientFrame$40(ClientFrame frame) {
        this.frame = frame;
    }

    public void windowStateChanged(WindowEvent evt) {
        frame.formWindowStateChanged(evt);
    }
}
