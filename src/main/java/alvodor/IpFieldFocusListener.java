/*
 * Makes the outer field pass focus through to its parts. On gaining focus it shows the dots and
 * hands focus to the first octet, or moves focus on from the last octet when the control is
 * read-only. When focus goes to a component outside the control, it warns if the address is
 * incomplete, with the wording chosen by ipFlag.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class IpFieldFocusListener implements FocusListener {
	private IpField target;
	IpFieldFocusListener(IpField ipField) {
		this.target = ipField;
	}

	public void focusGained(FocusEvent e) {
		target.dot3.repaint();
		target.dot2.repaint();
		target.dot1.repaint();
		target.dot3.setVisible(true);
		target.dot2.setVisible(true);
		target.dot1.setVisible(true);
		if(target.tf1.isEditable())
			target.tf1.requestFocus();
		else
			target.tf4.transferFocus();
	}
	
	public void focusLost(FocusEvent e) {
		// Focus handed on to an octet (see focusGained) does not leave the control.
		if (e.getOppositeComponent() != null && e.getOppositeComponent().getParent() == target)
			return;
		if (target.CheckFilledIn() == false)
		{
			if(target.ipFlag == true)
				target.myMessageBox("Invalid IP address. Please try again.","");
			else
				target.myMessageBox("Invalid default gateway address. Please try again.","");
		}
	}
	
}
