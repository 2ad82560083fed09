/*
 * Forwards drags to toolMouseDragged on ClientFrame.theFrame, which is read anew at each event.
 */
package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ClientFrameSharedToolbarDragListener extends MouseMotionAdapter {

    @Override
    public void mouseDragged(MouseEvent evt) {
        ClientFrame.theFrame.toolMouseDragged(evt);
    }
}
