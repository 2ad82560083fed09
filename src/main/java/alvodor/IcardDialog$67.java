package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialog$67 implements ActionListener {
	private IcardDialog dialog;

	IcardDialog$67(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	/**
	 * Only action events reach the handler; item-state changes are not forwarded here.
	 */
	public void actionPerformed(ActionEvent e) {
		this.dialog.jChkExportOrder_actionPerformed(e);
	}
}
