/*
 * Passes mouse presses on the osd panel to osdPanelMousePressed of the frame given at
 * construction.
 */
package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrameOsdPanelPressListener extends MouseAdapter {

    private ClientFrame frame;

    ClientFrameOsdPanelPressListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        // A press always comes before the drags it starts.
        frame.osdPanelMousePressed(evt);
    }
}
