/*
 * Tidies the third octet when it loses focus. It refreshes the owner's Filledin through
 * CheckFilledIn, removes leading zeros and holds the value from 0 to 255, sending focus back to
 * the octet when it has to clamp.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class IpFieldThirdOctetFocusListener implements FocusListener {
	private IpField target;
	IpFieldThirdOctetFocusListener(IpField ipField) {
		this.target = ipField;
	}

	public void focusGained(FocusEvent e) {

	}

	public void focusLost(FocusEvent e) {
		target.CheckFilledIn();
		if(target.tf3.getText().length() != 0)
		{
			try
			{
				// Each check removes one zero, so "01" becomes "1" and "001" becomes "01" and then
				// "1".
				if(target.tf3.getText().length() == 2 && target.tf3.getText(0, 1).equals("0"))
				{
					target.tf3.setText(target.tf3.getText(1, 1));
				}

				if(target.tf3.getText().length() == 3)
				{
					if(target.tf3.getText(0, 1).equals("0"))
						target.tf3.setText(target.tf3.getText(1, 2));

					if(target.tf3.getText(0, 1).equals("0"))
						target.tf3.setText(target.tf3.getText(1, 1));
				}
				// A value above 255, such as 999, is replaced by 255 with the caret at the start;
				// text that does not parse goes to the catch and stays as typed.
				if(Integer.parseInt(target.tf3.getText())> 255){
					target.tf3.setText("255");
					target.tf3.requestFocus();
					target.tf3.setCaretPosition(0);
				}
				if(Integer.parseInt(target.tf3.getText())< 0){
					target.tf3.setText("0");
					target.tf3.requestFocus();
					target.tf3.setCaretPosition(0);
				}
			}
			catch (Exception e1)
			{
				//Don't do anything right now
			}
		}
	}
}
