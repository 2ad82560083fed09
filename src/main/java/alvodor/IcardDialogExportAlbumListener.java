/*
 * Forwards each action event, unchanged, to jBtnExportAlbum_actionPerformed on the dialog passed
 * to its constructor; no other work is done here.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialogExportAlbumListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogExportAlbumListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnExportAlbum_actionPerformed(e);
	}
}
