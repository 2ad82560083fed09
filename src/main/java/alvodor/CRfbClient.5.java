package alvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.swing.DefaultListModel;

public class CRfbClient implements java.lang.Runnable
{
	String hostName;
	private DataOutputStream outputStream;

	CVideoPane videoPane;
	DefaultListModel listModel;
	
	String currentUser;
	int localUserId;
	
	public int framebufferWidth, framebufferHeight;

	private double scaleX, scaleY;

	private int colorDepth;
	private long lastConfigCheckTime = 0;

	public boolean inNormalProtocol = false;
	private boolean connected = false;

	private int[] palette;

	int encodingMode;
	boolean isConnected, busy;
	List messageList;

	private byte[] sendBuffer = new byte[72];
	private int bufferLength;

	private int buttonMask = 0;
	
	private static int instanceCount = 0;
	
	private long lastHotKeyTime = System.currentTimeMillis();
	
	private int lastModifiers = 0;
	
	public CiCardOSDProfile m_iCard = new CiCardOSDProfile();
	public Vector m_panels = new Vector(); 

	private Cipher cipher;

	public boolean m_forceBlanker = false;

	public int m_nXPos = 0;
	public int m_nYPos = 0;
	public ClientFrame m_frm;
	CImageCenter imageCenter;
	
	public boolean m_bStretch;
	public boolean m_bHostSwUpgrading = false;

