package alvodor;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The OSD panel in skip mode and the array view's toolbar, with the client started as the applet
 * starts it (the ticket start keeps both hidden). The stand-in has one station of 8 ports named
 * "Host 01-01" ... "Host 01-08".
 */
public class OsdPanelTest {

	static Device device;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret");
		// the OSD dialog opens by itself once the configuration is read; Esc closes it
		AppletClient.start(device);
		Ui.onEdt(() -> {
			ClientFrame.theFrame.m_iCardOSD.closeiCardDialog();
			return null;
		});
	}

	@AfterClass
	public static void stop() {
		device.close();
	}

	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void click(Object owner, String button) throws Exception {
		final JButton b = (JButton) field(owner, button);
		Ui.onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/** Skip mode, as the OSD hotkey asks for it; the panel shows once the device grants the OSD. */
	static COSDPanel skipMode() throws Exception {
		final COSDPanel panel = ClientFrame.theFrame.m_OSDPanel;
		Ui.onEdt(() -> {
			ClientFrame.theFrame.showOSDPanel(true);
			return null;
		});
		AppletClient.await(() -> panel.isShowing() && ((JButton) field(panel, "nextPortButton")).isShowing());
		return panel;
	}

	@Test
	public void nextPortFromThePanelReachesTheDeviceAndTheLabelFollowsItsEcho() throws Exception {
		COSDPanel panel = skipMode();
		int port = ClientFrame.m_rfb.m_iCard.m_nCurrentPort;
		click(panel, "nextPortButton");
		device.await("MSG 0x35 switch station=0 port=" + (port + 1) + " .*");
		String label = String.format("[01-%02d] Host 01-%02d", port + 2, port + 2);
		AppletClient.await(() -> label.equals(field(panel, "currentText")));
		// Esc leaves skip mode
		Ui.onEdt(() -> {
			ClientFrame.m_rfb.releaseSkipModeKey(0x29);
			return null;
		});
	}

	@Test
	public void arrayViewFromThePanelPausesResumesAndCloses() throws Exception {
		click(skipMode(), "arrayButton");
		device.await("MSG 0x35 switch .* op=3 mode=3 .*");
		CArrayToolbar toolbar = ClientFrame.theFrame.m_ArrayPanel;
		AppletClient.await(() -> toolbar.isShowing());
		// the toolbar's buttons act again once the array has been refreshed after the switch
		AppletClient.await(() -> ClientFrame.m_rfb.m_bRefreshArray);
		click(toolbar, "pauseButton");
		device.await("MSG 0x35 switch .* op=6 mode=6 .*");
		click(toolbar, "pauseButton");
		device.await("MSG 0x35 switch .* op=6 mode=3 .*");
		click(toolbar, "closeButton");
		device.await("MSG 0x35 switch .* op=1 mode=1 .*");
		AppletClient.await(() -> !toolbar.isShowing() && ClientFrame.theFrame.m_Tool.isShowing());
	}
}
