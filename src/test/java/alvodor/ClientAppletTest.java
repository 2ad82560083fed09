/*
 * Runs ClientApplet the way an applet host would: a fresh Device per test with one user and
 * "--tries 1", the page parameters from AppletClient.stub, and init then start called on the event
 * thread. One test logs in, waits for the first full frame, stops the applet, and checks that the
 * device saw the disconnect and logout and that the frame is gone. The other test uses a wrong
 * password and checks that no frame is showing.
 */
package alvodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.List;
import java.util.Vector;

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
		applet.setStub(AppletClient.stub(device, user, pass));
		Ui.onEdt(() -> {
			applet.init();
			applet.start();
			return null;
		});
	}

	@Test
	public void startLogsInAndShowsTheVideoStopDisconnects() throws Exception {
		final List<Throwable> thrown = new Vector<>();
		// Exceptions thrown on any thread are collected, so the last assertion fails if stopping
		// the applet threw anywhere.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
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
		// isDisplayable being false means the frame was disposed, not merely hidden.
		assertFalse(Ui.onEdt(() -> frame.isDisplayable()));
		// the video pane's focus loss as the window goes flushes the stopped client's keys
		assertTrue(thrown.toString(), Ui.onEdt(() -> thrown.isEmpty()));
	}

	@Test
	public void wrongPasswordLeavesNoWindowNorConnection() throws Exception {
		run("admin", "wrong");
		device.await("LOGIN refused user=admin reason=password.*");
		Ui.awaitMessage("Invalid Username or Password");
		assertNull(ClientFrame.theFrame);
		for (Frame f : Frame.getFrames())
			assertFalse(f.isShowing());
		// After the refused login, the static client must be marked with m_bUserExit.
		assertTrue(ClientFrame.m_rfb.m_bUserExit);
		// The applet is still stopped so that its lifecycle ends as a host would end it.
		Ui.onEdt(() -> {
			applet.stop();
			return null;
		});
	}
}
