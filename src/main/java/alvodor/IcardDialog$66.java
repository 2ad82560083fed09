package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialog$66 implements ActionListener {
	private IcardDialog dialog;

	IcardDialog$66(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	/**
	 * Passes the event through untouched, so the handler sees the original source.
	 */
	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnExportAlbum_actionPerformed(e);
	}
}
