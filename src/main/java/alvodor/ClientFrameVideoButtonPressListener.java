package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrameVideoButtonPressListener extends MouseAdapter {

    private ClientFrame frame;

    ClientFrameVideoButtonPressListener(ClientFrame frame) {
        super();
        this.frame = frame;
    }

    /**
     * Fires on the press itself, so a right press starts the auto-sync even if the pointer moves.
     */
    @Override
    public void mousePressed(MouseEvent evt) {
        frame.videoButtonMousePressed(evt);
    }
}
