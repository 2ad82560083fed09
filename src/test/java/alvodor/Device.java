/*
 * Starts a separate JVM that runs device.KvmDevice with the given options and gathers every line
 * it prints into a shared list through a daemon reader thread. The constructor blocks until a
 * LISTEN line gives the port. await takes the first matching line and every line before it, so
 * successive awaits must follow the printing order; saw only looks. Both wait on the list's
 * monitor and are woken by the reader's notifyAll.
 */
package alvodor;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: runs the device stand-in (stubs/device) in its own process and reads its event lines. */
public class Device implements AutoCloseable {

	public final int port;
	private final Process process;
	/**
	 * Guarded by its own monitor: the reader thread adds under it and both wait methods read and
	 * wait under it.
	 */
	private final List<String> lines = new ArrayList<String>();

	public Device(String... options) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-cp", System.getProperty("java.class.path"), "device.KvmDevice", "0"));
		cmd.addAll(Arrays.asList(options));
		// Error output is merged in, so it also lands in the list and shows in the failure message
		// of a timed-out await.
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		Thread reader = new Thread() {
			public void run() {
				try {
					// Ends at end of stream once the process exits; a read error ends it quietly,
					// and later awaits then time out.
					for (String line; (line = in.readLine()) != null;) {
						synchronized (lines) {
							lines.add(line);
							lines.notifyAll();
						}
					}
				} catch (Exception e) {
				}
			}
		};
		// A daemon thread, so a reader blocked on a live process does not keep the test JVM
		// running.
		reader.setDaemon(true);
		reader.start();
		// The port is read back from the LISTEN line rather than chosen here; group 1 holds its
		// digits.
		port = Integer.parseInt(await("LISTEN 127\\.0\\.0\\.1:(\\d+).*").group(1));
	}

	/** Waits up to 10 s for a line matching the regular expression that no earlier await took. */
	public Matcher await(String regex) throws InterruptedException {
		Pattern p = Pattern.compile(regex);
		long end = System.currentTimeMillis() + 10000;
		synchronized (lines) {
			while (true) {
				for (int i = 0; i < lines.size(); i++) {
					Matcher m = p.matcher(lines.get(i));
					if (m.matches()) {
						// Drops the match and all earlier lines: with lines A, B, C, await of B
						// removes A and B, so a later await of A times out.
						lines.subList(0, i + 1).clear();
						return m;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					throw new AssertionError("device never printed " + regex + "; last lines: " + lines);
				// The remaining time is recomputed on each pass, so an early wake-up only rescans
				// the list.
				lines.wait(left);
			}
		}
	}

	/** True when a line matching the expression arrives within the given time. */
	public boolean saw(String regex, long millis) throws InterruptedException {
		Pattern p = Pattern.compile(regex);
		long end = System.currentTimeMillis() + millis;
		synchronized (lines) {
			while (true) {
				// Nothing is removed, so a line already present before the call also counts, until
				// an await takes it.
				for (String line : lines)
					if (p.matcher(line).matches())
						return true;
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return false;
				lines.wait(left);
			}
		}
	}

	public void close() {
		process.destroy();
	}
}
