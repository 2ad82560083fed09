package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrame$46 extends MouseAdapter {

    private ClientFrame frame;

    ClientFrame$46(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Fires once per button press, before any drag or release event.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        frame.arrayPanelMousePressed(evt);
    }
}
