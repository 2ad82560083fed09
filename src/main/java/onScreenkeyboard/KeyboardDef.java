package onScreenkeyboard;

import java.awt.event.KeyEvent;

import alvodor.ClientFrame;
import alvodor.Keyboard;

/**
 * Key layout used by CRfbClient's key path: turns a Java key event into the USB HID usage that is
 * sent to the device. VK2USB goes by key code and location through alvodor.Keyboard's key table;
 * keyChar2USB goes by the typed character on a US layout.
 */
public class KeyboardDef {

	/**
	 * Characters of the US layout, unshifted and shifted. The character at index i is on the key
	 * with USB usage 4 + i (a = 4 … 0 = 39, Enter 40, Esc 41, Backspace 42, Tab 43, Space 44,
	 * - 45 … / 56). '\uffff' marks the non-US key 50, which a US layout does not type.
	 */
	private static final String US_CHARS = "abcdefghijklmnopqrstuvwxyz1234567890\n\u001b\b\t -=[]\\\uffff;'`,./";
	private static final String US_SHIFT_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()\n\u001b\b\t _+{}|\uffff:\"~<>?";

	public KeyboardDef() {
	}

	public void setMainFrame(ClientFrame frm) {
	}

	/**
	 * USB usage of the key by its key code and location: right Ctrl/Shift/Alt, the Windows keys
	 * and keypad Enter get their own usages. An unknown key gives -1, as Keyboard.getUsbCode.
	 * Example: VK_A gives 4, VK_F1 58, VK_SHIFT on the right 229.
	 */
	public int VK2USB(KeyEvent e) {
		int keyCode = e.getKeyCode();
		int location = e.getKeyLocation();
		if (keyCode == KeyEvent.VK_WINDOWS) {
			keyCode = (location == KeyEvent.KEY_LOCATION_RIGHT) ? Keyboard.RWINDOWS_KEYCODE
					: Keyboard.LWINDOWS_KEYCODE;
		} else {
			keyCode = Keyboard.convertStandardKey2Internal(keyCode, location);
		}
		return Keyboard.getUsbCode(keyCode);
	}

	/**
	 * USB usage of the key that types the event's character on a US layout (shifted characters
	 * give their key: '!' gives 30 like '1'; Ctrl+letter characters 1..26 give the letter). A
	 * character that no US key types, or no character, falls back to VK2USB.
	 */
	public int keyChar2USB(KeyEvent e) {
		char c = e.getKeyChar();
		if (c != KeyEvent.CHAR_UNDEFINED) {
			if (c == '\r')
				c = '\n';
			int i = US_CHARS.indexOf(c);
			if (i < 0)
				i = US_SHIFT_CHARS.indexOf(c);
			if (i >= 0)
				return 4 + i;
			if (c == 127)
				return 76; // Delete
			if (c >= 1 && c <= 26)
				return 3 + c; // Ctrl+A .. Ctrl+Z
		}
		return VK2USB(e);
	}
}
