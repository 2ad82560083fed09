/*
 * Swing input verifier that either requires a text field to be non-empty while a check box is
 * selected, or rejects a DNSField whose four IP bytes are all zero. Each constructor registers the
 * verifier in the frame's m_vIntVerifier. Failure messages go through ClientFrame.m_rfb, either
 * throttled by a counter on m_frm.m_iCardOSD in shouldYieldFocus or gated by its isClosingDlg flag
 * in MyshouldYieldFocus.
 */
package alvodor;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class IPVerifier extends InputVerifier
{
    public  int value = -1;
    public  ClientFrame m_frm;
    public int m_nLow = -1;
    public int m_nHigh = -1;
    public String m_errMsg = "";
    public JComponent tf = null;
    public JComponent checkBox = null;

    public IPVerifier(ClientFrame frm, int nLow, int nHigh, String errMsg)
    {
        m_nLow = nLow;
        m_nHigh = nHigh;
        m_errMsg = errMsg;
        m_frm = frm;
        m_frm.m_vIntVerifier.add(this);
    }

    public IPVerifier(ClientFrame frm, int nLow, int nHigh, String errMsg, JComponent field)
    {
        m_nLow = nLow;
        m_nHigh = nHigh;
        m_errMsg = errMsg;
        m_frm = frm;
        tf = field;
        m_frm.m_vIntVerifier.add(this);
    }

    public IPVerifier(ClientFrame frm, String errMsg, JComponent checkbox, JComponent field)
    {
        m_errMsg = errMsg;
        m_frm = frm;
        tf = field;
        checkBox = checkbox;
        m_frm.m_vIntVerifier.add(this);
    }

    @Override
    public boolean shouldYieldFocus(JComponent input)
    {
        boolean result = verify(input);
        if (!result)
        {
            // The counter cycles from 0 to 10002. Past 10002 it restarts at 0, and the message is
            // shown only while it is below 9999, so failures that bring it to 9999 through 10002
            // show nothing.
            m_frm.m_iCardOSD.ValidateCounter++;
            if(m_frm.m_iCardOSD.ValidateCounter > 10002)
            {
                m_frm.m_iCardOSD.ValidateCounter = 0;
            }
            if(m_frm.m_iCardOSD.ValidateCounter < 9999)
            {
                ClientFrame.m_rfb.MyMessageBox(m_errMsg);
            }
        }
        return result;
    }

    public boolean MyshouldYieldFocus(JComponent input)
    {
        boolean result = verify(input);
        if (!result)
        {
            // The message is shown only while the dialog is closing. The flag is cleared after
            // every failed check, while a passing check returns early and leaves it unchanged.
            if(m_frm.m_iCardOSD.isClosingDlg)
            {
                ClientFrame.m_rfb.MyMessageBox(m_errMsg);
            }
        }
        else
        {
            return result;
        }

        m_frm.m_iCardOSD.isClosingDlg = false;
        return result;
    }

    @Override
    public boolean verify(JComponent input) {
        if (input == null)
            return true;
        // The component being checked replaces any field given to the constructor.
        tf = input;
        String enteredText;

        // With a check box set, the result is false only for a selected JCheckBox over an empty
        // JTextField, and the DNSField check below is never reached.
        if(checkBox != null)
        {
            if(checkBox instanceof  JCheckBox)
            {
                if(((JCheckBox)checkBox).isSelected())
                {
                    if(tf instanceof JTextField)
                    {
                        enteredText = ((JTextField) tf).getText();
                        if(enteredText.length() == 0)
                        {
                            return false;
                        }
                    }
                }
            }
            return true;
        }

        if (tf instanceof DNSField)
        {
            DNSField dns = (DNSField)tf;
            if(!dns.isEditable())
            {
                return true;
            }
            byte[] ip = dns.getIP();
            if ((ip[0] == 0) && (ip[1] == 0) && (ip[2] == 0) && (ip[3] == 0))
            {
                return false;
            }
        }
        return true;
    }
  }
