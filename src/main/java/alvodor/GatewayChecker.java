/*
 * Presents an IPv4 address as one text field built from four octet fields of up to three
 * characters each, with dot labels between them. The outer component lays the octets out in a row.
 * Each octet field shares this instance with its document, its key listener and one focus listener
 * per octet. Those listeners strip leading zeros, clamp values and move focus between octets.
 * getText and setText read and write the four octets as dotted text, while getIP and setIP convert
 * to and from a four-byte array stored last octet first. The Filledin flag is refreshed as focus
 * leaves, so getFilledIn reports its state as of the last focus change.
 */
package alvodor;

import java.text.Format;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class GatewayChecker extends JTextField {
	/**
	 * Shared decimal format, created lazily by the octet fields' getFormat and then returned by
	 * all four of them.
	 */
	Format format = null;

	/**
	 * The four octet fields, left to right; they stay null until the constructor assigns them,
	 * which setEditable allows for.
	 */
	public JTextField tf1 = null;
	public JTextField tf2 = null;
	public JTextField tf3 = null;
	public JTextField tf4 = null;

	/**
	 * Separator labels drawn between the octets; setEditable copies tf4's background onto them.
	 */
	public JLabel dot1 = new JLabel(".");
	public JLabel dot2 = new JLabel(".");
	public JLabel dot3 = new JLabel(".");

	/**
	 * Whether all four octets held text at the last check; written by CheckFilledIn and by the
	 * first octet's focus listener.
	 */
	public boolean Filledin = false;
	
	public GatewayChecker() {
		super("");
		// The text field itself serves as the container, and the BoxLayout puts the octets and
		// dots in a single row.
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		tf1= new GatewayCheckerIpFormattedField(this);
		tf2= new GatewayCheckerIpFormattedField(this);
		tf3= new GatewayCheckerIpFormattedField(this);
		tf4= new GatewayCheckerIpFormattedField(this);
		
		// Each octet document takes at most three characters in total, made only of digits, dots
		// or spaces, and drops a lone dot or space.
		tf1.setDocument(new GatewayCheckerMaxLengthDocument(this, 3));
		tf2.setDocument(new GatewayCheckerMaxLengthDocument(this, 3));
		tf3.setDocument(new GatewayCheckerMaxLengthDocument(this, 3));
		tf4.setDocument(new GatewayCheckerMaxLengthDocument(this, 3));
		this.setColumns(12);

		this.add(tf1, null);
		this.add(dot1);
		this.add(tf2, null);
		this.add(dot2);
		this.add(tf3, null);
		this.add(dot3);
		this.add(tf4, null);
				
        // Focus reaching the outer field is handed on to the first octet, or past the whole
        // control when it is read-only.
        this.addFocusListener(new GatewayCheckerFocusListener(this));
		
		// Each octet has its own focus listener, which normalizes and range-checks that octet when
		// focus leaves it.
		this.tf1.addFocusListener(new GatewayCheckerFirstOctetFocusListener(this));
		
		this.tf2.addFocusListener(new GatewayCheckerSecondOctetFocusListener(this));
		
		this.tf3.addFocusListener(new GatewayCheckerThirdOctetFocusListener(this));
		 
		this.tf4.addFocusListener(new GatewayCheckerFourthOctetFocusListener(this));
		 
		// This runs after all four octets exist, so the whole body of setEditable applies.
		this.setEditable(true);
	}

	@Override
	public void setEditable(boolean Editable){
		// The null checks let this run before the octet fields exist; the outer field and the dot
		// backgrounds change only once tf4 is set.
		if( tf1 != null ) this.tf1.setEditable(Editable);
		if( tf2 != null ) this.tf2.setEditable(Editable);
		if( tf3 != null ) this.tf3.setEditable(Editable);
		if( tf4 != null ){
			this.tf4.setEditable(Editable);
			super.setEditable(Editable);
			dot1.setBackground(tf4.getBackground());
			dot2.setBackground(tf4.getBackground());
			dot3.setBackground(tf4.getBackground());
	    }
	}
	
	public boolean CheckFilledIn(){
		if( tf1.getText().length() != 0 && tf2.getText().length() != 0 && tf3.getText().length() != 0 && tf4.getText().length() !=0){
			Filledin = true;
		}else{
			Filledin = false;
		}
		return Filledin;
	}

	// Unsigned value of the byte, built bit by bit
	public int byte2int(byte bite){
		 // Each pass shifts res left and copies the top bit of bite into it, then shifts bite; for
		 // bite -64 (bits 11000000) the result is 192.
		 int res = 0; 
		 for (int i = 0; i < 8; i++) { 
		  res <<= 1; 
		  if ((bite & 0x80) > 0) { 
		   res |= 1; 
		  } 
		  bite <<= 1; 
		} 
	 return  res;
	}
	
	// Low 8 bits of the value, built bit by bit
	public byte int2byte(int inte){
		// Bit 7 of inte is copied on each pass and inte is then shifted left, so only the low
		// eight bits survive: 200 gives byte -56 and 256 gives 0.
		byte res = 0; 
		 for (int i = 0; i < 8; i++) { 
		  res <<= 1; 
		  if ((inte & 0x80) > 0) { 
		   res |= 1; 
		  } 
		  inte <<= 1; 
		} 
	 return  res;
	}
	
	public void setIP(byte [] b){
	    	byte b1 = b[3];
	    	byte b2 = b[2];
	    	byte b3 = b[1];
	    	byte b4 = b[0];

	    	String s = "" + byte2int(b1) + "." + byte2int(b2) + "."+ byte2int(b3) + "." + byte2int(b4);
	    	
	    	this.setText(s);
	}
	
	public byte[] getIP(){
		byte [] b = new byte[4];
		b[0] = 0;
		b[1] = 0;
		b[2] = 0;
		b[3] = 0;
		
		// A field that fails to parse, such as an empty one, ends the assignments early; bytes set
		// before it are kept and the rest stay 0. With 10, 20, empty and 40 the result is
		// {0,0,20,10}.
		try{
			b[3] = int2byte(Integer.parseInt(tf1.getText()));
			b[2] = int2byte(Integer.parseInt(tf2.getText()));
			b[1] = int2byte(Integer.parseInt(tf3.getText()));
			b[0] = int2byte(Integer.parseInt(tf4.getText()));		
		}catch(Exception e){
			
		}
		return b;
	}
	
	public  boolean IsValid(){
		// Returns true when all four octets are non-empty and the joined text holds at least one
		// digit, dot or space.
		String s = tf1.getText() + tf2.getText() + tf3.getText() + tf4.getText();
		
		Pattern p = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(s);
		
		if (!m.find() || tf1.getText().length() == 0 || tf2.getText().length() == 0 || tf3.getText().length() == 0 || tf4.getText().length() == 0){
			return false;
		}else{
			return true;
		}
	}
	
	public boolean getFilledIn(){
		return Filledin;
	}
	
    @Override
    public String getText(){
    	// Empty octets still get their dots, so four empty fields read as three dots.
    	String s = tf1.getText() + "." + tf2.getText() + "."+ tf3.getText() + "." + tf4.getText();    	  	
    	return s;
    }
    
    @Override
    public void setText(String text){
		// Text that holds no digit, dot or space and is not blank is refused with a warning. An
		// empty string matches nothing but is blank, so it leaves the octets as they were.
		Pattern p = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(text);
		// Parts map to octets in order. A missing part throws inside that octet's try and is
		// swallowed, so 10.0 sets the first two octets and leaves the last two unchanged.
		String[] str = text.split("\\.");
		if (!m.find()){
			if (text.replaceAll(" ","").length() != 0){
				JOptionPane.showMessageDialog(new JFrame(), "This is not a valid entry. Please specify a value between [0-9] and [.].", "Dialog", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}else{
			try{
				tf1.setText(str[0]);
				String s = str[0] + " is not a valid entry. Please specify a value between 1 and 223.";
				
				if (str[0].length() == 3) {
					if(Integer.parseInt(tf1.getText()) > 223){
						tf1.setText("223");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf1.requestFocus();
						tf1.setCaretPosition(0);
					} 
				}else{
					if( Integer.parseInt(str[0]) <= 0){
						tf1.setText("1");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf1.requestFocus();
						tf1.setCaretPosition(0);
					}
				}
			}catch(Exception e) {
			}
			try{
				// The other octets follow the same pattern with the range 0..255, so a three-digit
				// value over 255 becomes 255.
				tf2.setText(str[1]);
				String s = str[1] + " is not a valid entry. Please specify a value between 0 and 255.";
				
				if (str[1].length() == 3) {
					if(Integer.parseInt(tf2.getText()) > 255){
						tf2.setText("255");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf2.requestFocus();
						tf2.setCaretPosition(0);
					} 
				}else{
					if( Integer.parseInt(str[1])  < 0){
						tf2.setText("0");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf2.requestFocus();
						tf2.setCaretPosition(0);
					}
				}
			}catch(NumberFormatException e) {
				// Only the second octet warns when its part is not a number; the other octets
				// ignore such a part.
				String s = str[1] + " is not a valid entry. Please specify a value between 0 and 255.";
				JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
			}catch(Exception e) {
			}
			try{
				tf3.setText(str[2]);
				String s = str[2] + " is not a valid entry. Please specify a value between 0 and 255.";
				if (str[2].length() == 3) {
					if(Integer.parseInt(tf3.getText()) > 255){
						tf3.setText("255");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf3.requestFocus();
						tf3.setCaretPosition(0);
					} 
				}else{
					if( Integer.parseInt(str[2])  < 0){
						tf3.setText("0");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf3.requestFocus();
						tf3.setCaretPosition(0);
					}
				}				
			}catch(Exception e) {
			}
			try{
				tf4.setText(str[3]);
				String s = str[3] + " is not a valid entry. Please specify a value between 0 and 255.";
				if (str[3].length() == 3) {
					if(Integer.parseInt(tf4.getText()) > 255){
						tf4.setText("255");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf4.requestFocus();
						tf4.setCaretPosition(0);
						return;
					} 
				}else{
					if( Integer.parseInt(str[3])  < 0){
						tf4.setText("0");
						JOptionPane.showMessageDialog(new JFrame(), s, "Dialog", JOptionPane.WARNING_MESSAGE);
						tf4.requestFocus();
						tf4.setCaretPosition(0);
						return;
					}
				}				
			}catch(Exception e) {
				return;
			}
		}
	}
    
} // GatewayChecker
