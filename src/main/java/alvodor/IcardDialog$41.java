package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle ACQMULTI dialog button actions */

class IcardDialog$41 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$41(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// The button action goes straight to buttoncomplete1_actionPerformed with the event unchanged.
	dialog.buttoncomplete1_actionPerformed(evt);
	}
}
