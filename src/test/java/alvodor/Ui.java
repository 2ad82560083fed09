package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: answers the client's message boxes (first option) and runs code on the event thread. */
public class Ui {

	/** The messages of the boxes answered so far. */
	public static final List<String> messages = new ArrayList<String>();

	private static Thread answerer;

	private static List<Window> shownBefore = new ArrayList<Window>();

	public static synchronized void answerMessageBoxes() {
		if (answerer != null)
			return;
		answerer = new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(100);
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								List<Window> showing = new ArrayList<Window>();
								for (Window w : Window.getWindows()) {
									JOptionPane pane = find(w);
									if (w.isShowing() && w instanceof JDialog && pane != null) {
										// A box is answered on the pass after it showed, as a box shown from
										// another thread and hidden at once can leave that thread waiting.
										if (!shownBefore.contains(w)) {
											showing.add(w);
											continue;
										}
										synchronized (messages) {
											messages.add(String.valueOf(pane.getMessage()));
											messages.notifyAll();
										}
										Object[] options = pane.getOptions();
										// Setting the value closes the box, as a click on its first button does.
										pane.setValue(options != null && options.length > 0 ? options[0] : Integer.valueOf(0));
									}
								}
								shownBefore = showing;
							}
						});
					} catch (Exception e) {
					}
				}
			}
		};
		answerer.setDaemon(true);
		answerer.start();
	}

	/** Waits up to 10 s for an answered box whose message contains the text. */
	public static void awaitMessage(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		synchronized (messages) {
			while (true) {
				for (String m : messages)
					if (m.contains(text))
						return;
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new AssertionError("no message box with " + text + "; seen: " + messages);
				messages.wait(left);
			}
		}
	}

	static JOptionPane find(Component c) {
		if (c instanceof JOptionPane)
			return (JOptionPane) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				JOptionPane p = find(child);
				if (p != null)
					return p;
			}
		return null;
	}

	/** Starts the client as ClientFrame.main does with "ConnID=abc ServPt=localhost:PORT -". */
	public static void startClient(int port) throws Exception {
		final ClientFrameCommandParams params = new ClientFrameCommandParams();
		params.command = "abc";
		params.mode = port;
		params.arguments = "127.0.0.1";
		if (!onEdt(() -> {
			ClientFrame.initLanguage();
			ClientFrame.changeLanguage(0);
			return ClientFrame.startFromParams(params);
		}))
			throw new AssertionError("the client did not start");
	}

	public static <T> T onEdt(final Callable<T> task) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(task.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}
}
