/*
 * Builds a modal dialog, owned by the given frame and titled "Virtual Storage", that holds a
 * labelled combo box and two buttons placed at fixed pixel positions.
 */
package alvodor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class CVSDlg extends JDialog {

	public CVSDlg(Frame frm) {
		// Passing true makes the dialog modal, so a setVisible(true) on it blocks the caller until
		// the dialog is closed.
		super(frm, "Virtual Storage", true);
		initComponents();
	}

	private void initComponents() {
		mediaSourceCombo = new JComboBox<String>();
		firstButton = new JButton();
		secondButton = new JButton();
		mediaSourceLabel = new JLabel();
		
		// With a null layout nothing is sized automatically, so each component below needs its own
		// setBounds or it stays zero-sized and unseen.
		getContentPane ().setLayout ( null );

		mediaSourceCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		getContentPane ().add ( mediaSourceCombo );
		mediaSourceCombo.setBounds ( 150, 40, 70, 20 );

		firstButton.setText ( "jButton1" );
		getContentPane ().add ( firstButton );
		firstButton.setBounds ( 83, 120, 100, 23 );

		secondButton.setText ( "jButton2" );
		secondButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			}

		});
		getContentPane ().add ( secondButton );
		secondButton.setBounds ( 200, 120, 90, 23 );

		mediaSourceLabel.setText ( "Media Source:" );
		getContentPane ().add ( mediaSourceLabel );
		mediaSourceLabel.setBounds ( 20, 20, 110, 14 );

		pack ();
		// setSize after pack overrides whatever size pack chose, so the dialog always opens at 320
		// by 195 pixels.
		setSize ( 320, 195 );
	}

	private JComboBox mediaSourceCombo;
	private JButton firstButton;
	private JButton secondButton;
	private JLabel mediaSourceLabel;

}
