/*
 * Normalizes the second octet when focus leaves it. It refreshes Filledin, strips leading zeros,
 * and clamps the value to 0..255, showing a warning and returning focus with the caret at the
 * start.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class GatewayCheckerSecondOctetFocusListener implements FocusListener
{
	private GatewayChecker checker;

	GatewayCheckerSecondOctetFocusListener(GatewayChecker checker)
	{
		this.checker = checker;
	} // GatewayCheckerSecondOctetFocusListener

	public void focusGained(FocusEvent event)
	{
	} // focusGained

	public void focusLost(FocusEvent event)
	{
		checker.CheckFilledIn();

		if( checker.tf2.getText().length() != 0)
		{
			try
			{
				// Zeros go one at a time: 05 becomes 5, 010 becomes 10, and 000 becomes 0, which
				// is in range and stays.
				if( checker.tf2.getText().length() == 2
					&& checker.tf2.getText(0,1).equals("0") )
						checker.tf2.setText(checker.tf2.getText(1,1));

				if( checker.tf2.getText().length() == 3)
				{
					if( checker.tf2.getText(0,1).equals("0"))
						checker.tf2.setText(checker.tf2.getText(1,2));

					if( checker.tf2.getText(0,1).equals("0"))
						checker.tf2.setText(checker.tf2.getText(1,1));
				} // if

				String s = checker.tf2.getText() + " is not a valid entry. Please specify a value between 0 and 255.";

				// The message is built before clamping, so entering 300 shows 300 in the warning
				// while the field reads 255.
				if(Integer.parseInt(checker.tf2.getText()) > 255)
				{
					checker.tf2.setText("255");
					JOptionPane.showMessageDialog(new JFrame(),s , "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf2.requestFocus();
					checker.tf2.setCaretPosition(0);
				} // if

				if( Integer.parseInt(checker.tf2.getText()) < 0)
				{
					checker.tf2.setText("0");
					JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf2.requestFocus();
					checker.tf2.setCaretPosition(0);
				} // if
			} // try
			catch(Exception ell)
			{
				// A failure in getText(offset, length) or parseInt ends the check with the field
				// as it stands.
				return;
			} // catch
		} // if
	} // focusLost

} // GatewayCheckerSecondOctetFocusListener
