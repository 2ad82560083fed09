package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ClientFrameResizeListener extends ComponentAdapter {

    private ClientFrame frame;

    ClientFrameResizeListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Fires after the new size is applied; same handler as ClientFrameSharedResizeListener.
     */
    @Override
    public void componentResized(ComponentEvent evt) {
        frame.formComponentResized(evt);
    }
}
