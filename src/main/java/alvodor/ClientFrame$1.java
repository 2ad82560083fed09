package alvodor;

import javax.swing.JPanel;

class ClientFrame$1 extends JPanel {

    ClientFrame$1(ClientFrame frame) {
    }

    /**
     * Returning false tells Swing that children may overlap, so repaints composite them correctly.
     */
    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
}
