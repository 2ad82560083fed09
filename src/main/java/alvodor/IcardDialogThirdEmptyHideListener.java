/*
 * Component listener tied to an IcardDialog whose componentHidden callback does nothing, so hiding
 * the watched component causes no action through this listener.
 */
package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** componentHidden - empty component-HIDE handler */

class IcardDialogThirdEmptyHideListener extends ComponentAdapter // componentHidden() handler
{
    private IcardDialog dialog;

    IcardDialogThirdEmptyHideListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    @Override
	public void componentHidden(ComponentEvent evt)
    {
    }
}
