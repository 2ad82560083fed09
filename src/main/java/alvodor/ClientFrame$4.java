package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFrame$4 implements ActionListener {
    public void actionPerformed(ActionEvent evt) {}
}
