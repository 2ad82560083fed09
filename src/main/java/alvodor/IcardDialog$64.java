package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialog$64 implements ActionListener {
	private IcardDialog dialog;

	IcardDialog$64(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	/**
	 * Runs on the event thread; the handler receives the original event unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnImportAlbum_actionPerformed(e);
	}
}
