/*
 * Key listener that forwards only key-pressed events to tree_keyPressed on its IcardDialog;
 * key-released and key-typed events keep KeyAdapter's empty defaults.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** keyPressed - handle dialog keypress events */

class IcardDialogTreeKeyListener extends KeyAdapter // keyPressed handler
{
    private IcardDialog dialog;

    IcardDialogTreeKeyListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void keyPressed(KeyEvent ev)
	{
	dialog.tree_keyPressed(ev);
	}
}
