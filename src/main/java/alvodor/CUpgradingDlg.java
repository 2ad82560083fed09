/*
 * Modal dialog with a single label, built hidden and sized 240x68 near the screen centre; the
 * caller shows it and changes the message through updateMsgContent.
 */
package alvodor;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * A modal dialog that shows a message while upgrading.
 */
public class CUpgradingDlg extends JDialog{

	private JLabel statusLabel;
	public CUpgradingDlg(ClientFrame frame){
		super(frame,"Upgrading",true);
		statusLabel = new JLabel();
		Dimension	d;

		this.getContentPane().setLayout(null);
		this.setTitle("Upgrading");

		this.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		statusLabel.setText("Please wait ...");		
		this.getContentPane().add(statusLabel);
		statusLabel.setBounds(0, 0, 240, 16);
		pack();
		d = Toolkit.getDefaultToolkit().getScreenSize();
		// Bounds set after pack replace the packed size with these fixed values.
		this.setBounds((d.width - 200) / 2, (d.height - 68) / 2, 240, 68);				
		this.setVisible(false);

	}

	public void updateMsgContent(String str){
		this.statusLabel.setText(str);
	}
}
