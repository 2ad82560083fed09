/*
 * Passes focus-gained events for field7 straight to IcardDialog.field7_focusGained; the other
 * focus events keep FocusAdapter's empty defaults.
 */
package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** focusGained - handle dialog focus-gained events  */

class IcardDialogField7FocusListener extends FocusAdapter // focusGained() handlers
{
    private IcardDialog dialog;

    IcardDialogField7FocusListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    @Override
	public void focusGained(FocusEvent evt)
    {
	dialog.field7_focusGained(evt);
    }
}
