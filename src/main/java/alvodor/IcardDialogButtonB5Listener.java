/*
 * Passes each action event it receives, unchanged, to buttonb5_actionPerformed on the dialog given
 * at construction; it keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle call-off dialog button actions */

class IcardDialogButtonB5Listener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogButtonB5Listener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.buttonb5_actionPerformed(evt);
	}
}
