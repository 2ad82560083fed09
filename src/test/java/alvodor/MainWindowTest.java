package alvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main window as the command line starts it against the device stand-in: its toolbar. */
public class MainWindowTest {

	static Device device;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "-t", "abc:admin");
		Ui.startClient(device.port);
		device.await("STARTED .*");
	}

	@AfterClass
	public static void stop() {
		// the lost connection then only closes the window instead of ending the test's JVM
		ClientFrame.m_bAP = false;
		device.close();
	}

	/** The toolbar button whose registered action listener is of the given class. */
	static JButton button(Class<?> listener) throws Exception {
		return Ui.onEdt(() -> {
			for (Component c : ClientFrame.theFrame.m_Tool.getComponents())
				if (c instanceof JButton)
					for (ActionListener l : ((JButton) c).getActionListeners())
						if (listener.isInstance(l))
							return (JButton) c;
			throw new AssertionError("no toolbar button listens through " + listener.getName());
		});
	}

	@Test
	public void ctrlAltDelButtonSendsTheKeys() throws Exception {
		JButton cad = button(ClientFrameCadButtonListener.class);
		Ui.onEdt(() -> {
			cad.doClick();
			return null;
		});
		device.await("KEY down usb=0x4c mod=0x05 .*");
		device.await("KEY up usb=0x4c mod=0x05 .*");
	}

	/** The device echoes the OSD profile the client sends (message 52); its language picks the column. */
	static void awaitToolTipForLanguage(JButton help, int language, String expected) throws Exception {
		Ui.onEdt(() -> {
			ClientFrame.m_rfb.m_iCard.OSDProfCfg.ptIDXYposit = (byte) language;
			ClientFrame.m_rfb.sendOsdProfile();
			return null;
		});
		for (long end = System.currentTimeMillis() + 10000; !expected.equals(help.getToolTipText()); Thread.sleep(50))
			assertTrue("tooltip stayed " + help.getToolTipText(), System.currentTimeMillis() < end);
	}

	@Test
	public void toolbarTooltipsFollowTheDevicesLanguage() throws Exception {
		JButton help = button(ClientFrameHelpButtonListener.class);
		assertEquals("About", help.getToolTipText());
		try {
			awaitToolTipForLanguage(help, 4, "Info");
			awaitToolTipForLanguage(help, 1, "关于");
		} finally {
			awaitToolTipForLanguage(help, 0, "About");
		}
	}

	@Test
	public void draggedToolbarStaysWhereItWasDroppedAndInView() throws Exception {
		Ui.onEdt(() -> {
			JPanel tool = ClientFrame.theFrame.m_Tool;
			Point start = tool.getLocation();
			tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_DRAGGED, 0, 0, -95, -45, 1, false, MouseEvent.BUTTON1));
			Point dropped = new Point(start.x - 100, start.y - 50);
			assertEquals(dropped, tool.getLocation());
			// a new layout (as on a resize) keeps it there
			tool.getParent().doLayout();
			assertEquals(dropped, tool.getLocation());
			// dragged past the top left corner it stops at the corner
			tool.dispatchEvent(new MouseEvent(tool, MouseEvent.MOUSE_DRAGGED, 0, 0, -5000, -5000, 1, false, MouseEvent.BUTTON1));
			assertEquals(new Point(0, 0), tool.getLocation());
			return null;
		});
	}
}
