package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IcardDialog$72 extends KeyAdapter {
	private IcardDialog dialog;

	IcardDialog$72(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	/**
	 * Only key presses are forwarded; releases and typed keys keep KeyAdapter's no-op defaults.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		this.dialog.jList1_keyPressed(e);
	}
}
