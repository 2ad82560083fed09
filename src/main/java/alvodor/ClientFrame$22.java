package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrame$22 extends MouseAdapter {

    /**
     * Fires only when press and release happen without pointer movement; see ClientFrame$48.
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
        ClientFrame.theFrame.videoButtonMousePressed(evt);
    }
}
