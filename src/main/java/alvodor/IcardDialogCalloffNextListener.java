/*
 * Passes each action event it receives, unchanged, to calloff_next_actionPerformed on the dialog
 * given at construction; it keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle call-off dialog button actions */

class IcardDialogCalloffNextListener implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialogCalloffNextListener(IcardDialog dialog)  { this.dialog = dialog; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.calloff_next_actionPerformed(e);
	}

}
