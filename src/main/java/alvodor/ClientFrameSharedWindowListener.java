/*
 * Routes window activation, deactivation, closing and iconify events to ClientFrame.theFrame,
 * which is looked up at each event, so it must be set before the window shows.
 */
package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Same targets as ClientFrameWindowListener, which also forwards state changes.
 */
class ClientFrameSharedWindowListener extends WindowAdapter {

    @Override
    public void windowActivated(WindowEvent evt) {
        ClientFrame.theFrame.formWindowActivated(evt);
    }

    /**
     * Empty, so the finished close reaches no handler; only the closing request does.
     */
    @Override
    public void windowClosed(WindowEvent evt) {
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        ClientFrame.theFrame.formWindowClosing(evt);
    }

    @Override
    public void windowDeactivated(WindowEvent evt) {
        ClientFrame.theFrame.formWindowDeactivated(evt);
    }

    @Override
    public void windowIconified(WindowEvent evt) {
        // Deiconify is not overridden and stays a no-op.
        ClientFrame.theFrame.formWindowIconified(evt);
    }
}
