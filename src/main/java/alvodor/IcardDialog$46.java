package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** focusGained - handle dialog focus-gained events */

class IcardDialog$46 extends FocusAdapter // focusGained() handler
{
	private IcardDialog dialog;

	IcardDialog$46(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void focusGained(FocusEvent evt)
	{
		// Uses the same field1_focusGained handler as IcardDialog$2.
		dialog.field1_focusGained(evt);
	}
}
