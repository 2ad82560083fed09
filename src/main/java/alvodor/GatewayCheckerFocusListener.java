/*
 * Handles focus on the outer field, which holds no text of its own. Gaining focus shows the dots
 * and passes focus to the first octet, or on past the last octet when read-only; losing focus
 * refreshes Filledin.
 */
package alvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class GatewayCheckerFocusListener implements FocusListener
{
	private GatewayChecker checker;

	GatewayCheckerFocusListener(GatewayChecker checker)
	{
		this.checker = checker;
	} // GatewayCheckerFocusListener

	public void focusGained(FocusEvent event)
	{
		checker.dot3.repaint();
		checker.dot2.repaint();
		checker.dot1.repaint();
		checker.dot3.setVisible(true);
		checker.dot2.setVisible(true);
		checker.dot1.setVisible(true);

		if(checker.tf1.isEditable())
			checker.tf1.requestFocus();
		else
			checker.tf4.transferFocus();
	} // focusGained

	public void focusLost(FocusEvent event)
	{
		checker.CheckFilledIn();
	} // focusLost

} // GatewayCheckerFocusListener
