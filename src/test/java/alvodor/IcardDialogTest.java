/*
 * Tests the OSD dialog through a single client and one Device process shared by all tests. A test
 * may leave the dialog closed; the @Before method reopens it and returns to the first tab. Input
 * is simulated by dispatching key and mouse events or pressing buttons on the event thread; each
 * test then waits for the device's log line and for the client state or tree label that the
 * device's answer updates. The options tests change the language and scan time and put them back,
 * so later tests find the same texts and values.
 */
package alvodor;

import static alvodor.AppletClient.await;
import static alvodor.AppletClient.button;
import static alvodor.AppletClient.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The OSD dialog against the device stand-in, with the client started as the applet starts it
 * (the ticket start keeps the OSD hidden). The stand-in has one station of 8 ports named
 * "Host 01-01" ... "Host 01-08" and the users admin (id 0) and bob.
 */
public class IcardDialogTest {

	static Device device;
	static IcardDialog osd;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		// Two users, so the user list has an entry at index 0 for the tests that select it.
		device = new Device("-u", "admin:secret", "-u", "bob:pw");
		osd = AppletClient.start(device);
	}

	@AfterClass
	public static void stop() {
		device.close();
	}

	/** Opens the OSD as its panel button does, when a test closed it. */
	@Before
	public void open() throws Exception {
		if (!Ui.onEdt(() -> osd.isVisible())) {
			Ui.onEdt(() -> { ClientFrame.theFrame.invokeOSD(); return null; });
			await(() -> osd.isVisible());
		}
		// The first tab holds the port tree that row() searches.
		Ui.onEdt(() -> { osd.jTabbedPane1.setSelectedIndex(0); return null; });
	}

	/** The row whose label starts with label; on the event thread. */
	static TreePath row(JTree tree, String label) {
		// Only rows currently shown are counted; startsWith lets "[01-03]" match whatever port
		// name follows it.
		for (int i = 0; i < tree.getRowCount(); i++)
			if (tree.getPathForRow(i).getLastPathComponent().toString().startsWith(label))
				return tree.getPathForRow(i);
		throw new AssertionError("no row " + label);
	}

	static void key(Component c, int code) {
		// Only a KEY_PRESSED event with no modifiers and no character, which is what the tree's
		// key handling gets here.
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** A mouse click at x on the row of path. */
	static void click(JTree tree, TreePath path, int x) {
		Rectangle r = tree.getPathBounds(path);
		// The y is the middle of the row; the caller's x picks the column hit.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, r.y + r.height / 2, 1, false));
	}

	@Test
	public void escapeClosesTheOsdAndReleasesIt() throws Exception {
		Ui.onEdt(() -> { key(osd.jTree1, KeyEvent.VK_ESCAPE); return null; });
		await(() -> !osd.isVisible());
		// The release is logged as state 0, and the client then asks for a full, non-incremental
		// frame.
		device.await("MSG 0x3F state=0 .*");
		// the video is asked for again
		device.await("MSG 0x03 fb-request incremental=0 .*");
		assertFalse(ClientFrame.m_rfb.m_bHoldOSd);
	}

	@Test
	public void enterOnAPortSwitchesToIt() throws Exception {
		// Labels count ports from 01 and the device from 0, so row "[01-03]" is port 2 of station
		// 0.
		Ui.onEdt(() -> { osd.jTree1.setSelectionPath(row(osd.jTree1, "[01-03]")); key(osd.jTree1, KeyEvent.VK_ENTER); return null; });
		device.await("MSG 0x35 switch station=0 port=2 .*");
		await(() -> !osd.isVisible() && ClientFrame.m_rfb.m_iCard.m_nCurrentPort == 2);
		// opened again, the tree marks the port the device reported
		Ui.onEdt(() -> { ClientFrame.theFrame.invokeOSD(); return null; });
		// Selection follows m_nCurrentPort, set from the device's report.
		await(() -> osd.isVisible() && osd.jTree1.getSelectionPath() != null
				&& osd.jTree1.getSelectionPath().getLastPathComponent().toString().startsWith("[01-03]"));
	}

	@Test
	public void renamedPortIsSentAndShown() throws Exception {
		Ui.onEdt(() -> {
			osd.jTree1.setSelectionPath(row(osd.jTree1, "[01-02]"));
			key(osd.jTree1, KeyEvent.VK_F2);
			osd.TreeCellEditor.editorPanel.jTextFieldPortName.setText("WebSrv");
			// postActionEvent commits the edit as Enter in the field would.
			osd.TreeCellEditor.editorPanel.jTextFieldPortName.postActionEvent();
			return null;
		});
		// Row "[01-02]" is port 1 of station 0.
		device.await("MSG 0x36 port-name station=0 port=1 name=WebSrv .*");
		// The stored name is compared trimmed, so padding in PortName does not matter.
		await(() -> "WebSrv".equals(ClientFrame.m_rfb.m_iCard.PortName[0][1].trim()));
		assertTrue(Ui.onEdt(() -> row(osd.jTree1, "[01-02]").getLastPathComponent().toString().contains("WebSrv")));
		assertFalse(Ui.onEdt(() -> osd.jTree1.isEditing()));
	}

	@Test
	public void cancelledRenameSendsNothingAndKeepsTheName() throws Exception {
		Ui.onEdt(() -> {
			osd.jTree1.setSelectionPath(row(osd.jTree1, "[01-04]"));
			key(osd.jTree1, KeyEvent.VK_F2);
			osd.TreeCellEditor.editorPanel.jTextFieldPortName.setText("Typo");
			// Cancelling drops the typed text, so the label keeps the name from the device.
			osd.jTree1.cancelEditing();
			return null;
		});
		assertTrue(Ui.onEdt(() -> row(osd.jTree1, "[01-04]").getLastPathComponent().toString().contains("Host 01-04")));
		// Waits a full second so a late send would still be seen.
		assertFalse(device.saw("MSG 0x36 .*name=Typo.*", 1000));
	}

	@Test
	public void portAttributesAreSent() throws Exception {
		// Queued, since the click opens a dialog the test must then find with window().
		SwingUtilities.invokeLater(() -> osd.attributeButton.doClick());
		AttributeDialog dialog = window(AttributeDialog.class);
		int quickView = Ui.onEdt(() -> {
			TreePath port = dialog.tree.getPathForRow(2);
			dialog.tree.setSelectionPath(port);
			click(dialog.tree, port, 150); // OS type
			click(dialog.tree, dialog.tree.getPathForRow(2), 300); // QuickView
			// Read after the QuickView click and before Save; the device's answer must give back
			// the same value.
			int shown = ClientFrame.m_rfb.getQuickViewStatus(0, 1);
			click(dialog.tree, dialog.tree.getPathForRow(2), 50); // port number: plus changes nothing
			key(dialog.tree, KeyEvent.VK_ADD);
			AttributeNodeRenderer rows = (AttributeNodeRenderer) dialog.tree.getCellRenderer();
			// Row 2 is drawn selected first; with the selection cleared, row 3 is drawn with no
			// current port.
			rows.getTreeCellRendererComponent(dialog.tree, dialog.tree.getPathForRow(2).getLastPathComponent(), true, false, true, 2, false);
			dialog.tree.clearSelection(); // no current port: the next row is drawn black
			rows.getTreeCellRendererComponent(dialog.tree, dialog.tree.getPathForRow(3).getLastPathComponent(), false, false, true, 3, false);
			assertEquals(Color.BLACK, rows.jLabelPortNo.getForeground());
			button(dialog, "Save").doClick();
			return shown;
		});
		device.await("MSG 0x39 port-os-types .*");
		device.await("MSG 0x37 quick-view .*");
		// One click in the OS type column gives type 1 for port 1 of station 0.
		assertEquals(1, ClientFrame.m_rfb.getPortOsType(0, 1));
		assertEquals(quickView, ClientFrame.m_rfb.getQuickViewStatus(0, 1));
	}

	@Test
	public void portAccessOfAUserIsSentAndShown() throws Exception {
		// Tab 2 holds the user list; index 0 is admin, whose id is 0.
		Ui.onEdt(() -> { osd.jTabbedPane1.setSelectedIndex(2); osd.userList.setSelectedIndex(0); return null; });
		SwingUtilities.invokeLater(() -> osd.editUserButton.doClick());
		CDialogUserManageEditor editor = window(CDialogUserManageEditor.class);
		// Each nested dialog is opened by a queued click, because the opening button may not
		// return until its dialog closes.
		SwingUtilities.invokeLater(() -> button(editor, "Port Access").doClick());
		CDialogPortAccess access = window(CDialogPortAccess.class);
		Ui.onEdt(() -> {
			TreePath port = row(access.tree, "[01-08]");
			access.tree.setSelectionPath(port);
			click(access.tree, port, 10); // Full Access -> View Only
			button(access, "Save").doClick();
			return null;
		});
		device.await("MSG 0x31 access user=0 .*");
		// The editor is cancelled after the access was saved, so only the access change goes out.
		Ui.onEdt(() -> { button(editor, "Cancel").doClick(); osd.jTabbedPane1.setSelectedIndex(0); return null; });
		await(() -> row(osd.jTree1, "[01-08]").getLastPathComponent().toString()
				.endsWith(ClientFrame.m_map.getString("View Only")));
	}

	@Test
	public void broadcastOnAndOff() throws Exception {
		Ui.onEdt(() -> { osd.broadcastButton.doClick(); return null; });
		device.await("MSG 0x3F state=3 .*");
		// ISAutoScan of -127 marks broadcasting; the OSD is closed while it runs.
		await(() -> !osd.isVisible() && ClientFrame.m_rfb.m_iCard.ISAutoScan == -127);
		Ui.onEdt(() -> { ClientFrame.theFrame.invokeOSD(); return null; });
		// Reopened, the button offers to stop the broadcast, in the current language.
		await(() -> osd.isVisible() && ClientFrame.m_map.getString("Stop Broadcast").equals(osd.broadcastButton.getText()));
		Ui.onEdt(() -> { osd.broadcastButton.doClick(); return null; });
		device.await("MSG 0x3F state=4 .*");
		await(() -> ClientFrame.m_rfb.m_iCard.ISAutoScan != -127);
	}

	@Test
	public void osdPreferencesAreSentAndTheLanguageFollows() throws Exception {
		Ui.onEdt(() -> {
			osd.jTabbedPane1.setSelectedIndex(1);
			osd.jTextFieldScanDuration.setText("12");
			osd.kbLangField.setText("3");
			osd.beeperCheckBox.setSelected(true);
			osd.languageComboBox.setSelectedIndex(4);
			osd.saveCurrentButton.doClick();
			return null;
		});
		// The profile goes out first, then the preference message with keyboard language and
		// beeper.
		device.await("MSG 0x34 osd-profile user=0 .*language=4 .*scan-time=12 .*");
		device.await("MSG 0x3F state=5 lang=3 beep=1 .*");
		// keyboard language and beeper are only taken from the device's answer
		await(() -> ClientFrame.m_rfb.m_iCard.beepEnb == 1);
		await(() -> osd.beeperCheckBox.isSelected() && "3".equals(osd.kbLangField.getText())
				&& "12".equals(osd.jTextFieldScanDuration.getText()));
		// Language 4 relabels the dialog, here the save button.
		assertEquals("Speichern", Ui.onEdt(() -> osd.saveCurrentButton.getText()));
		// Language 0 is restored so later tests find their texts.
		Ui.onEdt(() -> { osd.languageComboBox.setSelectedIndex(0); osd.saveCurrentButton.doClick(); return null; });
		device.await("MSG 0x34 osd-profile user=0 .*language=0 .*");
	}

	@Test
	public void scanDurationOutOfRangeIsRefused() throws Exception {
		Ui.onEdt(() -> {
			osd.jTabbedPane1.setSelectedIndex(1);
			osd.jTextFieldScanDuration.setText("0");
			osd.saveCurrentButton.doClick();
			return null;
		});
		// The expected message is built from the localized template with the range 1 to 255, so
		// "0" is refused.
		Ui.awaitMessage(String.format(ClientFrame.m_map.getString("Please enter a value from %d to %d."), 1, 255));
		assertFalse(device.saw("MSG 0x34 .*scan-time=0 .*", 1000));
		// A valid value is put back so later saves are not refused.
		Ui.onEdt(() -> { osd.jTextFieldScanDuration.setText("5"); return null; });
	}
}
