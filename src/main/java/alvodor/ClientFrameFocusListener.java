package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Holds the frame for both focus handlers; mirrors ClientFrameSharedFocusListener, gain and loss separate.
 */
class ClientFrameFocusListener extends FocusAdapter {

    private ClientFrame frame;

    ClientFrameFocusListener(ClientFrame frame) {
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
