package alvodor;

import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Octet document. The constructor ignores its arguments, so the limit is always three characters.
 */
class IpFieldMaxLengthDocument extends PlainDocument {
	private int maxLength = 3;
	public IpFieldMaxLengthDocument( IpField field, int i ) {
	};
	public void insertString( int offset, String string, AttributeSet attributes ) throws BadLocationException {
		boolean b = true;
		Pattern p = Pattern.compile("[0123456789. ]+",Pattern.CASE_INSENSITIVE);
		
		Matcher m = p.matcher(string);
		if(m.matches() == false)
			b = false;
		
		// An insert is rejected as a whole if it holds anything but digits, dots and spaces, or
		// would make the field longer than three characters.
		if(string == null || string == KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE) || getLength() + string.length() > maxLength || !b)
			return;
		// A lone dot or space is dropped; the key listener treats those keys as moving to the next
		// field.
		if(b && !string.equalsIgnoreCase(".") && !string.equalsIgnoreCase(" ")) //$NON-NLS-1$ //$NON-NLS-2$
			super.insertString( offset, string, attributes );
	}
}
