package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Holds the frame for both focus handlers; mirrors ClientFrame$15, gain and loss separate.
 */
class ClientFrame$63 extends FocusAdapter {

    private ClientFrame frame;

    ClientFrame$63(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void focusGained(FocusEvent evt) {
        frame.formFocusGained(evt);
    }

    @Override
    public void focusLost(FocusEvent evt) {
        frame.formFocusLost(evt);
    }
}
