/*
 * Forwards presses to toolMousePressed on ClientFrame.theFrame, which must be set before events
 * arrive.
 */
package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrameSharedToolbarPressListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent evt) {
        ClientFrame.theFrame.toolMousePressed(evt);
    }
}
