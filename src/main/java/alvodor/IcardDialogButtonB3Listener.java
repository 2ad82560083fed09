/*
 * Passes each action event it receives, unchanged, to buttonb3_actionPerformed on the dialog given
 * at construction; it keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle call-off dialog button actions */

class IcardDialogButtonB3Listener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogButtonB3Listener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.buttonb3_actionPerformed(evt);
	}
}
