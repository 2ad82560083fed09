package alvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

/**
 * The message board between two clients of one device stand-in: admin is the client as the
 * program starts it (ticket start, its toolbar's chat button), bob a second CRfbClient with a frame
 * of its own.
 */
public class ChatTest {

	Device device;

	@After
	public void stop() {
		ClientFrame.m_bAP = false;
		device.close();
	}

	@Test
	public void messageReachesTheOtherClientAndTheListShowsWhoIsLoggedIn() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "-u", "bob:pw123", "-t", "abc:admin");
		Ui.startClient(device.port);
		// Admin's session must have started as session 1 before bob connects; bob's own start is
		// then awaited as session 2.
		device.await("STARTED .*session=1");

		final CRfbClient bob = new CRfbClient();
		assertTrue(bob.connect("127.0.0.1", device.port));
		assertTrue(bob.login("bob", "pw123"));
		// The frame is built and bob's client started on the event thread, since ClientFrame is a
		// Swing component.
		final ClientFrame bobFrame = Ui.onEdt(new Callable<ClientFrame>() {
			public ClientFrame call() {
				ClientFrame f = new ClientFrame();
				bob.startRfb(f, f.m_Video, (CToolbar) f.m_Tool, f.m_Users, f.chatDocument);
				return f;
			}
		});
		device.await("STARTED .*session=2");

		final ClientFrame admin = ClientFrame.theFrame;
		Ui.onEdt(new Callable<Object>() {
			public Object call() {
				for (Component c : admin.m_Tool.getComponents())
					if (c instanceof JButton && "Message Board".equals(((JButton) c).getToolTipText()))
						((JButton) c).doClick();
				return null;
			}
		});
		// awaitUsers compares the whole list in order, so the expected names begin with the "All
		// Users" entry.
		awaitUsers(admin.m_Users, "All Users", "admin", "bob");

		final CChatFrame bobChat = Ui.onEdt(new Callable<CChatFrame>() {
			public CChatFrame call() {
				// As the chat button does, with bob's client (the button would take the static one).
				bobFrame.m_chat = new CChatFrame(bobFrame.m_Users, bobFrame.chatDocument, bob);
				bobFrame.m_chat.updateUserList();
				return bobFrame.m_chat;
			}
		});
		awaitUsers(bobFrame.m_Users, "All Users", "admin", "bob");
		Ui.onEdt(new Callable<Object>() {
			public Object call() {
				// The empty message goes first; admin's document must afterwards equal exactly
				// bob's "hello admin" entry, so the empty send must add nothing.
				send(bobChat, "");
				send(bobChat, "hello admin");
				return null;
			}
		});
		device.await("CHAT from=bob to=all text=hello admin\\s*");
		// awaitText never fails on its own; if the text does not arrive within 10 s, the
		// assertEquals below reports the difference.
		awaitText(admin.chatDocument, "bob:\r\nhello admin\r\n");
		assertEquals("bob:\r\nhello admin\r\n", text(admin.chatDocument));

		// With the board closed, the next message scrolls across admin's toolbar.
		final CToolbar toolbar = (CToolbar) admin.m_Tool;
		// The offset starts at 0 and only moves once a message arrives while admin's board is
		// hidden, which the loop below waits up to 5 s to see.
		assertEquals(0, toolbar.scrollOffset);
		Ui.onEdt(new Callable<Object>() {
			public Object call() {
				admin.m_chat.setVisible(false);
				send(bobChat, "again");
				return null;
			}
		});
		for (long end = System.currentTimeMillis() + 5000; toolbar.scrollOffset == 0
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		assertTrue(toolbar.scrollOffset != 0);

		// bob's frame closes once he disconnects; the flag keeps that close from ending this JVM
		ClientFrame.m_bAP = false;
		bob.disconnect();
		awaitUsers(admin.m_Users, "All Users", "admin");
	}

	static void send(CChatFrame chat, String text) {
		chat.messageField.setText(text);
		// Clicking the root pane's default button sends the text just as Enter in the message
		// field would.
		chat.getRootPane().getDefaultButton().doClick();
	}

	static String text(Document d) throws Exception {
		return d.getText(0, d.getLength());
	}

	static void awaitText(Document d, String expected) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !text(d).equals(expected)
				&& System.currentTimeMillis() < end;)
			Thread.sleep(50);
	}

	/**
	 * Copies the list model on the event thread every 50 ms for up to 10 s; on timeout, the final
	 * assertEquals shows the expected names against the last list seen.
	 */
	static void awaitUsers(final DefaultListModel users, String... names) throws Exception {
		List<String> expected = new ArrayList<String>();
		for (String n : names)
			expected.add(n);
		List<String> seen = null;
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			seen = Ui.onEdt(new Callable<List<String>>() {
				public List<String> call() {
					List<String> l = new ArrayList<String>();
					for (int i = 0; i < users.size(); i++)
						l.add(users.get(i).toString());
					return l;
				}
			});
			if (seen.equals(expected))
				return;
		}
		assertEquals(expected, seen);
	}
}
