/*
 * Builds the security option panel: an encryption checkbox and two password fields at fixed pixel
 * positions. Both fields start with ClientFrame.m_opt.m_sPass. The owner calls isPasswordMatch to
 * check that the two entries agree and getPassword to read the value.
 */
package alvodor;

import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;

public class COptionSecurity extends JPanel
{
	public ClientFrame m_frm;
	public COptionSecurity(Frame frm)
	{
		// The cast throws ClassCastException if the frame passed in is not a ClientFrame.
		m_frm = (ClientFrame)frm;

		//---- encryptCheckBox ----
		encryptCheckBox = new JCheckBox();
		separator = new JSeparator();
		passwordField = new JPasswordField();
		confirmField = new JPasswordField();
		passwordLabel = new JLabel();
		confirmLabel = new JLabel();

		//======== this ========
		setLayout(null);

		//---- encryptCheckBox ----
		encryptCheckBox.setText("Encrypt video data");
		encryptCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		encryptCheckBox.setMargin(new Insets(0, 0, 0, 0));
		add(encryptCheckBox);
		encryptCheckBox.setBounds(0, 0, 170, 15);
		add(separator);
		separator.setBounds(0, 25, 270, 2);
		add(passwordField);
		passwordField.setBounds(140, 37, 130, 20);
		add(confirmField);
		confirmField.setBounds(140, 67, 130, 20);

		//---- passwordLabel ----
		passwordLabel.setText("Password:");
		add(passwordLabel);
		passwordLabel.setBounds(0, 40, 135, 14);

		//---- confirmLabel ----
		confirmLabel.setText("Confirm password:");
		add(confirmLabel);
		confirmLabel.setBounds(0, 70, 135, 14);
		// Both fields get the same starting value, so an untouched panel always passes
		// isPasswordMatch.
		passwordField.setText(ClientFrame.m_opt.m_sPass);
		confirmField.setText(ClientFrame.m_opt.m_sPass);
	}

	private JCheckBox encryptCheckBox;
	private JLabel passwordLabel;
	private JLabel confirmLabel;
	private JPasswordField passwordField;
	private JPasswordField confirmField;
	private JSeparator separator;

	public boolean isPasswordMatch()
	{
		// Both strings are built from the fields' char arrays; an empty field gives "".
		String pa = new String(passwordField.getPassword());
		String pb = new String(confirmField.getPassword());
		// compareTo returns 0 only for identical character sequences, so the match is exact and
		// case-sensitive; two empty fields count as a match.
		if(pa.compareTo(pb) == 0)
			return true;
		else
			return false;

	}
	public String getPassword()
	{
		// Returns only the first field's contents; callers should check isPasswordMatch first if
		// the confirmation matters.
		return new String(passwordField.getPassword());
	}

}
