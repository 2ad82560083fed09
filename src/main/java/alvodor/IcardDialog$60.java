package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle call-off dialog button actions */

class IcardDialog$60 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$60(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The button action goes straight to buttonb3_actionPerformed with the event unchanged.
	dialog.buttonb3_actionPerformed(evt);
	}
}
