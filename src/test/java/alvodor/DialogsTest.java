/*
 * Drives the client's start-up dialogs on the Swing event thread while the test thread polls their
 * state every 20 ms, with a 10-second limit. show, awaitDialog and awaitClosed watch window
 * visibility; click walks the component tree and presses the matching buttons. The login test runs
 * against a Device process and checks both the client's dialogs and the device's log lines. The
 * text-limit test uses DocumentSizeFilter directly, with no window.
 */
package alvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.Before;
import org.junit.Test;

/** Starting with dialogs: the serial number, the server and the login dialog, the text limits. */
public class DialogsTest {

	@Before
	public void start() {
		// Message boxes are answered so a refusal message cannot block the test, and the language
		// is set before any dialog is built, because buttons and messages are looked up by these
		// texts.
		Ui.answerMessageBoxes();
		ClientFrame.initLanguage();
		ClientFrame.changeLanguage(0);
	}

	@Test
	public void serialNumberIsStoredButRefused() throws Exception {
		final CSNDlg sn = show(new Callable<CSNDlg>() {
			public CSNDlg call() {
				return new CSNDlg(null);
			}
		});
		Ui.onEdt(new Callable<Object>() {
			public Object call() {
				sn.snField.setText("1234-5678");
				click(sn, "OK");
				return null;
			}
		});
		Ui.awaitMessage("Invalid serial number.");
		// The refused number is still saved in the options, and the dialog stays open for another
		// try.
		assertEquals("1234-5678", ClientFrame.m_opt.getSN());
		assertTrue(sn.isShowing());
		Ui.onEdt(new Callable<Object>() {
			public Object call() {
				click(sn, "Cancel");
				return null;
			}
		});
		assertFalse(sn.isShowing());
		assertTrue(sn.m_bCancel);
	}

	@Test
	public void serverDialogConnectsAndLoginDialogRefusesAWrongPassword() throws Exception {
		Device device = new Device("-u", "admin:secret");
		try {
			// Auto-login is off so login() asks through its dialog; the stored server and port are
			// cleared so the later connect(null, null) can only succeed with the values this test
			// enters.
			ClientFrame.m_bAP = true;
			ClientFrame.m_bAutoLogin = false;
			ClientFrame.m_opt.saveServer("");
			ClientFrame.m_opt.savePort("");
			// An address with too many colons in an IPv4-style form is refused and the dialog
			// stays up.
			CServerDlg server = connect("::1.2", "1");
			Ui.awaitMessage("Invalid IP address.");
			assertTrue(server.isShowing());
			enter(server, "127.0.0.1", String.valueOf(device.port));
			awaitClosed(server);
			assertFalse(server.m_bCancel);

			// A wrong password is refused and the dialog asks again; Cancel ends the login.
			AtomicReference<Boolean> loggedIn = login();
			// Waits for the dialog that login() has opened; the device logs the refusal with its
			// reason.
			logIn("admin", "wrong", "OK");
			device.await("LOGIN refused user=admin reason=password.*");
			Ui.awaitMessage("Invalid Username or Password");
			// The dialog is shown again after the refusal; Cancel there makes login() return
			// false.
			logIn("admin", "secret", "Cancel");
			awaitResult(loggedIn);
			assertFalse(loggedIn.get());

			// The dialog offers the address and port it stored.
			server = connect(null, null);
			awaitClosed(server);
			loggedIn = login();
			logIn("admin", "secret", "OK");
			awaitResult(loggedIn);
			assertTrue(loggedIn.get());
			device.await("LOGIN ok user=admin .*");
		} finally {
			// Closed in finally so the device process ends even when an assertion fails.
			device.close();
		}
	}

