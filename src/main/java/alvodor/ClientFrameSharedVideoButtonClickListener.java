package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClientFrameSharedVideoButtonClickListener extends MouseAdapter {

    /**
     * Fires only when press and release happen without pointer movement; see ClientFrameVideoButtonPressListener.
     */
    @Override
    public void mouseClicked(MouseEvent evt) {
        ClientFrame.theFrame.videoButtonMousePressed(evt);
    }
}
