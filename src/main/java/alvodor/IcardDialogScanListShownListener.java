package alvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** componentShown - handle scan list show events; componentHidden does nothing */

class IcardDialogScanListShownListener extends ComponentAdapter // componentShown(), etc.
{
	private IcardDialog dialog;

	IcardDialogScanListShownListener(IcardDialog dialog) { this.dialog = dialog; } 

	/**
	 * Hiding the scan list does nothing.
	 */
	@Override
	public void componentHidden(ComponentEvent evt)
	{
	}

	@Override
	public void componentShown(ComponentEvent evt)
	{
		// Runs scanlist_shown each time the component becomes visible, not only once.
		dialog.scanlist_shown(evt);
	}
}
