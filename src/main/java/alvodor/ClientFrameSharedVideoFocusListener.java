/*
 * Hands focus on to the shared frame's m_Video component whenever the listened component gains it.
 */
package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ClientFrameSharedVideoFocusListener extends FocusAdapter {

    @Override
    public void focusGained(FocusEvent evt) {
        // The returned success flag is ignored.
        ClientFrame.theFrame.m_Video.requestFocusInWindow();
    }
    
    @Override
    public void focusLost(FocusEvent evt) {
    }
}
