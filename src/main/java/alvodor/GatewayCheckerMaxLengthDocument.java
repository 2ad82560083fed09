package alvodor;

import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class GatewayCheckerMaxLengthDocument extends PlainDocument
{
	/**
	 * Each field holds at most three characters.
	 */
	private int maxLength = 3;

	public GatewayCheckerMaxLengthDocument(GatewayChecker checker, int i)
	{
	} // GatewayCheckerMaxLengthDocument

	@Override
	public void insertString(int offset, String str, AttributeSet attr)
		throws BadLocationException
	{
		Pattern p = Pattern.compile("[0123456789. ]+", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		boolean b = m.matches();

		if(str == null || str == KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE))
			return;

		// Text is accepted only if the result stays within three characters and holds only digits,
		// dots and spaces. A lone dot or space is dropped. Example: "12" into "5" gives "512", and a
		// further "3" is refused.
		if((getLength() + str.length()) <= maxLength && b == true)
		if(b == true && !str.equalsIgnoreCase(".") && !str.equalsIgnoreCase(" "))
			super.insertString(offset, str, attr);
	} // insertString

} // GatewayCheckerMaxLengthDocument
