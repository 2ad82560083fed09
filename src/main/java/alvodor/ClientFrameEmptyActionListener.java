/*
 * Ignores every action; it holds no frame and calls nothing.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFrameEmptyActionListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {}
}
