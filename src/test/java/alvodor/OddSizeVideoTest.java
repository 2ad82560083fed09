package alvodor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** As VideoTest, against a stand-in screen of 1000x760: neither side a multiple of the 16-pixel MCU. */
public class OddSizeVideoTest {

	static Device device;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "-t", "abc:admin", "--size", "1000x760");
		Ui.startClient(device.port);
		device.await("FRAME full port=00-00 .*");
	}

	@AfterClass
	public static void stop() {
		ClientFrame.m_bAP = false;
		device.close();
	}

	@Test
	public void partialLastColumnAndRowAreDrawn() throws Exception {
		// the checkerboard's last cells: (61,47) light, (62,47) dark, the latter cut at x 999, y 759
		VideoTest.awaitPixel(980, 755, VideoTest.LIGHT);
		VideoTest.awaitPixel(999, 759, VideoTest.DARK);
	}
}
