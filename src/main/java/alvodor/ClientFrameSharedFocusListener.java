package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Gain and loss go to separate handlers, mirrored by ClientFrameFocusListener.
 */
class ClientFrameSharedFocusListener extends FocusAdapter {

    @Override
    public void focusGained(FocusEvent evt) {
        ClientFrame.theFrame.formFocusGained(evt);
    }

    @Override
    public void focusLost(FocusEvent evt) {
        ClientFrame.theFrame.formFocusLost(evt);
    }
}
