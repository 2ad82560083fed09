/*
 * Turns AWT key events into reports on a Keyboard. dealKeyEvent is the entry point: the OSD hotkey
 * check may swallow the event first. After that, direct mode forwards raw presses and releases,
 * while the normal path runs KeyFilter before calling appendKey. Presses default to mode 0 and
 * releases to mode 1, and a positive KeyFilter result swaps these values. A dead-key state carried
 * across press, typed and release events links those three steps.
 */
package alvodor;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.JPanel;

public class KeyProcessor
{
	private Keyboard keyboard;
	private Object lastSource = null;
	
	/**
	 * -1 means no pending dead key; -2 means a press with no code and no char was seen and the
	 * KEY_TYPED event is awaited; a value of 0 or more is the captured char, which is restored
	 * onto the release.
	 */
	private int nKscharDeadKey = -1;
	private boolean directMode;
	
	public KeyProcessor(Frame clientFrame, boolean bDirectMode)
	{
		directMode = bDirectMode;
		
		keyboard = new Keyboard();
	}
	
	public void close()
	{
		// After close the field is null, so a later dealWindowDeactive does nothing.
		if (AntiDebouncer != null)
		{
			AntiDebouncer.stop();
		}
		AntiDebouncer=null;
	}
	
	public void dealWindowDeactive()
	{
		if (AntiDebouncer != null)
		{
			AntiDebouncer.start();
		}
	}
	
	public synchronized void sendKeyCode(int keyCode, int flag)
	{
		keyboard.sendUsbKey(keyCode, flag);
	}

	/** After the device was told to release every key (CRfbClient.flushKeyEvent). */
	public void resetModifiers()
	{
		keyboard.resetModifiers();
	}
	    public void setMacroFrameKeyListener(KeyListener keyListener){
    }
    
    /**
     * Returns true when the event must go no further: checkSkipMode returned 1 or updateOsdStatus
     * returned false. The OSD is told about the key only when Alt is not held.
     */
    public boolean ProcessPredefinedHotkey(KeyEvent keyevent, Locale locale){
        int keyUsbCode = Keyboard.getUsbCode(keyevent.getKeyCode());
        boolean keyDown = false;
        if(keyevent.getID() == KeyEvent.KEY_PRESSED)
            keyDown = true;
        int osdResult = ClientFrame.m_rfb.checkSkipMode(keyDown, keyUsbCode);
        if(osdResult == 1)
            return true;
        if(!keyevent.isAltDown())
            ClientFrame.m_rfb.invokeOSD(keyDown, keyUsbCode);
        if(!ClientFrame.m_rfb.updateOsdStatus())
            return true;
        else
            return false;
    }

	public void dealDirectKeyEvent(KeyEvent e, Locale locale)
	{
		if((e.getID() == KeyEvent.KEY_PRESSED))
		{
			int keyCode = e.getKeyCode();
			boolean isDbcMode = false;
			
			// For Japanese, back-quote, Caps Lock and Hiragana presses are sent in mode 1. Caps
			// Lock and Hiragana also send a mode-0 report first, so they reach appendKey twice.
			if((keyCode == KeyEvent.VK_BACK_QUOTE)
					|| (keyCode == KeyEvent.VK_CAPS_LOCK)
					|| (keyCode == KeyEvent.VK_HIRAGANA))
			{
				if(locale.getLanguage().equals("ja"))
					isDbcMode = true;
			}
			
			// Events with code 0 are dropped here.
			if(0 < keyCode)
			{
    			if(((keyCode == KeyEvent.VK_CAPS_LOCK)
    					||(keyCode == KeyEvent.VK_HIRAGANA))
    			&& locale.getLanguage().equals("ja"))
    			{
    				keyboard.appendKey(0, keyCode, e, locale);
    			}
			
				keyboard.appendKey(isDbcMode ? 1 : 0, keyCode, e, locale);
			}
		}
		else if((e.getID() == KeyEvent.KEY_RELEASED))
		{
			int keyCode = e.getKeyCode();
			// Releases default to mode 1; a Japanese back-quote or Caps Lock release uses mode 0.
			boolean isDbcMode = true;
			
			if((keyCode == KeyEvent.VK_BACK_QUOTE)
				|| (keyCode == KeyEvent.VK_CAPS_LOCK))
				if(locale.getLanguage().equals("ja"))
					isDbcMode = false;
			
			if(0 < keyCode)
			{
				keyboard.appendKey(isDbcMode ? 1 : 0, keyCode, e, locale);
			}
		}
	}

