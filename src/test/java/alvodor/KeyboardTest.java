package alvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The key jobs, through the client as ClientFrame.main starts it against the device stand-in. */
public class KeyboardTest {

	static Device device;
	static ClientFrame frame;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		ClientFrame.m_opt.m_pref.remove("osd");
		device = new Device("-u", "admin:secret", "-t", "abc:admin");
		ClientFrame.main(new String[] { "ConnID=abc", "ServPt=localhost:" + device.port, "-" });
		device.await("STARTED .*");
		// flushKeyEvent (the release-all) also waits for the first picture
		waitFor(() -> ClientFrame.theFrame != null && ClientFrame.m_rfb.inNormalProtocol && !ClientFrame.m_rfb.isNull());
		frame = ClientFrame.theFrame;
	}

	@AfterClass
	public static void stop() {
		ClientFrame.m_opt.m_pref.remove("osd");
		// the lost connection then only closes the window instead of ending the test's JVM
		ClientFrame.m_bAP = false;
		device.close();
	}

	@Test
	public void typedKeysArriveAsUsbCodes() throws Exception {
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a', 0, KeyEvent.KEY_LOCATION_STANDARD);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a', 0, KeyEvent.KEY_LOCATION_STANDARD);
		device.await("KEY down usb=0x04 mod=0x00 .*");
		device.await("KEY up usb=0x04 mod=0x00 .*");
		int shift = InputEvent.SHIFT_DOWN_MASK;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, shift, KeyEvent.KEY_LOCATION_LEFT);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'A', shift, KeyEvent.KEY_LOCATION_STANDARD);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'A', shift, KeyEvent.KEY_LOCATION_STANDARD);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, 0, KeyEvent.KEY_LOCATION_LEFT);
		device.await("KEY modifiers mod=0x02 .*");
		device.await("KEY down usb=0x04 mod=0x02 .*");
		device.await("KEY modifiers mod=0x00 .*");
		// the Windows key (AWT gives it no side on X11) is the left one; F1 is 0x3a
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_WINDOWS, KeyEvent.CHAR_UNDEFINED, 0, KeyEvent.KEY_LOCATION_STANDARD);
		device.await("KEY modifiers mod=0x08 .*");
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED, 0, KeyEvent.KEY_LOCATION_STANDARD);
		device.await("KEY down usb=0x3a mod=0x08 .*");
		// focus leaving the video releases every key at the device
		videoFocusLost();
		device.await("KEY release-all .*");
		// the Windows key, released elsewhere, is not sent again with the next modifier
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, shift, KeyEvent.KEY_LOCATION_LEFT);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, 0, KeyEvent.KEY_LOCATION_LEFT);
		assertEquals("KEY modifiers mod=0x02", device.await("(KEY modifiers mod=0x..) .*").group(1));
	}

	@Test
	public void lockButtonAndItsIconFollowTheDevice() throws Exception {
		JButton caps = button(ClientFrame.m_map.getString("Caps Lock"), 0);
		click(caps);
		device.await("KEY down usb=0x39 .*");
		device.await("LED leds=0x02 .*");
		waitFor(() -> ((ImageIcon) caps.getIcon()).getDescription().endsWith("/res/caps_on.gif"));
	}

	@Test
	public void ctrlEscMenuItemHoldsCtrlAroundEsc() throws Exception {
		// the listener of the key menu's Ctrl+Esc item
		Ui.onEdt(() -> {
			new ClientFrameCtrlEscItemListener(frame).actionPerformed(null);
			return null;
		});
		device.await("KEY modifiers mod=0x01 .*");
		device.await("KEY down usb=0x29 mod=0x01 .*");
		device.await("KEY up usb=0x29 mod=0x01 .*");
		device.await("KEY modifiers mod=0x00 .*");
	}

	@Test
	public void softKeyboardSendsKeysAndSwitchesLayout() throws Exception {
		if (!Ui.onEdt(() -> frame.m_kbd.isShowing()))
			click(button(ClientFrame.m_map.getString("Soft Keyboard"), 0));
		waitFor(() -> frame.m_kbd.isShowing());
		softClick(0); // Esc, the first key of the top row
		device.await("KEY down usb=0x29 .*");
		device.await("KEY up usb=0x29 .*");
		// a latched modifier forgotten at the release-all is not sent again with the next one
		softClick(5); // left Ctrl, the first key of the bottom row
		device.await("KEY modifiers mod=0x01 .*");
		videoFocusLost();
		device.await("KEY release-all .*");
		softClick(4); // left Shift
		assertEquals("KEY modifiers mod=0x02", device.await("(KEY modifiers mod=0x..) .*").group(1));
		softClick(4);
		device.await("KEY modifiers mod=0x00 .*");
		// the layout menu of the drop-down button
		click(button(ClientFrame.m_map.getString("Soft Keyboard"), 1));
		waitFor(() -> frame.m_kbd.keyboard.selectKeyboardMenu.isShowing());
		click((AbstractButton) find(frame.m_kbd.keyboard.selectKeyboardMenu, ClientFrame.m_map.getString("Chinese")));
		assertEquals(2, frame.m_kbd.keyboard.m_nLanguage);
		// full screen mode disposes the frame, and so the keyboard it owns, and shows it again
		assertTrue(Ui.onEdt(() -> {
			frame.showFullMode(true);
			frame.showFullMode(false);
			return frame.m_kbd.isShowing();
		}));
	}

	@Test
	public void changedHotkeyTriggersAndTheOldOneNoLonger() throws Exception {
		JButton hotkey = button(ClientFrame.m_map.getString("Hotkey Setup"), 0);
		SwingUtilities.invokeLater(() -> hotkey.doClick());
		Window[] dlg = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof CHotkeyDlg && w.isShowing())
					dlg[0] = w;
			return dlg[0] != null;
		});
		// Toggle OSD (row 2) becomes Ctrl+K instead of Alt+O
		Ui.onEdt(() -> {
			((JTable) find(dlg[0], JTable.class)).setRowSelectionInterval(2, 2);
			JTextField field = (JTextField) find(dlg[0], JTextField.class);
			for (KeyListener l : field.getKeyListeners())
				l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_K, KeyEvent.CHAR_UNDEFINED));
			((AbstractButton) find(dlg[0], ClientFrame.m_map.getString("OK"))).doClick();
			return null;
		});
		waitFor(() -> ClientFrame.m_opt.m_pref.getInt("osd", 0) == (0x2000000 | KeyEvent.VK_K));
		boolean shown = frame.m_bShowOSD;
		int alt = InputEvent.ALT_DOWN_MASK;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED, alt, KeyEvent.KEY_LOCATION_LEFT);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_O, 'o', alt, KeyEvent.KEY_LOCATION_STANDARD);
		device.await("KEY down usb=0x12 mod=0x04 .*");
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_O, 'o', alt, KeyEvent.KEY_LOCATION_STANDARD);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED, 0, KeyEvent.KEY_LOCATION_LEFT);
		assertEquals(shown, frame.m_bShowOSD);
		int ctrl = InputEvent.CTRL_DOWN_MASK;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, ctrl, KeyEvent.KEY_LOCATION_LEFT);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_K, KeyEvent.CHAR_UNDEFINED, ctrl, KeyEvent.KEY_LOCATION_STANDARD);
		assertEquals(!shown, frame.m_bShowOSD);
		device.await("KEY release-all .*");
		assertFalse(device.saw("KEY down usb=0x0e .*", 300));
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_K, KeyEvent.CHAR_UNDEFINED, ctrl, KeyEvent.KEY_LOCATION_STANDARD);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED, 0, KeyEvent.KEY_LOCATION_LEFT);
		Ui.onEdt(() -> {
			frame.showToolbar(shown);
			return null;
		});
	}

	@Test
	public void scaleModeHotkeyTogglesStretch() throws Exception {
		boolean stretched = frame.m_itemStretch.isSelected();
		int alt = InputEvent.ALT_DOWN_MASK;
		for (int i = 0; i < 2; i++) {
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_S, 's', alt, KeyEvent.KEY_LOCATION_STANDARD);
			assertEquals(i == 0 ? !stretched : stretched, frame.m_itemStretch.isSelected());
		}
	}

	@Test
	public void windowsUkLayoutSendsAltGrAloneAndNoUnmappedKey() throws Exception {
		// the client as on Windows (init reads os.name), keys with the en_GB input locale
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		CRfbClient.init();
		System.setProperty("os.name", os);
		int ctrl = InputEvent.CTRL_DOWN_MASK, altGr = ctrl | InputEvent.ALT_DOWN_MASK;
		ukKey(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 0, KeyEvent.KEY_LOCATION_STANDARD);
		ukKey(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 0, KeyEvent.KEY_LOCATION_STANDARD);
		assertFalse(device.saw("KEY down usb=0xffff .*", 300));
		// Windows reports AltGr as a left Ctrl press, then a right Alt press with Ctrl down
		ukKey(KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, ctrl, KeyEvent.KEY_LOCATION_LEFT);
		ukKey(KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT, altGr, KeyEvent.KEY_LOCATION_RIGHT);
		device.await("KEY modifiers mod=0x40 .*");
		ukKey(KeyEvent.KEY_RELEASED, KeyEvent.VK_CONTROL, InputEvent.ALT_DOWN_MASK, KeyEvent.KEY_LOCATION_LEFT);
		ukKey(KeyEvent.KEY_RELEASED, KeyEvent.VK_ALT, 0, KeyEvent.KEY_LOCATION_RIGHT);
		device.await("KEY modifiers mod=0x00 .*");
	}

	static void ukKey(int id, int code, int modifiers, int location) throws Exception {
		Ui.onEdt(() -> {
			frame.m_keyboard.dealKeyEvent(new KeyEvent(frame.m_Video, id, System.currentTimeMillis(), modifiers, code,
					KeyEvent.CHAR_UNDEFINED, location), Locale.UK);
			return null;
		});
	}

	/** Hands a key event to the video pane's key listeners, as AWT does with the focus on the video. */
	static void key(int id, int code, char c, int modifiers, int location) throws Exception {
		Ui.onEdt(() -> {
			KeyEvent e = new KeyEvent(frame.m_Video, id, System.currentTimeMillis(), modifiers, code, c, location);
			for (KeyListener l : frame.m_Video.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED)
					l.keyPressed(e);
				else
					l.keyReleased(e);
			}
			return null;
		});
	}

	/** Presses and releases the mouse on the first key of the soft keyboard's row (0 to 5). */
	static void softClick(int row) throws Exception {
		Ui.onEdt(() -> {
			Component kbd = frame.m_kbd.keyboard;
			int y = 2 + (2 * row + 1) * (kbd.getHeight() - 4) / 12;
			kbd.dispatchEvent(new MouseEvent(kbd, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 8, y, 1, false, MouseEvent.BUTTON1));
			kbd.dispatchEvent(new MouseEvent(kbd, MouseEvent.MOUSE_RELEASED, 0, 0, 8, y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}

	static void videoFocusLost() throws Exception {
		Ui.onEdt(() -> {
			for (FocusListener l : frame.m_Video.getFocusListeners())
				l.focusLost(new FocusEvent(frame.m_Video, FocusEvent.FOCUS_LOST));
			return null;
		});
	}

	/** The nth toolbar button with the tooltip. */
	static JButton button(String tip, int nth) {
		for (Component c : frame.m_Tool.getComponents())
			if (c instanceof JButton && tip.equals(((JButton) c).getToolTipText()) && nth-- == 0)
				return (JButton) c;
		throw new AssertionError("no toolbar button " + tip);
	}

	static void click(AbstractButton b) throws Exception {
		Ui.onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/** The first component in c of the class, or the first button with the text. */
	static Component find(Component c, Object what) {
		if (what.equals(c.getClass()) || c instanceof AbstractButton && what.equals(((AbstractButton) c).getText()))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, what);
				if (found != null)
					return found;
			}
		return null;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!Ui.onEdt(condition)) {
			assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
