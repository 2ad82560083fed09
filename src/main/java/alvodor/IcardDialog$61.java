package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle call-off dialog button actions */

class IcardDialog$61 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$61(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The button action goes straight to buttonb4_actionPerformed with the event unchanged.
	dialog.buttonb4_actionPerformed(evt);
	}
}
