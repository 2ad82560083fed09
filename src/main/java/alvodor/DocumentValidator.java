/*
 * Restricts what a Swing text document accepts. Either a regex tests each inserted piece, or, with
 * no pattern, a length cap applies together with uppercasing or an integer range check on the
 * resulting text. Rejected input beeps or shows a message dialog and leaves the text unchanged.
 */
package alvodor;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DocumentValidator extends PlainDocument {
	private int    maxLength;
	private int    mode;
	private String pattern;
	private int    minValue;
	private int    maxValue;
	private String message = "";

	public DocumentValidator() {
		super();
	}

	public DocumentValidator(int aLength, int aMode) {
		super();
		maxLength = aLength;
		mode      = aMode;         //  0 - Regex; 1 - UpperCase; 2 - NumberCheck
		pattern   = null;
	}

	public DocumentValidator(int aLength, int aMode, int min, int max, String msg) {
		super();
		maxLength = aLength;
		mode      = aMode;    // 0 - Regex; 1 - UpperCase; 2 - NumberCheck
		pattern   = null;
		minValue  = min;
		maxValue  = max;
		message   = msg;
	}

	public DocumentValidator(String pat) {
		super();
		mode      = 0;      //  0 - Regex; 1 - UpperCase; 2 - NumberCheck
		pattern   = pat;
	}

	public void insertString(int offset, String s, AttributeSet a)
                                            throws BadLocationException {
		String insertedString = s;

		// Only the single-String constructor sets a pattern; that branch ignores maxLength and
		// tests just the inserted piece, not the whole text.
		if(pattern==null){
			int    old  = 0;
			String temp = "";

			// Input that would push the text past maxLength is dropped with no beep or message.
			if((getLength() + s.length()) <= maxLength){
				switch(mode){
					case 1:     //  转换字母为大写
						  temp = s.toUpperCase();
						  super.insertString(offset, temp, a);
						  break;
					case 2:     //Integer - 验证输入的数字是否属于范围
						  // Builds the text as it would read after insertion, e.g. "25" plus "6"
						  // at the end gives "256", which fails a range of 1 to 255.
						  temp = getText(0, offset) + s + getText(offset, getLength() - offset);
						  // -1 remains if parsing fails, so non-numeric text passes only when
						  // minValue <= -1 <= maxValue.
						  old  = -1;
						  try{
							old = Integer.parseInt(temp);
						  }
						  catch (Exception e){
						  }
						  if(!(old < minValue || old > maxValue)){
							super.insertString(offset, insertedString, a);            // /////  insert valid input
						  }
						  else{
							JOptionPane.showMessageDialog(null, message, "Message", JOptionPane.INFORMATION_MESSAGE);
						  }
						  break;
					// Mode 0 without a pattern lands here, so every insertion is refused.
					default:
						  Toolkit.getDefaultToolkit().beep();
						  return;
				 }
			}
		}
		else{
			if(s.matches(pattern)){
				super.insertString(offset,insertedString, a);
			}
			else{
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
