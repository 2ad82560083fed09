package alvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** stateChanged - handle dialog change events from dialog controls */

class IcardDialogSubTabChangeListener implements ChangeListener // stateChanged handler
{
    private IcardDialog dialog;
    
    IcardDialogSubTabChangeListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
	@Override
	public void stateChanged(ChangeEvent e)
	{
	// Every tab change goes to tabbox2_state_changed, including changes made from code.
	dialog.tabbox2_state_changed(e);
	}
}
