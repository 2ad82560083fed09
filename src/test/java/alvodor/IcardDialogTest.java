package alvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The OSD dialog against the device stand-in, with the client started as the applet starts it
 * (the ticket start keeps the OSD hidden). The stand-in has one station of 8 ports named
 * "Host 01-01" ... "Host 01-08".
 */
public class IcardDialogTest {

	static Device device;
	static IcardDialog osd;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret");
		ClientApplet applet = new ClientApplet();
		applet.setStub(new AppletStub() {
			public String getParameter(String name) {
				return name.equals("host") ? "127.0.0.1" : name.equals("port") ? String.valueOf(device.port)
						: name.equals("user") ? "admin" : name.equals("pass") ? "secret" : null;
			}
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		applet.start();
		osd = ClientFrame.theFrame.m_iCardOSD;
		// it opens by itself once the configuration is read
		await(() -> osd.isVisible());
		device.await("MSG 0x3F state=1 .*");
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
		Ui.onEdt(() -> { osd.jTabbedPane1.setSelectedIndex(0); return null; });
	}

	static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !Ui.onEdt(condition); Thread.sleep(50))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	static TreePath row(String label) throws Exception {
		return Ui.onEdt(() -> {
			JTree tree = osd.jTree1;
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().startsWith(label))
					return tree.getPathForRow(i);
			throw new AssertionError("no row " + label);
		});
	}

	static void key(JTree tree, int code) {
		tree.dispatchEvent(new KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void enterOnAPortSwitchesToIt() throws Exception {
		TreePath path = row("[01-03]");
		Ui.onEdt(() -> { osd.jTree1.setSelectionPath(path); key(osd.jTree1, KeyEvent.VK_ENTER); return null; });
		device.await("MSG 0x35 switch station=0 port=2 .*");
		await(() -> !osd.isVisible() && ClientFrame.m_rfb.m_iCard.m_nCurrentPort == 2);
		// opened again, the tree shows the port the device reported
		Ui.onEdt(() -> { ClientFrame.theFrame.invokeOSD(); return null; });
		await(() -> osd.isVisible() && osd.jTree1.getSelectionPath() != null
				&& osd.jTree1.getSelectionPath().getLastPathComponent().toString().startsWith("[01-03]"));
	}

	@Test
	public void renamedPortIsSentAndShown() throws Exception {
		TreePath path = row("[01-02]");
		Ui.onEdt(() -> {
			osd.jTree1.setSelectionPath(path);
			key(osd.jTree1, KeyEvent.VK_F2);
			osd.TreeCellEditor.editorPanel.jTextFieldPortName.setText("WebSrv");
			osd.TreeCellEditor.editorPanel.jTextFieldPortName.postActionEvent();
			return null;
		});
		device.await("MSG 0x36 port-name station=0 port=1 name=WebSrv .*");
		await(() -> "WebSrv".equals(ClientFrame.m_rfb.m_iCard.PortName[0][1].trim()));
		assertTrue(row("[01-02]").getLastPathComponent().toString().contains("WebSrv"));
		assertFalse(Ui.onEdt(() -> osd.jTree1.isEditing()));
	}

	@Test
	public void osdPreferencesAreSentAndTheLanguageFollows() throws Exception {
		Ui.onEdt(() -> {
			osd.jTabbedPane1.setSelectedIndex(1);
			osd.jTextFieldScanDuration.setText("12");
			osd.kbLangField.setText("3");
			osd.beeperCheckBox.setSelected(true);
			osd.fontComboBox.setSelectedIndex(4);
			osd.saveCurrentButton.doClick();
			return null;
		});
		device.await("MSG 0x34 osd-profile user=0 .*language=4 .*scan-time=12 .*");
		device.await("MSG 0x3F state=5 lang=3 beep=1 .*");
		// keyboard language and beeper are only taken from the device's answer
		await(() -> ClientFrame.m_rfb.m_iCard.beepEnb == 1);
		await(() -> osd.beeperCheckBox.isSelected() && "3".equals(osd.kbLangField.getText())
				&& "12".equals(osd.jTextFieldScanDuration.getText()));
		assertEquals("Speichern", Ui.onEdt(() -> osd.saveCurrentButton.getText()));
		Ui.onEdt(() -> { osd.fontComboBox.setSelectedIndex(0); osd.saveCurrentButton.doClick(); return null; });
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
		Ui.awaitMessage(String.format(ClientFrame.m_map.getString("Please enter a value from %d to %d."), 1, 255));
		assertFalse(device.saw("MSG 0x34 .*scan-time=0 .*", 1000));
		Ui.onEdt(() -> { osd.jTextFieldScanDuration.setText("5"); return null; });
	}
}
