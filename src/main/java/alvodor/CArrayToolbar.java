/*
 * Builds a fixed-layout strip of nine buttons that take no focus, for the array view, with a text
 * display below them. Each button forwards to the CRfbClient passed in. The panel-count and ratio
 * buttons change fields of m_rfb.m_iCard, then repaint m_rfb.videoPane and call initArray so the
 * array is rebuilt with the new values. Text arrives through showText, which draws it still, or
 * showText2, which starts a Swing Timer that shifts it left each tick until paintComponent sees it
 * has left the panel and stops the timer. The constructor calls setUI, which reads m_rfb.m_iCard,
 * so the client and its card must exist before this panel is built.
 */
package alvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A toolbar panel with port navigation and array panel buttons that does not take focus.
 */
public class CArrayToolbar extends JPanel
{
	/**
	 * Timer action that moves the scrolling text 3 pixels left and repaints; it is created at the
	 * end of the constructor.
	 */
	private Action scrollAction;
	/**
	 * Fires scrollAction every 100 ms while running; showText2 restarts it and paintComponent
	 * stops it.
	 */
	private Timer scrollTimer;
	/**
	 * Text drawn without motion in the black strip whenever no scroll is running.
	 */
	private String text = "0x0";
	/**
	 * Set by showText2 and drawn at horizontal position 4 + scrollOffset while scrollTimer runs.
	 */
	private String scrollText = "";
	/** The following is the coordinate scrolling in text */
	int scrollOffset = 0;
	/**
	 * Client that receives every button action; setUI and the focus listener also read it, so it
	 * must not be null.
	 */
	public CRfbClient m_rfb;

	private JButton closeButton;

	private JButton firstPortButton;

	private JButton prevPortButton;

	private JButton pauseButton;

	private JButton nextPortButton;

	private JButton lastPortButton;

	private JButton addPanelButton;

	private JButton removePanelButton;

	private JButton ratioButton;

