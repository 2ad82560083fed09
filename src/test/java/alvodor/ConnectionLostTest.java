package alvodor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConnectionLostTest {

	@Test
	public void droppedConnectionEndsTheSessionWithItsMessage() throws Exception {
		Ui.answerMessageBoxes();
		Device device = new Device("-u", "admin:secret", "-t", "abc:admin");
		Ui.startClient(device.port);
		device.await("STARTED .*");
		// the closed window then only disposes the frame instead of ending the test's JVM
		ClientFrame.m_bAP = false;
		device.close();
		Ui.awaitMessage("Lost server connection.");
		for (long end = System.currentTimeMillis() + 10000; Ui.onEdt(() -> ClientFrame.theFrame.isDisplayable());)
			assertTrue("the window stayed open", System.currentTimeMillis() < end);
	}
}
