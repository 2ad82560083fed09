package alvodor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Input verifier for a text field that must hold an IPv6 address. Empty text passes only when
 * emptyAllowed is set, and a failed check shows errorMessage.
 */
public class IPV6AddrVerifier extends InputVerifier
{
    private boolean emptyAllowed;
    private String errorMessage;
    private JTextField textField;
    public  ClientFrame m_frm;

    public IPV6AddrVerifier(ClientFrame frm, String errMess, boolean emptyAllowed)
    {
        m_frm = frm;
        errorMessage = errMess;
        this.emptyAllowed = emptyAllowed;
    }
    @Override
    public boolean verify(JComponent input) {
        // The input must be a JTextField, or this cast throws ClassCastException.
        textField = (JTextField) input;
        String entryText = textField.getText();
        if (entryText.equals("")) // Accept no entry, if we're allowed
            return emptyAllowed;
        return (validateIPV6Address(entryText));
    }

    @Override
    public boolean shouldYieldFocus(JComponent input)
    {
        // Returning false keeps focus in the field, so the message appears and the user stays
        // there until the entry is valid or empty (when allowed).
        boolean result = verify(input);
        if (!result)
        {
            ClientFrame.m_rfb.MyMessageBox(errorMessage);
        }
        return result;
    }


    /**
     * Validates that a string constitutes a valid IP address.
     * @param ip The string to be validated.
     * @return Returns true if the string constitutes a valid IP address.
     */
    public static boolean validateIPV4Address( String ip ) {
        if ( ip.matches ( "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}" ) ) {
            int d1 = Integer.parseInt ( ip.split("\\.") [0] );
            if ( d1 == 0 )
                return false; // first block not valid because 0 would not usually be in an address.
            String[] token = ip.split ( "\\." );
            int elem;
            for ( int i = 0; i < token.length; i++ ) {
                elem = Integer.parseInt ( token [i] );
                if ( elem < 0 || elem > 255 )
                    return false;

            }
            return true;
        }
        return false;
    }

    /**
     *
     * @param ip
     *        The string to be validated.
     * @return boolean True if the string constitutes a valid IPV6 address, otherwise false.
     */
    public static boolean validateIPV6Address(String ip)
    {
        int len;
        String charSet = "0123456789abcdef:.";
        String lower = ip.toLowerCase();
        len = lower.length();
        // 39 is eight groups of four hex digits plus seven colons; 3 is the length of "::1".
        if (len > 39 || len < 3)
            return false;
        int i;
        String curChar;
        // Only hex digits, colons and dots get past this loop, so later base-16 parsing only ever
        // sees hex digits.
        for (i = 0; i < len; i++)
        {
            curChar = lower.substring(i, i+1);
            if (!charSet.contains(curChar))
                return false;
        }
        i = lower.indexOf('.');
        if (i != -1)
        {
            // then it may be an IPV4 address imbedded in an ipv6 address
            if (!lower.startsWith("::"))
                return false;
            String embAddr;
            if (len >= 7 && lower.substring(2, 7).equalsIgnoreCase("ffff:"))
                embAddr = (lower.substring(7));
            else
                embAddr = (lower.substring(2));

            if (validateIPV4Address(embAddr))
                return true;
            else
                return false;
        }

        // A single trailing or leading colon is rejected, but "1::" and "::1" pass. Because len is
        // at least 3, len-2 is a valid index.
        String prevChar = lower.substring(len-1, len);
        String prevPreChar = lower.substring(len-2, len-1);
        if (prevChar.equals(":") && !prevPreChar.equals(":"))
            return false;
        if (lower.startsWith(":") && !lower.startsWith("::"))
            return false;
        String embStr = ":::";
        if (lower.contains(embStr))
            return false;

        // At most one "::" is allowed. Since ":::" is already rejected, occurrences cannot
        // overlap.
        i = lower.indexOf("::");
        int firstOpen, lastOpen;
        firstOpen = i;
        if (i != -1)
        {
            lastOpen = lower.lastIndexOf("::");
            if (lastOpen != firstOpen) // contains more than one instance of '::'
                return false;
        }
        String elem;
        // Splitting on one or two colons gives an empty first token after a leading colon, and
        // String.split drops trailing empties. For example, "::1" gives ["", "1"], "1::" gives
        // ["1"] and "1::2" gives ["1", "2"].
        String[] token = lower.split(":{1,2}");
        if (token.length > 8)
            return false;
        if (token.length < 8)
        {
           if (!lower.contains("::"))
               return false;
        }
        // With "::" at most seven groups are written; eight tokens only when the first is the
        // empty one before a leading "::".
        else if (lower.contains("::") && token[0].length() != 0)
            return false;

        int cnt = 0;
        int singleToken = 0;
        // Only a leading colon yields an empty token, so singleToken ends as 1 after one and 0
        // otherwise. It is the index of the first written group.
        for (i = 0; i < token.length;i++)
        {
            elem = token[i];
            if (elem.length() == 0)
            {
                singleToken = i + 1;
            }
            else
            {
                if (elem.length() > 4)
                    return false;
                // Groups have at most four hex digits, so eight of them sum to at most 8 * 0xFFFF,
                // which fits in an int.
                cnt += Integer.parseInt(token[i], 16);
            }
        }
        if (cnt == 0)
            return false;
        // For example, "::1" gives tokens ["", "1"] with singleToken 1, which is accepted. "0::1"
        // gives ["0", "1"] with singleToken 0, which is rejected.
        if (cnt == 1)   // A last token of 1 is only accepted as the loopback address,
                        // i.e. as the single token after a leading '::'.
        {
            cnt = Integer.parseInt(token[token.length - 1], 16);
            if (cnt == 1)
            {
                if ((token.length - 1) != singleToken)
                    return false;
            }
        }
        else
        {
            // The first written group must be at most 0xFEFF unless the address starts with "::".
            // For example, "ff02::1" is rejected.
            cnt = Integer.parseInt(token[singleToken], 16);
            if ((cnt > 0xFEFF) && (lower.indexOf("::") != 0))
                return false;
        }
        return true;
    }
}
