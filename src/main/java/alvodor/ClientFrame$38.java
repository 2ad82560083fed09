package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ClientFrame$38 extends ComponentAdapter {

    private ClientFrame frame;

    ClientFrame$38(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Fires after the new size is applied; same handler as ClientFrame$14.
     */
    @Override
    public void componentResized(ComponentEvent evt) {
        frame.formComponentResized(evt);
    }
}
