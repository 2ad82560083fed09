package onScreenkeyboard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import alvodor.ClientFrame;

/**
 * The keys of the soft keyboard (SKDlg.keyboard): Esc and F1-F12, the main block with its
 * modifiers, and the editing and arrow keys of a standard layout, painted to the panel's size. A
 * click sends the key's USB usage through CRfbClient.writeSoftKeyEvent. A modifier latches: one
 * click holds it down, the next click or the next other key releases it. Keys pressed on the real
 * keyboard are highlighted through DisplayKeypress; Caps Lock and Scroll Lock show the device's LED.
 */
public class KeyboardPanel extends JPanel {

	public static final int LANGUAGE_DEFAULT = 0;
	public static final int LANGUAGE_ENGLISH = 1;
	public static final int LANGUAGE_CHINESE = 2;

	// modifier usages: left Ctrl, Shift, Alt, Win = 0xE0..0xE3, right ones = 0xE4..0xE7
	private static final int USB_FIRST_MODIFIER = 0xE0;
	private static final int USB_LAST_MODIFIER = 0xE7;
	private static final int USB_DELETE = 0x4C;
	private static final int USB_CAPS_LOCK = 0x39;
	private static final int USB_SCROLL_LOCK = 0x47;

	/** Width of the layout in quarter keys, and its rows. */
	private static final int LAYOUT_WIDTH = 73;
	private static final int LAYOUT_ROWS = 6;

	/** One entry per key: {usb, x, row, width}, x and width in quarter keys. */
	private static ArrayList<int[]> m_keys = new ArrayList<int[]>();
	private static ArrayList<String> m_captions = new ArrayList<String>();
	private static ArrayList<String> m_shiftCaptions = new ArrayList<String>();
	private static int m_x;
	private static int m_row;

	/**
	 * Bopomofo (Zhuyin) symbols of the standard Chinese layout, shown by the Chinese layout:
	 * ZHUYIN.charAt(i) is on the key with USB usage ZHUYIN_KEYS[i].
	 */
	private static final int[] ZHUYIN_KEYS = { 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 45,
			20, 26, 8, 21, 23, 28, 24, 12, 18, 19,
			4, 22, 7, 9, 10, 11, 13, 14, 15, 51,
			29, 27, 6, 25, 5, 17, 16, 54, 55, 56 };
	private static final String ZHUYIN = "\u3105\u3109\u02c7\u02cb\u3113\u02ca\u02d9\u311a\u311e\u3122\u3126"
			+ "\u3106\u310a\u310d\u3110\u3114\u3117\u3127\u311b\u311f\u3123"
			+ "\u3107\u310b\u310e\u3111\u3115\u3118\u3128\u311c\u3120\u3124"
			+ "\u3108\u310c\u310f\u3112\u3116\u3119\u3129\u311d\u3121\u3125";

	static {
		key("Esc", 41, 4);
		gap(4);
		for (int i = 0; i < 12; i++) {
			if (i == 4 || i == 8)
				gap(2);
			key("F" + (i + 1), 58 + i, 4);
		}
		gap(1);
		key("PrtSc", 70, 4);
		key("ScrLk", USB_SCROLL_LOCK, 4);
		key("Pause", 72, 4);

		row();
		keys("`1234567890-=", "~!@#$%^&*()_+", new int[] { 53, 30, 31, 32, 33, 34, 35, 36, 37,
				38, 39, 45, 46 });
		key("Bksp", 42, 8);
		gap(1);
		key("Ins", 73, 4);
		key("Home", 74, 4);
		key("PgUp", 75, 4);

		row();
		key("Tab", 43, 6);
		keys("QWERTYUIOP[]", "QWERTYUIOP{}", new int[] { 20, 26, 8, 21, 23, 28, 24, 12, 18, 19,
				47, 48 });
		key("\\", "|", 49, 6);
		gap(1);
		key("Del", USB_DELETE, 4);
		key("End", 77, 4);
		key("PgDn", 78, 4);

		row();
		key("Caps", USB_CAPS_LOCK, 7);
		keys("ASDFGHJKL;'", "ASDFGHJKL:\"", new int[] { 4, 22, 7, 9, 10, 11, 13, 14, 15, 51, 52 });
		key("Enter", 40, 9);

		row();
		key("Shift", 0xE1, 9);
		keys("ZXCVBNM,./", "ZXCVBNM<>?", new int[] { 29, 27, 6, 25, 5, 17, 16, 54, 55, 56 });
		key("Shift", 0xE5, 11);
		gap(5);
		key("\u2191", 82, 4);

		row();
		key("Ctrl", 0xE0, 5);
		key("Win", 0xE3, 5);
		key("Alt", 0xE2, 5);
		key("", 44, 25);
		key("Alt", 0xE6, 5);
		key("Win", 0xE7, 5);
		key("Menu", 101, 5);
		key("Ctrl", 0xE4, 5);
		gap(1);
		key("\u2190", 80, 4);
		key("\u2193", 81, 4);
		key("\u2192", 79, 4);
	}

