/*
 * Passes each action event it receives, unchanged, to calloff_disconnect1_actionPerformed on the
 * dialog given at construction; the listener itself keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle call-off dialog button actions */

class IcardDialogCalloffDisconnect1Listener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogCalloffDisconnect1Listener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.calloff_disconnect1_actionPerformed(evt);
	}
}
