/*
 * Ignores resize events, and through ComponentAdapter's empty defaults, every other component
 * event too.
 */
package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ClientFrameEmptyComponentListener extends ComponentAdapter {
    @Override
    public void componentResized(ComponentEvent e) {
    }
}
