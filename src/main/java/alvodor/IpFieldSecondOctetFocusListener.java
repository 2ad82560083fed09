/*
 * Tidies the second octet when it loses focus. It refreshes the owner's Filledin through
 * CheckFilledIn, removes leading zeros and holds the value from 0 to 255, sending focus back to
 * the octet if the value was clamped.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class IpFieldSecondOctetFocusListener implements FocusListener {
	private IpField target;
	IpFieldSecondOctetFocusListener(IpField ipField) {
		this.target = ipField;
	}

	public void focusGained(FocusEvent e) {

	}
	public void focusLost(FocusEvent e) {
		target.CheckFilledIn();
		if(target.tf2.getText().length() != 0)
		{
			try
			{
				// Zeros are removed one per check, so "08" gives "8", "040" gives "40", and "000"
				// gives "0".
				if(target.tf2.getText().length() == 2 && target.tf2.getText(0, 1).equals("0"))
				{
					target.tf2.setText(target.tf2.getText(1, 1));
				}
				if(target.tf2.getText().length() == 3)
				{
					if(target.tf2.getText(0, 1).equals("0"))
						target.tf2.setText(target.tf2.getText(1, 2));

					if(target.tf2.getText(0, 1).equals("0"))
						target.tf2.setText(target.tf2.getText(1, 1));

				}
				// An entry such as 256 is set to 255 and the caret goes back to the start;
				// non-numeric text or a position error falls through to the catch with no change.
				if(Integer.parseInt(target.tf2.getText())> 255){
					target.tf2.setText("255");
					target.tf2.requestFocus();
					target.tf2.setCaretPosition(0);
				}
				if(Integer.parseInt(target.tf2.getText())< 0){
					target.tf2.setText("0");
					target.tf2.requestFocus();
					target.tf2.setCaretPosition(0);
				}
			}
			catch (Exception e1)
			{
				//Don't do anything right now
			}
		}
	}
}
