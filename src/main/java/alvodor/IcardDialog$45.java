package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle ACQMULTI dialog button actions */

class IcardDialog$45 implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialog$45(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The button action goes straight to list_scanlist with the event unchanged.
		dialog.list_scanlist(evt);
	}
}
