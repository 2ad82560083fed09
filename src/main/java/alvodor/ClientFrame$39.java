package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Mirrors ClientFrame$13, passing the stored frame.
 */
class ClientFrame$39 extends WindowAdapter {

    private ClientFrame frame;

    ClientFrame$39(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void windowActivated(WindowEvent evt) {
        ClientFrame.access$900(frame, evt);
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        ClientFrame.access$1000(frame, evt);
    }

    @Override
    public void windowDeactivated(WindowEvent evt) {
        ClientFrame.access$1100(frame, evt);
    }

    /**
     * Inherited from WindowStateListener; runs only if this adapter is also added with
     * addWindowStateListener, not addWindowListener alone.
     */
    @Override
    public void windowStateChanged(WindowEvent evt) {
        ClientFrame.access$1600(frame, evt);
    }

    @Override
    public void windowIconified(WindowEvent evt) {
        ClientFrame.access$1200(frame, evt);
    }
}
