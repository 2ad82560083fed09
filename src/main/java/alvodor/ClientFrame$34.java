package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFrame$34 implements ActionListener {

    private ClientFrame frame;

    ClientFrame$34(ClientFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent evt) {
        frame.cadButtonActionPerformed(evt);
    }
}