	private static void key(String caption, int usb, int width) {
		key(caption, caption, usb, width);
	}

	private static void key(String caption, String shiftCaption, int usb, int width) {
		m_keys.add(new int[] { usb, m_x, m_row, width });
		m_captions.add(caption);
		m_shiftCaptions.add(shiftCaption);
		m_x += width;
	}

	private static void keys(String captions, String shiftCaptions, int[] usb) {
		for (int i = 0; i < usb.length; i++)
			key(captions.substring(i, i + 1), shiftCaptions.substring(i, i + 1), usb[i], 4);
	}

	private static void gap(int width) {
		m_x += width;
	}

	private static void row() {
		m_row++;
		m_x = 0;
	}

	// state read and written by ClientFrame, CVideoPane, COSDPanel, CArrayToolbar and CRfbClient
	public boolean isKVMhasFocus = false;
	public boolean isShiftKeyDown = false;
	public boolean isAltKeyDown = false;
	public boolean isCtrlKeyDown = false;
	public boolean isKeyboardShowing = false;
	public int m_nLanguage = LANGUAGE_DEFAULT;
	/** The device's lock LEDs as last reported: 1 Num Lock, 2 Caps Lock, 4 Scroll Lock. */
	public int m_nOldLedStatus = 0;
	public JPopupMenu selectKeyboardMenu;

	private SKDlg m_dlg;
	private int m_nLayout = LANGUAGE_ENGLISH;
	/** Keys shown down, by USB usage. */
	private boolean[] m_bDown = new boolean[256];
	/** Modifiers the soft keyboard holds down at the device, by USB usage. */
	private boolean[] m_bLatched = new boolean[256];
	/** The non-modifier key held by the mouse, or -1. */
	private int m_nMouseKey = -1;
	private JCheckBoxMenuItem englishItem;
	private JCheckBoxMenuItem chineseItem;
	private ButtonGroup m_group;