	/**
	 * Create an instance of the Toolbar panel.
	 *
	 * @param s the client that this toolbar is associated with.
	 */
	public CArrayToolbar(CRfbClient s)
	{
		m_rfb = s;
		// Absolute positioning: each button gets explicit 22x22 bounds below, placed every 24
		// pixels from x=10 to x=202.
		setLayout(null);
		
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent e)
			{
				// Refreshes the pause button icon each time the panel becomes visible, since the
				// scan state may have changed while it was hidden.
				setUI();
			}
		});
		
		// tell the on-screen keyboard whether the toolbar holds focus
		addFocusListener(
				new FocusAdapter() {
					public void focusGained(FocusEvent arg0) {
						// The on-screen keyboard may not exist, so both handlers do nothing when
						// m_kbd is null; each marks it focusable, and only the flag value differs.
						if(m_rfb.m_frm.m_kbd != null){
							m_rfb.m_frm.m_kbd.keyboard.setFocusable(true);
							m_rfb.m_frm.m_kbd.keyboard.isKVMhasFocus = true;
						}
					}
					public void focusLost(FocusEvent arg0) {
						if(m_rfb.m_frm.m_kbd != null){
							m_rfb.m_frm.m_kbd.keyboard.setFocusable(true);
							m_rfb.m_frm.m_kbd.keyboard.isKVMhasFocus = false;
						}
					}
				}
		);

		firstPortButton = new javax.swing.JButton();
		prevPortButton = new javax.swing.JButton();
		pauseButton = new javax.swing.JButton();
		nextPortButton = new javax.swing.JButton();
		lastPortButton = new javax.swing.JButton();
		addPanelButton = new javax.swing.JButton();
		removePanelButton = new javax.swing.JButton();
		ratioButton = new javax.swing.JButton();
		closeButton = new javax.swing.JButton();

		setLayout(null);

		// The panel and each button refuse focus, so clicking the toolbar leaves keyboard focus
		// where it was.
		setFocusable(false);

		firstPortButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/osdfirst.gif")));
		firstPortButton.setAlignmentY(0.0F);
		firstPortButton.setFocusable(false);
		firstPortButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_rfb.getValidFirstPort();

			}
		});
		firstPortButton.setToolTipText("Move to the first port");

		add(firstPortButton);
		firstPortButton.setBounds(10, 0, 22, 22);

		prevPortButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/osdprevport.gif")));
		prevPortButton.setAlignmentY(0.0F);
		prevPortButton.setFocusable(false);
		prevPortButton.setToolTipText("Move to the previous port");
		prevPortButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_rfb.getValidPrevPort();
			}
		});

		add(prevPortButton);
		prevPortButton.setBounds(34, 0, 22, 22);

		pauseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/pause11.gif")));
		pauseButton.setAlignmentY(0.0F);
		pauseButton.setFocusable(false);
		pauseButton.setToolTipText("Pause/Resume");
		pauseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_rfb.setArrayPauseAtart();

			}
		});

		add(pauseButton);
		pauseButton.setBounds(58, 0, 22, 22);

		nextPortButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/osdnextport.gif")));
		nextPortButton.setFocusable(false);
		nextPortButton.setToolTipText("Move to the next port");
		nextPortButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_rfb.getValidNextPort();
			}
		});

		add(nextPortButton);
		nextPortButton.setBounds(82, 0, 22, 22);

		lastPortButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/osdlastPORT.gif")));
		lastPortButton.setFocusable(false);
		lastPortButton.setToolTipText("Move to the last port");
		lastPortButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				m_rfb.getValidLastPort();
			}
		});

		add(lastPortButton);
		lastPortButton.setBounds(106, 0, 22, 22);

		addPanelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/PLUS.gif")));
		addPanelButton.setFocusable(false);
		addPanelButton.setToolTipText("Increase the number of panels in the array");
		addPanelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				// Post-increment compares the old count: from 9 it becomes 10 and stays; from 10
				// it becomes 11, but 10 >= 10 resets it to 10, so the count is capped at 10.
				if (m_rfb.m_iCard.NumArrayPanel++ >= 0x0A) {
					m_rfb.m_iCard.NumArrayPanel = 0x0A;
				}

				m_rfb.videoPane.repaint();
				// Repaint and initArray follow every change to the card's array fields, so the
				// view is rebuilt with the new count or ratio.
				m_rfb.initArray();
			}
		});

		add(addPanelButton);
		addPanelButton.setBounds(130, 0, 22, 22);

		removePanelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/minus.gif")));
		removePanelButton.setFocusable(false);
		removePanelButton.setToolTipText("Decrease the number of panels in the array");
		removePanelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Post-decrement compares the old count: from 2 it becomes 1; from 1 it becomes 0,
				// but 1 <= 1 resets it to 1, so the count never drops below 1.
				if (m_rfb.m_iCard.NumArrayPanel-- <= 1) {
					m_rfb.m_iCard.NumArrayPanel = 1;
				}

				m_rfb.videoPane.repaint();
				m_rfb.initArray();

			}
		});

		add(removePanelButton);
		removePanelButton.setBounds(154, 0, 22, 22);

		ratioButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/4third.gif")));
		ratioButton.setAlignmentY(0.0F);
		ratioButton.setFocusable(false);
		ratioButton.setToolTipText("Toggle 3/4 aspect ratio");
		ratioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Any value other than 0 switches back to 0, so after a click the field holds only
				// 0 or 1.
				if (m_rfb.m_iCard.RatioArrayPanel == 0) {
					m_rfb.m_iCard.RatioArrayPanel = 1;
				} else {
					m_rfb.m_iCard.RatioArrayPanel = 0;
				}

				m_rfb.videoPane.repaint();
				m_rfb.initArray();

			}
		});

		add(ratioButton);
		ratioButton.setBounds(178, 0, 22, 22);

		closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/osdclose.gif")));
		closeButton.setFocusable(false);
		closeButton.setToolTipText("Exit");
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					// Exceptions from sendPortCommand are swallowed so the beeper state and the
					// key release below still go out.
					m_rfb.sendPortCommand(m_rfb.m_iCard.m_nCurrentStation, m_rfb.m_iCard.m_nCurrentPort, (byte) 1);
				} catch (Exception ee) {
				}
				m_rfb.sendKbBeeperState((byte) 0);
				m_rfb.releaseSkipModeKey(41);
			}
		});

		add(closeButton);
		closeButton.setBounds(202, 0, 22, 22);
		// Replaces the initial pause11 icon with the pause or play icon that matches the current
		// scan state.
		setUI();

		styleButton(firstPortButton);
		styleButton(prevPortButton);
		styleButton(pauseButton);
		styleButton(nextPortButton);
		styleButton(lastPortButton);
		styleButton(addPanelButton);
		styleButton(removePanelButton);
		styleButton(ratioButton);
		styleButton(closeButton); 
		// Replaces the English tooltips set above with the strings ClientFrame.m_map returns for
		// them.
		setToolTips();

		scrollAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				scrollOffset -= 3;
				repaint();
			}
		};
		// Created stopped; nothing scrolls until showText2 calls restart.
		scrollTimer = new Timer(100, scrollAction);

	}
	
	/**
	 * Shows the pause icon while m_iCard.ISAutoScan is 3 and the play icon for any other value; it
	 * is called from the constructor and whenever the panel is shown.
	 */
	public void setUI()
	{
		if(m_rfb.m_iCard.ISAutoScan == 3) {
			pauseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/pause.gif")));
		} else  {
			pauseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/PLAY.gif")));
		}
	}
	
	/**
	 * Enables every button of the toolbar; the array timers call this once the array has been
	 * refreshed after a port change, and disableComp when the array view has been left, so the
	 * next array view waits for its first refresh.
	 */
	public void enableComp()
	{
		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setEnabled(true);
	}

	/**
	 * Counterpart to enableComp: it disables every child, which the constructor makes the nine
	 * buttons, so no port or array command can be sent.
	 */
	public void disableComp()
	{
		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setEnabled(false);
	}

	/**
	 * Looks each English tooltip text up in ClientFrame.m_map and sets the result on its button;
	 * the key passed for the ratio button is "Toggle 4/3 aspect ratio".
	 */
	public void setToolTips(){
		String temp = "Move to the first port";
		firstPortButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Move to the previous port";
		prevPortButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Pause/Resume";
		pauseButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Move to the next port";
		nextPortButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Move to the last port";
		lastPortButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Increase the number of panels in the array";
		addPanelButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Decrease the number of panels in the array";
		removePanelButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Toggle 4/3 aspect ratio";
		ratioButton.setToolTipText((ClientFrame.m_map.getString(temp)));
		temp = "Exit";
		closeButton.setToolTipText((ClientFrame.m_map.getString(temp)));
	}

	/**
	 * Shared styling for each toolbar button: a common border, the single CoolButtonMouseListener
	 * instance, no filled content area and no focus request on click.
	 */
	private static void styleButton(JButton button)
	{
		button.setBorder(CoolButtonMouseListener.DEFAULT_BORDER);
		button.addMouseListener(CoolButtonMouseListener.getInstance());
		button.setRequestFocusEnabled(false);
		button.setContentAreaFilled(false);
	}

	/**
	 * Paints the contents of the panel: the background, the status or
	 * scrolling text and the grip on the left.
	 */
	protected void paintComponent(Graphics g)
	{
		// A panel that is not opaque skips the background and text and draws only the grip.
		if (isOpaque())
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.BLACK);
			// Black display strip from y=25 down to the bottom edge, inset 1 pixel on each side;
			// the text baseline sits at 24 plus the font ascent.
			g.fillRect(0+1,28-3,getWidth()-2,getHeight()-29+3);
			g.setColor(Color.WHITE);
			if (scrollTimer.isRunning())
			{
				// The scroll ends once the text's right edge has passed x=0. For a 226-pixel panel
				// and 100-pixel text, the offset starts at 226 and must fall below -104, which
				// takes 111 ticks, about 11 seconds.
				if (scrollOffset < -(g.getFontMetrics().stringWidth(scrollText) + 4))
				{
					scrollTimer.stop();
					// In the frame that stops the timer, the still text is drawn here; the scroll
					// text is also drawn but lies past the left edge.
					g.drawString(text, 4, 24 + g.getFontMetrics().getAscent());
				}
				g.drawString(scrollText, 4 + scrollOffset, 24 + g.getFontMetrics().getAscent());
			}
			else
			{
				g.drawString(text, 4, 24 + g.getFontMetrics().getAscent());
			}
		}
		paintGrip(g);
	}

	/** The grip on the left; CToolbar draws the same one. */
	static void paintGrip(Graphics g)
	{
		// Works on a copy so the color changes stay off the caller's Graphics; the copy is
		// disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();

		// Draws four shaded dots, each 4 pixels wide and 3 high, at x=5, one every 4 pixels from
		// y=5 to y=17.
		int y = 5;
		for (int i = 0; i < 4; i++)
		{
			int w = y;
			int x = 5;
			g = g2;
			g.setColor(new Color(0xd6, 0xcf, 0xc6));
			g.drawLine(x, w, x + 1, w);
			g.setColor(new Color(0xb5, 0xb2, 0xad));
			g.drawLine(x + 1, w, x + 2, w);
			g.setColor(new Color(0xe7, 0xe7, 0xe7));
			g.drawLine(x + 2, w, x + 3, w);
			g.setColor(new Color(0xb5, 0xb2, 0xa5));
			g.drawLine(x, w + 1, x + 1, w + 1);
			g.setColor(new Color(0x8c, 0x8a, 0x7b));
			g.drawLine(x + 1, w + 1, x + 2, w + 1);
			g.setColor(new Color(0xff, 0xff, 0xff));
			g.drawLine(x + 2, w + 1, x + 3, w + 1);
			g.setColor(new Color(0xe7, 0xe7, 0xe7));
			g.drawLine(x, w + 2, x + 1, w + 2);
			g.setColor(new Color(0xff, 0xff, 0xff));
			g.drawLine(x + 1, w + 2, x + 2, w + 2);
			g.setColor(new Color(0xff, 0xfb, 0xff));
			g.drawLine(x + 2, w + 2, x + 3, w + 2);
			y += 4;
		}

		g2.dispose();
	}

	/**
	 * Shows the text in the toolbar's display area.
	 *
	 * @param text the text to show in the toolbar's display area.
	 */
	public void showText(String text)
	{
		// Does not touch the timer, so a running scroll keeps covering this text until it
		// finishes.
		this.text = text;
		repaint();
	}

	/**
	 * Shows the scrolling text2 in the toolbar's display area. 
	 *
	 * @param text the text to show in the toolbar's display area. 	 
	 */	 
	public void showText2(String text)	 
	 {		this.scrollText = text;
	// Starting the offset at the panel width puts the text just past the right edge, so it enters
	// from the right; restart also resets a scroll already in progress.
	scrollTimer.restart();		scrollOffset = getSize().width;		repaint();	 }

}
