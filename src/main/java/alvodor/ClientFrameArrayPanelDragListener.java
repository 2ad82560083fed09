/*
 * Passes each mouse-drag event, unchanged, to arrayPanelMouseDragged of the ClientFrame given at
 * construction; plain moves hit the adapter's empty default and are ignored.
 */
package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ClientFrameArrayPanelDragListener extends MouseMotionAdapter {

    private ClientFrame frame;

    ClientFrameArrayPanelDragListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
        frame.arrayPanelMouseDragged(evt);
    }
}
