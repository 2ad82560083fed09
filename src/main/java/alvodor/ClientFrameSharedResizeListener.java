package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ClientFrameSharedResizeListener extends ComponentAdapter {

    @Override
    public void componentHidden(ComponentEvent evt) {
    }

    /**
     * Same handler as ClientFrameResizeListener; hiding the component triggers nothing.
     */
    @Override
    public void componentResized(ComponentEvent evt) {
        ClientFrame.theFrame.formComponentResized(evt);
    }
}
