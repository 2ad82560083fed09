package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** focusGained - handle dialog focus-gained events */

class IcardDialogSecondField1FocusListener extends FocusAdapter // focusGained() handler
{
	private IcardDialog dialog;

	IcardDialogSecondField1FocusListener(IcardDialog dialog) { this.dialog = dialog; } 

	@Override
	public void focusGained(FocusEvent evt)
	{
		// Uses the same field1_focusGained handler as IcardDialogField1FocusListener.
		dialog.field1_focusGained(evt);
	}
}
