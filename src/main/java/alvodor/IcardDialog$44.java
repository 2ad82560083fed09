package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle ACQMULTI dialog button actions */

class IcardDialog$44 implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialog$44(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The button action goes straight to list_next with the event unchanged.
		dialog.list_next(evt);
	}
}
