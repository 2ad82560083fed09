/*
 * Action listener for a button that passes each action event, unchanged, to
 * buttonyes_actionPerformed on the IcardDialog given to its constructor, adding no logic itself.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** handle ACQSESSION dialog button actions */

class IcardDialogYesListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogYesListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.buttonyes_actionPerformed(evt);
	}
}
