/*
 * Checks the first octet when it loses focus. It refreshes the shared Filledin flag, strips
 * leading zeros, and clamps the value to 1..223 with a warning dialog.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class GatewayCheckerFirstOctetFocusListener implements FocusListener
{
	private GatewayChecker checker;

	GatewayCheckerFirstOctetFocusListener(GatewayChecker checker)
	{
		this.checker = checker;
	} // GatewayCheckerFirstOctetFocusListener

	public void focusGained(FocusEvent event)
	{
	} // focusGained

	public void focusLost(FocusEvent event)
	{
		// Same test as CheckFilledIn, done inline; it runs even when tf1 is empty.
		if( checker.tf1.getText().length() != 0 &&
			checker.tf2.getText().length() != 0 &&
			checker.tf3.getText().length() != 0 &&
			checker.tf4.getText().length() !=0)
		{
			checker.Filledin = true;
		}
		else
			checker.Filledin = false;

		if(checker.tf1.getText().length() != 0)
		{
			try
			{
				// Leading zeros go one at a time: 05 becomes 5, 007 becomes 07 and then 7, and 000
				// becomes 0, which the check below turns into 1.
				if( checker.tf1.getText().length() == 2
					&& checker.tf1.getText(0,1).equals("0") )
				{
					checker.tf1.setText(checker.tf1.getText(1,1));
				} // if

				if( checker.tf1.getText().length() == 3)
				{
					if( checker.tf1.getText(0,1).equals("0"))
						checker.tf1.setText(checker.tf1.getText(1,2));

					if( checker.tf1.getText(0,1).equals("0"))
						checker.tf1.setText(checker.tf1.getText(1,1));
				} // if

				String s = checker.tf1.getText() + " is not a valid entry. Please specify a value between 1 and 223.";

				if(Integer.parseInt(checker.tf1.getText()) > 223)
				{
					checker.tf1.setText("223");
					JOptionPane.showMessageDialog(new JFrame(),s , "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf1.requestFocus();
					checker.tf1.setCaretPosition(0);
				} // if
				if( Integer.parseInt(checker.tf1.getText()) <= 0)
				{
					checker.tf1.setText("1");
					checker.tf1.selectAll();
					JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf1.requestFocus();
					checker.tf1.setCaretPosition(0);
				} // if
			} // try
			catch(Exception ell)
			{
				// getText(offset, length) may throw BadLocationException, and parseInt may throw
				// NumberFormatException for text such as 1 2; either ends the check, keeping any
				// zeros already stripped.
				return;
			} // catch
		} // if
	} // focusLost

} // GatewayCheckerFirstOctetFocusListener
