/*
 * Passes each action event it receives, unchanged, to buttonabort1_actionPerformed on the dialog
 * given at construction; it keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle ACQMULTI dialog button actions */

class IcardDialogAbort1Listener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogAbort1Listener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.buttonabort1_actionPerformed(evt);
	}
}
