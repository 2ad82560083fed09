package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Same targets as ClientFrame$39, which also forwards state changes.
 */
class ClientFrame$13 extends WindowAdapter {

    @Override
    public void windowActivated(WindowEvent evt) {
        ClientFrame.access$900(null, evt);
    }

    @Override
    public void windowClosed(WindowEvent evt) {
    }

    /**
     * windowClosing fires on the close request, before disposal, so its handler can still act.
     */
    @Override
    public void windowClosing(WindowEvent evt) {
        ClientFrame.access$1000(null, evt);
    }

    @Override
    public void windowDeactivated(WindowEvent evt) {
        ClientFrame.access$1100(null, evt);
    }

    @Override
    public void windowIconified(WindowEvent evt) {
        ClientFrame.access$1200(null, evt);
    }
}
