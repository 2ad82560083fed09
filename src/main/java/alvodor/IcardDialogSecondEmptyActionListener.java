/*
 * Action listener whose actionPerformed does nothing, so a control it is attached to gets no
 * response from it; the stored dialog is not called.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** actionPerformed - null handler for actions */

class IcardDialogSecondEmptyActionListener implements ActionListener
{
	private IcardDialog dialog;

	IcardDialogSecondEmptyActionListener(IcardDialog dialog) { this.dialog = dialog; }

	@Override
	public void actionPerformed(ActionEvent evt)
	{
	}
}
