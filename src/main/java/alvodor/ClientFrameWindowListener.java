/*
 * Forwards window activation, deactivation, closing, iconify and state-change events to the frame
 * passed in at construction.
 */
package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Mirrors ClientFrameSharedWindowListener, on the stored frame.
 */
class ClientFrameWindowListener extends WindowAdapter {

    /**
     * A null frame makes the first event throw.
     */
    private ClientFrame frame;

    ClientFrameWindowListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void windowActivated(WindowEvent evt) {
        frame.formWindowActivated(evt);
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        frame.formWindowClosing(evt);
    }

    @Override
    public void windowDeactivated(WindowEvent evt) {
        frame.formWindowDeactivated(evt);
    }

    /**
     * Called only if this adapter is also added with addWindowStateListener; addWindowListener
     * alone never delivers state changes.
     */
    @Override
    public void windowStateChanged(WindowEvent evt) {
        frame.formWindowStateChanged(evt);
    }

    @Override
    public void windowIconified(WindowEvent evt) {
        frame.formWindowIconified(evt);
    }
}
