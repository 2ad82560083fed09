/*
 * Component listener that forwards show events to dialog2_shown on its IcardDialog; hide events
 * are deliberately ignored, and moved or resized events keep ComponentAdapter's empty default
 * handlers.
 */
package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** componentShown - handle dialog show events; componentHidden does nothing  */

class IcardDialogOptionsShownListener extends ComponentAdapter // componentShown() handler
{
    private IcardDialog dialog;

    IcardDialogOptionsShownListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    @Override
	public void componentHidden(ComponentEvent evt)
    {
    }
    
	@Override
	public void componentShown(ComponentEvent evt)
    {
	dialog.dialog2_shown(evt);
    }
}
