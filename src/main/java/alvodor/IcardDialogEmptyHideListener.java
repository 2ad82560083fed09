/*
 * Every component event, hiding included, ends here with no effect: componentHidden is empty and
 * the other handlers come from ComponentAdapter.
 */
package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** componentHidden - empty component-HIDE handler */

class IcardDialogEmptyHideListener extends ComponentAdapter
{
    private IcardDialog dialog;

    IcardDialogEmptyHideListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    @Override
	public void componentHidden(ComponentEvent evt)
    {
    }
}
