package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ClientFrameToolbarMotionListener extends MouseMotionAdapter {

    private ClientFrame frame;

    ClientFrameToolbarMotionListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Drag events go to the component where the press began; twin of ClientFrameSharedToolbarDragListener.
     */
    @Override
    public void mouseDragged(MouseEvent evt) {
        frame.toolMouseDragged(evt);
    }

    /**
     * Moving over the toolbar restarts its timer.
     */
    @Override
    public void mouseMoved(MouseEvent evt) {
        frame.toolMouseMoved(evt);
    }
}
