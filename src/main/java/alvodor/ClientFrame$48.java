package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrame$48 extends MouseAdapter {

    private ClientFrame frame;

    ClientFrame$48(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Fires only when press and release happen without pointer movement; twin of ClientFrame$22.
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
        ClientFrame.access$2200(frame, evt);
    }
}