	public void drawImage(Graphics g, Dimension size)
	{		
		if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6))
		{
			drawImageArray(g, size);
		}
		else
		{
			drawImageScreen(g, size);
		}
	}
	
	/**
	 * Draws only panels on the same page as the current panel; panel rectangles are cut out of the
	 * pane area and the rest is filled black last so panel images are not overwritten.
	 */
	public void drawImageArray(Graphics g, Dimension size)
	{
		CPanelDef panel;
		
		int w = videoPane.getWidth();
		int h = videoPane.getHeight();

		int idx = findPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
		// With no panels nothing is drawn, not even the black background.
		if (m_panels.size() <= 0)
		{
			return;
		}
		// An unknown current station or port falls back to the first panel's page.
		if ((idx < 0) || (idx >= m_panels.size()))
		{
			idx = 0;
		}
		panel = (CPanelDef) m_panels.get(idx);
		CPanelDef selected = panel;
		byte page = panel.page;
		
		Rectangle rect = new Rectangle(0,0,w,h);
		Area area = new Area(rect);
		
		for (int i = 0; i < m_panels.size(); i++)
		{
			panel = (CPanelDef) m_panels.get(i);
			if (panel.page == page)
			{
				rect = new Rectangle(panel.x, panel.y, panel.w, panel.h);
				area.subtract(new Area(rect));
				if (panel.image != null)
				{
					drawImagePanel(panel, g, size);
					g.setColor(Color.BLACK);
					g.draw3DRect(panel.x, panel.y, panel.w, panel.h, true);
					g.draw3DRect(panel.x + 1, panel.y + 1, panel.w - 2, panel.h - 2, true);
					g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, true);
					g.draw3DRect(panel.x + 3, panel.y + 3, panel.w - 6, panel.h - 6, true);
					g.draw3DRect(panel.x + 4, panel.y + 4, panel.w - 8, panel.h - 8, true);
					g.draw3DRect(panel.x + 5, panel.y + 5, panel.w - 10, panel.h - 10, false);
					g.setColor(Color.WHITE);
					g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + panel.w / 2, panel.y + 20);
					if ((m_iCard.m_nCurrentStation == panel.stationId) && (m_iCard.m_nCurrentPort == panel.portId))
					{
						g.setColor(new Color(255,255,0));
						g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, true);
						g.setColor(new Color(255,0,0));
						g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + selected.w / 2, panel.y + 20);
					}
				}
				else
				{
					// Placeholder shade varies with the index and wraps at 255: i=15 gives 270 %
					// 255 = 15.
					int v = (i * 18) % 255;
					g.setColor(new Color(0,50,v));
					g.fill3DRect(panel.x + 5, panel.y + 5, panel.w - 10, panel.h - 10, false);
					g.setColor(Color.BLACK);
					g.draw3DRect(panel.x, panel.y, panel.w, panel.h, false);
					g.draw3DRect(panel.x + 1, panel.y + 1, panel.w - 2, panel.h - 2, false);
					g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, false);
					g.draw3DRect(panel.x + 3, panel.y + 3, panel.w - 6, panel.h - 6, false);
					g.draw3DRect(panel.x + 4, panel.y + 4, panel.w - 8, panel.h - 8, false);
					g.draw3DRect(panel.x + 5, panel.y + 5, panel.w - 10, panel.h - 10, false);
					g.setColor(Color.WHITE);
					g.setPaintMode();
					g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + panel.w / 2, panel.y + 20);
					if ((m_iCard.m_nCurrentStation == panel.stationId) && (m_iCard.m_nCurrentPort == panel.portId))
					{
						g.setColor(new Color(255,255,0));
						g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, true);
						g.setColor(new Color(255,0,0));
						g.setPaintMode();
						g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + selected.w / 2, panel.y + 20);
					}
				}
			}
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.BLACK);
		g2.fill(area);
	}

	public void drawImagePanel(CPanelDef panel, Graphics g, Dimension size)
	{
		m_nXPos = panel.x+5;
		m_nYPos = panel.y+5;
		g.drawImage(panel.image,  m_nXPos, m_nYPos, m_nXPos + panel.w-10, m_nYPos + panel.h-10, 0, 0, panel.w-10, panel.h-10, null);		
	}
	
	public void drawImageScreen(Graphics g, Dimension size)
	{
		int w = videoPane.getWidth();
		int h = videoPane.getHeight();
		if(m_forceBlanker == true && (m_iCard.ISAutoScan == 1 || m_iCard.ISAutoScan == -127) && m_iCard.OSDProfCfg.ScreenBlank > 0)
		{
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, w, h);
		}
		else
		{
			BufferedImage renderImage = imageCenter.getRenderImage();
			if (renderImage != null)
			{
				// Center the framebuffer in the pane; a 1024 pane with an 800 framebuffer gives an
				// offset of 112. Offsets below zero are clamped so the image starts at the pane
				// edge.
				m_nXPos = (size.width - framebufferWidth) / 2;
				m_nYPos = (size.height - framebufferHeight) / 2;
				if (m_nXPos < 0) m_nXPos = 0;
				if (m_nYPos < 0) m_nYPos = 0;
				if(m_frm.m_bFullMode)
				{
					if(m_frm.screenSize.width > framebufferWidth || m_frm.screenSize.height > framebufferHeight)
					{
						g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + framebufferWidth, m_nYPos + framebufferHeight, 0, 0, framebufferWidth, framebufferHeight, null);
					}
					else
					{
						w = m_frm.screenSize.width;
						h = m_frm.screenSize.height;
						g.drawImage(renderImage, 0, 0, w, h, 0, 0, framebufferWidth, framebufferHeight, null);
					}
				}
				else
				{
					if(m_bStretch)
					{
						if(m_frm.m_bFullMode)
						{
							if(w > framebufferWidth)
								w = framebufferWidth;
							if(h > framebufferHeight)
								h = framebufferHeight;
							// scaleX and scaleY hold the drawn size that sendMouseEvent divides by
							// when mapping mouse positions back.
							this.scaleX = w ;
							this.scaleY = h ;
							
							g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + w, m_nYPos + h, 0, 0, framebufferWidth, framebufferHeight, null);
						}
						else
						{
							if(m_bStretch)
							{
								m_nXPos = 0;
								m_nYPos = 0;
								w = videoPane.getWidth();
								h = videoPane.getHeight();
							}
							g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + w, m_nYPos + h, 0, 0, framebufferWidth, framebufferHeight, null);
							this.scaleX = w - m_nXPos;
							this.scaleY = h - m_nYPos;
						}
					}
					else
					{
						g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + framebufferWidth, m_nYPos + framebufferHeight, 0, 0, framebufferWidth, framebufferHeight, null);
					}
				}
				// Fill the borders left by centering with black so stale pixels do not show.
				if (m_nYPos > 0)
				{
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, size.width, m_nYPos);
					g.fillRect(0, m_nYPos + framebufferHeight, size.width, size.height-m_nYPos);
				}
				if (m_nXPos > 0)
				{
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, m_nXPos, size.height);
					g.fillRect(size.width-m_nXPos, 0, size.width, size.height);
				}
			}
		}

	}

	public boolean isNull()
	{
		BufferedImage renderImage = imageCenter.getRenderImage();
		if (renderImage == null) return true;
		else return false;
	}
	
	private void repaintRegion(int x, int y, int width, int height)
	{
		if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6))
		{
			videoPane.repaint(0, 0, videoPane.getWidth(), videoPane.getHeight());
		}
		else
		{
			// A stretched image scales every update region, so the repaint is widened to the rest
			// of the pane.
			if(m_bStretch)
			{
				videoPane.repaint(m_nXPos + (int)(x), m_nYPos + (int)(y),videoPane.getWidth(), videoPane.getHeight());
			}
			else
				videoPane.repaint(m_nXPos + (int)(x), m_nYPos + (int)(y),width, height);
		}
	}
	
	public int checkArrayClick(MouseEvent evt)
	{
		if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6))
		{
			// 501 is MouseEvent.MOUSE_PRESSED; returning 1 tells the caller the event was used
			// here.
			if (evt.getID() == 501) // mouse pressed
			{
				findPanelAtPoint(evt);
				return 1;
			}			
		}
		return 0;
	}

	/**
	 * instanceCount holds the button mask sent by the previous call, so a press while another
	 * button is still held keeps both bits set (left then right, or right then left, both give 5).
	 */
	final synchronized void sendMouseEvent(MouseEvent mouseEvent) throws IOException
	{
		if (inNormalProtocol == false || m_bHostSwUpgrading) // do not send mouse event while ugrading kvm
			return;

		startBlankerTimer();

		int id;
		int x;
		int y;
		int modifiers;

		// A press in the panel grid view selects a panel and is never forwarded to the host.
		if (checkArrayClick(mouseEvent) == 1)
			return;
		
		if (updateOsdStatus() == false)
			return;
			
		modifiers = mouseEvent.getModifiers();
		id = mouseEvent.getID();
		if (id == MouseEvent.MOUSE_PRESSED)
		{
			if ((modifiers & MouseEvent.BUTTON2_MASK) != 0)
			{
				buttonMask = 1 << 1; // middle button
			}
			else if ((modifiers & MouseEvent.BUTTON3_MASK) != 0)
			{
				buttonMask = 1 << 2; // right button
				if ((modifiers & ~MouseEvent.BUTTON3_MASK & MouseEvent.BUTTON1_MASK) != 0)
				{
					buttonMask |= 1; // left button
				}
				if (instanceCount == 1)
				{
					buttonMask |= 1;
				}
			}
			else
			{
				buttonMask = 1; // left button
				if (instanceCount == 4)
					buttonMask = 5;
			}
		}
		else if (id == MouseEvent.MOUSE_RELEASED)
		{
			buttonMask = 0;
		}
		
		instanceCount = buttonMask;

		bufferLength = 0;

		x = mouseEvent.getX();
		y = mouseEvent.getY();
		x = x - m_nXPos;
		y = y - m_nYPos;
		if (x < 0 )
			x = 0;
		if (y < 0)
			y = 0;
		// scaleX and scaleY are the drawn image size stored by drawImageScreen, so this maps pane
		// pixels back to framebuffer pixels: a 1600-wide stretch of an 800-wide framebuffer turns
		// x=400 into 200.
		if(m_bStretch)
		{
			x = (int) (x * framebufferWidth / scaleX);
			y = (int) (y * framebufferHeight / scaleY);
		}
		
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		int swidth = (int) ss.width;
		int sheight = (int) ss.height;
		// In full mode a framebuffer no smaller than the screen is drawn scaled down to the
		// screen, so the point is scaled back up: screen 1280, framebuffer 1920, x=640 becomes
		// 960.
		if(m_frm.m_bFullMode)
		{
			if(swidth <= framebufferWidth && sheight <= framebufferHeight)
			{
				x = (int)(x * framebufferWidth / swidth);
				y = (int)(y * framebufferHeight / sheight);
			}
		}
		// Wire layout is type 5, the mask, then x and y as big-endian 16-bit values; only bytes
		// after the type byte are encrypted below.
		sendBuffer[bufferLength++] = 5;
		sendBuffer[bufferLength++] = (byte) buttonMask;
		sendBuffer[bufferLength++] = (byte) (x >> 8);
		sendBuffer[bufferLength++] = (byte) x;
		sendBuffer[bufferLength++] = (byte) (y >> 8);
		sendBuffer[bufferLength++] = (byte) y;

		// On release, changed modifier keys are appended as key messages to the same buffer so
		// they leave in the same write; 6 bytes plus four 8-byte key messages fit in the 72-byte
		// buffer.
		if (buttonMask == 0)
		{
			sendModifiers(0);
		}

		try
		{
			cipher.update(sendBuffer, 1, bufferLength - 1, sendBuffer, 1);
		}
		catch (ShortBufferException ignored)
		{
		}
		outputStream.write(sendBuffer, 0, bufferLength);
	}

	/**
	 * Same message as sendMouseEvent but with no stretch or full-mode scaling, and with flag 0x10
	 * (release all) or 0x08 added for this message only.
	 */
	final synchronized void sendMouseButtonEvent(MouseEvent mouseEvent, boolean bReleaseAll) throws IOException
	{
		if (inNormalProtocol == false || m_bHostSwUpgrading) // do not send mouse event while ugrading kvm
			return;

		int id, x, y, modifiers;
		
		if (updateOsdStatus() == false)
			return;
			
		modifiers = mouseEvent.getModifiers();
		id = mouseEvent.getID();
		if (id == MouseEvent.MOUSE_PRESSED)
		{
			if ((modifiers & MouseEvent.BUTTON2_MASK) != 0)
			{
				buttonMask = 1 << 1; // middle button
			}
			else if ((modifiers & MouseEvent.BUTTON3_MASK) != 0)
			{
				buttonMask = 1 << 2; // right button
			}
			else
			{
				buttonMask = 1; // left button
			}
		}
		else if (id == MouseEvent.MOUSE_RELEASED)
		{
			buttonMask = 0;
		}
		
		if(bReleaseAll) buttonMask |= 0x10;
		else buttonMask |= 0x08;
		
		bufferLength = 0;

		x = mouseEvent.getX();
		y = mouseEvent.getY();
		x = x - m_nXPos;
		y = y - m_nYPos;
		if (x < 0 )
			x = 0;
		if (y < 0)
			y = 0;
		
		sendBuffer[bufferLength++] = 5;
		sendBuffer[bufferLength++] = (byte) buttonMask;
		sendBuffer[bufferLength++] = (byte) (x >> 8);
		sendBuffer[bufferLength++] = (byte) x;
		sendBuffer[bufferLength++] = (byte) (y >> 8);
		sendBuffer[bufferLength++] = (byte) y;

		// Clear the flags again so the stored mask keeps only button bits for the next event.
		buttonMask &= ~0x08;
		buttonMask &= ~0x10;
		

		try
		{
			cipher.update(sendBuffer, 1, bufferLength - 1, sendBuffer, 1);
		}
		catch (ShortBufferException ignored)
		{
		}
		outputStream.write(sendBuffer, 0, bufferLength); 
	}

	final synchronized void handleKeyEvent(KeyEvent evt) throws IOException
	{
		if (inNormalProtocol == false || m_bHostSwUpgrading) // do not send key events while ugrading kvm
			return;

		int keyChar, keyCode;
		boolean down;

		keyChar = evt.getKeyChar();
		down = evt.getID() == KeyEvent.KEY_PRESSED;
		keyCode = evt.getKeyCode();
				
		// Non-printing keys are mapped to X11 keysyms, the codes the RFB key message carries; any
		// other key sends its character.
		switch (evt.getKeyCode())
		{
		case KeyEvent.VK_BACK_SPACE:
			keyChar = 0xFF08;
			break;
		case KeyEvent.VK_DOWN:
			keyChar = 0xFF54;
			break;
		case KeyEvent.VK_ENTER:
			keyChar = 0xFF0D;
			break;
		case KeyEvent.VK_ESCAPE:
			keyChar = 0xFF1B;
			break;
		case KeyEvent.VK_LEFT:
			keyChar = 0xFF51;
			break;
		case KeyEvent.VK_PAGE_DOWN:
			keyChar = 0xff56;
			break;
		case KeyEvent.VK_PAGE_UP:
			keyChar = 0xff55;
			break;
		case KeyEvent.VK_RIGHT:
			keyChar = 0xFF53;
			break;
		case KeyEvent.VK_TAB:
			keyChar = 0xFF09;
			break;
		case KeyEvent.VK_UP:
			keyChar = 0xFF52;
			break;

		case KeyEvent.VK_HOME:
			keyChar = 0xff50;
			break;
		case KeyEvent.VK_END:
			keyChar = 0xff57;
			break;
		case KeyEvent.VK_INSERT:
			keyChar = 0xff63;
			break;

		case KeyEvent.VK_SHIFT:
			keyChar = 0xffe1;
			break;
		case KeyEvent.VK_CONTROL:
			keyChar = 0xffe3;
			break;
		case KeyEvent.VK_ALT:
			keyChar = 0xffe9;
			break;

		case KeyEvent.VK_F1:
			keyChar = 0xffbe;
			break;
		case KeyEvent.VK_F2:
			keyChar = 0xffbf;
			break;
		case KeyEvent.VK_F3:
			keyChar = 0xffc0;
			break;
		case KeyEvent.VK_F4:
			keyChar = 0xffc1;
			break;
		case KeyEvent.VK_F5:
			keyChar = 0xffc2;
			break;
		case KeyEvent.VK_F6:
			keyChar = 0xffc3;
			break;
		case KeyEvent.VK_F7:
			keyChar = 0xffc4;
			break;
		case KeyEvent.VK_F8:
			keyChar = 0xffc5;
			break;
		case KeyEvent.VK_F9:
			keyChar = 0xffc6;
			break;
		case KeyEvent.VK_F10:
			keyChar = 0xffc7;
			break;
		case KeyEvent.VK_F11:
			keyChar = 0xffc8;
			break;
		case KeyEvent.VK_F12:
			keyChar = 0xffc9;
			break;

		case KeyEvent.VK_CAPS_LOCK:
			keyChar = 0xffe5;
			break;
		case KeyEvent.VK_NUM_LOCK:
			keyChar = 0xff7f;
			break;
		case KeyEvent.VK_SCROLL_LOCK:
			keyChar = 0xff14;
			break;
		case KeyEvent.VK_PRINTSCREEN:
			keyChar = 0xff61;
			break;

		case KeyEvent.VK_NUMPAD0:
			keyChar = 0xffb0;
			break;
		case KeyEvent.VK_NUMPAD1:
			keyChar = 0xffb1;
			break;
		case KeyEvent.VK_NUMPAD2:
			keyChar = 0xffb2;
			break;
		case KeyEvent.VK_NUMPAD3:
			keyChar = 0xffb3;
			break;
		case KeyEvent.VK_NUMPAD4:
			keyChar = 0xffb4;
			break;
		case KeyEvent.VK_NUMPAD5:
			keyChar = 0xffb5;
			break;
		case KeyEvent.VK_NUMPAD6:
			keyChar = 0xffb6;
			break;
		case KeyEvent.VK_NUMPAD7:
			keyChar = 0xffb7;
			break;
		case KeyEvent.VK_NUMPAD8:
			keyChar = 0xffb8;
			break;
		case KeyEvent.VK_NUMPAD9:
			keyChar = 0xffb9;
			break;
		case KeyEvent.VK_DECIMAL:
			keyChar = 0xffae;
			break;
		case KeyEvent.VK_ADD:
			keyChar = 0xffab;
			break;
		case KeyEvent.VK_SEPARATOR:
			keyChar = 0xffac;
			break;
		case KeyEvent.VK_SUBTRACT:
			keyChar = 0xffad;
			break;
		case KeyEvent.VK_MULTIPLY:
			keyChar = 0xffaa;
			break;
		case KeyEvent.VK_DIVIDE:
			keyChar = 0xffaf;
			break;

		default:
			keyChar = evt.getKeyChar();
			// A character of 0x7f is sent as the Delete keysym.
			if(keyChar == 0x7f)
				keyChar = 0xffff;
			break;
		}
		// For these characters a release can arrive without a matching press; connected records
		// whether the press was seen, and if not, a press with the current modifiers is sent first
		// so the host gets a full press/release pair.
		switch (keyChar)
		{
		case '§':
		case 'å':
		case 'Å':
		case 'ä':
		case 'Ä':
		case 'ö':
		case 'Ö':
		case '½':
		case '£':
			if (down)
			{
				connected = true;
			}
			if (connected == false && down == false)
			{
				bufferLength = 0;
				sendModifiers(evt.getModifiers());
				sendKeysym(keyChar, true);
				outputStream.write(sendBuffer, 0, bufferLength);
			}
			if (down == false)
			{
				connected = false;
			}
			break;
		}

		bufferLength = 0;
		
		sendKeysym(keyChar, down);
		outputStream.write(sendBuffer, 0, bufferLength);
		
		// palette keeps up to 8 held keysyms: a press takes the first free slot, a release clears
		// the first matching slot; a ninth held key is not recorded.
		if(down)
		{
			for (int i = 0; i < 8; i++)
			{
				if (palette[i] == 0)
				{
					palette[i] = keyChar;
					break;
				}
			}
		}
		else
		{
			for (int i = 0; i < 8; i++)
			{
				if (palette[i] == keyChar)
				{
					palette[i] = 0;
					break;
				}
			}			
		}
	}
	
	public synchronized void flushKeyEvent()
	{
		if (ClientFrame.m_rfb.isNull()) return;
		if (!ClientFrame.m_rfb.inNormalProtocol) return;
		
		// Fixed 4-byte message; the type byte stays plain and the 3 bytes after it are encrypted,
		// as in every other encrypted message here.
		byte[] buffer = new byte[4];
		buffer[0] = (byte) -45;
		buffer[1] = (byte) 3;
		buffer[2] = (byte) 0;
		buffer[3] = (byte) 0;
		
		try
		{
			cipher.update(buffer, 1, 3, buffer, 1);
		}
		catch(ShortBufferException ex)
		{}
		
		try
		{
			outputStream.write(buffer);
		}
		catch(IOException ex)
		{}
		
		// Also clear modifier state held by the on-screen keyboard so neither side is left with a
		// stuck modifier.
		if(m_frm.m_kbd != null)
			m_frm.m_kbd.keyboard.resetModifiers();
	}
	
	public synchronized void sendKeyEvent(int keyChar, boolean pressed)
	{
		try
		{	
			bufferLength = 0;
			sendKeysym(keyChar, pressed);
			outputStream.write(sendBuffer, 0, bufferLength);
		}
		catch (java.io.IOException ignored)
		{}
	}

	private void onHotKeyTap()
	{
		long cur = System.currentTimeMillis();
		long delta = cur - lastHotKeyTime;
		
		// Rule: a hotkey press within 500 ms of the previous release opens the OSD panel; deltas
		// of 0 or 1 ms are ignored.
		if(delta < 500 && delta > 1)
		{
			lastHotKeyTime = System.currentTimeMillis();
			//OSD Panel
			m_frm.showOSDPanel(true);
		}
		else
		{
			return;
		}
	}

	public void printOSDstatus()
	{
	}
	
	/**
	 * HotKeyMode bit 4 picks Control as the OSD hotkey; when it is clear Scroll Lock is used. A
	 * release only records the time the next press is measured against.
	 */
	public void invokeOSD(boolean pressed, int keyChar)
	{
		if(pressed)
		{
			switch(keyChar)
			{
			case 224: // left control
			case 228: // right control
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) != 0)
				{
					onHotKeyTap();
				}
				return;
			case 71: // scroll lock
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) == 0)
				{
					onHotKeyTap();
				}
				return;
			}
		}
		else // release
		{
			switch(keyChar)
			{
			case 224: // left control
			case 228: // right control
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) != 0)
				{
					lastHotKeyTime = System.currentTimeMillis();
				}
				return;
			case 71: // scroll lock
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) == 0)
				{
					lastHotKeyTime = System.currentTimeMillis();
				}
				return;
			}
		}
	}
	
	private void sendKeysym(int keyChar, boolean down)
	{
		startBlankerTimer();
		
		// Only Scroll Lock (71) and Control (224) map to codes invokeOSD acts on; the default
		// 0xff14 matches no case, so other keys leave the hotkey timer untouched.
		int keyCode = 0xff14;
		if (keyChar == 0xff14)
			keyCode= 71;
		if(keyChar == 0xffe4 || keyChar == 0xffe3)
		{
			keyCode = 224;
		}
		// The hotkey check runs even when keys are not sent, so the OSD can be reached before
		// normal protocol starts.
		invokeOSD(down,keyCode);
		if (inNormalProtocol == false)
		{
			return;
		}
		// Key message: type 4, down flag, two padding bytes, then the keysym as a big-endian
		// 32-bit value.
		sendBuffer[bufferLength++] = 4;
		sendBuffer[bufferLength++] = (byte) (down ? 1 : 0);
		sendBuffer[bufferLength++] = 0;
		sendBuffer[bufferLength++] = 0;

		sendBuffer[bufferLength++] = (byte) (keyChar >>> 24);
		sendBuffer[bufferLength++] = (byte) (keyChar >> 16);
		sendBuffer[bufferLength++] = (byte) (keyChar >> 8);
		sendBuffer[bufferLength++] = (byte) keyChar;

		// encrypt the 7 bytes following the message type
		try
		{
			cipher.update(sendBuffer, bufferLength - 7, 7, sendBuffer, bufferLength - 7);
		}
		catch (ShortBufferException ignored)
		{
		}
	}

	/**
	 * Bits follow AWT modifier masks (1 shift, 2 ctrl, 4 meta, 8 alt); only bits that differ from
	 * the last call are sent, so repeated calls with the same mask send nothing.
	 */
	private void sendModifiers(int modifiers)
	{
		// Ctrl, shift, meta, alt
		if ((modifiers & 2) != (lastModifiers & 2))
		{
			sendKeysym(0xffe3, (modifiers & 2) != 0);
		}
		if ((modifiers & 1) != (lastModifiers & 1))
		{
			sendKeysym(0xffe1, (modifiers & 1) != 0);
		}
		if ((modifiers & 4) != (lastModifiers & 4))
		{
			sendKeysym(0xffe7, (modifiers & 4) != 0);
		}
		if ((modifiers & 8) != (lastModifiers & 8))
		{
			sendKeysym(0xffe9, (modifiers & 8) != 0);
		}

		lastModifiers = modifiers;
		
	}

	/**
	 * Sent without encryption; the argument goes low byte first, so 0x1234 is written as 0x34,
	 * 0x12.
	 */
	final synchronized void sendRawCommand(int command, int argument)
	{
		try
		{
			byte[] data = new byte[4];
			data[0] = (byte) -48;
			data[1] = (byte) command;
			data[2] = (byte) argument;
			data[3] = (byte) (argument >> 8);
			outputStream.write(data, 0, 4);
		}
		catch(java.io.IOException ignored)
		{
		}
	}

	/**
	 * Returns an empty string when no entry has the given id.
	 */
	String getUsername(int ID)
	{
		int L = messageList.size();
		for (int i = 0; i < L; i++)
		{
			CUserInfo userInfo = (CUserInfo) messageList.get(i);
			if (userInfo.userId == ID)
			{
				return userInfo.userName;
			}
		}
		return "";
	}

	/**
	 * Returns 1 if another user has status bit 2 or 4, 2 or 3 if the local user has bit 2 or bit
	 * 4, otherwise 0; the first matching entry in list order decides.
	 */
	public int isKVMOccupied()
	{
		int L = listModel.size();
		CUserInfo userInfo;
		
		for(int i=0;i<L;i++)
		{
			userInfo = (CUserInfo) listModel.get(i);
			
			if(((userInfo.status & 2) == 2 || (userInfo.status & 4) == 4) &&
					userInfo.userId != localUserId)
			{
				return 1;
			}
			else if (userInfo.userId == localUserId)
			{
				if((userInfo.status & 2) == 2)
				{
					return 2;
				}
				else if((userInfo.status & 4) == 4)
				{
					return 3;
				}
			}
		}
		return 0;
	}

}
