/*
 * Forwards each action event, unchanged, to jChkExportOrder_actionPerformed on the dialog passed
 * to its constructor; no other work is done here.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialogExportOrderListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogExportOrderListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jChkExportOrder_actionPerformed(e);
	}
}
