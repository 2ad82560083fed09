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
        ClientFrame.access$1400(frame, evt);
    }

    @Override
    public void focusLost(FocusEvent evt) {
        ClientFrame.access$1500(frame, evt);
    }
}
