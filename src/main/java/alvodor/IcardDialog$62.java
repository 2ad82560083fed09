package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle call-off dialog button actions */

class IcardDialog$62 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$62(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The button action goes straight to buttonb5_actionPerformed with the event unchanged.
	dialog.buttonb5_actionPerformed(evt);
	}
}
