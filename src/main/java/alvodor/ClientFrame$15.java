package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Gain and loss go to separate handlers, mirrored by ClientFrame$63.
 */
class ClientFrame$15 extends FocusAdapter {

    @Override
    public void focusGained(FocusEvent evt) {
        ClientFrame.theFrame.formFocusGained(evt);
    }

    @Override
    public void focusLost(FocusEvent evt) {
        ClientFrame.theFrame.formFocusLost(evt);
    }
}
