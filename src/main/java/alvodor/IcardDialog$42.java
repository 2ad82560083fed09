package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** anonymous - handle ACQMULTI dialog button actions */

class IcardDialog$42 implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialog$42(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	// Routes a button action, not a window event, into multi_window_closing.
	dialog.multi_window_closing(evt);
	}
}
