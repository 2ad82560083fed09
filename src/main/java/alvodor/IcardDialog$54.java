package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle call-off dialog button actions */

class IcardDialog$54 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$54(IcardDialog dialog)  {
        this.dialog = dialog;
    }

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// The button action goes straight to calloff_ok_actionPerformed with the event unchanged.
		dialog.calloff_ok_actionPerformed(evt);
	}
}
