package alvodor;

class IcardDialog$71 implements Runnable {
	IcardDialog$71() {
	}

	/**
	 * Does nothing, so running or posting this task changes no state.
	 */
	public void run() {
	}
}
