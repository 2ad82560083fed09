/*
 * Stand-in for the device maker's native keyboard hook, which cannot be had here.
 *
 * The real class loads a native library that hooks the system keyboard (so that keys such as
 * Alt+Tab or the Windows key reach the remote computer) and mirrors the remote lock LEDs on the
 * local keyboard. No native library exists for this project, so this stand-in loads none:
 * initLibrary2 returns false, ClientFrame.initKeyHook then leaves ClientFrame.keyHook null, and the
 * client runs on plain AWT key events without a system-key hook, as its code allows (every use of
 * keyHook is checked for null). The other members are the ones the client calls; setHookComponent,
 * setCatchSystemKey and setKeyLed do nothing, and every attempt to install the hook is reported
 * as failed (bit 0x80).
 */
package com.aten.javaclient.jni;

import java.awt.Component;

public class JniInterfaceClass {

	/** Result bit that tells the caller the hook could not be installed. */
	public static final int HOOK_FAILED = 0x80;

	private static boolean m_bLoaded = false;

	public JniInterfaceClass() {
	}

	/**
	 * Would find and load the native library next to the jar of the given class. There is none,
	 * so nothing is loaded and false is returned.
	 */
	public static boolean initLibrary2(Class<?> cls) {
		m_bLoaded = false;
		return m_bLoaded;
	}

	public static void closeLibrary() {
		m_bLoaded = false;
	}

	/**
	 * Turning the hook off always succeeds (0); turning it on fails (bit 0x80) because no native
	 * library is loaded.
	 */
	public int setKeyHook(boolean on) {
		if (on && !m_bLoaded)
			return HOOK_FAILED;
		return 0;
	}

	public void setHookComponent(Component comp) {
	}

	public void setCatchSystemKey(boolean catchKey) {
	}

	public void setKeyLed(boolean capsLock, boolean numLock, boolean scrollLock) {
	}
}