	public synchronized void dealKeyEvent(KeyEvent e, Locale locale)
	{
		if(ProcessPredefinedHotkey(e, locale)){
		    return;
		}
		if(directMode)
		{
			dealDirectKeyEvent(e, locale);
			return;
		}
		
		lastSource = e.getSource();
		if((e.getID() == KeyEvent.KEY_PRESSED))
		{
			if (KeyEvent.VK_UNDEFINED == e.getKeyCode())
			{
				nKscharDeadKey = -1;
				// This starts the dead-key sequence: the press is consumed and, outside Korean, it
				// ends here so that the char of the next KEY_TYPED is used.
				if (KeyEvent.CHAR_UNDEFINED == e.getKeyChar()) // Kscharc DeadKey
				{
					nKscharDeadKey = -2;
					e.consume();
					String language = locale.getLanguage();
					if (!language.equals("ko"))
					{
						return;
					}
				}
			}
			
			int mode = 0;
			int num = KeyFilter.filterKeyboard(e, locale);
			if(0 < num)
				mode = 1;
			
			int keyCode = e.getKeyCode();

			if (0 < keyCode)
			{
    			keyboard.appendKey(mode, keyCode, e, locale);
    			
    			// Alphanumeric, Hiragana and Katakana presses get an extra mode-1 report right
    			// after the first one.
    			if((e.getSource() == lastSource) && ((KeyEvent.VK_ALPHANUMERIC == keyCode) || (KeyEvent.VK_HIRAGANA == keyCode) || (KeyEvent.VK_KATAKANA == keyCode)))
    			{
    				keyboard.appendKey(1, keyCode, e, locale);
    			}
    			else if (KeyEvent.VK_NUM_LOCK == keyCode)
    			{
    				CRfbClient.isSunOS();
    			}	

			}
		}
		else if((e.getID() == KeyEvent.KEY_TYPED))
		{
			// This is the second dead-key step: the typed char is stored for the release and sent
			// at once in mode 0, with no locale.
			if ( KeyEvent.VK_UNDEFINED==e.getKeyCode() && nKscharDeadKey == -2 ) //Korean EN input: get kschar
			{
				nKscharDeadKey = (int) e.getKeyChar();
				KeyFilter.filterKeyboard(e, locale);
				int keyCode = e.getKeyCode();
				keyboard.appendKey(0, keyCode, e, null);
				return;
			}
		}
		else if((e.getID() == KeyEvent.KEY_RELEASED))
		{
			// If no char was captured, the release is consumed and dropped. Otherwise the captured
			// char is put back on the event and the state is reset to -1 before filtering.
			if((e.getKeyCode() == KeyEvent.VK_UNDEFINED) && (KeyEvent.CHAR_UNDEFINED == e.getKeyChar()))
			{
				if (nKscharDeadKey < 0)
				{
					e.consume();
					return;
				}
				e.setKeyChar((char)nKscharDeadKey);
				nKscharDeadKey = -1;
			}

			int mode = 1;
			int num = KeyFilter.filterKeyboard(e, locale);
			if(0 < num)
				mode = 0;
			
			int keyCode = e.getKeyCode();

			if(keyCode > 0)
			{
				// A Print Screen release from a JPanel source is first reported in mode 0.
				if( e.getSource() instanceof JPanel  && keyCode==KeyEvent.VK_PRINTSCREEN){
					keyboard.appendKey(0, keyCode, e, locale);
				}
				keyboard.appendKey(mode, keyCode, e, locale);
			    
				// A Japanese back-quote release gets an extra mode-1 report.
				if( (KeyEvent.VK_BACK_QUOTE == keyCode) && locale.getLanguage().equals("ja"))
				{
					keyboard.appendKey(1, keyCode, e, locale);
				}

			}
		}
	}
	
	private javax.swing.Timer AntiDebouncer;
}
