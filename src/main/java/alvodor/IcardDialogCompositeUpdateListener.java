/*
 * Forwards each action event, unchanged, to jBtnCompositeUpdate_actionPerformed on the dialog
 * passed to its constructor; no other work is done here.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialogCompositeUpdateListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogCompositeUpdateListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnCompositeUpdate_actionPerformed(e);
	}
}
