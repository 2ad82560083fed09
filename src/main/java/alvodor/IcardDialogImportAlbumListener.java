/*
 * Action listener that passes each action event, unchanged, to jBtnImportAlbum_actionPerformed on
 * the IcardDialog given to its constructor.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IcardDialogImportAlbumListener implements ActionListener {
	private IcardDialog dialog;

	IcardDialogImportAlbumListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void actionPerformed(ActionEvent e) {
		this.dialog.jBtnImportAlbum_actionPerformed(e);
	}
}
