/*
 * Passes each action event it receives, unchanged, to calloff_holdup2_actionPerformed on the
 * dialog given at construction; the listener itself keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle call-off dialog button actions */

class IcardDialogCalloffHoldup2Listener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogCalloffHoldup2Listener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.calloff_holdup2_actionPerformed(evt);
	}
}
