package alvodor;

import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/** The array view (device in scan state 3): each port's panel, and a click on one. */
public class ArrayViewTest {

	Device device;

	@After
	public void stop() {
		ClientFrame.m_bAP = false;
		device.close();
	}

	/** The panel of a port of station 0, once the array view has laid it out. */
	static CPanelDef panel(int port) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			CPanelDef found = Ui.onEdt(() -> {
				for (Object o : ClientFrame.m_rfb.m_panels)
					if (((CPanelDef) o).portId == port && ((CPanelDef) o).w > 0)
						return (CPanelDef) o;
				return null;
			});
			if (found != null)
				return found;
		}
		throw new AssertionError("no panel for port " + port);
	}

	@Test
	public void panelShowsItsPortAndAClickAsksTheDeviceForThatPort() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "-t", "abc:admin", "--scan", "3");
		Ui.startClient(device.port);
		device.await("STARTED port=00-00 mode=3 .*");

		// the current port's panel gets that port's picture once the switch has settled
		for (long end = System.currentTimeMillis() + 10000; panel(0).image == null; Thread.sleep(50))
			assertTrue("port 00-00's panel got no picture", System.currentTimeMillis() < end);
		assertTrue(VideoTest.near(panel(0).image.getRGB(0, 0) & 0xFFFFFF, VideoTest.LIGHT));

		// a press on port 00-03's panel goes through the pane's mouse listener
		CPanelDef target = panel(2);
		Ui.onEdt(() -> {
			CVideoPane pane = ClientFrame.theFrame.m_Video;
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					MouseEvent.BUTTON1_DOWN_MASK, target.x + target.w / 2, target.y + target.h / 2, 1, false,
					MouseEvent.BUTTON1));
			return null;
		});
		device.await("MSG 0x35 switch station=0 port=2 op=1 .*");
	}
}
