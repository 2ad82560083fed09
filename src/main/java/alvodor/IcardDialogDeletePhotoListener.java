/*
 * Forwards each action event, unchanged, to jBtnDeletePhoto_actionPerformed on the dialog passed
 * to its constructor; no other work is done here.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialogDeletePhotoListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogDeletePhotoListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnDeletePhoto_actionPerformed(e);
	}
}
