/*
 * Hands every action event it receives to the dialog's jBtnUpdate_actionPerformed, so the button's
 * behaviour lives in IcardDialog.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialogFirmwareUpdateListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogFirmwareUpdateListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnUpdate_actionPerformed(e);
	}
}
