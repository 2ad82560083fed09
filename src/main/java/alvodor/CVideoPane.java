/*
 * Shows the remote video held by the shared CRfbClient and forwards local mouse, wheel and key
 * input to it. The constructor wires every listener. Mouse moves and drags are throttled to one
 * every 10 ms before they reach processLocalMouseEvent, which sends only while the client is in
 * its normal protocol. Key presses and releases first update the shift, alt and ctrl flags kept in
 * the frame's m_kbd.keyboard. The merged modifiers are then checked against CHotkey, and keys that
 * match no hotkey go to the frame's m_keyboard.dealKeyEvent. paintComponent draws the client's
 * image, or black, and overlays the client's occupiedText when it is set.
 */
package alvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Locale;

import javax.swing.JPanel;

/** 
class CVideoPane for display KVM video
******************************************************** */

public class CVideoPane extends JPanel
{
	/**
	 * KeyEvent.CHAR_UNDEFINED is the value AWT gives keys that produce no character.
	 */
	public char inputKeyChar = KeyEvent.CHAR_UNDEFINED;
	/**
	 * Holds the key char of the last keyPressed event that got past the hook filter and the
	 * modifier repeat checks.
	 */
	public char PressKeyChar = KeyEvent.CHAR_UNDEFINED;
	/**
	 * Last framebuffer size that paintComponent copied; both start at 0, so the first paint that
	 * is allowed to sync takes the client's size.
	 */
	public int m_nVideoW;
	public int m_nVideoH;

	/**
	 * Gates only the two processLocalKeyEvent methods; the mouse and wheel paths do not read it.
	 */
	public boolean inputEnabled = true;

	/**
	 * Separate timestamps let moves and drags be throttled independently; each starts at 0, so the
	 * first event of each kind always passes.
	 */
	long lastMouseMoveTime;
	long lastMouseDragTime;

	/**
	 * Copied once from the static ClientFrame.m_rfb, so if that static is later given a new
	 * client, this pane keeps using the old one.
	 */
	public CRfbClient m_rfb;

	public ClientFrame m_frm;

