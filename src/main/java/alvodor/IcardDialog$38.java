package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle ACQSESSION dialog button actions */

class IcardDialog$38 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$38(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The button action goes straight to buttonyes_actionPerformed with the event unchanged.
	dialog.buttonyes_actionPerformed(evt);
	}
}
