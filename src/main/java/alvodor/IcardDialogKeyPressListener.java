/*
 * Key listener that forwards only key-pressed events to the dialog's keyPressed method;
 * key-released and key-typed events keep KeyAdapter's empty defaults.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** keyPressed - handle dialog key-press events */

class IcardDialogKeyPressListener extends KeyAdapter // keyPressed handler
{
    private IcardDialog dialog;

    IcardDialogKeyPressListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void keyPressed(KeyEvent ev)
	{
	dialog.keyPressed(ev);
	}

}
