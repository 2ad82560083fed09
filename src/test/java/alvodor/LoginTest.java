package alvodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoginTest {

	Device device;

	@Before
	public void start() throws Exception {
		Ui.answerMessageBoxes();
		ClientFrame.initLanguage();
		ClientFrame.changeLanguage(0);
		device = new Device("-u", "admin:secret", "--tries", "1");
	}

	@After
	public void stop() {
		device.close();
	}

	@Test
	public void rightPasswordIsAccepted() throws Exception {
		CRfbClient rfb = new CRfbClient();
		assertTrue(rfb.connect("127.0.0.1", device.port));
		assertTrue(rfb.login("admin", "secret"));
		device.await("LOGIN ok user=admin .*");
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		CRfbClient rfb = new CRfbClient();
		assertTrue(rfb.connect("127.0.0.1", device.port));
		assertFalse(rfb.login("admin", "wrong"));
		device.await("LOGIN refused user=admin reason=password.*");
		Ui.awaitMessage("Invalid Username or Password");
	}
}
