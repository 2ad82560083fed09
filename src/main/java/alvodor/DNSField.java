/*
 * Shows a four-part dotted address, such as a DNS server address, as one text field whose own
 * layout holds four 3-character part fields separated by dot labels. Keys released in a part move
 * focus between parts and cap full parts at 255. When a part loses focus, leading zeros are
 * stripped and the value is capped at 255. setText splits a dotted string into the parts; getText
 * joins them back; setIP and getIP convert to and from a 4-byte array stored in reverse order. The
 * shared Filledin flag is refreshed by the part focus listeners and CheckFilledIn, and a message
 * is shown when focus leaves the whole field with a part empty.
 */
package alvodor;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DNSField extends JTextField
{
  /**
   * Held by the outer class, so one instance serves all four parts; it stays null until getFormat
   * first succeeds.
   */
  Format numberFormat=null;
  private Dimension dim = new Dimension(30,17);
  private Dimension din = new Dimension(10,17);
  /**
   * The four parts, left to right; each is null until the constructor assigns it, and setEditable
   * tests each for null before use.
   */
  public JTextField tf1 = null;
  public JTextField tf2  = null;
  public JTextField tf3  = null;
  public JTextField tf4  = null;  
  public JLabel dot1 = new JLabel(".");
  public JLabel dot2 = new JLabel(".");
  public JLabel dot3 = new JLabel(".");
  /**
   * Must be set before any message is shown, because myMessageBox uses its m_iCardOSD as the
   * dialog parent.
   */
  public ClientFrame m_frm = null;
  
  /**
   * Chooses between the primary and alternate wording of the message shown when focus leaves an
   * unfilled field.
   */
  public boolean primary_dns = false;
  /**
   * Written by tf1's focusLost and by CheckFilledIn, and read by getFilledIn, so it reflects the
   * state at the last such call.
   */
  public boolean Filledin = false;

  /**
   * Document given to every part; the 3-character limit comes from the maxLength field below.
   */
  class maxLengthDocument extends PlainDocument{ 
      private int maxLength=3;      
      public maxLengthDocument(int max) {
          super();
      }
      /**
       * An insert is kept only if the document stays at or under 3 characters and the string holds
       * only digits, dots and spaces.
       */
      public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
      	// matches() needs the whole string to be digits, dots or spaces, so an empty string or any
      	// letter makes b false and the insert is dropped.
      	Pattern p = Pattern.compile("[0123456789. ]+", Pattern.CASE_INSENSITIVE);
      	Matcher m = p.matcher(str);
          boolean b = m.matches();
          if (str == null)
            return;
          else if((str != KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE)) && ((this.getLength() + str.length()) <= maxLength) && b == true){
        	  // A lone dot or space is never stored; keyReleased uses those keys to jump to the
        	  // next part instead. A longer string that contains a dot, such as "1.2", passes both
        	  // tests and is inserted.
        	  if(b==true && !str.equalsIgnoreCase(".") && !str.equalsIgnoreCase(" "))
        		  super.insertString(offset, str, attr);
      	  	return;
      	  }
      }
  }
  
  /**
   * One part of the address: a borderless, centred, 3-column field whose key listener handles
   * moving between parts.
   */
  class IpFormattedField extends JFormattedTextField
  {
    private Dimension dim = new Dimension(30,17);

    IpFormattedField()
    {
      super();
      this.setBorder(null);     
      this.setSize(dim);
      this.setPreferredSize(dim);	
      this.setHorizontalAlignment(JTextField.CENTER);
      this.setColumns(3);
      
      addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent e)
        {
        }

        public void keyTyped(KeyEvent e)
        {
	   // Only ensures the shared number format exists; the return value is not used.
	   getFormat();
        }

        public void keyReleased(KeyEvent e)
        {
           // Backspace handling returns in every branch, so a backspace never reaches the
           // auto-advance checks further down.
           if(e.getKeyCode()==KeyEvent.VK_BACK_SPACE)
           {
		if(tf1.isFocusOwner() && tf1.getText().length() == 0)
		{
		   tf1.requestFocus();
		   return;
		}
		if(tf2.isFocusOwner() && tf2.getText().length() == 0)
		{
		   tf2.requestFocus();
		   return;
		}
		if(tf3.isFocusOwner() && tf3.getText().length() == 0)
		{
		   tf3.requestFocus();
		   return;
		}
    		if(tf4.isFocusOwner() && tf4.getText().length() == 0)
		{
		   tf4.requestFocus();
		   return;
   	   	}
	       return;		
	   }
    		  		   
	   else if(e.getKeyCode()==KeyEvent.VK_LEFT)
   	   {
		if(tf2.isFocusOwner())
		{
			tf1.requestFocus();
			return;
		}
		if(tf3.isFocusOwner())
		{
			tf2.requestFocus();
			return;
		}
		if(tf4.isFocusOwner())
		{
			tf3.requestFocus();
			return;
		}
		return;
   	   }
           else if(e.getKeyCode()==KeyEvent.VK_RIGHT)
           {
		if(tf1.isFocusOwner())
                { 
                	tf2.requestFocus();
                }
		if(tf2.isFocusOwner())
                {
			tf3.requestFocus();
	        }
                if(tf3.isFocusOwner())
  		{
			tf4.requestFocus(); 
		}
		if(tf4.isFocusOwner())
		{
			return;
   	   	}
		return;
	   }
           else if(e.getKeyChar()=='.' || e.getKeyChar()==' ')
		{
				 				
 		 if(tf1.isFocusOwner())
                 { 
                   tf2.requestFocus();
                 }
	 	 tf2.selectAll();
	 	 if(tf2.isFocusOwner())
         	 {
                    tf3.requestFocus();
		   }
		 tf3.selectAll();     
		 if(tf3.isFocusOwner())
                 { 
           		tf4.requestFocus(); 
		 }
		 tf4.selectAll();    
	 	 if(tf4.isFocusOwner())
		 {
			return;
   	   	 }
		return;
		}
            else if(tf1.isFocusOwner() && tf1.getDocument().getLength() == 3)
                  {
                     if(tf1.getCaretPosition()==3)
                     {
                         if(Integer.parseInt(tf1.getText()) > 255)
                         {
                           tf1.setText("255");
                           tf1.setCaretPosition(0);
			   return;
                         }
			  
  		         tf2.requestFocus();
		         tf2.selectAll();                    
			  return;
                     }
                  }
            else if(tf2.isFocusOwner() && tf2.getDocument().getLength() == 3)
                  {
                     if(tf2.getCaretPosition()==3)
                     {
                           if(Integer.parseInt(tf2.getText()) > 255)
                         {
                           tf2.setText("255");
                           tf2.setCaretPosition(0);
			   return;
                         }
                        	tf3.requestFocus();
				tf3.selectAll();
				return;
                     }
                  }
            else if(tf3.isFocusOwner() && tf3.getDocument().getLength() == 3)
                  {

                     if(tf3.getCaretPosition()==3)
                     {
                           if(Integer.parseInt(tf3.getText()) > 255)
                           {
                                tf3.setText("255");
                                tf3.setCaretPosition(0);
      				return;
                           }
                        	tf4.requestFocus();
				tf4.selectAll();
				return;
                     }
                  }
            else if(tf4.isFocusOwner() && tf4.getDocument().getLength()== 3) 
                  {
                     if(tf4.getCaretPosition()==3)
                     {  
                           if(Integer.parseInt(tf4.getText()) > 255){
                                tf4.setText("255");
                                tf4.setCaretPosition(0);
			   
			   }
				return;
                     }
                  }
         }
        });
    }

    /**
     * Builds a DecimalFormat with pattern "##0" (whole numbers, at least one digit) on first use
     * and keeps it in numberFormat; if construction throws, the field stays null and the next call
     * tries again.
     */
    public Format getFormat() 
    {
      if (numberFormat == null) 
      {
        try{
        numberFormat = new DecimalFormat("##0");
         }    
        catch(Exception e)
        {
        }
      }
      return numberFormat;
    }

  }

  /**
   * Builds the four parts inside this text field and attaches the focus listeners that tidy each
   * part and check the whole address.
   */
  public DNSField()
  {
	  super("");
		// The row layout is set on the text field itself, so the parts and dot labels are drawn
		// inside it side by side.
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
	
		tf1 = new IpFormattedField();
		tf2 = new IpFormattedField();
		tf3 = new IpFormattedField();
		tf4 = new IpFormattedField();
		// Each part gets its own document instance, which replaces the one the part was created
		// with and brings the digit and length filter.
		tf1.setDocument(new maxLengthDocument(3));
	        tf2.setDocument(new maxLengthDocument(3));
	        tf3.setDocument(new maxLengthDocument(3));
	        tf4.setDocument(new maxLengthDocument(3));
		// Twelve columns, room for four 3-character parts.
		this.setColumns(12);

  		add(tf1,null);
  		add(dot1);
		add(tf2,null);
		add(dot2);
		add(tf3,null);
		add(dot3);
		add(tf4,null);
	
		this.addFocusListener(new FocusListener(){
	

			public void focusGained(FocusEvent e)
			{
				dot3.repaint();
				dot2.repaint();
				dot1.repaint();
				dot3.setVisible(true);
				dot2.setVisible(true);
				dot1.setVisible(true);
				 // Focus given to the outer field is handed to tf1 when it is editable; otherwise
				 // tf4.transferFocus moves focus to whatever follows tf4, so a read-only field is
				 // passed over.
				 if(tf1.isEditable())
					{ 
						tf1.requestFocus();
					}
					else
					{ 
						tf4.transferFocus();					     
					}				
			}
			public void focusLost(FocusEvent e)
			{
				// Focus handed on to a part (see focusGained) does not leave the field.
				if (e.getOppositeComponent() != null && e.getOppositeComponent().getParent() == DNSField.this)
					return;
				// CheckFilledIn returns true for a read-only field, so the message appears only
				// when the field is editable and at least one part is empty.
				if(!CheckFilledIn())
				{ 
				  if(primary_dns == true)
					 myMessageBox("Invalid primary DNS server address. Please try again.","");
				  else
	  				 myMessageBox("Invalid alternate DNS server address. Please try again.","");
				}
			}
		});
	
		tf1.addFocusListener(new FocusListener()
		{
  			public void focusGained(FocusEvent e)
  			{
  			}
			public void focusLost(FocusEvent e)
			{
				// Sets Filledin directly rather than through CheckFilledIn, so here a read-only
				// field with empty parts counts as not filled.
				if (tf1.getText().length() != 0 && tf2.getText().length() != 0 && tf3.getText().length() != 0
							&& tf4.getText().length() != 0)
				{	
					Filledin=true;
				}
				else
					Filledin=false;	 
				// Leading zeros are stripped in at most two steps: "08" becomes "8", "007" becomes
				// "07" and then "7", "000" becomes "00" and then "0", while "100" is unchanged.
				if (tf1.getText().length()!= 0)
				{
					try
					{
						// Strip leading zeros
						if (tf1.getText().length()==2 && (tf1.getText(0,1).equals("0")))
						{
							tf1.setText(tf1.getText(1,1));
						}
						if (tf1.getText().length()==3)
						{
							if (tf1.getText(0,1).equals("0"))
							{
								tf1.setText(tf1.getText(1,2));
							}
							if (tf1.getText(0,1).equals("0"))
							{
								tf1.setText(tf1.getText(1,1));
							}
						}
						// Non-digit text makes parseInt throw, and the empty catch leaves the text
						// as it is; a value over 255 is capped and focus is pulled back to this
						// part.
						if (Integer.parseInt(tf1.getText()) > 255)
						{
							tf1.setText("255");
							tf1.requestFocus();
							tf1.setCaretPosition(0);
						}
					}
					catch(Exception D)
					{
					}
				}
	  		}
		});
		tf2.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
		
			}
			public void focusLost(FocusEvent e)
			{
				// Called only to refresh Filledin; the return value is ignored.
				CheckFilledIn();
				if (tf2.getText().length() !=0)
				{
					try
					{
						if (tf2.getText().length()==2 && (tf2.getText(0,1).equals("0")))
						{
							tf2.setText(tf2.getText(1,1));
						}
						if (tf2.getText().length()==3)
						{
							if (tf2.getText(0,1).equals("0"))
							{
								tf2.setText(tf2.getText(1,2));
							}
							if (tf2.getText(0,1).equals("0"))
							{
								tf2.setText(tf2.getText(1,1));
							}
						}
						if (Integer.parseInt(tf2.getText()) > 255)
						{	  
							tf2.setText("255");
							tf2.requestFocus();
							tf2.setCaretPosition(0);
						}
						if (Integer.parseInt(tf2.getText()) < 0)
						{
							tf2.setText("0");
							tf2.requestFocus();
							tf2.setCaretPosition(0);
						}
					}	
					catch(Exception A)
					{
					}
				}
			}
		});
		
		tf3.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
			}
			public void focusLost(FocusEvent e)
			{
				CheckFilledIn();
				if (tf3.getText().length() != 0)
				{
					try
					{
						if (tf3.getText().length()==2 && (tf3.getText(0,1).equals("0")))
						{
							tf3.setText(tf3.getText(1,1));
						}
						if (tf3.getText().length()==3)
						{
							if (tf3.getText(0,1).equals("0"))
							{
								tf3.setText(tf3.getText(1,2));
							}
							if (tf3.getText(0,1).equals("0"))
							{
								tf3.setText(tf3.getText(1,1));
							}
						}
						if (Integer.parseInt(tf3.getText()) > 255)
						{	  
							tf3.setText("255");
							tf3.requestFocus();
							tf3.setCaretPosition(0);
						}
						if (Integer.parseInt(tf3.getText()) < 0)
						{
							tf3.setText("0");
							tf3.requestFocus();
							tf3.setCaretPosition(0);
						}
					}
					catch(Exception E)
					{
					}
				}
			}
		});
		tf4.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{

			}
			public void focusLost(FocusEvent e)
			{
				CheckFilledIn();
				if(tf4.getText().length() != 0)
				{
					try
					{
						if (tf4.getText().length()==2 && (tf4.getText(0,1).equals("0")))
						{
							tf4.setText(tf4.getText(1,1));
						}
						if (tf4.getText().length()==3 )
						{	  
							if (tf4.getText(0,1).equals("0"))
							{
								tf4.setText(tf4.getText(1,2));
							}
							if (tf4.getText(0,1).equals("0"))
							{
								tf4.setText(tf4.getText(1,1));
							}
						}
						if (Integer.parseInt(tf4.getText()) > 255)
						{	  
							tf4.setText("255");
							tf4.requestFocus();
							tf4.setCaretPosition(0);
						}
						if (Integer.parseInt(tf4.getText()) < 0)
						{
							tf4.setText("0");
							tf4.requestFocus();
							tf4.setCaretPosition(0);
						}
					}
					catch(Exception F)
					{
					}
				}
			}
		});
	    // Runs after all four parts exist, so every part and the dot labels receive their
	    // settings.
	    setEditable(true);
  }

  /**
   * Applies editability to each part that exists; the outer field's own setting and the dot
   * backgrounds are updated only once tf4 exists, so the dots take tf4's background.
   */
  public void setEditable(boolean b){
	  if(tf1 != null){
		  tf1.setEditable(b);
	  }
	  if(tf2 != null){
		  tf2.setEditable(b);
	  }
	  if(tf3 != null){
		  tf3.setEditable(b);
	  }
	  if(tf4 != null){
		   tf4.setEditable(b);
		   super.setEditable(b);
		   dot1.setBackground(tf4.getBackground());
		   dot2.setBackground(tf4.getBackground());
		   dot3.setBackground(tf4.getBackground());
	  }

	  }
  
  /**
   * Returns true, and stores it in Filledin, when all four parts are non-empty or tf1 is
   * read-only, so a read-only field always counts as filled.
   */
  public boolean CheckFilledIn()
  {
	  if ((!(tf1.getText().length() == 0 || tf2.getText().length() == 0 || tf3.getText().length() == 0 || tf4.getText().length() == 0)) || (tf1.isEditable() == false))
	  {
		  Filledin = true;

	  }
	  else
		  Filledin=false;
	  return Filledin;
  }
  /**
   * Copies the 8 bits from highest to lowest into an int, which yields the unsigned value 0 to
   * 255: (byte)0xC8, which is -56, gives 200.
   */
  public int byte2int(byte val)
	{
		int r = 0;
		byte t = val;
		for (int i=0; i<8; i++)
		{
			r <<= 1;
			if ((t&0x80) > 0)
				r |= 1;
			t <<= 1;
		}
		return r;
	}
	/**
	 * Keeps only the low 8 bits of x as a byte: 200 gives (byte)0xC8 (-56) and 256 gives 0.
	 */
	public byte int2byte(int x)
	{
		byte r = 0;
		int t = x;
		for (int i=0; i<8; i++)
		{
			r <<= 1;
			if ( (t&0x80) > 0)
				r |= 1;
			t <<= 1;
		}
		return r;
	}
	// The address bytes are stored in reverse order: addr[3] is the first field.
	public void setIP(byte[] addr)
	{
        byte b4 = addr[3];
        byte b3 = addr[2];
        byte b2 = addr[1];
        byte b1 = addr[0];  
		String ip = String.valueOf(byte2int(b4)).concat(".")
					.concat(String.valueOf(byte2int(b3))).concat(".")
					.concat(String.valueOf(byte2int(b2))).concat(".")
					.concat(String.valueOf(byte2int(b1)));	
		setText(ip);	  
	}
	/**
	 * Parses the parts into addr[3] down to addr[0]; when a part fails to parse, for example
	 * because it is empty, that entry and all later ones stay 0. tf1 "10" with tf2 empty gives {0,
	 * 0, 0, 10}.
	 */
	public byte[] getIP()
	{
		byte[] addr = new byte[4];
		addr[0] = 0;
		addr[1] = 0;
		addr[2] = 0;
		addr[3] = 0;
		try{
			addr[3]=int2byte(Integer.parseInt(tf1.getText()));
			addr[2]=int2byte(Integer.parseInt(tf2.getText()));
			addr[1]=int2byte(Integer.parseInt(tf3.getText()));
			addr[0]=int2byte(Integer.parseInt(tf4.getText()));
			return addr;
		}
	    catch (Exception E) {}
   		return addr;
     }
  
	/**
	 * find() only needs one digit, dot or space anywhere in the joined text, so the result depends
	 * mainly on all four parts being non-empty.
	 */
	public boolean IsValid()
	{
		String str = tf1.getText()+tf2.getText()+tf3.getText()+tf4.getText();
		Pattern p = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		boolean b = m.find();
		if((b==false) || (tf1.getText().length() == 0 || tf2.getText().length() == 0 || tf3.getText().length() == 0 ||tf4.getText().length() == 0))
		{return false;}
		return true;
	}
	
	public boolean getFilledIn()
	{
		return Filledin;
	}
	/**
	 * Built from the parts, not from the outer field's own document; empty parts still get their
	 * dots, as in "10...1".
	 */
	public String getText()
	{
	    return tf1.getText().concat(".").concat(tf2.getText()).concat(".").concat(tf3.getText()).concat(".").concat(tf4.getText());
	}
  	/**
  	 * Looks the description up through ClientFrame.m_map, puts s_optText and a space in front, and
  	 * uses getDeviceMsg as the title. It shows a single OK button and returns the chosen index, or
  	 * JOptionPane.CLOSED_OPTION if the dialog is closed.
  	 */
  	public int myMessageBox(String s_desciption, String s_optText) {
    		int n = 0;
    		String dev1 = ClientFrame.m_rfb.getDeviceMsg();
    		s_desciption = s_optText + " " + ClientFrame.m_map.getString(s_desciption);
    		Object optNS[] = { ClientFrame.m_map.getString("OK")};
    		n = JOptionPane.showOptionDialog(m_frm.m_iCardOSD,
    				s_desciption,
    				dev1,
    				JOptionPane.YES_NO_OPTION,
    				JOptionPane.INFORMATION_MESSAGE,
    				null, optNS, "OK");
    
    		return n;
  	}

  /**
   * When no display is available, the HeadlessException is swallowed and 0 is returned.
   */
  public int showMessage(String desc, String txt){
        int iRet = 0;
    	try {
           iRet = myMessageBox(desc, txt);
        } catch(HeadlessException e) {
        }
		return iRet;
      }
  
  /**
   * Splits the input on dots and fills one part per piece, each in its own try, so "10.1" fills
   * tf1 and tf2 while tf3 and tf4 keep their old text. A piece longer than 3 characters, or one
   * holding a letter, is rejected by the part's document and leaves that part empty.
   */
  public void setText(String par)

  {   
      Pattern p = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
	  Matcher m = p.matcher(par);
	  String[] ip = par.split("\\.");
	 	     
	  if(m.find()){
		  try
		  {
	      tf1.setText(ip[0]);
		  // Only a 3-digit piece can exceed 255; tf1 is capped without a message, unlike the other
		  // parts.
		  if((ip[0].length()==3) && Integer.parseInt(tf1.getText()) > 255)
		      {
				tf1.setText("255");
				tf1.requestFocus();
				tf1.setCaretPosition(0);
		      }
	  }
	      catch (Exception A)
		  {

	      }
	      try
		  {
		      tf2.setText(ip[1]);
		      if(ip[1].length()==3)
		      {
		      	if(Integer.parseInt(tf2.getText()) > 255)
		      	{
				showMessage("is not a valid entry. Please specify a value between 0 and 255.", tf2.getText());
				tf2.setText("255");
				tf2.requestFocus();
				tf2.setCaretPosition(0);
		      	}
		      }
		      else if(Integer.parseInt(ip[1]) < 0)
		      {
				showMessage("is not a valid entry. Please specify a value between 0 and 255.", tf2.getText());
				tf2.setText("0");
				tf2.requestFocus();
				tf2.setCaretPosition(0);
			  }
		  }
		  catch (NumberFormatException A)
		  {
			  showMessage("is not a valid entry. Please specify a value between 0 and 255.", ip[1]);
	      }
		  catch (Exception B)
		  {
	      }
	      try
		  {
	      	  tf3.setText(ip[2]);
		      if(ip[2].length()==3)
		      {
		      	if(Integer.parseInt(tf3.getText()) > 255)
		      	{
				showMessage("is not a valid entry. Please specify a value between 0 and 255.", tf3.getText());
				tf3.setText("255");
				tf3.requestFocus();
				tf3.setCaretPosition(0);
		      	}
		      }
		      else if(Integer.parseInt(ip[2]) < 0 )
		      {
				showMessage("is not a valid entry. Please specify a value between 0 and 255.", tf3.getText());
				tf3.setText("0");
				tf3.requestFocus();
				tf3.setCaretPosition(0);
	      	  }
		  }
	      catch (Exception E)
		  {
	      }
	      try
		  {
		      tf4.setText(ip[3]);
		      if(ip[3].length()==3)
		      {
		      	if(Integer.parseInt(tf4.getText()) > 255)
		      	{
				showMessage("is not a valid entry. Please specify a value between 0 and 255.", tf4.getText());
				tf4.setText("255");
				tf4.requestFocus();
				tf4.setCaretPosition(0);
		      	}
		      }
		      else if(Integer.parseInt(ip[3]) < 0)
		      {
				showMessage("is not a valid entry. Please specify a value between 0 and 255.", tf4.getText());
				tf4.setText("0");
				tf4.requestFocus();
				tf4.setCaretPosition(0);
			  }
		  }
	      catch (Exception C)
		  {
	      }
	  }
  
	  else if (par.replaceAll(" ", "").length() != 0)
	  {
		  showMessage("This is not a valid entry. Please specify a value between [0-9] and [.].", "");
		  return; 
	  }
  }
  
  public boolean validIP4_0000(String ip)
  {
	  String[] str = ip.split("\\.");
	  boolean IPStatus = true;
	  String desc = "";
	  String txt = "";
   
      try
      {
    	  if(( Integer.parseInt(str[0]) == 0 ) && ( Integer.parseInt(str[1]) == 0 ) && ( Integer.parseInt(str[2]) == 0 ) && ( Integer.parseInt(str[3]) == 0 ))
	      {
	    	  showMessage(desc, txt);
	    	  IPStatus = false;
	    	  tf1.requestFocus();
	    	  tf1.setCaretPosition(0);
	      }
      }
      catch(Exception s)
      {
      }
      return IPStatus;
  }	
}
