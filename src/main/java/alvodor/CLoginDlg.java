/*
 * Builds a modal login dialog that pre-fills its fields from ClientFrame.m_opt and reports the
 * result through public fields. Every widget sits at a fixed pixel position. Labels first get
 * fixed English texts, which ClientFrame.m_map lookups then replace before the dialog is shown.
 * The OK handler copies the typed credentials into m_sUser and m_sPass, clears m_bCancel, writes
 * the username and the remember choice back to the options, and hides the dialog; Cancel only
 * hides it. A caller shows it with setVisible(true) and, once that returns, checks m_bCancel
 * before reading the credentials.
 */
package alvodor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class CLoginDlg extends JDialog
{
	private JLabel usernameLabel;
	private JLabel passwordLabel;
	JPasswordField passwordField;
	JTextField usernameField;
	private JButton cancelButton;
	private JButton okButton;
	JCheckBox rememberCheckBox;
	/**
	 * Starts true and only the OK handler clears it, so Cancel, the window close box or Escape all
	 * leave it true.
	 */
	public boolean m_bCancel = true;
	public String m_sUser;
	public String m_sPass;
	public ClientFrame m_frm;


	public CLoginDlg(Frame frm) {
		super(frm, "Login", true);
		// Inside the anonymous listeners "this" means the listener, so they reach the dialog's
		// fields through this local.
		CLoginDlg dlg = this;
		//---- usernameLabel ----
		usernameLabel = new JLabel();
		//---- passwordLabel ----
		passwordLabel = new JLabel();
		//---- usernameField ----
		usernameField = new JTextField();
		//---- passwordField ----
		passwordField = new JPasswordField();
		//---- okButton ----
		okButton = new JButton();
		//---- cancelButton ----
		cancelButton = new JButton();
		//---- rememberCheckBox ----
		rememberCheckBox = new JCheckBox();

		//======== this ========
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationByPlatform(true);
		setResizable(false);
		Container contentPane = getContentPane();
		// With no layout manager, each setBounds call below is the final position and size in
		// pixels.
		contentPane.setLayout(null);

		//---- usernameLabel ----
		usernameLabel.setText("Username:");
		contentPane.add(usernameLabel);
		usernameLabel.setBounds(20, 20, 100, 20);

		//---- passwordLabel ----
		passwordLabel.setText("Password:");
		contentPane.add(passwordLabel);
		passwordLabel.setBounds(20, 50, 100, 20);
		contentPane.add(usernameField);
		usernameField.setBounds(130, 20, 110, 20);
		contentPane.add(passwordField);
		passwordField.setBounds(130, 50, 110, 20);

		//---- okButton ----
		okButton.setText("OK");
		okButton.setMargin(new Insets(2, 4, 2, 4));
		// Makes Enter in either text field run the OK handler.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.m_bCancel = false;
				dlg.m_sUser = dlg.usernameField.getText();
				dlg.m_sPass = new String(dlg.passwordField.getPassword());
				// The username is stored on every OK, whether or not the password is remembered.
				ClientFrame.m_opt.putUsername(dlg.m_sUser);
				if(dlg.rememberCheckBox.isSelected()) {
					ClientFrame.m_opt.putPassword(dlg.m_sPass);
					ClientFrame.m_opt.putSavePassword(true);
				}
				else {
					// Only the flag is cleared; any earlier stored "Pass" value stays in
					// preferences, but the check below then skips loading it.
					ClientFrame.m_opt.putSavePassword(false);
				}
				// Hiding a modal dialog makes the blocked setVisible(true) call return to its
				// caller.
				dlg.setVisible(false);
			}
		});
		contentPane.add(okButton);
		okButton.setBounds(60, 110, 90, 23);

		//---- cancelButton ----
		cancelButton.setText("Cancel");
		cancelButton.setMargin(new Insets(2, 4, 2, 4));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.setVisible(false);
			}
		});
		contentPane.add(cancelButton);
		cancelButton.setBounds(160, 110, 90, 23);

		//---- rememberCheckBox ----
		rememberCheckBox.setText("Remember password");
		rememberCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rememberCheckBox.setMargin(new Insets(0, 0, 0, 0));
		contentPane.add(rememberCheckBox);
		rememberCheckBox.setBounds(70, 80, 200, 20);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 293 by 182 window; on a 1920 by 1080 screen, x = (1920 - 293) / 2 = 813 and y
		// = (1080 - 182) / 2 = 449.
		this.setBounds((dim.width - 293) / 2, (dim.height - 182) / 2, 293, 182);
		usernameField.setDocument(new DocumentSizeFilter(16, 0));
		passwordField.setDocument(new DocumentSizeFilter(16, 0));

		usernameLabel.setText(ClientFrame.m_map.getString("User Name"));
		dlg.passwordLabel.setText(ClientFrame.m_map.getString("Password"));
		dlg.setTitle(ClientFrame.m_map.getString("Login"));
		dlg.rememberCheckBox.setText(ClientFrame.m_map.getString("Remember password"));
		dlg.okButton.setText(ClientFrame.m_map.getString("OK"));
		dlg.cancelButton.setText(ClientFrame.m_map.getString("Cancel"));


		usernameField.setText(ClientFrame.m_opt.getUsername());

		// getSavePassword defaults to true, so with no stored preference the box starts checked
		// and the password field gets getPassword's default of "".
		if(ClientFrame.m_opt.getSavePassword()) {
			passwordField.setText(ClientFrame.m_opt.getPassword());
			rememberCheckBox.setSelected(true);
		}
		// Centres the dialog on the screen again, using its current size.
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
