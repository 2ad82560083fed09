package alvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The main floating toolbar. ClientFrame adds its buttons (null layout, 22x22 from x=10, y=2);
 * this panel paints the background, the grip and the black text strip below the buttons.
 */
public class CToolbar extends JPanel
{
	/**
	 * Hide timer. User activity (moving over the toolbar, the pointer leaving the video pane)
	 * restarts it; when it fires the toolbar is hidden if the auto-hide option is on.
	 */
	public Timer m_Timer1;
	private Action hideAction;
	/** Moves the scrolling text 3 pixels left per tick, as in CArrayToolbar. */
	private Action scrollAction;
	/** Created stopped. Only showText2 starts it, and paintComponent stops it. */
	private Timer scrollTimer;
	private String text = "0x0";
	private String scrollText = "";
	int scrollOffset = 0;
	public CRfbClient m_rfb;

	/**
	 * Create an instance of the Toolbar panel.
	 *
	 * @param s the client that this toolbar is associated with.
	 */
	public CToolbar(CRfbClient s)
	{
		m_rfb = s;
		setLayout(null);
		setFocusable(false);

		hideAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				if (ClientFrame.m_opt.m_bAutoHide && m_rfb.m_frm != null) {
					m_rfb.m_frm.showToolbar(false);
				}
			}
		};
		m_Timer1 = new Timer(3000, hideAction);
		m_Timer1.setRepeats(false);

		scrollAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				scrollOffset -= 3;
				repaint();
			}
		};
		scrollTimer = new Timer(100, scrollAction);
	}

	/**
	 * Paints the background, the status or scrolling text in the black strip below the buttons,
	 * and the grip on the left.
	 */
	protected void paintComponent(Graphics g)
	{
		if (isOpaque())
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.BLACK);
			// Black text strip from y=25 to the bottom, inset 1 pixel on each side.
			g.fillRect(0+1,28-3,getWidth()-2,getHeight()-29+3);
			g.setColor(Color.WHITE);
			if (scrollTimer.isRunning())
			{
				// Stops once the whole string plus 4 pixels has left the left edge; the status
				// text is drawn again in that last frame.
				if (scrollOffset < -(g.getFontMetrics().stringWidth(scrollText) + 4))
				{
					scrollTimer.stop();
					g.drawString(text, 4, 24 + g.getFontMetrics().getAscent());
				}
				g.drawString(scrollText, 4 + scrollOffset, 24 + g.getFontMetrics().getAscent());
			}
			else
			{
				g.drawString(text, 4, 24 + g.getFontMetrics().getAscent());
			}
		}
		CArrayToolbar.paintGrip(g);
	}

	/**
	 * Shows the status text (CRfbClient.getPortMsg) in the toolbar's text strip.
	 *
	 * @param text the text to show in the toolbar's display area.
	 */
	public void showText(String text)
	{
		// While scrolling runs, this text is only drawn after the scroll finishes.
		this.text = text;
		repaint();
	}

	/**
	 * Scrolls the text (an incoming chat line) once across the text strip, from the right edge.
	 *
	 * @param text the text to scroll through the toolbar's display area.
	 */
	public void showText2(String text)
	{
		this.scrollText = text;
		scrollTimer.restart();
		scrollOffset = getSize().width;
		repaint();
	}
}
