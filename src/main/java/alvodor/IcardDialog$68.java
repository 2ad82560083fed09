package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialog$68 implements ActionListener {
	private IcardDialog dialog;

	/**
	 * Keeps one fixed dialog; this field is never reassigned after construction.
	 */
	IcardDialog$68(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnDisplaySize_actionPerformed(e);
	}
}
