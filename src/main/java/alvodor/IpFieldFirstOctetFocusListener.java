/*
 * Tidies the leftmost octet when it loses focus: it updates the owner's Filledin, strips leading
 * zeros and brings values above 255 back to 255, sending focus back to the octet.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class IpFieldFirstOctetFocusListener implements FocusListener {
	private IpField target;
	IpFieldFirstOctetFocusListener(IpField ipField) {
		this.target = ipField;
	}

	public void focusGained(FocusEvent e) {

	}

	public void focusLost(FocusEvent e) {

		// Sets Filledin straight from the four octets, without the read-only rule that
		// CheckFilledIn applies.
		if(target.tf1.getText().length() != 0 && target.tf2.getText().length() != 0 &&
				target.tf3.getText().length() != 0 && target.tf4.getText().length() != 0)
		{
			target.Filledin = true;
		}
		else
		{
			target.Filledin = false;
		}

		if(target.tf1.getText().length() != 0)
		{
			try
			{
				// Leading zeros go one per check: "05" becomes "5", "007" becomes "07" and then
				// "7", and "000" ends as "0".
				if(target.tf1.getText().length() == 2 && target.tf1.getText(0, 1).equals("0"))
				{
					target.tf1.setText(target.tf1.getText(1, 1));
				}
				if(target.tf1.getText().length() == 3)
				{
					if(target.tf1.getText(0, 1).equals("0"))
						target.tf1.setText(target.tf1.getText(1, 2));

					if(target.tf1.getText(0, 1).equals("0"))
						target.tf1.setText(target.tf1.getText(1, 1));
				}
				// Non-numeric text, or a position error from getText, ends in the catch and leaves
				// the octet as it is.
				if(Integer.parseInt(target.tf1.getText())> 255){
					target.tf1.setText("255");
					target.tf1.requestFocus();
					target.tf1.setCaretPosition(0);
				}
			}
			catch (Exception e1)
			{
				//Don't do anything right now
			}
		}
	}
}
