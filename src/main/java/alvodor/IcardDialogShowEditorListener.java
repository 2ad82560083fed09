/*
 * Action listener that passes each action event, unchanged, to show_editor on the IcardDialog
 * given to its constructor and performs no other work itself.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** actionPerformed - handle dialog actions */

class IcardDialogShowEditorListener implements ActionListener // actionPerformed handler
{
	private IcardDialog dialog;

	IcardDialogShowEditorListener(IcardDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		dialog.show_editor(evt);
	}
}
