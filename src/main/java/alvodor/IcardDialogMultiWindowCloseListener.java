/*
 * Action listener, fed by an action such as a button click rather than a window event, that
 * forwards each event unchanged to multi_window_closing on its IcardDialog.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle ACQMULTI dialog button actions */

class IcardDialogMultiWindowCloseListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogMultiWindowCloseListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.multi_window_closing(evt);
	}
}
