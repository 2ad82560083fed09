package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ClientFrame$10 extends ComponentAdapter {
    @Override
    public void componentResized(ComponentEvent e) {
    }
}
