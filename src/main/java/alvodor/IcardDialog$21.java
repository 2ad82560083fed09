package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** actionPerformed - handle message menu actions  */

class IcardDialog$21 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$21(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The menu action goes straight to msgmenu_deliver with the event unchanged.
	dialog.msgmenu_deliver(evt);
	}
}
