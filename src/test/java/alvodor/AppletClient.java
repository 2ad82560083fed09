package alvodor;

import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.JButton;

/**
 * Test helper: the client started as the applet starts it (user admin, password secret), so that
 * the OSD dialog opens by itself (the ticket start keeps it hidden), and waits on its windows.
 */
public class AppletClient {

	/** Starts the client against device; returns the OSD dialog once it is open and holds the device's OSD. */
	public static IcardDialog start(final Device device) throws Exception {
		ClientApplet applet = new ClientApplet();
		applet.setStub(stub(device, "admin", "secret"));
		applet.init();
		applet.start();
		final IcardDialog osd = ClientFrame.theFrame.m_iCardOSD;
		// it opens by itself once the configuration is read, and holds the device's OSD
		await(() -> osd.isVisible());
		device.await("MSG 0x3F state=1 .*");
		return osd;
	}

	/** The page's parameters as an applet host hands them: the device on 127.0.0.1, the user and password. */
	public static AppletStub stub(final Device device, final String user, final String pass) {
		return new AppletStub() {
			public String getParameter(String name) {
				return name.equals("host") ? "127.0.0.1" : name.equals("port") ? String.valueOf(device.port)
						: name.equals("user") ? user : name.equals("pass") ? pass : null;
			}
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		};
	}

	/** Waits up to 10 s for the condition, checked on the event thread. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !Ui.onEdt(condition); Thread.sleep(50))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	/** The showing window of the type, once it is there. */
	public static <T extends Window> T window(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		await(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** The button whose text is the translation of key. */
	public static JButton button(Container c, String key) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && ClientFrame.m_map.getString(key).equals(((JButton) child).getText()))
				return (JButton) child;
			if (child instanceof Container) {
				JButton b = button((Container) child, key);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
