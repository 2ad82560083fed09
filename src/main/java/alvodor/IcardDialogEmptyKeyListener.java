/*
 * Key events of every kind end here unhandled: keyPressed has an empty body and the other handlers
 * are KeyAdapter's own.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** keyPressed - empty key-press handler */

class IcardDialogEmptyKeyListener extends KeyAdapter // keyPressed handler
{
    private IcardDialog dialog;

    IcardDialogEmptyKeyListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void keyPressed(KeyEvent ev)
	{
	}
}
