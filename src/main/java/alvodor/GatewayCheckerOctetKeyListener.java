/*
 * Moves focus between the four octet fields in response to released keys and checks each octet
 * once it is full. Backspace in an empty octet and the left arrow go back one octet, while the
 * right arrow, a dot or a space go forward. A third character typed at the end of an octet
 * triggers a range check before focus moves on. keyTyped only makes sure the shared format exists,
 * and keyPressed does nothing.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class GatewayCheckerOctetKeyListener extends KeyAdapter
{
	/**
	 * The octet field this listener is attached to; all four octets are reached through its
	 * checker.
	 */
	private GatewayCheckerIpFormattedField field;

	GatewayCheckerOctetKeyListener(GatewayCheckerIpFormattedField field, GatewayChecker checker)
	{
		this.field = field;
	} // GatewayCheckerOctetKeyListener

	@Override
	public void keyPressed(KeyEvent e)
	{
	} // keyPressed

	@Override
	public void keyTyped(KeyEvent e)
	{
		field.getFormat();
	} // keyTyped

	@Override
	public void keyReleased(KeyEvent e)
	{
		if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
		{
			// Backspace moves focus only once the octet is already empty, so the key first deletes
			// digits; in tf1 focus stays put.
			if(field.checker.tf1.isFocusOwner() && field.checker.tf1.getText().length() == 0)
			{
				field.checker.tf1.requestFocus();
				return;
			} // if

			if( field.checker.tf2.isFocusOwner() && field.checker.tf2.getText().length() == 0)
			{
				field.checker.tf1.requestFocus();
				return;
			} // if

			if( field.checker.tf3.isFocusOwner() && field.checker.tf3.getText().length() == 0)
			{
				field.checker.tf2.requestFocus();
				return;
			} // if

			if( field.checker.tf4.isFocusOwner() && field.checker.tf4.getText().length() == 0)
				field.checker.tf3.requestFocus();

			return;
		} // if

		// The left arrow moves back one octet whatever the caret position; from tf1 nothing
		// happens.
		if(e.getKeyCode() == KeyEvent.VK_LEFT)
		{
			if( field.checker.tf2.isFocusOwner() )
			{
				field.checker.tf1.requestFocus();
				return;
			} // if

			if( field.checker.tf3.isFocusOwner() )
			{
				field.checker.tf2.requestFocus();
				return;
			} // if

			if( field.checker.tf4.isFocusOwner() )
				field.checker.tf3.requestFocus();

			return;
		} // if

		if(e.getKeyCode() == KeyEvent.VK_RIGHT)
		{
			// The right arrow moves forward one octet; from tf4 focus stays.
			if (field.checker.tf1.isFocusOwner() )
				field.checker.tf2.requestFocus();

			if (field.checker.tf2.isFocusOwner() )
				field.checker.tf3.requestFocus();

			if (field.checker.tf3.isFocusOwner() )
				field.checker.tf4.requestFocus();

			if (field.checker.tf4.isFocusOwner() )
				return;

			return;
		} // if

		// A dot or space, which the octet document itself refuses, acts as a separator. It moves
		// focus forward and selects the text of tf2, tf3 and tf4, so typing replaces the next
		// octet's value.
		if(e.getKeyChar() == '.' || e.getKeyChar() == ' ')
		{
			if (field.checker.tf1.isFocusOwner() )
				field.checker.tf2.requestFocus();

			field.checker.tf2.selectAll();

			if (field.checker.tf2.isFocusOwner() )
				field.checker.tf3.requestFocus();
			field.checker.tf3.selectAll();

			if (field.checker.tf3.isFocusOwner() )
				field.checker.tf4.requestFocus();
			field.checker.tf4.selectAll();

			if (field.checker.tf4.isFocusOwner() )
				return;
		}
		else
		if (field.checker.tf1.isFocusOwner()  &&
			field.checker.tf1.getDocument().getLength() == 3 &&
			field.checker.tf1.getCaretPosition() == 3)
		{
			// The first octet must be 1..223. Typing 250 gives 223 with the caret at the start and
			// a warning, and 000 gives 1; in both cases focus stays. A valid value such as 192
			// moves focus to tf2 with its text selected.
			String s =
				field.checker.tf1.getText() +
				" is not a valid entry. Please specify a value between 1 and 223.";

		    if(Integer.parseInt(field.checker.tf1.getText()) > 223)
		    {
		    	field.checker.tf1.setText("223");
		    	field.checker.tf1.setCaretPosition(0);
		    	JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
		    	return;
		    } // if

		    if( Integer.parseInt(field.checker.tf1.getText()) <= 0)
		    {
		    	field.checker.tf1.setText("1");
		    	JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
		    	return;
		    } // if

			field.checker.tf2.requestFocus();
			field.checker.tf2.selectAll();
    		return;
		}
		else
		if (field.checker.tf2.isFocusOwner() &&
			field.checker.tf2.getDocument().getLength() == 3 &&
			field.checker.tf2.getCaretPosition() == 3)
		{
	        // The second and third octets clamp anything above 255 to 255 and keep focus;
	        // otherwise focus moves on with the next octet's text selected.
	        String s =
				field.checker.tf2.getText() +
				" is not a valid entry. Please specify a value between 0 and 255.";

		    if(Integer.parseInt(field.checker.tf2.getText()) > 255)
		    {
		    	field.checker.tf2.setText("255");
		    	field.checker.tf2.setCaretPosition(0);
		    	JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
		    	return;
		    } // if

			field.checker.tf3.requestFocus();
			field.checker.tf3.selectAll();
    		return;
		}
		else
		if (field.checker.tf3.isFocusOwner()  &&
			 field.checker.tf3.getDocument().getLength() == 3 &&
			 field.checker.tf3.getCaretPosition() == 3)
		{
	        String s =
	        	field.checker.tf3.getText() +
	        	" is not a valid entry. Please specify a value between 0 and 255.";

		    if(Integer.parseInt(field.checker.tf3.getText()) > 255)
		    {
		    	field.checker.tf3.setText("255");
		    	field.checker.tf3.setCaretPosition(0);
		    	JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
		    	return;
		    } // if

			field.checker.tf4.requestFocus();
			field.checker.tf4.selectAll();
    		return;
		}
		else
		if (field.checker.tf4.isFocusOwner()  &&
			field.checker.tf4.getDocument().getLength() == 3 &&
			field.checker.tf4.getCaretPosition() == 3 )
		{
	        // The last octet has nowhere to advance, so only the clamp to 255 applies.
	        String s =
				field.checker.tf4.getText() +
	        	" is not a valid entry. Please specify a value between 0 and 255.";

		    if(Integer.parseInt(field.checker.tf4.getText()) > 255)
		    {
		    	field.checker.tf4.setText("255");
		    	field.checker.tf4.setCaretPosition(0);
		    	JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
		    } // if
    		return;
		} // if
	} // keyReleased

} // GatewayCheckerOctetKeyListener
