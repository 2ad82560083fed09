package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrame$42 extends MouseAdapter {

    private ClientFrame frame;

    ClientFrame$42(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Fires once per press, before any drag; twin of ClientFrame$17.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        frame.toolMousePressed(evt);
    }
}
