package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** windowClosing - handle click on "X" (Close Window) button */

class IcardDialogWindowCloseListener extends WindowAdapter // windowClosing() handler
{
    private IcardDialog dialog;

    IcardDialogWindowCloseListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    @Override
	public void windowClosing(WindowEvent e)
    {
	// Called when the user asks to close the window, before any close happens.
	dialog.dialog_window_closing(e);
    }
}
