/*
 * Builds a fixed-size About dialog with a logo, the device message as the model and the card's
 * version string, plus an OK button that disposes it; texts come from ClientFrame.m_map and device
 * data is read from ClientFrame.m_rfb once, at construction.
 */
package alvodor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The About box of the toolbar's help button: the logo, the device model and the firmware
 * version the device reported.
 */
public class CAboutDialog extends JDialog
{
	private JLabel logoLabel;
	private JLabel modelLabel;
	private JLabel versionLabel;
	private JButton okButton;

	public CAboutDialog(Frame frm, boolean modal) {
		super(frm, ClientFrame.m_map.getString("About"), modal);
		// Inside the anonymous listener below, this names the listener, so the dialog is captured
		// here.
		CAboutDialog dlg = this;
		logoLabel = new JLabel();
		modelLabel = new JLabel();
		versionLabel = new JLabel();
		okButton = new JButton();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		Container contentPane = getContentPane();
		// With no layout manager, each component appears only where its setBounds call places it.
		contentPane.setLayout(null);

		// The same logo as the frame icon and the video settings dialog.
		URL url;
		// Only the exact device message iKVM selects the client logo; any other message, including
		// null, selects the other image.
		if ("iKVM".equals(ClientFrame.m_rfb.getDeviceMsg()))
			url = getClass().getResource("/res/client_logo_gif.gif");
		else
			url = getClass().getResource("/res/aten.gif");
		logoLabel.setIcon(new ImageIcon(url));
		contentPane.add(logoLabel);
		logoLabel.setBounds(20, 20, 30, 30);

		modelLabel.setText(ClientFrame.m_rfb.getDeviceMsg());
		contentPane.add(modelLabel);
		modelLabel.setBounds(70, 15, 190, 20);

		versionLabel.setText(ClientFrame.m_map.getString("Version") + ": "
				+ ClientFrame.m_rfb.m_iCard.strVersion);
		contentPane.add(versionLabel);
		versionLabel.setBounds(70, 40, 190, 20);

		okButton.setText(ClientFrame.m_map.getString("OK"));
		okButton.setMargin(new Insets(2, 4, 2, 4));
		// Making OK the default button lets Enter close the dialog.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
			}
		});
		contentPane.add(okButton);
		okButton.setBounds(95, 75, 90, 23);

		setSize(290, 145);
		setLocationRelativeTo(frm);
	}
}
