/*
 * Forwards each mouse-exit event to the shared frame ClientFrame.theFrame.
 */
package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrameSharedMouseExitListener extends MouseAdapter {

    @Override
    public void mouseExited(MouseEvent evt) {
        // Exit is handled like a move, through toolMouseMoved.
        ClientFrame.theFrame.toolMouseMoved(evt);
    }
}
