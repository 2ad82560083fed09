package alvodor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * InputVerifier that checks a text field against the range m_nLow..m_nHigh. With the -999999
 * marker it checks text length or charset instead, and the four-field form also requires distinct
 * port values.
 */
public class IntVerifier extends InputVerifier {

	public IntVerifier(ClientFrame frm, int nLow, int nHigh, String msg) {

		m_nLow = nLow;
		m_nHigh = nHigh;
		m_errMsg = msg;
		m_frm = frm;
		// Every verifier registers itself in the frame's m_vIntVerifier.
		m_frm.m_vIntVerifier.add(this);
	}

	public IntVerifier(ClientFrame frm, int nLow, int nHigh, String msg,
			JTextField tf) {

		m_nLow = nLow;
		m_nHigh = nHigh;
		m_errMsg = msg;
		m_frm = frm;
		this.tf = tf;
		m_frm.m_vIntVerifier.add(this);
	}

	// Compares the values (Port1,2,3,4) with each other
	public IntVerifier(ClientFrame frm, int nLow, int nHigh, String msg,
			JTextField tf, JTextField tf2, JTextField tf3, JTextField tf4) {

		m_nLow = nLow;
		m_nHigh = nHigh;
		m_errMsg = msg;
		m_frm = frm;
		this.tf = tf;
		this.tf2 = tf2;
		this.tf3 = tf3;
		this.tf4 = tf4;
		m_frm.m_vIntVerifier.add(this);
	}

	@Override
	public boolean shouldYieldFocus(JComponent c) {

		boolean b;

		// Compare values (Port1,2,3,4) with each other when the other fields are set
		if (tf2 != null)
			b = verify(c, tf2, tf3, tf4);
		else
			b = verify(c);
		if (b)
			return true;

		// ValidateCounter counts failed checks and wraps to zero once it passes 10002.
		m_frm.m_iCardOSD.ValidateCounter++;

		if (m_frm.m_iCardOSD.ValidateCounter > 10002)
			m_frm.m_iCardOSD.ValidateCounter = 0;

		// b_isSamePort, set by difference(), selects the duplicate-port message and is cleared
		// once that message is shown.
		if (!b_isSamePort) {
			ClientFrame.m_rfb.MyMessageBox(m_errMsg);
		} else {
			b_isSamePort = false;
			ClientFrame.m_rfb.MyMessageBox(m_errMsg2);
		}

		return false;
	}

	// Shows the error message only while the dialog is closing
	public boolean MyshouldYieldFocus(JComponent c) {

		boolean b;

		// Compare values (Port1,2,3,4) with each other when the other fields are set
		if (tf2 != null)
			b = verify(c, tf2, tf3, tf4);
		else
			b = verify(c);

		if (b)
			return true;

		// Stays silent unless the dialog is closing; isClosingDlg is cleared after every failed
		// check.
		if (m_frm.m_iCardOSD.isClosingDlg) {

			if (!b_isSamePort) {
				ClientFrame.m_rfb.MyMessageBox(m_errMsg);
			} else {
				b_isSamePort = false;
				ClientFrame.m_rfb.MyMessageBox(m_errMsg2);
			}
		}

		m_frm.m_iCardOSD.isClosingDlg = false;

		return false;
	}

	@Override
	public boolean verify(JComponent c) {
		// m_nHigh == -999999 marks a text field that is not a number
		if (m_nHigh == -999999) {
			if (c == null)
				return true;

			tf = (JTextField) c;

			// Skip protected (non-editable) text fields
			if (!tf.isEditable())
				return true;

			// Equal bounds: only the allowed characters may be used
			if (m_nLow == m_nHigh) {

				// The check is case-insensitive, and empty text passes.
				String password = tf.getText();

				String passwdCompliant = "0123456789abcdefghijklmnopqrstuvwxyz~_!@$&*()-+=[];',.";
				String value = password.toLowerCase();

				for (int i = 0; i < value.length(); i++) {
					if (passwdCompliant.indexOf(value.charAt(i)) == -1) {
						return false;
					}
				}

				return true;
			} else {
				// The trimmed length must exceed m_nLow, so m_nLow 0 rejects blank text.
				if (tf.getText().trim().length() <= m_nLow)
					return false;
				else
					return true;
			}
		}
		if (c == null)
			return true;

		// verify overwrites tf with whichever component it checks.
		tf = (JTextField) c;

		// Skip protected (non-editable) text fields
		if (!tf.isEditable())
			return true;
		// Don't check empty text field
		if ((tf2 == null) && (tf3 != null) && tf3.getText().equals("")
				&& tf.getText().equals(""))
			return true;

		try {
			// Non-numeric text, including empty text, fails.
			value = Integer.parseInt(tf.getText());
		} catch (Exception e) {

			return false;
		}
		if (value >= m_nLow && value <= m_nHigh)
			return true;

		return false;
	}

	// Compares value (Port1) to value2 (Port2), value3 (Port3) and value4 (Port4)
	public boolean verify(JComponent c, JComponent c2, JComponent c3,
			JComponent c4) {

		// m_nHigh == -999999 marks a text field that is not a number
		if (m_nHigh == -999999) {
			if (c == null)
				return true;

			tf = (JTextField) c;

			// Skip protected (non-editable) text fields
			if (!tf.isEditable())
				return true;

			if (tf.getText().trim().length() <= m_nLow)
				return false;
			else
				return true;
		}

		if (c == null)
			return true;

		tf = (JTextField) c;

		// Skip protected (non-editable) text fields
		if (!tf.isEditable())
			return true;

		try {
			// An empty first field becomes -1. Empty other fields keep their last parsed value or
			// their initial default.
			if (!tf.getText().equals("")) {
				value = Integer.parseInt(tf.getText());
			} else
				value = -1;

			if (c2 != null) {
				tf2 = (JTextField) c2;
				if (!tf2.getText().equals(""))
					value2 = Integer.parseInt(tf2.getText());
			}

			if (c3 != null) {
				tf3 = (JTextField) c3;
				if (!tf3.getText().equals(""))
					value3 = Integer.parseInt(tf3.getText());
			}

			if (c4 != null) {
				tf4 = (JTextField) c4;
				if (!tf4.getText().equals(""))
					value4 = Integer.parseInt(tf4.getText());
			}

		} catch (Exception e) {
			return false;
		}
		if (value >= m_nLow && value <= m_nHigh && difference())
			return true;

		return false;
	}

	public boolean difference() {
		// Only the first field is compared with the others; duplicates among tf2..tf4 are not
		// checked here.
		if (value != value2 && value != value3 && value != value4) {
			return true;
		} else {
			b_isSamePort = true;
			return false;
		}
	}

	public ClientFrame m_frm;
	public int value = -1;

	public int m_nLow = -1;
	public int m_nHigh = -1;
	public String m_errMsg = "";
	public String m_errMsg2 = "Please use different port values for different servers.";
	public JTextField tf = null;
	public JTextField tf2 = null;
	public JTextField tf3 = null;
	public JTextField tf4 = null;
	/**
	 * Distinct negative defaults keep unset fields from matching each other or the -1 used for an
	 * empty first field.
	 */
	public int value2 = -2;
	public int value3 = -3;
	public int value4 = -4;

	public boolean b_isSamePort = false;

}
