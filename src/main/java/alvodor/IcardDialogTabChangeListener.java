package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** stateChanged - handle dialog change events from dialog controls */

class IcardDialogTabChangeListener implements ChangeListener // stateChanged handler
{
    private IcardDialog dialog;
    
    IcardDialogTabChangeListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void stateChanged(ChangeEvent e)
	{
	// Every tab change goes to tabbox_state_changed, including changes made from code.
	dialog.tabbox_state_changed(e);
	}
}
