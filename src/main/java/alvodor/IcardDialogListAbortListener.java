/*
 * Action listener that hands each action event, unchanged, to list_abort on the IcardDialog
 * supplied at construction and does no work of its own.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle ACQMULTI dialog button actions */

class IcardDialogListAbortListener implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialogListAbortListener(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		dialog.list_abort(evt);
	}
}
