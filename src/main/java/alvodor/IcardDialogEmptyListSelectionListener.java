/*
 * List selection listener with an empty valueChanged, so each selection change it is told of,
 * adjusting or final, has no effect.
 */
package alvodor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** valueChanged - empty list-selection handler */

class IcardDialogEmptyListSelectionListener implements ListSelectionListener 
{
	private IcardDialog dialog;
	
	IcardDialogEmptyListSelectionListener(IcardDialog dialog) { this.dialog = dialog; }

	@Override
	public void valueChanged(ListSelectionEvent e) 
    {
    }
	
}
