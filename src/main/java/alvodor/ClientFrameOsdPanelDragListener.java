/*
 * Passes mouse drags on the osd panel to osdPanelMouseDragged of the frame given at construction.
 */
package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ClientFrameOsdPanelDragListener extends MouseMotionAdapter {

    private ClientFrame frame;

    ClientFrameOsdPanelDragListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        // Only drags arrive here; plain moves fall to the adapter's empty mouseMoved.
        frame.osdPanelMouseDragged(evt);
    }
}
