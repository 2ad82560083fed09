package alvodor;

import static alvodor.AppletClient.await;
import static alvodor.AppletClient.button;
import static alvodor.AppletClient.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.DefaultListModel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The OSD dialog's options pages against the device stand-in: each change is applied as the
 * user does it and must come back from the device's answer. The stand-in has the users admin
 * and bob and the fixed address 127.0.0.1.
 */
public class IcardOptionsTest {

	static Device device;
	static IcardDialog osd;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "-u", "bob:pw");
		osd = AppletClient.start(device);
		Ui.onEdt(() -> { osd.jTabbedPane1.setSelectedIndex(2); return null; });
		await(() -> "127.0.0.1".equals(osd.ipValueLabel.getText()));
	}

	@AfterClass
	public static void stop() {
		device.close();
	}

	@Test
	public void changedAddressIsSentAndShown() throws Exception {
		Ui.onEdt(() -> {
			osd.optionsTabbedPane.setSelectedIndex(2);
			osd.manualAddressField.setText("10.0.0.7");
			osd.applyButton.doClick();
			return null;
		});
		device.await("MSG 0x51 set-config network ip=10\\.0\\.0\\.7 .*");
		// the device's answer (81) fills the system page
		await(() -> "10.0.0.7".equals(osd.ipValueLabel.getText()));
	}

	@Test
	public void newUserIsSentAndListed() throws Exception {
		Ui.onEdt(() -> { osd.optionsTabbedPane.setSelectedIndex(1); osd.userList.setSelectedIndex(0); return null; });
		SwingUtilities.invokeLater(() -> osd.addUserButton.doClick());
		CDialogUserManageEditor editor = window(CDialogUserManageEditor.class);
		Ui.onEdt(() -> {
			editor.usernameField.setText("carol1");
			editor.passwordField.setText("secret1");
			editor.confirmPasswordField.setText("secret1");
			editor.logBox.setSelected(true);
			button(editor, "OK").doClick();
			return null;
		});
		device.await("MSG 0x55 set-user index=2 op=1 name=carol1 added .*");
		// listed again from the device's answer (82)
		await(() -> ClientFrame.m_rfb.m_vUsers2.size() == 3 && osd.userList.getModel().getSize() == 3
				&& "carol1".equals(osd.userList.getModel().getElementAt(2)));
		// the rights come back with the answer: Win Client, Java Applet and Log, not Configure
		Ui.onEdt(() -> { osd.userList.setSelectedIndex(2); return null; });
		SwingUtilities.invokeLater(() -> osd.editUserButton.doClick());
		CDialogUserManageEditor edit = window(CDialogUserManageEditor.class);
		boolean[] shown = Ui.onEdt(() -> {
			boolean[] boxes = {edit.winClientBox.isSelected(), edit.javaAppletBox.isSelected(),
					edit.logBox.isSelected(), edit.configureBox.isSelected()};
			button(edit, "Cancel").doClick();
			return boxes;
		});
		assertArrayEquals(new boolean[] {true, true, true, false}, shown);
	}

	/** An address set by hand, then a DNS server, that the page's checks refuse: nothing goes out. */
	@Test
	public void invalidAddressIsRefusedAndNotSent() throws Exception {
		Ui.onEdt(() -> {
			osd.optionsTabbedPane.setSelectedIndex(0);
			osd.manualAddressField.setText("0.0.0.0");
			osd.applyButton.doClick();
			return null;
		});
		Ui.awaitMessage(ClientFrame.m_map.getString("Invalid IP address. Please try again."));
		assertTrue(Ui.onEdt(() -> osd.networkPanel.isShowing()));
		Ui.onEdt(() -> {
			osd.manualAddressField.setText("10.0.0.8");
			osd.manualDnsCheckBox.setSelected(true);
			osd.primaryDnsField.setText("0.0.0.0");
			osd.applyButton.doClick();
			return null;
		});
		Ui.awaitMessage(ClientFrame.m_map.getString("Invalid primary DNS server address. Please try again."));
		assertFalse(device.saw("MSG 0x51 .*ip=(0\\.0\\.0\\.0|10\\.0\\.0\\.8) .*", 1000));
		Ui.onEdt(() -> { osd.showPage33(); return null; });
	}

	/** Tab (shift false) or Shift-Tab from c, as the key moves the focus; waits for it to land on to. */
	static void tab(Component c, boolean shift, Component to) throws Exception {
		Ui.onEdt(() -> {
			c.requestFocusInWindow();
			return null;
		});
		await(() -> c.isFocusOwner());
		Ui.onEdt(() -> {
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
					shift ? InputEvent.SHIFT_DOWN_MASK : 0, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		await(() -> to.isFocusOwner());
	}

	@Test
	public void tabAndShiftTabFollowTheFieldOrder() throws Exception {
		Ui.onEdt(() -> { osd.optionsTabbedPane.setSelectedIndex(1); return null; });
		// a click on the dialog gives it the keyboard focus
		Point p = Ui.onEdt(() -> osd.applyButton.getLocationOnScreen());
		Robot robot = new Robot();
		robot.mouseMove(p.x - 20, p.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		await(() -> osd.isFocused());
		tab(osd.userList, true, osd.autoLoginCheckBox);
		tab(osd.autoLoginCheckBox, true, osd.icardNameField);
		tab(osd.icardNameField, true, osd.jTabbedPane1);
		// an empty DNS part: Tab from the box enters the field without a message before any typing
		Ui.onEdt(() -> {
			osd.optionsTabbedPane.setSelectedIndex(2);
			osd.manualDnsCheckBox.setSelected(true);
			osd.primaryDnsField.setEditable(true);
			osd.primaryDnsField.tf4.setText("");
			return null;
		});
		int seen = Ui.messages.size();
		tab(osd.manualDnsCheckBox, false, osd.primaryDnsField.tf1);
		Thread.sleep(1000);
		assertEquals(seen, Ui.messages.size());
		Ui.onEdt(() -> { osd.showPage33(); return null; });
	}

	/**
	 * An address field that hands the focus on to its first octet (as it does when tabbed or
	 * clicked into) shows no message about an empty octet; an octet refuses a pasted "1a".
	 */
	@Test
	public void addressFieldsTakeTheFocusQuietlyAndRefuseLetters() throws Exception {
		int seen = Ui.onEdt(() -> Ui.messages.size());
		String[] octets = Ui.onEdt(() -> {
			osd.optionsTabbedPane.setSelectedIndex(2);
			osd.showPage33();
			JTextField[][] fields = {{osd.manualAddressField, osd.manualAddressField.tf1, osd.manualAddressField.tf2},
					{osd.manualMaskField, osd.manualMaskField.tf1, osd.manualMaskField.tf2},
					{osd.manualGatewayField, osd.manualGatewayField.tf1, osd.manualGatewayField.tf2},
					{osd.primaryDnsField, osd.primaryDnsField.tf1, osd.primaryDnsField.tf2}};
			String[] texts = new String[fields.length];
			for (int i = 0; i < fields.length; i++) {
				JTextField[] f = fields[i];
				f[2].selectAll();
				f[2].replaceSelection("1a");
				texts[i] = f[2].getText();
				// the focus loss the field sees when its focusGained passes the focus to tf1
				for (FocusListener l : f[0].getFocusListeners())
					l.focusLost(new FocusEvent(f[0], FocusEvent.FOCUS_LOST, false, f[1]));
			}
			return texts;
		});
		int shown = Ui.onEdt(() -> { osd.showPage33(); return Ui.messages.size(); });
		assertArrayEquals(new String[] {"", "", "", ""}, octets);
		assertEquals(seen, shown);
	}

	/** An IPv6 range whose last group is 0 is listed as it was entered. */
	@Test
	public void ipv6FilterEndingInAZeroGroupIsListed() throws Exception {
		Ui.onEdt(() -> { osd.optionsTabbedPane.setSelectedIndex(4); return null; });
		SwingUtilities.invokeLater(() -> osd.addIpButton.doClick());
		InputIDDialog dialog = window(InputIDDialog.class);
		Ui.onEdt(() -> {
			dialog.fromField.setText("1:2:3:4:5:6:7:0");
			dialog.toField.setText("1:2:3:4:5:6:7:ff");
			button(dialog, "OK").doClick();
			return null;
		});
		await(() -> ((DefaultListModel<?>) osd.jListIPfilter.getModel()).contains("1:2:3:4:5:6:7:0 - 1:2:3:4:5:6:7:ff"));
	}

	@Test
	public void firmwareUploadReachesTheDeviceAndTheUpgradeDialogCloses() throws Exception {
		File file = File.createTempFile("firmware", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), new byte[1000]);
		AtomicBoolean shown = new AtomicBoolean();
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getSource() instanceof CUpgradingDlg && e.getID() == WindowEvent.WINDOW_OPENED)
				shown.set(true);
		}, AWTEvent.WINDOW_EVENT_MASK);
		Ui.onEdt(() -> { osd.optionsTabbedPane.setSelectedIndex(5); osd.jTextFieldMainboardfn.setText(file.getPath()); return null; });
		SwingUtilities.invokeLater(() -> osd.jBtnUpdate.doClick());
		device.await("MSG 0xCE firmware bytes=1000 .*");
		Ui.awaitMessage("successfully upgraded");
		await(() -> shown.get() && !CRfbClient.theUpgrading.isVisible() && osd.jBtnUpdate.isEnabled());
	}
}
