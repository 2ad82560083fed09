package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle ACQMULTI dialog button actions */

class IcardDialog$43 implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialog$43(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The button action goes straight to list_abort with the event unchanged.
		dialog.list_abort(evt);
	}
}
