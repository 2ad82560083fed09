/*
 * Holds eight named remote-view hotkeys, each stored as a packed int: the key code in the low 16
 * bits plus the Ctrl, Alt and Shift flag bits. The codes are loaded from and saved to Preferences
 * under fixed keys, shown as text such as "Alt+F", and matched against key events by CheckHotkey.
 * The index CheckHotkey returns is passed to ProcessHotkey, which runs that action on a
 * ClientFrame. An index means the same thing in the name array, the code array, the preference
 * keys and the switch cases. A single shared instance is kept in g_hotkey.
 */
package alvodor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.prefs.Preferences;

public class CHotkey {

	public String[] m_hotkeyname = { "Toggle screen mode", "Adjust Video",
			"Toggle OSD", "Toggle pointer display", "Adjust mouse",
			"Substitute ALT key", "Exit Remote View", "Toggle Scale mode" };
	/**
	 * Filled by loadHotkey. Until then every entry is 0.
	 */
	public int[] m_hotkeycode = new int[8];
	public static CHotkey g_hotkey = new CHotkey();

	// Stored hotkey codes: key code in the low 16 bits,
	// 0x2000000 = Ctrl, 0x4000000 = Alt, 0x8000000 = Shift
	public void loadHotkey(Preferences p) {

		m_hotkeycode[0] = p
				.getInt("full", 0x4000000 | KeyEvent.VK_F);
		m_hotkeycode[1] = p.getInt("video", 0x4000000 | KeyEvent.VK_V);
		m_hotkeycode[2] = p.getInt("osd", 0x4000000 | KeyEvent.VK_O);

		m_hotkeycode[3] = p.getInt("cursor", 0x4000000 | KeyEvent.VK_P);

		m_hotkeycode[4] = p.getInt("mouse", 0x4000000 | KeyEvent.VK_M);

		// The substitute-Alt default, F12, has no modifier bits, which matches how CheckHotkey
		// compares index 5.
		m_hotkeycode[5] = p.getInt("alt", KeyEvent.VK_F12);
		m_hotkeycode[6] = p.getInt("exit", 0x4000000 | KeyEvent.VK_E);

		m_hotkeycode[7] = p.getInt("scale", 0x4000000 | KeyEvent.VK_S);
	}

	public void saveHotkey(Preferences p) {

		p.putInt("full", m_hotkeycode[0]);
		p.putInt("video", m_hotkeycode[1]);
		p.putInt("osd", m_hotkeycode[2]);

		p.putInt("cursor", m_hotkeycode[3]);

		p.putInt("mouse", m_hotkeycode[4]);

		p.putInt("alt", m_hotkeycode[5]);
		p.putInt("exit", m_hotkeycode[6]);

		p.putInt("scale", m_hotkeycode[7]);
	}

	final String getHotkeyName(int index) {
		return m_hotkeyname[index];
	}

	/**
	 * One for each of the eight names, so loops bounded by it reach index 7.
	 */
	public int GetKeyCount() {
		return m_hotkeyname.length;
	}

	final String getHotkeyText(int index) {
		String s = new String();
		int key = m_hotkeycode[index];

		if ((key & 0x2000000) == 0x2000000) {
			s += "Ctrl+";

		}
		if ((key & 0x4000000) == 0x4000000) {
			s += "Alt+";
		}

		if ((key & 0x8000000) == 0x8000000) {
			s += "Shift+";
		}

		// The flags are added in the order Ctrl, Alt, Shift, so 0x4000000 | VK_F gives "Alt+"
		// followed by the key text for F.
		s += KeyEvent.getKeyText(key & 0x0000ffff);
		return s;
	}

	final void setHotkeyCode(int index, int code) {
		m_hotkeycode[index] = code;
	}

	/**
	 * mod is an extended modifier mask (the *_DOWN_MASK bits). For Alt+V, VK_V is combined with
	 * 0x4000000, which matches default index 1. The first matching index is returned, or -1 if
	 * none matches.
	 */
	public int CheckHotkey(int mod, int keycode) {
		int lkeycode = keycode;
		if ((mod & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
			keycode |= 0x2000000;
		}
		if ((mod & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK) {
			keycode |= 0x4000000;
		}
		if ((mod & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK) {
			keycode |= 0x8000000;
		}

		for (int i = 0; i < GetKeyCount(); i++) {
			if (i == 5) { // substitute ALT key, matched without modifiers
				// Index 5 is compared with the raw key code, so F12 matches even while modifiers
				// are held.
				if (m_hotkeycode[i] == lkeycode)
					return i;
			} else {
				if (m_hotkeycode[i] == keycode)
					return i;

			}
		}
		return -1;
	}

	public void ProcessHotkey(ClientFrame frm, int index, boolean pressed) {

		switch (index) {
		case 0: // full
		{
			frm.m_rfb.flushKeyEvent();
			if (frm.m_bFullMode)
				frm.showFullMode(false);
			else
				frm.showFullMode(true);
			break;
		}
		case 1: // video
		{
			frm.m_rfb.flushKeyEvent();
			new COptionVideo(frm, frm.m_rfb.imageCenter).setVisible(true);

			break;
		}
		case 2: // OSD
		{
			frm.m_rfb.flushKeyEvent();
			if (frm.m_bShowOSD) {
				frm.showToolbar(false);
			} else {
				frm.showToolbar(true);
			}
			break;
		}
		case 3:// cursor
		{

			frm.m_rfb.flushKeyEvent();
			if (frm.m_bShowCursor) {
				frm.showLocalCursor(false);
			} else {
				frm.showLocalCursor(true);
			}
			break;
		}
		case 4:// mouse
		{
			frm.m_rfb.flushKeyEvent();
			frm.m_rfb.sendKeepAlive();
			break;
		}

		case 5: // substitute ALT key
		{
			// Sends a synthetic left-Alt press or release, matching the state of the hotkey, to
			// the remote side with layout "en". An IOException from writing is ignored.
			try {
				KeyEvent ev2 = null;
				if (pressed)
					ev2 = new KeyEvent(frm, KeyEvent.KEY_PRESSED, 0,
							0, KeyEvent.VK_ALT,
							(char) 0, KeyEvent.KEY_LOCATION_LEFT);
				else
					ev2 = new KeyEvent(frm, KeyEvent.KEY_RELEASED, 0,
							0, KeyEvent.VK_ALT,
							(char) 0, KeyEvent.KEY_LOCATION_LEFT);
				frm.m_rfb.writeKeyEvent2(ev2, "en");

			} catch (IOException e) {

			}

			break;
		}

		case 6: // exit
		{
			frm.m_rfb.flushKeyEvent();
			frm.exitRfb();
			break;
		}
		case 7:// stretch
		{
			frm.m_rfb.flushKeyEvent();
			// The menu item's selection is toggled first, because doStretchAction runs after it.
			if (frm.m_itemStretch.isSelected()) {
				frm.m_itemStretch.setSelected(false);
			} else {
				frm.m_itemStretch.setSelected(true);
			}
			frm.doStretchAction();
			break;
		}
		default:
			break;

		}

	}

}
