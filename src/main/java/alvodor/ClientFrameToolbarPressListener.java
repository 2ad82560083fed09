package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrameToolbarPressListener extends MouseAdapter {

    private ClientFrame frame;

    ClientFrameToolbarPressListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Fires once per press, before any drag; twin of ClientFrameSharedToolbarPressListener.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        frame.toolMousePressed(evt);
    }
}
