/*
 * Action listener for a menu item that passes each action event, unchanged, to menubar_quit on the
 * IcardDialog given to its constructor, adding no logic itself.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** actionPerformed - handle dialog menu actions  */

class IcardDialogQuitListener implements ActionListener // actionPerformed handler
{
    private IcardDialog dialog;
    
    IcardDialogQuitListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent evt)
	{
	dialog.menubar_quit(evt);
	}
}
