/*
 * Converts between a twelve-hex-digit MAC text with no separators and a six-byte array held in the
 * panel. setMac copies the bytes in and shows them as uppercase hex; checkMac and getMac both
 * parse the text back two digits per byte into that same array. On bad text both show a message,
 * but only checkMac reports failure, so callers run checkMac before getMac.
 */
package alvodor;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputMacPanel extends javax.swing.JPanel {

	/** Creates new form InputMacPanel */
	public InputMacPanel() {
		
		macField = new JTextField();
		this.setLayout(null);
		// "0" is too short for substring(0, 2), so an untouched field fails parsing.
		macField.setText("0");
		this.add(macField);
		macField.setBounds(0, 0, 200, 20);
		// The 12 matches the twelve hex digits that the parsers read.
		macField.setDocument(new DocumentSizeFilter(12, 3));
		
		this.setBounds(0,0,400,50);
	}

	/**
	 * The argument needs at least six bytes or the copy throws ArrayIndexOutOfBoundsException.
	 */
	public void setMac(byte[] mac) {
		this.mac[0] = mac[0];
		this.mac[1] = mac[1];
		this.mac[2] = mac[2];
		this.mac[3] = mac[3];
		this.mac[4] = mac[4];
		this.mac[5] = mac[5];
		// Masking with 0xff keeps negative bytes positive, so byte -1 prints as FF instead of a
		// sign-extended value.
		macField.setText(String.format("%02X%02X%02X%02X%02X%02X",
		 		 		this.mac[0]&0xff,
		 		 		this.mac[1]&0xff,
		 		 		this.mac[2]&0xff,
		 		 		this.mac[3]&0xff,
		 		 		this.mac[4]&0xff,
		 		 		this.mac[5]&0xff));

	}

	public byte[] getMac() {
		try {			
			// Each pair is parsed in base 16 and cast: "FF" gives 255, stored as -1; text shorter
			// than 12 characters or non-hex digits throw, and characters past the twelfth are
			// ignored.
			mac[0] = (byte)Integer.parseInt(macField.getText().substring(0, 2), 16);
			mac[1] = (byte)Integer.parseInt(macField.getText().substring(2, 4), 16);
			mac[2] = (byte)Integer.parseInt(macField.getText().substring(4, 6), 16);
			mac[3] = (byte)Integer.parseInt(macField.getText().substring(6, 8), 16);
			mac[4] = (byte)Integer.parseInt(macField.getText().substring(8, 10), 16);
			mac[5] = (byte)Integer.parseInt(macField.getText().substring(10, 12),16);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid MAC Address!",
					"Message", JOptionPane.INFORMATION_MESSAGE);
		}
	
		// After a failure the array holds the pairs parsed before it plus older bytes.
		return mac;
	}

	public boolean checkMac() {
		try {			
			mac[0] = (byte)Integer.parseInt(macField.getText().substring(0, 2), 16);
			mac[1] = (byte)Integer.parseInt(macField.getText().substring(2, 4), 16);
			mac[2] = (byte)Integer.parseInt(macField.getText().substring(4, 6), 16);
			mac[3] = (byte)Integer.parseInt(macField.getText().substring(6, 8), 16);
			mac[4] = (byte)Integer.parseInt(macField.getText().substring(8, 10), 16);
			mac[5] = (byte)Integer.parseInt(macField.getText().substring(10, 12),16);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					"Invalid MAC Address!",
					"Message", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * getMac returns this array itself, so a caller holding it sees later parses.
	 */
	private byte mac[] = new byte[6];
	private javax.swing.JTextField macField;
}
