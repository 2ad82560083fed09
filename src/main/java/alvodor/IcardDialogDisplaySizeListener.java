package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, unchanged, to jBtnDisplaySize_actionPerformed on the dialog passed
 * to its constructor; no other work is done here.
 */
class IcardDialogDisplaySizeListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogDisplaySizeListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnDisplaySize_actionPerformed(e);
	}
}
