/*
 * Runnable whose run does nothing, whichever thread calls it.
 */
package alvodor;

class IcardDialogEmptyRunnable implements Runnable {
	IcardDialogEmptyRunnable() {
	}

	public void run() {
	}
}