	@Test
	public void textFieldsRefuseOverLongAndWrongCharacterInserts() throws Exception {
		// Trace: "912" goes in; "3x" is refused whole because of the x; "456" would make 6
		// characters, over the limit of 5; "45" fills it to "91245".
		Document port = new DocumentSizeFilter(5, 2);
		port.insertString(0, "912", null);
		port.insertString(3, "3x", null);
		port.insertString(3, "456", null);
		port.insertString(3, "45", null);
		assertEquals("91245", port.getText(0, port.getLength()));
		// Mode 3 takes hex digits in either case, so "G" is refused.
		Document mac = new DocumentSizeFilter(12, 3);
		mac.insertString(0, "00a0FF", null);
		mac.insertString(6, "G", null);
		assertEquals("00a0FF", mac.getText(0, mac.getLength()));
		// Mode 4 takes the letters, digits and space of "Host 01" but refuses the accented letter.
		Document name = new DocumentSizeFilter(12, 4);
		name.insertString(0, "Host 01", null);
		name.insertString(7, "\u00e9", null);
		assertEquals("Host 01", name.getText(0, name.getLength()));
	}

	/** Shows the server dialog, fills it in unless address is null, and presses OK. */
	static CServerDlg connect(String address, String port) throws Exception {
		CServerDlg server = show(new Callable<CServerDlg>() {
			public CServerDlg call() {
				return new CServerDlg(null);
			}
		});
		// A null address means only OK is pressed, so whatever the fields show is used.
		if (address != null)
			enter(server, address, port);
		else
			Ui.onEdt(new Callable<Object>() {
				public Object call() {
					click(server, "OK");
					return null;
				}
			});
		return server;
	}

	static void enter(final CServerDlg server, final String address, final String port) throws Exception {
		Ui.onEdt(new Callable<Object>() {
			public Object call() {
				server.serverField.setText(address);
				server.portField.setText(port);
				click(server, "OK");
				return null;
			}
		});
	}

	/** Calls login() on the event thread, as startWithDialogs does; the result is set when it returns. */
	static AtomicReference<Boolean> login() {
		final AtomicReference<Boolean> result = new AtomicReference<Boolean>();
		// Queued rather than awaited, since login() stays busy while its dialog is open and the
		// test thread must be free to answer it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				result.set(ClientFrame.m_rfb.login());
			}
		});
		return result;
	}

	/** Waits for the next login dialog, fills it in and presses the button. */
	static void logIn(final String user, final String password, final String button) throws Exception {
		final CLoginDlg dlg = (CLoginDlg) awaitDialog(CLoginDlg.class);
		Ui.onEdt(new Callable<Object>() {
			public Object call() {
				dlg.usernameField.setText(user);
				dlg.passwordField.setText(password);
				click(dlg, button);
				return null;
			}
		});
		// Waiting for the close keeps the next logIn from finding this same dialog.
		awaitClosed(dlg);
	}

	static <T extends JDialog> T show(Callable<T> create) throws Exception {
		// Built on the event thread; setVisible is queued so the test thread does not wait on it,
		// then the loop polls until the dialog shows.
		final T dlg = Ui.onEdt(create);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dlg.setVisible(true);
			}
		});
		for (long end = System.currentTimeMillis() + 10000; !dlg.isShowing() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertTrue(dlg.isShowing());
		return dlg;
	}

	static Window awaitDialog(Class<?> type) throws Exception {
		// Scans every window each 20 ms and returns the first showing one of the type.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	static void awaitClosed(Window w) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; w.isShowing() && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertFalse(w.isShowing());
	}

	static void awaitResult(AtomicReference<Boolean> result) throws InterruptedException {
		// Returns quietly on timeout, leaving the caller's check on the value to fail.
		for (long end = System.currentTimeMillis() + 10000; result.get() == null && System.currentTimeMillis() < end;)
			Thread.sleep(20);
	}

	/** Presses the button with the given text, as a click does. */
	static void click(Container c, String text) {
		// Searches recursively and presses every matching button, not just the first; a matching
		// button's own children are not searched.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				((AbstractButton) child).doClick();
			else if (child instanceof Container)
				click((Container) child, text);
		}
	}
}
