/*
 * Turns off the basic tabbed-pane painting. The tab borders, focus indicator, tab area and all
 * four content-border edges draw nothing, and the content border insets are zero. The selected
 * component therefore sits with no frame or gap around it.
 */
package alvodor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class PSTabbedPaneUI extends BasicTabbedPaneUI
{
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected)
	{
	}
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected)
	{
	}
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex)
	{
	}
	protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex,
    int x, int y, int w, int h)
	{
	}
	protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex,
    int x, int y, int w, int h)
	{
	}
	protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex,
    int x, int y, int w, int h)
	{
	}
	protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex,
    int x, int y, int w, int h)
	{
	}
	/**
	 * Returns zero insets for every tab placement, leaving no space between the content area edge
	 * and its component.
	 */
	protected Insets getContentBorderInsets(int i)
	{
		return new Insets(0,0,0,0);
	}
}
