package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JScrollPane;

/**
 * Layout of ClientFrame's content pane. The video scroll pane fills the whole area; the 42-pixel
 * panels (toolbar, OSD panel, array panel) float over it. A panel starts in its corner (the
 * toolbars at the bottom right, other panels at the top left) and follows that corner while the
 * window is resized. Once the user has dragged it (ClientFrame moves it with setLocation) it stays
 * where it was put and is only pushed back into view when the window gets smaller.
 */
public class DiagonalLayout implements LayoutManager
{
	/** Where this layout last put each floating panel; a different location means it was dragged. */
	private HashMap<Component, Point> placed = new HashMap<Component, Point>();
	/** The panels the user has dragged. */
	private HashSet<Component> dragged = new HashSet<Component>();

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		placed.remove(comp);
		dragged.remove(comp);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		Dimension dim = new Dimension(0, 0);
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Dimension d = parent.getComponent(i).getPreferredSize();
			dim.width = Math.max(dim.width, d.width);
			dim.height = Math.max(dim.height, d.height);
		}
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int maxWidth = parent.getWidth() - (insets.left + insets.right);
		int maxHeight = parent.getHeight() - (insets.top + insets.bottom);
		if (maxWidth <= 0 || maxHeight <= 0) {
			return;
		}
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c instanceof JScrollPane) {
				c.setBounds(insets.left, insets.top, maxWidth, maxHeight);
				continue;
			}
			// A panel keeps the size it has (COSDPanel sizes itself to its text); the first time
			// it gets its preferred size.
			Dimension d = c.getSize();
			if (d.width <= 0 || d.height <= 0) {
				d = c.getPreferredSize();
			}
			Point last = placed.get(c);
			if (last != null && !last.equals(c.getLocation())) {
				dragged.add(c);
			}
			int x;
			int y;
			if (!dragged.contains(c)) {
				if (c instanceof CToolbar || c instanceof CArrayToolbar) {
					x = insets.left + maxWidth - d.width;
					y = insets.top + maxHeight - d.height;
				} else {
					x = insets.left;
					y = insets.top;
				}
			} else {
				x = c.getX();
				y = c.getY();
			}
			// Same clamping order as ClientFrame's drag handlers: right and bottom first, so a
			// panel larger than the window ends up at the top left.
			if (x + d.width > insets.left + maxWidth) {
				x = insets.left + maxWidth - d.width;
			}
			if (y + d.height > insets.top + maxHeight) {
				y = insets.top + maxHeight - d.height;
			}
			if (x < insets.left) {
				x = insets.left;
			}
			if (y < insets.top) {
				y = insets.top;
			}
			c.setBounds(x, y, d.width, d.height);
			placed.put(c, new Point(x, y));
		}
	}
}
