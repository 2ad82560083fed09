package alvodor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Serial-number (licence) dialog shown by ClientFrame.startWithDialogs when the stored number is
 * not valid. A number entered here is stored in the preferences and checked; the dialog closes only
 * on a valid number or on Cancel, which leaves m_bCancel set so that the client exits.
 */
public class CSNDlg extends JDialog
{
	private JLabel snLabel;
	JTextField snField;
	private JButton okButton;
	private JButton cancelButton;
	public boolean m_bCancel = true;

	/**
	 * The rule that makes a serial number valid is not in this client, so this stands in for a
	 * licence server that always refuses: no number is accepted.
	 */
	public static boolean CheckSN(String sn) {
		return false;
	}

	public CSNDlg(Frame frm) {
		super(frm, "Serial Number", true);
		CSNDlg dlg = this;
		snLabel = new JLabel();
		snField = new JTextField();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(null);

		snLabel.setText(ClientFrame.m_map.getString("Serial Number:"));
		contentPane.add(snLabel);
		snLabel.setBounds(20, 20, 120, 20);
		snField.setText(ClientFrame.m_opt.getSN());
		contentPane.add(snField);
		snField.setBounds(150, 20, 140, 20);

		okButton.setText(ClientFrame.m_map.getString("OK"));
		okButton.setMargin(new Insets(2, 4, 2, 4));
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sn = dlg.snField.getText();
				ClientFrame.m_opt.putSN(sn);
				if (CheckSN(sn)) {
					dlg.m_bCancel = false;
					dlg.setVisible(false);
				}
				else {
					MyJOptionPane.showMessageDialog(dlg, "Invalid serial number.");
				}
			}
		});
		contentPane.add(okButton);
		okButton.setBounds(65, 60, 90, 23);

		cancelButton.setText(ClientFrame.m_map.getString("Cancel"));
		cancelButton.setMargin(new Insets(2, 4, 2, 4));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.m_bCancel = true;
				dlg.setVisible(false);
			}
		});
		contentPane.add(cancelButton);
		cancelButton.setBounds(165, 60, 90, 23);

		setTitle(ClientFrame.m_map.getString("Serial Number"));
		setSize(320, 135);
		setLocationRelativeTo(null);
	}
}
