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
 * Asks for the device's address and port, remembers them in the preferences and connects
 * ClientFrame.m_rfb, so that login() can follow. An invalid address or a refused connection is
 * reported and the dialog stays open; Cancel leaves m_bCancel set.
 */
public class CServerDlg extends JDialog
{
	private JLabel serverLabel;
	private JLabel portLabel;
	JTextField serverField;
	JTextField portField;
	private JButton okButton;
	private JButton cancelButton;
	public boolean m_bCancel = true;

	public CServerDlg(Frame frm) {
		super(frm, "Server", true);
		CServerDlg dlg = this;
		serverLabel = new JLabel();
		portLabel = new JLabel();
		serverField = new JTextField();
		portField = new JTextField();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(null);

		serverLabel.setText(ClientFrame.m_map.getString("Server Address:"));
		contentPane.add(serverLabel);
		serverLabel.setBounds(20, 20, 120, 20);
		portLabel.setText(ClientFrame.m_map.getString("Port:"));
		contentPane.add(portLabel);
		portLabel.setBounds(20, 50, 120, 20);
		// An IPv6 address has at most 39 characters, a port at most 5 digits.
		serverField.setDocument(new DocumentSizeFilter(39, 0));
		serverField.setText(ClientFrame.m_opt.loadServer());
		contentPane.add(serverField);
		serverField.setBounds(150, 20, 140, 20);
		portField.setDocument(new DocumentSizeFilter(5, 2));
		portField.setText(ClientFrame.m_opt.loadPort());
		contentPane.add(portField);
		portField.setBounds(150, 50, 60, 20);

		okButton.setText(ClientFrame.m_map.getString("OK"));
		okButton.setMargin(new Insets(2, 4, 2, 4));
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String server = dlg.serverField.getText();
				if (!CTools.validateIPV4Address(server) && !CTools.validateIPV6Address(server)) {
					MyJOptionPane.showMessageDialog(dlg, "Invalid IP address. Please try again.");
					return;
				}
				ClientFrame.m_opt.saveServer(server);
				ClientFrame.m_opt.savePort(dlg.portField.getText());
				// An empty port is passed on as -1, which connect reports like any refused port.
				int port = -1;
				try {
					port = Integer.parseInt(dlg.portField.getText());
				} catch (NumberFormatException ex) {
				}
				if (ClientFrame.m_rfb.connect(server, port)) {
					dlg.m_bCancel = false;
					dlg.setVisible(false);
				}
			}
		});
		contentPane.add(okButton);
		okButton.setBounds(65, 90, 90, 23);

		cancelButton.setText(ClientFrame.m_map.getString("Cancel"));
		cancelButton.setMargin(new Insets(2, 4, 2, 4));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.m_bCancel = true;
				dlg.setVisible(false);
			}
		});
		contentPane.add(cancelButton);
		cancelButton.setBounds(165, 90, 90, 23);

		setTitle(ClientFrame.m_map.getString("Server"));
		setSize(320, 165);
		setLocationRelativeTo(null);
	}
}
