package alvodor;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field document that holds at most maxLength characters. The mode limits the characters:
 * 0 - any; 2 - digits (numbers, IP octets); 3 - hex digits (MAC address); 4 - printable ASCII
 * (port names, which the device keeps as one byte per character). An insert that breaks either
 * limit is refused as a whole, with a beep.
 */
public class DocumentSizeFilter extends PlainDocument {
	private int maxLength;
	private int mode;

	public DocumentSizeFilter(int maxLength, int mode) {
		super();
		this.maxLength = maxLength;
		this.mode = mode;
	}

	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) {
			return;
		}
		String chars;
		switch (mode) {
		case 2:
			chars = "[0-9]*";
			break;
		case 3:
			chars = "[0-9A-Fa-f]*";
			break;
		case 4:
			chars = "[\\x20-\\x7E]*";
			break;
		default:
			chars = "(?s).*";
			break;
		}
		if (getLength() + str.length() > maxLength || !str.matches(chars)) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offset, str, a);
	}
}
