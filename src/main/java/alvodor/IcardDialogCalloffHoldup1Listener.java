/*
 * Passes each action event it receives, unchanged, to calloff_holdup1_actionPerformed on the
 * dialog given at construction; the listener itself keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle call-off dialog button actions */

class IcardDialogCalloffHoldup1Listener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogCalloffHoldup1Listener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.calloff_holdup1_actionPerformed(evt);
	}
}
