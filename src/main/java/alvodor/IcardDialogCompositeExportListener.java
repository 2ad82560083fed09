/*
 * Forwards each action event, unchanged, to jBtnCompositeExport_actionPerformed on the dialog
 * passed to its constructor; no other work is done here.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialogCompositeExportListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogCompositeExportListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnCompositeExport_actionPerformed(e);
	}
}
