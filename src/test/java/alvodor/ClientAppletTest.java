package alvodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The applet as an applet host (IcedTea-Web) runs it: the page's parameters through an AppletStub,
 * init, start and stop called on the event thread.
 */
public class ClientAppletTest {

	Device device;
	final ClientApplet applet = new ClientApplet();

	@Before
	public void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "--tries", "1");
	}

	@After
	public void stop() {
		device.close();
	}

	void run(String user, String pass) throws Exception {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("host", "127.0.0.1");
		params.put("port", String.valueOf(device.port));
		params.put("user", user);
		params.put("pass", pass);
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return params.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		Ui.onEdt(() -> {
			applet.init();
			applet.start();
			return null;
		});
	}

	@Test
	public void startLogsInAndShowsTheVideoStopDisconnects() throws Exception {
		run("admin", "secret");
		device.await("LOGIN ok user=admin .*");
		device.await("FRAME full .*");
		final ClientFrame frame = ClientFrame.theFrame;
		assertTrue(Ui.onEdt(() -> frame.isShowing()));
		Ui.onEdt(() -> {
			applet.stop();
			return null;
		});
		device.await("MSG 0xFF disconnect.*");
		device.await("LOGOUT user=admin .*");
		assertFalse(Ui.onEdt(() -> frame.isDisplayable()));
	}

	@Test
	public void wrongPasswordLeavesNoWindowNorConnection() throws Exception {
		run("admin", "wrong");
		device.await("LOGIN refused user=admin reason=password.*");
		Ui.awaitMessage("Invalid Username or Password");
		assertNull(ClientFrame.theFrame);
		for (Frame f : Frame.getFrames())
			assertFalse(f.isShowing());
		assertTrue(ClientFrame.m_rfb.m_bUserExit);
		Ui.onEdt(() -> {
			applet.stop();
			return null;
		});
	}
}
