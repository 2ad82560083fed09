/*
 * Passes each action event it receives, unchanged, to buttonabort_actionPerformed on the dialog
 * given at construction; it keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle ACQSESSION dialog button actions */

class IcardDialogAbortListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogAbortListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.buttonabort_actionPerformed(evt);
	}
}
