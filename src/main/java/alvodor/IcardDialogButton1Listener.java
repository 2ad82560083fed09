/*
 * Passes each action event it receives, unchanged, to button1_actionPerformed on the dialog given
 * at construction; it keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** actionPerformed - handle dialog button actions */

class IcardDialogButton1Listener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogButton1Listener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.button1_actionPerformed(evt);
	}
}