	public KeyboardPanel(SKDlg dlg) {
		m_dlg = dlg;
		setPreferredSize(new Dimension(405, 116));
		setBackground(new Color(64, 64, 64));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				keyMousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				keyMouseReleased(e);
			}
		});

		// the layout menu of the toolbar's drop-down button
		selectKeyboardMenu = new JPopupMenu();
		englishItem = new JCheckBoxMenuItem();
		chineseItem = new JCheckBoxMenuItem();
		m_group = new ButtonGroup();
		m_group.add(englishItem);
		m_group.add(chineseItem);
		englishItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectLayout(LANGUAGE_ENGLISH);
			}
		});
		chineseItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectLayout(LANGUAGE_CHINESE);
			}
		});
		selectKeyboardMenu.add(englishItem);
		selectKeyboardMenu.add(chineseItem);
		setMenuTexts();
	}

	private void setMenuTexts() {
		englishItem.setText(ClientFrame.m_map.getString("English"));
		chineseItem.setText(ClientFrame.m_map.getString("Chinese"));
	}

	/**
	 * Shows the given layout: 1 English, 2 Chinese (English keys with their Bopomofo symbols); 0,
	 * the preference default, and any other value show English.
	 */
	public void loadKeyboard(int language) {
		m_nLanguage = language;
		m_nLayout = (language == LANGUAGE_CHINESE) ? LANGUAGE_CHINESE : LANGUAGE_ENGLISH;
		m_dlg.setTitle(ClientFrame.m_map.getString("Soft Keyboard"));
		repaint();
	}

	/** Checks the menu item of the layout on screen; none while the keyboard is hidden. */
	public void InitializeKeyboardLanguageCheckMark() {
		setMenuTexts();
		if (!isKeyboardShowing)
			m_group.clearSelection();
		else if (m_nLayout == LANGUAGE_CHINESE)
			chineseItem.setSelected(true);
		else
			englishItem.setSelected(true);
	}

	private void selectLayout(int language) {
		loadKeyboard(language);
		m_dlg.m_bShowKBD = true;
		m_dlg.setVisible(true);
		setFocusable(true);
	}

	private static int zhuyinIndex(int usb) {
		for (int i = 0; i < ZHUYIN_KEYS.length; i++) {
			if (ZHUYIN_KEYS[i] == usb)
				return i;
		}
		return -1;
	}

	private static boolean isModifier(int usb) {
		return usb >= USB_FIRST_MODIFIER && usb <= USB_LAST_MODIFIER;
	}

	private void sendKey(int usb, boolean down) {
		try {
			ClientFrame.m_rfb.writeSoftKeyEvent(usb, down);
		} catch (IOException e) {
		}
	}

	/** Presses and releases one key at the device. javaVK is the key's Java key code. */
	public void ProcessKey(int javaVK, int usb) {
		sendKey(usb, true);
		sendKey(usb, false);
	}

	public void ProcessCtrlAltDelete() {
		sendKey(0xE0, true);
		sendKey(0xE2, true);
		sendKey(USB_DELETE, true);
		sendKey(USB_DELETE, false);
		sendKey(0xE2, false);
		sendKey(0xE0, false);
	}

	public void ProcessScrollLock() {
		ProcessKey(KeyEvent.VK_SCROLL_LOCK, USB_SCROLL_LOCK);
	}

	/** Called by CRfbClient after each soft key it sent: a modifier latches or unlatches. */
	public void SetModifier(int usb, boolean down) {
		if (usb < 0 || usb > 255)
			return;
		if (isModifier(usb))
			m_bLatched[usb] = down;
		DisplayKeypress(usb, down);
	}

	/** Shows the key of the given USB usage down or up. */
	public void DisplayKeypress(int usb, boolean down) {
		if (usb < 0 || usb > 255)
			return;
		m_bDown[usb] = down;
		repaint();
	}

	/**
	 * Forgets all held modifiers, the real keyboard's (isShiftKeyDown …) and the soft keyboard's,
	 * after the device was told to release every key. Nothing is sent.
	 */
	public void resetModifiers() {
		isShiftKeyDown = false;
		isAltKeyDown = false;
		isCtrlKeyDown = false;
		for (int usb = USB_FIRST_MODIFIER; usb <= USB_LAST_MODIFIER; usb++) {
			m_bLatched[usb] = false;
			m_bDown[usb] = false;
		}
		repaint();
	}

	/**
	 * Brings the device's keys in line with the soft keyboard when it loses the user: releases
	 * the modifiers it still holds down, and shows the keys up.
	 */
	public void mySetKeyState() {
		releaseLatched();
		m_nMouseKey = -1;
		for (int usb = 0; usb < m_bDown.length; usb++)
			m_bDown[usb] = false;
		repaint();
	}

	private void releaseLatched() {
		for (int usb = USB_FIRST_MODIFIER; usb <= USB_LAST_MODIFIER; usb++) {
			if (m_bLatched[usb]) {
				sendKey(usb, false);
				m_bLatched[usb] = false;
				m_bDown[usb] = false;
			}
		}
	}

	private void keyMousePressed(MouseEvent e) {
		int k = findKey(e.getX(), e.getY());
		if (k < 0)
			return;
		int usb = m_keys.get(k)[0];
		if (isModifier(usb)) {
			sendKey(usb, !m_bLatched[usb]);
		} else {
			m_nMouseKey = usb;
			sendKey(usb, true);
		}
	}

	private void keyMouseReleased(MouseEvent e) {
		if (m_nMouseKey < 0)
			return;
		sendKey(m_nMouseKey, false);
		m_nMouseKey = -1;
		releaseLatched();
		repaint();
	}

	// geometry: the layout is stretched over the panel
	private int keyLeft(int q) {
		return 2 + q * (getWidth() - 4) / LAYOUT_WIDTH;
	}

	private int rowTop(int row) {
		return 2 + row * (getHeight() - 4) / LAYOUT_ROWS;
	}

	private int findKey(int x, int y) {
		for (int k = 0; k < m_keys.size(); k++) {
			int[] key = m_keys.get(k);
			if (x >= keyLeft(key[1]) && x < keyLeft(key[1] + key[3]) && y >= rowTop(key[2])
					&& y < rowTop(key[2] + 1))
				return k;
		}
		return -1;
	}

	private boolean isShiftShown() {
		return isShiftKeyDown || m_bDown[0xE1] || m_bDown[0xE5] || m_bLatched[0xE1]
				|| m_bLatched[0xE5];
	}

	private boolean isLedOn(int usb) {
		if (usb == USB_CAPS_LOCK)
			return (m_nOldLedStatus & 0x02) != 0;
		if (usb == USB_SCROLL_LOCK)
			return (m_nOldLedStatus & 0x04) != 0;
		return false;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		boolean shift = isShiftShown();
		int fontSize = Math.max(8, (rowTop(1) - rowTop(0)) / 2);
		Font font = new Font("Dialog", Font.PLAIN, fontSize);
		Font smallFont = new Font("Dialog", Font.PLAIN, Math.max(7, fontSize - 2));
		for (int k = 0; k < m_keys.size(); k++) {
			int[] key = m_keys.get(k);
			int usb = key[0];
			int x = keyLeft(key[1]);
			int y = rowTop(key[2]);
			int w = keyLeft(key[1] + key[3]) - x - 1;
			int h = rowTop(key[2] + 1) - y - 1;
			boolean down = m_bDown[usb] || m_bLatched[usb];
			g.setColor(down ? new Color(80, 140, 220) : new Color(224, 224, 224));
			g.fillRoundRect(x, y, w, h, 4, 4);
			g.setColor(Color.BLACK);
			g.drawRoundRect(x, y, w, h, 4, 4);
			if (isLedOn(usb)) {
				g.setColor(Color.GREEN);
				g.fillRect(x + w - 5, y + 2, 3, 3);
			}
			g.setColor(down ? Color.WHITE : Color.BLACK);
			String caption = shift ? m_shiftCaptions.get(k) : m_captions.get(k);
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();
			// shrink the caption until it fits the key
			for (int size = fontSize - 1; size >= 6 && fm.stringWidth(caption) > w - 2; size--) {
				g.setFont(new Font("Dialog", Font.PLAIN, size));
				fm = g.getFontMetrics();
			}
			int zhuyin = (m_nLayout == LANGUAGE_CHINESE) ? zhuyinIndex(usb) : -1;
			if (zhuyin >= 0) {
				g.drawString(caption, x + 2, y + fm.getAscent());
				g.setFont(smallFont);
				fm = g.getFontMetrics();
				String symbol = ZHUYIN.substring(zhuyin, zhuyin + 1);
				g.drawString(symbol, x + w - fm.stringWidth(symbol) - 1, y + h - fm.getDescent());
			} else {
				g.drawString(caption, x + (w - fm.stringWidth(caption)) / 2,
						y + (h + fm.getAscent() - fm.getDescent()) / 2);
			}
		}
	}
}
