/*
 * Passes focus-gained events for field5 straight to IcardDialog.field5_focusGained; the other
 * focus events keep FocusAdapter's empty defaults.
 */
package alvodor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** focusGained - handle dialog focus-gained events  */

class IcardDialogField5FocusListener extends FocusAdapter // focusGained() handlers
{
    private IcardDialog dialog;

    IcardDialogField5FocusListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    @Override
	public void focusGained(FocusEvent evt)
    {
	dialog.field5_focusGained(evt);
    }
}
