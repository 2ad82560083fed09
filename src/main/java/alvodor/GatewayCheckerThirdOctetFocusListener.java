/*
 * Applies to the third octet the same focus-loss rules as the second. Filledin is refreshed,
 * leading zeros are stripped, and values above 255 are clamped to 255 with a warning dialog.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class GatewayCheckerThirdOctetFocusListener implements FocusListener
{
	private GatewayChecker checker;

	GatewayCheckerThirdOctetFocusListener(GatewayChecker checker)
	{
		this.checker = checker;
	} // GatewayCheckerThirdOctetFocusListener

	public void focusGained(FocusEvent event)
	{
	} // focusGained

	public void focusLost(FocusEvent event)
	{
		checker.CheckFilledIn();

		if(checker.tf3.getText().length() != 0)
		{
			try
			{
				if( checker.tf3.getText().length() == 2
					&& checker.tf3.getText(0,1).equals("0") )
						checker.tf3.setText(checker.tf3.getText(1,1));

				// For three characters, up to two zeros are removed in turn, so 007 becomes 07 and
				// then 7; a two-character 0x is handled just above.
				if( checker.tf3.getText().length() == 3)
				{
					if( checker.tf3.getText(0,1).equals("0"))
						checker.tf3.setText(checker.tf3.getText(1,2));
					if( checker.tf3.getText(0,1).equals("0"))
						checker.tf3.setText(checker.tf3.getText(1,1));
				} // if

				String s = checker.tf3.getText() + " is not a valid entry. Please specify a value between 0 and 255.";
				// Clamping 999 gives 255. The dialog still quotes 999 in its message, focus comes
				// back to tf3, and the caret moves to its start.
				if(Integer.parseInt(checker.tf3.getText()) > 255)
				{
					checker.tf3.setText("255");
					JOptionPane.showMessageDialog(new JFrame(),s , "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf3.requestFocus();
					checker.tf3.setCaretPosition(0);
				} // if

				if( Integer.parseInt(checker.tf3.getText()) < 0)
				{
					checker.tf3.setText("0");
					JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
					checker.tf3.requestFocus();
					checker.tf3.setCaretPosition(0);
				} // if
			} // try
			catch(Exception ell)
			{
				// Exceptions from getText or parseInt end the check quietly.
				return;
			} // catch
		} // if
	} // focusLost

} // GatewayCheckerThirdOctetFocusListener
