/*
 * Action listener for a button that passes each action event, unchanged, to
 * buttonreask_actionPerformed on the IcardDialog given to its constructor, adding no logic itself.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle REASK dialog button actions */

class IcardDialogReaskListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogReaskListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.buttonreask_actionPerformed(evt);
	}
}
