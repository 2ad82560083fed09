/*
 * Mouse listener that forwards only click events to tree_mouseClicked on its IcardDialog; press,
 * release, enter and exit events keep MouseAdapter's empty defaults.
 */
package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** mouseClicked - handle mouseclicks for dialog components */

class IcardDialogTreeMouseListener extends MouseAdapter // mouseClicked() handlers
{
    private IcardDialog dialog;
    
    IcardDialogTreeMouseListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void mouseClicked(MouseEvent evt)
	{
	dialog.tree_mouseClicked(evt);
	}
    
}
