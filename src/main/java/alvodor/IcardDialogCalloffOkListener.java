/*
 * Passes each action event it receives, unchanged, to calloff_ok_actionPerformed on the dialog
 * given at construction; it keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle call-off dialog button actions */

class IcardDialogCalloffOkListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogCalloffOkListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		dialog.calloff_ok_actionPerformed(evt);
	}
}
