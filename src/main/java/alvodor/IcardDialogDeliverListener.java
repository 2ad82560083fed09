/*
 * Passes each action event it receives, unchanged, to msgmenu_deliver on the dialog given at
 * construction; the listener keeps no other state.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** actionPerformed - handle message menu actions  */

class IcardDialogDeliverListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogDeliverListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.msgmenu_deliver(evt);
	}
}
