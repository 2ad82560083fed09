package alvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ClientFrame$45 extends MouseMotionAdapter {

    private ClientFrame frame;

    ClientFrame$45(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Drag events keep going to the pressed component even past its edge.
     */
    @Override
    public void mouseDragged(MouseEvent evt) {
        frame.arrayPanelMouseDragged(evt);
    }
}
