package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle REASK dialog button actions */

class IcardDialog$36 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$36(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The button action goes straight to buttonreask_actionPerformed with the event unchanged.
	dialog.buttonreask_actionPerformed(evt);
	}
}
