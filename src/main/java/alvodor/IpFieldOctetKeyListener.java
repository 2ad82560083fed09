/*
 * Moves keyboard focus among the four octet fields of an IpField in response to released keys,
 * reaching the sibling fields through the owner of the field it was built for. Backspace, the left
 * and right arrows, dot and space are checked first. Otherwise, a field holding three characters
 * with the caret at the end is either clamped to 255 or hands focus to the next field. Because
 * checks run on key release, the typed character is already in the document when focus and text
 * are read.
 */
package alvodor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key handling shared by all four octet fields: arrow and separator navigation, plus moving on
 * automatically after three characters.
 */
class IpFieldOctetKeyListener  extends KeyAdapter {

	/**
	 * The field this listener is attached to. Its owner supplies tf1 to tf4.
	 */
	private IpFieldIpFormattedField formattedField;
	/**
	 * The ipField argument is not stored, because the owner is reached through ipFormattedField.
	 */
	IpFieldOctetKeyListener(IpFieldIpFormattedField ipFormattedField,
			IpField ipField) {
		this.formattedField = ipFormattedField;
	}

	/**
	 * Key presses do nothing, because all navigation waits for the release.
	 */
	public void keyPressed(KeyEvent e)
	{

	}

	public void keyTyped(KeyEvent e)
	{
		// Creates the shared format on first use; the result is not needed here.
		formattedField.getFormat();
	}

	public void keyReleased(KeyEvent e)
	{
		// Backspace in an empty field requests focus for that same field, so focus stays where it
		// is.
		if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
		{
			if(this.formattedField.owner.tf1.isFocusOwner() && this.formattedField.owner.tf1.getText().length() == 0)
			{
				this.formattedField.owner.tf1.requestFocus();
			}
			else if(this.formattedField.owner.tf2.isFocusOwner() && this.formattedField.owner.tf2.getText().length() == 0)
			{
				this.formattedField.owner.tf2.requestFocus();
			}
			else if(this.formattedField.owner.tf3.isFocusOwner() && this.formattedField.owner.tf3.getText().length() == 0)
			{

				this.formattedField.owner.tf3.requestFocus();
			}
			else if(this.formattedField.owner.tf4.isFocusOwner() && this.formattedField.owner.tf4.getText().length() == 0)
			{
				this.formattedField.owner.tf4.requestFocus();
			}
		}
		else if((e.getKeyCode() == KeyEvent.VK_LEFT))
		{
			// Left arrow moves to the previous field. tf1 has none, so focus stays.
			if(this.formattedField.owner.tf2.isFocusOwner())
				this.formattedField.owner.tf1.requestFocus();
			else if(this.formattedField.owner.tf3.isFocusOwner())
				this.formattedField.owner.tf2.requestFocus();
			else if(this.formattedField.owner.tf4.isFocusOwner())
				this.formattedField.owner.tf3.requestFocus();
		}
		else if(e.getKeyCode() == KeyEvent.VK_RIGHT)
		{
			// Right arrow moves to the next field. tf4 has none, so its branch is empty.
			if(this.formattedField.owner.tf1.isFocusOwner())
				this.formattedField.owner.tf2.requestFocus();
			if(this.formattedField.owner.tf2.isFocusOwner())
				this.formattedField.owner.tf3.requestFocus();
			if(this.formattedField.owner.tf3.isFocusOwner())
				this.formattedField.owner.tf4.requestFocus();
			if(this.formattedField.owner.tf4.isFocusOwner())
			{

			}
		}
		else if(e.getKeyChar() == '.' || e.getKeyChar() == ' ')
		{
			// Dot or space moves to the next field, in the same way as the right arrow.
			if(this.formattedField.owner.tf1.isFocusOwner())
				this.formattedField.owner.tf2.requestFocus();
			// Each selectAll runs whatever field has focus, so tf2 to tf4 all end with their text
			// selected.
			this.formattedField.owner.tf2.selectAll();
			if(this.formattedField.owner.tf2.isFocusOwner())
				this.formattedField.owner.tf3.requestFocus();
			this.formattedField.owner.tf3.selectAll();
			if(this.formattedField.owner.tf3.isFocusOwner())
				this.formattedField.owner.tf4.requestFocus();
			this.formattedField.owner.tf4.selectAll();
			if(this.formattedField.owner.tf4.isFocusOwner())
			{

			}
		}
		else if(this.formattedField.owner.tf1.isFocusOwner() && this.formattedField.owner.tf1.getDocument().getLength() == 3 && this.formattedField.owner.tf1.getCaretPosition() == 3)
		{
			// An octet above 255 is clamped and focus stays so the user can correct it.
			if(Integer.parseInt(this.formattedField.owner.tf1.getText())> 255){
				// Example: "300" becomes "255" with tf2 untouched, while "192" takes the else
				// branch and moves to tf2.
				this.formattedField.owner.tf1.setText("255");

				// With the caret at 0, the next release fails the caret-at-3 test, so the field
				// does not advance until the caret is back at the end.
				this.formattedField.owner.tf1.setCaretPosition(0);
			}else{
				this.formattedField.owner.tf2.requestFocus();
				// Selecting all lets the next digit replace the old octet.
				this.formattedField.owner.tf2.selectAll();
			}
		}
		else if(this.formattedField.owner.tf2.isFocusOwner() && this.formattedField.owner.tf2.getDocument().getLength() == 3 && this.formattedField.owner.tf2.getCaretPosition() == 3)
		{
			// Same check as for tf1, parsed once into n.
			int n = Integer.parseInt(this.formattedField.owner.tf2.getText());
			if(n> 255){
				this.formattedField.owner.tf2.setText("255");

				this.formattedField.owner.tf2.setCaretPosition(0);
			}else{
				this.formattedField.owner.tf3.requestFocus();
				this.formattedField.owner.tf3.selectAll();
			}
		}
		else if(this.formattedField.owner.tf3.isFocusOwner() && this.formattedField.owner.tf3.getDocument().getLength() == 3 && this.formattedField.owner.tf3.getCaretPosition() == 3)
		{
			int n = Integer.parseInt(this.formattedField.owner.tf3.getText());
			if(n> 255){
				this.formattedField.owner.tf3.setText("255");

				this.formattedField.owner.tf3.setCaretPosition(0);
			}else{
				this.formattedField.owner.tf4.requestFocus();
				this.formattedField.owner.tf4.selectAll();
			}
		}
		else if(this.formattedField.owner.tf4.isFocusOwner() && this.formattedField.owner.tf4.getDocument().getLength() == 3 && this.formattedField.owner.tf4.getCaretPosition() == 3)
		{
			// tf4 is the last field, so a valid three-digit octet leaves focus where it is and
			// only the clamp applies.
			int n = Integer.parseInt(this.formattedField.owner.tf4.getText());
			if(n> 255){
				this.formattedField.owner.tf4.setText("255");

				this.formattedField.owner.tf4.setCaretPosition(0);
			}
		}
	}
}
