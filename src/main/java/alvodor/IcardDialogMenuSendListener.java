/*
 * Action listener for a menu item that passes each action event, unchanged, to icard_menu_send on
 * the IcardDialog given to its constructor, adding no logic itself.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** actionPerformed - handle dialog actions */

class IcardDialogMenuSendListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogMenuSendListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		dialog.icard_menu_send(evt);
	}
}
