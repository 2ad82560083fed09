/*
 * Normalizes the fourth octet when it loses focus, after refreshing Filledin. Leading zeros are
 * stripped and the value is clamped to 0..255 with a warning, after which focus returns and the
 * caret goes to the start.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;

class GatewayCheckerFourthOctetFocusListener implements FocusListener
{
	private GatewayChecker checker;

	GatewayCheckerFourthOctetFocusListener(GatewayChecker checker)
	{
		this.checker = checker;
	} // GatewayCheckerFourthOctetFocusListener

	public void focusGained(FocusEvent event)
	{
	} // focusGained

	public void focusLost(FocusEvent event)
	{
		checker.CheckFilledIn();

		if(checker.tf4.getText().length() != 0)
		{
			try
			{
				// A two-character 0x drops its zero, and a three-character value loses up to two
				// leading zeros, so 009 becomes 9 and 000 becomes 0.
				if( checker.tf4.getText().length() == 2
					&& checker.tf4.getText(0,1).equals("0") )
						checker.tf4.setText(checker.tf4.getText(1,1));

				if( checker.tf4.getText().length() == 3)
				{
					if( checker.tf4.getText(0,1).equals("0"))
						checker.tf4.setText(checker.tf4.getText(1,2));

					if( checker.tf4.getText(0,1).equals("0"))
						checker.tf4.setText(checker.tf4.getText(1,1));
				} // if

				String s = checker.tf4.getText() + " is not a valid entry. Please specify a value between 0 and 255.";

				if(Integer.parseInt(checker.tf4.getText()) > 255)
				{
					checker.tf4.setText("255");
					// This dialog has no parent frame, unlike those of the other octet listeners.
					JOptionPane.showMessageDialog(null, s, "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf4.requestFocus();
					checker.tf4.setCaretPosition(0);
				} // if

				if( Integer.parseInt(checker.tf4.getText()) < 0)
				{
					checker.tf4.setText("0");
					JOptionPane.showMessageDialog(null, s, "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf4.requestFocus();
					checker.tf4.setCaretPosition(0);
				} // if
			} // try
			catch(Exception ell)
			{
				// A bad location or unparsable text ends the check quietly.
				return;
			} // catch
		} // if
	} // focusLost

} // GatewayCheckerFourthOctetFocusListener
