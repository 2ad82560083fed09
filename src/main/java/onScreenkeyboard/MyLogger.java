package onScreenkeyboard;

import java.util.logging.Logger;

/**
 * Thin wrapper over java.util.logging: info goes out at INFO, debug at FINE (hidden unless the
 * logging configuration enables FINE for "onScreenkeyboard").
 */
public class MyLogger {

	private Logger m_logger = Logger.getLogger("onScreenkeyboard");

	public MyLogger() {
	}

	public void info(String msg) {
		m_logger.info(msg);
	}

	public void debug(String msg) {
		m_logger.fine(msg);
	}
}
