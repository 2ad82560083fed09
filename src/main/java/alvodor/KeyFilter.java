/*
 * Rewrites an AWT key event in place before it is sent on. Keys reported at the numpad location
 * get numpad digit or decimal codes. A table is then chosen from the locale's language and
 * country, and it may replace the event's code and char. filterKeyboard returns the last column of
 * the replacement row, or 0 when no table applies or nothing matched.
 */
package alvodor;

import java.awt.event.KeyEvent;
import java.util.Locale;

public class KeyFilter
{
	/**
	 * filterKeyboard reads rows in consecutive pairs: the even-indexed row is the pattern and the
	 * row after it supplies the new code, the new char and the return value, so the row count must
	 * stay even or index + 1 runs past the end.
	 */
	private static int[][] jaKeyTable = {
		// { keycode1, keychar1, shift-keychar1, control-keychar1, norm-shift, virkey }
		{ 243,		32,	32,	32,	1, 1},
		{ 192,		96,	126,	63,	1, 1},
		{ 244,		32,	32,	32,	1, 1},
		{ 192,		96,	126,	63,	1, 1},
		{ 91,		32,	32,	32,	1, 0},
		{ 93,		32,	32,	32,	1, 0},
		{ 93,		32,	32,	32,	1, 0},
		{ 92,		32,	32,	32,	1, 0},
		{ 92,		32,	32,	32,	1, 0},
		{ 18182,	32,	32,	32,	1, 0},
		{ 241,		32,	32,	32,	1, 0},
		{ 241,		96,	126,	63,	1, 0},
		{ 242,		32,	32,	32,	1, 0},
		{ 242,		96,	126,	63,	1, 0}
	};

	private static int[][] gbKeyTable = {
		{ 520,		35,	126,	32,	1, 0},
		{ 92,		92,	124,	63,	1, 0},
		{ 92,		92,	124,	32,	1, 0},
		{ 18184,	63,	63,	32,	1, 0}
		};
	
	public static int filterKeyboard(KeyEvent e, Locale locale)
	{
		int [][]tab = null;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		int keycode = e.getKeyCode();

		// Only numpad-located keys are rewritten, so the same navigation keys on the main block
		// keep their codes; for example, numpad Home becomes VK_NUMPAD7.
		if(KeyEvent.KEY_LOCATION_NUMPAD == e.getKeyLocation()) {
			switch(keycode) {
			case KeyEvent.VK_CLEAR:
			case 65368:
				e.setKeyCode(KeyEvent.VK_NUMPAD5);
				break;
			
			case KeyEvent.VK_PAGE_UP:
				e.setKeyCode(KeyEvent.VK_NUMPAD9);
				break;

			case KeyEvent.VK_PAGE_DOWN:
				e.setKeyCode(KeyEvent.VK_NUMPAD3);
				break;

			case KeyEvent.VK_END:
				e.setKeyCode(KeyEvent.VK_NUMPAD1);
				break;

			case KeyEvent.VK_HOME:
				e.setKeyCode(KeyEvent.VK_NUMPAD7);
				break;

			case KeyEvent.VK_LEFT:
				e.setKeyCode(KeyEvent.VK_NUMPAD4);
				break;

			case KeyEvent.VK_UP:
				e.setKeyCode(KeyEvent.VK_NUMPAD8);
				break;

			case KeyEvent.VK_RIGHT:
				e.setKeyCode(KeyEvent.VK_NUMPAD6);
				break;

			case KeyEvent.VK_DOWN:
				e.setKeyCode(KeyEvent.VK_NUMPAD2);
				break;

			case KeyEvent.VK_DELETE:
				e.setKeyCode(KeyEvent.VK_DECIMAL);
				break;

			case KeyEvent.VK_INSERT:
				e.setKeyCode(KeyEvent.VK_NUMPAD0);

			default:
				break;
			}
		}
		
		if(language.equals("ja"))
		{
			tab = jaKeyTable;				
			// For a Japanese backslash whose char is 95 or 65435, the event gets the
			// Japanese-specific code and the table is skipped, so the method returns 0.
			if((KeyEvent.VK_BACK_SLASH == e.getKeyCode()) && ((95 == e.getKeyChar()) || (65435 == e.getKeyChar())))
			{
				e.setKeyCode(Keyboard.JAPANESE_VK_BACK_SLASH);
				tab = null;
			}
		}
		else if(country.equals("GB") && language.equals("en"))
		{
			tab = gbKeyTable;
		}
		else if(language.equals("ko"))
		{
			// For Korean, a press with neither code nor char is marked as the Kana key; no table
			// is used for Korean.
			if((KeyEvent.VK_UNDEFINED == e.getKeyCode()) && (KeyEvent.CHAR_UNDEFINED == e.getKeyChar()))
			{
				e.setKeyCode(Keyboard.KOREAN_VK_KANA);
			}
			tab = null;
		}
		if(tab != null)
		{
			int nKeyCode = e.getKeyCode();
			char nKeyChar = e.getKeyChar();
			int index;
			
			// entries come in pairs: a match on the first entry applies the second one
			for(index = 0; index < tab.length; index += 2)
			{
				// A nonzero code matches on column 0 only; a zero code instead matches a pattern
				// row whose code is 0 on any of its three char columns. Example: a GB code 520
				// matches row 0, so the event becomes code 92 with char 92 and 0 is returned.
				if(0 != nKeyCode)
				{
					if(nKeyCode == tab[index][0])
					{
						
						e.setKeyCode(tab[index + 1][0]);
						e.setKeyChar((char)(tab[index + 1][1]));
						return tab[index + 1][5];
					}
				}
				else
				{
					if((0 == tab[index][0])
						&& ((nKeyChar == tab[index][1])
						|| (nKeyChar == tab[index][2])
						|| (nKeyChar == tab[index][3])))
					{
						e.setKeyCode(tab[index + 1][0]);
						e.setKeyChar((char)(tab[index + 1][1]));
						return tab[index + 1][5];
					}
				}
			}
		}
		return 0;
	}
}