	public CVideoPane (ClientFrame frm)
	{
		m_frm = frm;
		m_rfb = ClientFrame.m_rfb;
		m_nVideoH = 0;
		m_nVideoW = 0;
		// Lets the anonymous listeners below reach the panel, because inside them this means the
		// listener.
		CVideoPane pane = this;

		setLayout ( null );
		setBackground ( Color.BLACK );
		setPreferredSize (new Dimension( 100, 100));

		addMouseWheelListener(new java.awt.event.MouseWheelListener(){
							  public void mouseWheelMoved (java.awt.event.MouseWheelEvent evt){
								  // Only unit-scroll events are forwarded; a positive
								  // getUnitsToScroll passes true. A send failure just drops that
								  // event.
								  if (evt.getScrollType () == MouseWheelEvent.WHEEL_UNIT_SCROLL)
								  {
									  int nWhee = evt.getUnitsToScroll ();
									  if ( m_rfb.inNormalProtocol )
									  {
										  try
										  {
											  m_rfb .sendMouseButtonEvent(evt, (nWhee > 0 ? true : false));
										  }
										  catch (Exception e)
										  {
											  return;
										  }
									  }
								  }
							  }

		});

		addMouseListener (new java.awt.event.MouseAdapter(){
			public void mouseExited(java.awt.event.MouseEvent evt) {
				((CToolbar)m_frm.m_Tool).m_Timer1.restart();
				return;
			}

			public void mousePressed (java.awt.event.MouseEvent evt)
			{
				// Presses and releases skip the throttle, so button changes are not dropped.
				pane. processLocalMouseEvent (evt, false);
				return;
			}
			public void mouseReleased (java.awt.event.MouseEvent evt)
			{
				pane. processLocalMouseEvent (evt, false);
				return;
			}
		});

		addMouseMotionListener(new java.awt.event.MouseMotionAdapter(){
			public void mouseDragged(java.awt.event.MouseEvent evt) {
				long now;
				// throttle drag events to one every 10 ms
				if (((now = System.currentTimeMillis()) - lastMouseDragTime) >= 10  )
				{
					pane .processLocalMouseEvent (evt, true);
					lastMouseDragTime = now;
				}
				return;
			}

			public void mouseMoved(java.awt.event.MouseEvent evt) {
				long now;
				// throttle move events to one every 10 ms
				if (((now = System.currentTimeMillis()) - lastMouseMoveTime) >= 10 )
				{
					pane .processLocalMouseEvent (evt, true);
					lastMouseMoveTime = now;
				}
				return;
			}
		});

		addFocusListener(new java.awt.event.FocusAdapter(){
			public void focusGained (java.awt.event.FocusEvent evt)
			{
				if (m_frm.m_kbd != null)
				{
					m_frm.m_kbd.keyboard.isKVMhasFocus = true;
				}
				pane.requestFocus ();
				pane .setFocusable (true);
			}
			public void focusLost (java.awt.event.FocusEvent evt)
			{
					// Pending key events are flushed first. The tracked modifiers are then reset,
					// and the focus flag cleared, before mySetKeyState runs.
					pane.m_rfb.flushKeyEvent ();

					if (m_frm.m_kbd != null) 
					{
						m_frm.m_kbd.keyboard.resetModifiers ();
						m_frm.m_kbd.keyboard.isKVMhasFocus = false; 
						m_frm.m_kbd.keyboard.mySetKeyState ();
					}
			}
		});

		addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed (java.awt.event.KeyEvent evt)
			{
				// with the key hook active, only events tagged 0xA5 in the top byte are handled
				if ( ClientFrame.getKeyHook () != null )
				{
					// The top byte of getModifiersEx is compared with 0xA5000000, and only the low
					// 24 bits are written back into the event.
					int evtModI = evt.getModifiersEx ();
					evt.setModifiers (evtModI & 0x00FFFFFF);
					if ((evtModI & 0xFF000000) != 0xA5000000){
						return;
					}
				}
				// ignore repeated presses of shift, alt and ctrl
				if ( evt.getKeyCode () == KeyEvent.VK_SHIFT && m_frm.m_kbd != null) {
					if ( m_frm.m_kbd.keyboard.isShiftKeyDown ) {
						evt.consume ();
						return;
					} else {
						m_frm.m_kbd.keyboard.isShiftKeyDown = true;
					}
				}
				//alt
				if ( ( evt.getKeyCode () == KeyEvent.VK_ALT || evt.getKeyCode () == KeyEvent.VK_ALT_GRAPH ) && m_frm.m_kbd != null) {
					if ( m_frm.m_kbd.keyboard.isAltKeyDown) {
						evt.consume ();
						return;
					} else {
						m_frm.m_kbd.keyboard.isAltKeyDown = true;
					}
				}
				//ctrl
				if ( evt.getKeyCode () == KeyEvent.VK_CONTROL && m_frm.m_kbd != null ) {
					if ( m_frm.m_kbd.keyboard.isCtrlKeyDown ) {
						evt.consume ();
						return;
					}
					else {
						m_frm.m_kbd.keyboard.isCtrlKeyDown = true;
					}
				}

				// The tracked flags are ORed into the mask, so a modifier still held counts even
				// when this event's own mask lacks it. Example: with the shift flag set and an
				// event mask of 0, CheckHotkey sees SHIFT_DOWN_MASK.
				int nModifierN = evt.getModifiersEx ();
				if (m_frm.m_kbd != null && m_frm.m_kbd.keyboard.isShiftKeyDown)
				{
					nModifierN |= KeyEvent.SHIFT_DOWN_MASK;
				}
				if (m_frm.m_kbd != null && m_frm.m_kbd.keyboard.isAltKeyDown)
				{
					nModifierN |= KeyEvent.ALT_DOWN_MASK;
				}
				if (m_frm.m_kbd != null && m_frm.m_kbd.keyboard.isCtrlKeyDown)
				{
					nModifierN |= KeyEvent.CTRL_DOWN_MASK;
				}
				
				pane.PressKeyChar = evt.getKeyChar();
				int nKey;
				// CheckHotkey returns -1 when nothing matches. On a match the hotkey runs with
				// true, and the key is neither forwarded nor consumed.
				if (( nKey = CHotkey.g_hotkey.CheckHotkey (nModifierN, evt.getKeyCode ()) ) != -1 ){
					CHotkey.g_hotkey.ProcessHotkey (pane.m_frm, nKey, true);
					return;
				}
				
				// the Windows key is not forwarded when the remote OS is 0
				if ( ( evt.getKeyCode() != KeyEvent.VK_WINDOWS ) || (pane.m_rfb.getOS() != 0)) 
				{
					pane.m_rfb.m_frm.m_keyboard.dealKeyEvent(evt, pane.getInputContext().getLocale());
					evt.consume ();
				}
				return;
			}


			public void keyReleased (java.awt.event.KeyEvent evt)
			{
				// with the key hook active, only events tagged 0xA5 in the top byte are handled
				if ( ClientFrame.getKeyHook() != null )
				{
					int evtModI = evt.getModifiersEx ();
					evt.setModifiers (evtModI & 0x00FFFFFF);
					if ((evtModI & 0xFF000000) != 0xA5000000){
						return;
					}
				}
				// refinement for the shift ,alt , and ctrl key released event

				if ( evt.getKeyCode() == KeyEvent.VK_SHIFT && m_frm.m_kbd != null) {
					if ( m_frm.m_kbd.keyboard.isShiftKeyDown ) {
						m_frm.m_kbd.keyboard.isShiftKeyDown = false;
					}
				}
				//alt
				if ( (evt.getKeyCode() == KeyEvent.VK_ALT || evt.getKeyCode () == KeyEvent.VK_ALT_GRAPH ) && m_frm.m_kbd != null ) {
					if ( m_frm.m_kbd.keyboard.isAltKeyDown) {
						m_frm.m_kbd.keyboard.isAltKeyDown = false;
					}
				}
				//ctrl
				if ( evt.getKeyCode () == KeyEvent.VK_CONTROL && m_frm.m_kbd != null ) {
					if ( m_frm.m_kbd.keyboard.isCtrlKeyDown ) {
						m_frm.m_kbd.keyboard.isCtrlKeyDown = false;
					}
				}
				// Clears the bits for modifiers the flags show as up, so the hotkey check on
				// release sees only modifiers that are still held.
				int nModifierN = evt.getModifiersEx ();
				if (m_frm.m_kbd != null && !m_frm.m_kbd.keyboard.isShiftKeyDown)
				{
					nModifierN &= ~KeyEvent.SHIFT_DOWN_MASK;
				}
				if (m_frm.m_kbd != null && !m_frm.m_kbd.keyboard.isAltKeyDown)
				{
					nModifierN &= ~KeyEvent.ALT_DOWN_MASK;
				}
				if (m_frm.m_kbd != null && !m_frm.m_kbd.keyboard.isCtrlKeyDown)
				{
					nModifierN &= ~KeyEvent.CTRL_DOWN_MASK;
				}
				int nKey;
				// Only hotkey 5 acts on release. Any other result, including another hotkey, falls
				// through to the forwarding branch.
				if ((( nKey = CHotkey.g_hotkey.CheckHotkey (nModifierN, evt.getKeyCode ()) ) == 5) ) {
					CHotkey.g_hotkey.ProcessHotkey (pane.m_frm, nKey, false);
				}
				else if (( evt.getKeyCode() != KeyEvent.VK_WINDOWS )  || ( pane.m_rfb.getOS() != 0)) {
					pane.m_rfb.m_frm.m_keyboard.dealKeyEvent(evt, pane.getInputContext().getLocale());
					
						evt.consume ();
				}

				// Every release that passes the hook filter resets inputKeyChar to this fixed
				// character.
				pane.inputKeyChar = '\u30a8';
				return;
			}
			
			public void keyTyped(java.awt.event.KeyEvent evt) {
				// with the key hook active, only events tagged 0xA5 in the top byte are handled
				if ( ClientFrame.getKeyHook () != null ) {
					// Unlike the press and release handlers, this filter reads getModifiers. Typed
					// keys skip the modifier tracking and hotkey checks and are always forwarded.
					int evtMod = evt.getModifiers ();
					evt.setModifiers (evtMod & 0x00FFFFFF);
					if ((evtMod & 0xFF000000) != 0xA5000000)
						return;
				}

				pane.m_rfb.m_frm.m_keyboard.dealKeyEvent(evt, pane.getInputContext().getLocale());
				evt.consume ();

				return;
			}
		});
		requestFocus ();
		setFocusable (true);

	}
	
	/**
	 * Returns true, and restarts the toolbar's m_Timer1, when the pointer is outside the panel
	 * bounds shrunk by one pixel on each side. Example: bounds (0,0,800,600) become (1,1,798,598),
	 * so a pointer at x 0 counts as on the border.
	 */
	public boolean checkOnBorder(){
		Point pointerLoc = getMousePosition();
		if (pointerLoc == null){
			// getMousePosition returns null when the pointer is not over the panel, so the panel's
			// screen location is tested instead.
			pointerLoc = getLocationOnScreen();
		}
		
		Rectangle iFrameBnd = getBounds();
		if (iFrameBnd == null) return true;
		
		Rectangle origBounds = getBounds();
		Rectangle reseBounds = origBounds;
		reseBounds.setBounds(origBounds.x + 1, origBounds.y + 1, origBounds.width - 2, origBounds.height - 2);
		
		if (!reseBounds.contains(pointerLoc)){
			((CToolbar)m_frm.m_Tool).m_Timer1.restart();
			return true;
		}
		return false;

	}
	
	/**
	 * Repaints the whole pane, at once when bNow is true, otherwise through the repaint queue.
	 */
	public void doRepaint(boolean bNow)
	{
		if (bNow)
			paintImmediately(0, 0, getWidth(), getHeight());
		else
			repaint();
	}

	public void ClearComponent()
	{
		// Only clears the client's image; a caller that needs the screen updated must repaint.
		m_rfb .clearImg ();
	}

	protected void  paintComponent (Graphics g)
	{
		// The size is copied only when it differs from the framebuffer's and ISAutoScan is neither
		// 0x03 nor 0x06; in those two modes the previous size is kept.
		if ((m_nVideoW != m_rfb. framebufferWidth  || m_nVideoH != m_rfb. framebufferHeight) && m_rfb != null && m_rfb .m_iCard.ISAutoScan != 0x03 && m_rfb .m_iCard.ISAutoScan != 0x06)
		{
			m_nVideoW = m_rfb. framebufferWidth ;
			m_nVideoH = m_rfb. framebufferHeight ;
		}
		Dimension d = this.getSize();

		// Painting on a copy keeps the color changes below off the caller's Graphics; the copy is
		// disposed at the end.
		Graphics g2 = g.create();

		// The video is drawn only when the client has an image and isKVMVideoOccupied is not 1;
		// otherwise the panel is filled black.
		if (!this.m_rfb.isNull() && this.m_rfb.isKVMVideoOccupied() != 1)
		{
			m_rfb.drawImage(g2, d);
		}
		else
		{
			g2.setColor(Color.BLACK);
			g2.fillRect(0, 0, d.width, d.height);
		}
		if (!this.m_rfb .occupiedText.equals(""))
		{
			g2.setColor(Color.WHITE);
			// The banner box starts at y 50, is the text width plus 2 wide and the ascent plus 4
			// tall. The baseline sits at 50 plus the ascent plus 2, so with an ascent of 12 the
			// box spans y 50 to 66 and the text baseline is at 64.
			g2.fillRect(0, 50, g.getFontMetrics().stringWidth(m_rfb.occupiedText)+2, g.getFontMetrics().getAscent()+4);
			g2 .setColor(Color.BLACK);
			g2 .drawString(m_rfb .occupiedText, 0, g.getFontMetrics().getAscent() + 2 + 50);
		}
		g2.dispose();
	}

	/**
	 * Sends through writeKeyEvent2 with the input locale's language code, only in the normal
	 * protocol with input enabled. Failures are swallowed, and the event is consumed even when
	 * nothing was sent.
	 */
	public void processLocalKeyEvent (KeyEvent evt)
	{
		if ( m_rfb .inNormalProtocol && inputEnabled )
		{
			try
			{
				Locale locale = getInputContext().getLocale ();
				m_rfb . writeKeyEvent2 (evt, locale.getLanguage ());
			}
			catch (Exception e)
			{
			}
		}

		evt.consume ();
	}
	
	/**
	 * Same as processLocalKeyEvent but sends through writeKeyEvent3.
	 */
	public void processLocalKeyEvent2 (KeyEvent evt)
	{
		if ( m_rfb .inNormalProtocol && inputEnabled )
		{
			try
			{
				Locale locale = getInputContext().getLocale ();
				m_rfb . writeKeyEvent3 (evt, locale.getLanguage ());
			}
			catch (Exception e)
			{
			}
		}

		evt.consume ();
	}

	
	/**
	 * Send failures are swallowed, and outside the normal protocol the event is dropped.
	 */
	public void processLocalMouseEvent (MouseEvent evt, boolean moved)
	{
		if (m_rfb .inNormalProtocol)
		{
			try
			{
				m_rfb . sendMouseEvent (evt);
			}
			catch (Exception e)
			{
			}
		}
	}

}
