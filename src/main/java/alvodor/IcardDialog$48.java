package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle ACQMULTI dialog button actions */

class IcardDialog$48 implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialog$48(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The action goes straight to menub_transfer_actionPerformed with the event unchanged.
		dialog.menub_transfer_actionPerformed(evt);
	}
}
