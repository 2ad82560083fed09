/*
 * Action listener that hands each action event, unchanged, to menub_delete_actionPerformed on the
 * IcardDialog supplied at construction, adding no logic of its own.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle ACQMULTI dialog button actions */

class IcardDialogMenuDeleteListener implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialogMenuDeleteListener(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		dialog.menub_delete_actionPerformed(evt);
	}
}
