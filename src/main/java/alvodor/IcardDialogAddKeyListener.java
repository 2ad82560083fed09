/*
 * Key listener that forwards only key releases, unchanged, to jBtnAdd_keyReleased on the dialog;
 * key presses and typed keys end here with no effect.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IcardDialogAddKeyListener extends KeyAdapter {
	private IcardDialog dialog;

	IcardDialogAddKeyListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		this.dialog.jBtnAdd_keyReleased(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}
}
