package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle call-off dialog button actions */

class IcardDialog$58 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$58(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The button action goes straight to buttonb1_actionPerformed with the event unchanged.
	dialog.buttonb1_actionPerformed(evt);
	}
}
