package alvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class ClientFrameContentPane extends JPanel {

    private ClientFrame frame;

    ClientFrameContentPane(ClientFrame frame) {
        this.frame = frame;
    }

    /**
     * Fills the whole pane with the toolbar's colour behind the overlapping children.
     */
    public void paintComponent(Graphics g) {
        Dimension s = getSize();
        g.setColor(frame.m_Tool.getBackground());
        g.fillRect(0, 0, s.width, s.height);
    }

    /**
     * Returning false tells Swing that children may overlap, so repaints composite them correctly.
     */
    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }
}
