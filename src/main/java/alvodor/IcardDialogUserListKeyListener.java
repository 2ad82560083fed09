/*
 * Key listener that forwards only key-pressed events to userList_keyPressed on its IcardDialog;
 * other key events keep KeyAdapter's empty defaults.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IcardDialogUserListKeyListener extends KeyAdapter {
	private IcardDialog dialog;

	IcardDialogUserListKeyListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		this.dialog.userList_keyPressed(e);
	}
}
