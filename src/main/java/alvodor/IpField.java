/*
 * Shows an IPv4 address as one text field that holds four three-character octet fields with dot
 * labels between them, and converts between that display, dotted text and four-byte arrays.
 * setText splits dotted text into the octets and clamps out-of-range parts to 255 with a message.
 * getText and getIP read the octets back, and CheckFilledIn records in Filledin whether the
 * address is complete. Focus listeners on the whole control and on each octet read and write this
 * object's public fields, and they tidy an octet when it loses focus. Messages appear only once
 * m_frm is set.
 */
package alvodor;

import java.awt.HeadlessException;
import java.text.Format;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class IpField extends JTextField {

	/**
	 * Created on first use by an octet field's getFormat and then shared by all four.
	 */
	Format format = null;

	public JTextField tf1 = null;
	public JTextField tf2 = null;
	public JTextField tf3 = null;
	public JTextField tf4 = null;
	public JLabel dot1 = new JLabel(".");
	public JLabel dot2 = new JLabel(".");
	public JLabel dot3 = new JLabel(".");
	/**
	 * While this is null, myMessageBox returns 0 without building a dialog.
	 */
	public ClientFrame m_frm = null;
	/**
	 * Picks the wording IpFieldFocusListener uses when focus leaves an incomplete address: the IP
	 * address message when true, the default gateway message when false.
	 */
	public boolean ipFlag = false;
	/**
	 * Holds the last completeness result, written by CheckFilledIn and by the first octet's focus
	 * listener.
	 */
	public boolean Filledin = false;


	public IpField() {
		super("");

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		tf1 = new IpFieldIpFormattedField(this);
		tf2 = new IpFieldIpFormattedField(this);
		tf3 = new IpFieldIpFormattedField(this);
		tf4 = new IpFieldIpFormattedField(this);

		// The second argument is ignored; IpFieldMaxLengthDocument always caps at three characters.
		tf1.setDocument(new IpFieldMaxLengthDocument(this, 3));
		tf2.setDocument(new IpFieldMaxLengthDocument(this, 3));
		tf3.setDocument(new IpFieldMaxLengthDocument(this, 3));
		tf4.setDocument(new IpFieldMaxLengthDocument(this, 3));

		this.setColumns(12);
		// Children are added left to right as octet, dot, octet, dot, octet, dot, octet, so tf1 is
		// the leftmost part of the address.
		this.add(tf1, null);
		this.add(dot1);
		this.add(tf2, null);
		this.add(dot2);
		this.add(tf3, null);
		this.add(dot3);
		this.add(tf4, null);

		addFocusListener(new IpFieldFocusListener(this));
		tf1.addFocusListener(new IpFieldFirstOctetFocusListener(this));
		tf2.addFocusListener(new IpFieldSecondOctetFocusListener(this));
		tf3.addFocusListener(new IpFieldThirdOctetFocusListener(this));
		tf4.addFocusListener(new IpFieldFourthOctetFocusListener(this));
		this.setEditable(true);
	}

	@Override
	public void setEditable(boolean value) {
		// The octet fields stay null until the constructor assigns them, so a call made before
		// then changes nothing; the outer field and the dot backgrounds are updated only once tf4
		// exists.
		if(tf1 != null)
			tf1.setEditable(value);
		if(tf2 != null)
			tf2.setEditable(value);
		if(tf3 != null)
			tf3.setEditable(value);
		if(tf4 != null)
		{
			tf4.setEditable(value);
			super.setEditable(value);
			// The dots take tf4's background so the separators match the octet fields.
			dot1.setBackground(tf4.getBackground());
			dot2.setBackground(tf4.getBackground());
			dot3.setBackground(tf4.getBackground());
		}
	}

	public boolean CheckFilledIn()
	{
		// && binds tighter than ||, so the result is true when all four octets are non-empty, or
		// whenever tf1 is read-only whatever the octets hold.
		if((tf1.getText().length() != 0) && (tf2.getText().length() != 0) &&
				(tf3.getText().length() != 0) && (tf4.getText().length() != 0) || (tf1.isEditable() == false))
		{
			Filledin = true;
		}
		else
		{
			Filledin = false;
		}

		return Filledin;
	}

	//Copies the eight bits of a byte into an int, giving its unsigned value
	public int byte2int(byte b){
		// Shifts in one bit per pass from the top bit down, so byte -1 (0xFF) gives 255 and byte
		// -56 gives 200; the result is never negative.
		int ret = 0;
		byte bt = b;
		for(int i = 0; i < 8; i++)
		{
			ret = ret << 1;
			if((bt & 0x80) > 0)
			{
				ret = ret | 0x01;
			}
			bt = (byte) (bt << 1);
		}

		return ret;
	}

	//Converts the low eight bits of an int to a byte
	public byte int2byte(int value){
		// Takes bits 7 down to 0 of value and drops everything above them, so 200 gives byte -56
		// and 256 gives 0.
		byte bt = 0;
		int val = value;
		for(int p = 0; p < 8; p++)
		{
			bt = (byte)(bt << 1);
			if((val & 0x80) > 0)
			{
				bt = (byte)(bt | 0x01);
			}
			val = val << 1;
		}

		return bt;
	}



	public void setIP(byte []ip)
	{

		byte ip4 = ip[3];
		byte ip3 = ip[2];
		byte ip2 = ip[1];
		byte ip1 = ip[0];

		String txt = String.valueOf(byte2int(ip4)).concat(".");

		txt = txt.concat(String.valueOf(byte2int(ip3))).concat(".");
		txt = txt.concat(String.valueOf(byte2int(ip2))).concat(".");
		txt = txt.concat(String.valueOf(byte2int(ip1)));
		setText(txt);
	}

	public byte[] getIP()
	{
		if(CheckFilledIn() == false)
			return null;
		byte[] ip = new byte[4];

		ip[0] = 0;
		ip[1] = 0;
		ip[2] = 0;
		ip[3] = 0;
		try
		{
			// The octets fill the array in reverse, with tf1 going into ip[3]. If a parse fails,
			// the array is returned as filled so far: a read-only control with tf1 "10" and tf2
			// empty gives {0, 0, 0, 10}.
			ip[3] = int2byte(Integer.parseInt(tf1.getText()));
			ip[2] = int2byte(Integer.parseInt(tf2.getText()));
			ip[1] = int2byte(Integer.parseInt(tf3.getText()));
			ip[0] = int2byte(Integer.parseInt(tf4.getText()));
		}
		catch (Exception e1)
		{
			return ip;
		}

		return ip;
	}


	public boolean IsValid()
	{

		String m_s = tf1.getText() + tf2.getText() + tf3.getText() + tf4.getText();

		Pattern p = Pattern.compile("[0123456789. ]",Pattern.CASE_INSENSITIVE);

		// The result is true only when all four octets are non-empty and their joined text holds
		// at least one digit, dot or space; find needs a single matching character, not a match of
		// the whole text.
		if(tf1.getText().length() == 0 || tf2.getText().length() == 0 ||
				tf3.getText().length() == 0 || tf4.getText().length() == 0)
		{
			return false;
		}
		Matcher m = p.matcher(m_s);
		return m.find();
	}

	public boolean getFilledIn()
	{
		return Filledin;
	}
	public String getText()
	{
		String txt = tf1.getText().concat(".");

		txt = txt.concat(tf2.getText()).concat(".");
		txt = txt.concat(tf3.getText()).concat(".");
		txt = txt.concat(tf4.getText());

		return txt;
	}


		public int myMessageBox(String s, String title) {
			int n;

			if (m_frm == null)
				return 0;

			// s is a key looked up in ClientFrame.m_map, and title is put in front of the
			// looked-up text; the return value is the option index from showOptionDialog.
			String _title = ClientFrame.m_rfb.getDeviceMsg();
			Object[] options = { ClientFrame.m_map.getString("OK")};
			s = title+ " " + ClientFrame.m_map.getString(s);
			n = JOptionPane.showOptionDialog(m_frm.m_iCardOSD, s, _title, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, "OK");
			return n;
		}

	public int showMessage(String s, String title)
	{
		int returnCode = 0;
		try
		{

			// A HeadlessException is swallowed, which leaves the result at 0.
			returnCode = myMessageBox(s, title);

		}
		catch (HeadlessException he)
		{
		}
		return returnCode;
	}

	public void setText(String txt)
	{
		// Text with no digit, dot or space anywhere is rejected as a whole. An empty or all-blank
		// string changes nothing and shows no message.
		Pattern p = Pattern.compile("[0123456789. ]",Pattern.CASE_INSENSITIVE);//Matches numbers, '.' and blank space
		Matcher m = p.matcher(txt);
		// Each part goes to one octet in its own try block. A missing part, as with "10.1", stops
		// only its own block and leaves the later octets as they were.
		String[] str = txt.split("\\.");
		if(m.find() == true){
			try{
				// Text set here passes through IpFieldMaxLengthDocument, so a part longer than three
				// characters leaves the field empty.
				tf1.setText(str[0]);
				String msg = "Invalid IP address. Please try again.";
				String longerMsg = "";
				if(str[0].length() == 3){
					if(Integer.parseInt(tf1.getText())> 255){
						tf1.setText("255");
						showMessage(msg, longerMsg);
						tf1.requestFocus();
						tf1.setCaretPosition(0);
					}
				}
			}
			catch (Exception e1)
			{
				//Don't do anything right now
			}
			try{
				tf2.setText(str[1]);
				String msg = "is not a valid entry. Please specify a value between 0 and 255.";
				// The text is read before clamping so that the message names what was entered.
				String n = tf2.getText();
				if(str[1].length() == 3){
					if(Integer.parseInt(tf2.getText())> 255){
						tf2.setText("255");
						showMessage(msg, n);
						tf2.requestFocus();
						tf2.setCaretPosition(0);
					}
				}else if(Integer.parseInt(str[1])< 0){
					tf2.setText("0");
					showMessage(msg, n);
					tf2.requestFocus();
					tf2.setCaretPosition(0);
				}
			}
			catch (NumberFormatException e)
			{
				// A second part that does not parse, such as the empty one in "10..2.3", shows the
				// range message titled with that part.
				showMessage("is not a valid entry. Please specify a value between 0 and 255.", str[1]);
			}

			catch (Exception e1)
			{
				//Don't do anything right now
			}
			try{
				tf3.setText(str[2]);
				String msg = "is not a valid entry. Please specify a value between 0 and 255.";
				if(str[2].length() == 3){
					if(Integer.parseInt(tf3.getText())> 255){
						// For the third and fourth parts the message comes before clamping, so it
						// names the entered value.
						showMessage(msg, tf3.getText());
						tf3.setText("255");
						tf3.requestFocus();
						tf3.setCaretPosition(0);
					}
				}else if(Integer.parseInt(str[2])< 0){
					showMessage(msg, tf3.getText());
					tf3.setText("0");
					tf3.requestFocus();
					tf3.setCaretPosition(0);
				}
			}
			catch (Exception e1)
			{
				//Don't do anything right now
			}
			try{
				tf4.setText(str[3]);
				String msg = "is not a valid entry. Please specify a value between 0 and 255.";
				if(str[3].length() == 3){
					if(Integer.parseInt(tf4.getText())> 255){
						showMessage(msg, tf4.getText());
						tf4.setText("255");
						tf4.requestFocus();
						tf4.setCaretPosition(0);
					}
				}else if(Integer.parseInt(str[3])< 0){
					showMessage(msg, tf4.getText());
					tf4.setText("0");
					tf4.requestFocus();
					tf4.setCaretPosition(0);
				}
			}
			catch (Exception e1)
			{
				//Don't do anything right now
			}
		}else if(txt.replaceAll(" ", "").length() != 0){
			// Reached when the text holds none of the allowed characters but is not blank.
			showMessage("This is not a valid entry. Please specify a value between [0-9] and [.].", null);
		}
	}

	public boolean validIP4_0000(String ip){
		String[] str = ip.split("\\.");
		boolean ok = true;
		String msg = "Invalid IP address. Please try again.";
		String longerMsg = "";
		try{
			if(Integer.parseInt(str[0])== 0 && Integer.parseInt(str[1])== 0 && Integer.parseInt(str[2])== 0 && Integer.parseInt(str[3])== 0){
				showMessage(msg, longerMsg);
				ok = false;
				tf1.requestFocus();
				tf1.setCaretPosition(0);
			}
		}
		catch (Exception e1)
		{
			//Don't do anything right now
		}
		return ok;
	}
}
