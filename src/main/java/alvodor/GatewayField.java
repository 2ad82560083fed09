/*
 * Edits an IPv4 default gateway as four octet fields with dot labels between them, laid out inside
 * a JTextField whose own text is replaced by the octets. An address enters through setText or
 * setIP, which split it across tf1 to tf4, and leaves through getText or getIP, which join it
 * again. getIP and setIP both place tf1 at index 3 and tf4 at index 0, so the two round-trip. Each
 * octet's document filters what can be inserted, its focus listener normalises the value when
 * focus leaves, and a key listener moves focus between octets. Error dialogs appear only while
 * m_frm is set.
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
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class GatewayField extends JTextField{

  /**
   * Shared by all four octets; IpFormattedField.getFormat creates it on the first call and reuses
   * it afterwards.
   */
  Format format = null;

  /**
   * The four octets in display order, left to right; getIP stores them in reverse byte order.
   */
  public JTextField tf1 = null, tf2 = null, tf3 = null, tf4 = null;

  private Dimension dim = new Dimension (30, 17);
  private Dimension midDim = new Dimension (10, 17);

  /**
   * Owner frame for dialogs; while it is null, myMessageBox shows nothing and returns 0.
   */
  public ClientFrame m_frm = null;

  public JLabel dot1 = new JLabel(".");
  public JLabel dot2 = new JLabel(".");
  public JLabel dot3 = new JLabel(".");

  public boolean ipFlag = false;
  /**
   * Result of the most recent CheckFilledIn call; getFilledIn reads it without recomputing.
   */
  public boolean Filledin = false;

  public GatewayField() {

    // JTextField's constructor passes "" to the overridden setText before tf1 exists; empty text
    // takes its else branch and touches no octet.
    super ("");

    // The octets and dots are child components of this text field, laid out in a row by BoxLayout.
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    tf1 = new IpFormattedField();
    tf2 = new IpFormattedField();
    tf3 = new IpFormattedField();
    tf4 = new IpFormattedField();


    // Each octet gets its own document instance; the document, not the formatted field, enforces
    // the three-character cap and the character filter.
    tf1.setDocument(new maxLengthDocument(3));
    tf2.setDocument(new maxLengthDocument(3));
    tf3.setDocument(new maxLengthDocument(3));
    tf4.setDocument(new maxLengthDocument(3));


    // Twelve columns give the outer field a preferred width for the row of octets.
    setColumns (12);
    add(tf1, null);
    add(dot1);
    add(tf2, null);
    add(dot2);
    add(tf3, null);
    add(dot3);
    add(tf4, null);
    addFocusListener(new FocusListener() {
      // Focus given to the outer field is passed on: to tf1 when it is editable, otherwise to the
      // component after tf4, so a read-only gateway is skipped during traversal.
      public void focusGained(FocusEvent e) {
        dot3.repaint();
        dot2.repaint();
        dot1.repaint();
        dot3.setVisible(true);
        dot2.setVisible(true);
        dot1.setVisible(true);
        if(tf1.isEditable()) {
          tf1.requestFocus();
        }
        else {
          tf4.transferFocus();
        }
      }

      // Shows the invalid-gateway message whenever this field loses focus while an editable octet
      // is empty. Focus handed on to an octet (see focusGained) does not leave the field.
      public void focusLost(FocusEvent e) {
         // Focus moving into one of the octets, whose parent is this field, is not a real exit, so
         // no check runs.
         if (e.getOppositeComponent() != null && e.getOppositeComponent().getParent() == GatewayField.this)
            return;
         boolean check = CheckFilledIn();
         String message = "Invalid default gateway address. Please try again.";
         String errorMessage = "";
         if(!check)
            myMessageBox(message,errorMessage);
      }
    });

    tf1.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {

      }

      public void focusLost(FocusEvent e) {
        // An empty octet becomes "0", so the length test below always passes after this call.
        setDefaultIpField(tf1);
        if (tf1.getText().length() != 0) {
          // A non-numeric octet such as "1 2", which the document accepts when pasted, makes
          // parseInt throw; the catch then leaves the text as it is.
          try {
            // Leading zeros are stripped: "05" becomes "5"; with three characters "007" becomes
            // "07" and then "7", "012" stops at "12", and a lone "0" is kept.
            if(tf1.getText().length()==2) {
              if(tf1.getText(0, 1).equals("0"))
                tf1.setText(tf1.getText(1,1));
            }
            if(tf1.getText().length()==3) {
              if(tf1.getText(0, 1).equals("0"))
                tf1.setText(tf1.getText(1,2));
              if(tf1.getText(0, 1).equals("0"))
                tf1.setText(tf1.getText(1,1));
            }
            // Values above 255 are clamped to 255, and focus returns to this octet with the caret
            // at the start.
            if (Integer.parseInt(tf1.getText()) > 255) {
              tf1.setText("255");
              tf1.requestFocus();
              tf1.setCaretPosition(0);
            }
          }
          catch (Exception error) {
          }
        }
      }
    });

    tf2.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
      }

      public void focusLost(FocusEvent e) {
        // Same normalisation as tf1: empty becomes "0", leading zeros are stripped, and values
        // over 255 are clamped to 255.
        setDefaultIpField(tf2);
        if (tf2.getText().length() != 0) {
          try {
            if(tf2.getText().length()==2) {
               if(tf2.getText(0, 1).equals("0"))
                tf2.setText(tf2.getText(1,1));
            }
            if(tf2.getText().length()==3){
              if(tf2.getText(0, 1).equals("0"))
                tf2.setText(tf2.getText(1,2));
              if(tf2.getText(0, 1).equals("0"))
                tf2.setText(tf2.getText(1,1));
            }
            if (Integer.parseInt(tf2.getText()) > 255) {
              tf2.setText("255");
              tf2.requestFocus();
              tf2.setCaretPosition(0);
            }
            if(Integer.parseInt(tf2.getText()) < 0) {
              tf2.setText("0");
              tf2.requestFocus();
              tf2.setCaretPosition(0);
            }
          }
          catch (Exception error) {
          }
        }
      }
    });

    tf3.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {}

      public void focusLost(FocusEvent e) {
        // Same steps as tf2.
        setDefaultIpField(tf3);
        if (tf3.getText().length() != 0) {
          try {
            if(tf3.getText().length()==2){
              if(tf3.getText(0, 1).equals("0"))
                tf3.setText(tf3.getText(1, 1));
            }
            if(tf3.getText().length()==3){
              if(tf3.getText(0, 1).equals("0"))
                tf3.setText(tf3.getText(1, 2));
              if(tf3.getText(0, 1).equals("0"))
                tf3.setText(tf3.getText(1, 1));
            }
            if (Integer.parseInt(tf3.getText()) > 255) {
              tf3.setText("255");
              tf3.requestFocus();
              tf3.setCaretPosition(0);
            }
            if(Integer.parseInt(tf3.getText()) < 0) {
              tf3.setText("0");
              tf3.requestFocus();
              tf3.setCaretPosition(0);
            }
          }
          catch (Exception error) {
          }
        }
      }
    });

    tf4.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {}

      public void focusLost(FocusEvent e) {
        // Same steps as tf2.
        setDefaultIpField(tf4);
        if (tf4.getText().length() != 0) {
          try {
            if(tf4.getText().length()==2){
               if(tf4.getText(0, 1).equals("0"))
                tf4.setText(tf4.getText(1, 1));
            }
            if(tf4.getText().length()==3){
              if(tf4.getText(0, 1).equals("0"))
                tf4.setText(tf4.getText(1, 2));
              if(tf4.getText(0, 1).equals("0"))
                tf4.setText(tf4.getText(1, 1));
            }
            if (Integer.parseInt(tf4.getText()) > 255) {
                tf4.setText("255");
                tf4.requestFocus();
                tf4.setCaretPosition(0);
            }
            if(Integer.parseInt(tf4.getText()) < 0) {
                tf4.setText("0");
                tf4.requestFocus();
                tf4.setCaretPosition(0);
            }
          }
          catch (Exception error) {
          }
        }
      }
    });

    // Runs after all four octets exist, so the flag reaches each of them and the dots take tf4's
    // background.
    setEditable(true);

  }

  /**
   * Overrides JTextField.setEditable to apply the flag to every octet; the null checks let it run
   * before the octets are created, and nothing is set for an octet that is still null.
   */
  public void setEditable (boolean b) {
    if(tf1 != null)
      tf1.setEditable(b);
    if(tf2 != null)
      tf2.setEditable(b);
    if(tf3 != null)
      tf3.setEditable(b);
    if(tf4 != null){
      tf4.setEditable(b);
      // The outer field's own flag and the dot backgrounds are updated only once tf4 exists;
      // copying tf4's background after its change keeps the dots matching the octets.
      super.setEditable (b);
      dot1.setBackground(tf4.getBackground());
      dot2.setBackground(tf4.getBackground());
      dot3.setBackground(tf4.getBackground());
    }
  }

  /**
   * A read-only field counts as filled even when its octets are empty, so focusLost shows no error
   * for it and getIP does not return null for it.
   */
  public boolean CheckFilledIn() {
    if (((tf1.getText().length() != 0) && (tf2.getText().length() != 0) && (tf3.getText().length() != 0) && (tf4.getText().length() != 0))
        || (tf1.isEditable() == false))
      Filledin = true;
    else
      Filledin = false;
    return Filledin;
  }

  /**
   * Used by every octet's focusLost, so an empty octet reads as 0 instead of failing to parse.
   */
  public void setDefaultIpField (JTextField thisTF) {
    if (thisTF.getText().length() == 0) {
        thisTF.setText("0");
    }
  }

  /**
   * Reads the eight bits of b from the top down into an int, giving the unsigned value 0 to 255:
   * (byte) -56, bits 11001000, yields 200. The 0x80 mask keeps only bit 7 of the sign-extended
   * byte, and the compound shift b1 <<= 1 narrows back to byte each time.
   */
  public int byte2int(byte b) {
    int val = 0;
    byte b1 = b;
    for (int i = 0; i < 8; i++) {
        val <<= 1;
        if ((b1 & 0x80) > 0) // 0x80 = 10000000
            val |= 1;
        b1 <<= 1;
    }
    return val;
  }

  /**
   * Copies bits 7 to 0 of i into a byte and ignores the higher bits: 200 gives (byte) -56, and 300
   * (0x12C) gives 0x2C, which is 44.
   */
  public byte int2byte(int i) {
    byte val = 0;
    int i1 = i;
    for (int n = 0; n < 8; n++) {
       val <<= 1;
       if((i1 & 0x80) > 0)
         val |= 1;
       i1 <<= 1;
    }
    return val;
  }

  /**
   * ipn[3] fills tf1 and ipn[0] fills tf4, matching getIP; the array needs at least four entries.
   * The joined text goes through the overridden setText, which does the range checks.
   */
  public void setIP(byte [] ipn)
  {
    byte b = ipn[3];
    byte b1 = ipn[2];
    byte b2 = ipn[1];
    byte b3 = ipn[0];


    setText(String.valueOf(byte2int(b)).concat(".").concat(String.valueOf(byte2int(b1))).concat(
        ".").concat(String.valueOf(byte2int(b2))).concat(".").concat(
        String.valueOf(byte2int(b3))));
  }

  /**
   * Returns null while CheckFilledIn is false. tf1 goes to ip[3] and tf4 to ip[0]; if a parse
   * throws, the catch returns the array with the bytes not yet assigned left at 0, as happens for
   * a read-only field with empty octets.
   */
  public byte[] getIP() {
    if(this.CheckFilledIn() == false) {
      return null;
    }
    else {
      byte ip[] = new byte[4];
      ip[0] = 0; ip[1] = 0; ip[2] = 0; ip[3] = 0;
      try {
        ip[3] = int2byte(Integer.parseInt(tf1.getText()));
        ip[2] = int2byte(Integer.parseInt(tf2.getText()));
        ip[1] = int2byte(Integer.parseInt(tf3.getText()));
        ip[0] = int2byte(Integer.parseInt(tf4.getText()));
      }
      catch (Exception e) {}
      return ip;
    }
  }

  /**
   * True when all four octets are non-empty and find locates at least one digit, dot or space
   * anywhere in their joined text; a single digit is enough for find to succeed.
   */
  public boolean IsValid() {
    boolean valid = false;
    String octets = tf1.getText() + tf2.getText() + tf3.getText() + tf4.getText();
    //Validate input fields as not containing letters
    Pattern pattern = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(octets);
    boolean found = matcher.find();
    if((found == true) && (tf1.getText().length() != 0) && (tf2.getText().length() != 0)
    && (tf3.getText().length() != 0) && (tf4.getText().length() != 0))
    {
      valid = true;
    }
    return valid;
  }

  public boolean getFilledIn() {
    return Filledin;
  }

  /**
   * Overrides JTextField.getText to join the octets with dots, so empty octets leave nothing
   * between dots: "10", "", "", "1" gives "10...1".
   */
  public String getText() {
      return tf1.getText().concat(".").concat(tf2.getText()).concat(".").
              concat(tf3.getText()).concat(".").concat(tf4.getText());
  }

  /**
   * messageCode is the lookup key in ClientFrame.m_map, and errorMessage goes in front of the
   * looked-up text with a space. The dialog has one OK button, so the result is 0 when it is
   * pressed, -1 when the dialog is closed, and 0 when no frame is set.
   */
  public int myMessageBox(String messageCode, String errorMessage) {
    int res = 0;
    if (m_frm != null){
      String Title = ClientFrame.m_rfb.getDeviceMsg();
      String m = errorMessage+" "+ClientFrame.m_map.getString(messageCode);
      Object[] yesNoLoc = new Object[] {ClientFrame.m_map.getString("OK")};
      res = JOptionPane.showOptionDialog(m_frm.m_iCardOSD,m, Title,JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,null, yesNoLoc,"OK");
    }
    return res;
  }

  /**
   * Same as myMessageBox, but returns 0 instead of throwing when JOptionPane reports a headless
   * environment.
   */
  public int showMessage(String messageCode, String errorMessage) {
      int res = 0;
      try {
          res = myMessageBox(messageCode, errorMessage);
      } catch (HeadlessException headlessE) {
      }

      return res;
  }

  /**
   * Text must not be null, and find needs only one digit, dot or space anywhere. split drops
   * trailing empty pieces, so "1.2.." gives two; a missing piece throws
   * ArrayIndexOutOfBoundsException inside its block and leaves that octet unchanged. Each octet's
   * setText sends its piece through maxLengthDocument, which drops a piece longer than three
   * characters or holding other characters, leaving the octet empty.
   */
  public void setText(String text) {

      String test = "[0123456789. ]";
      Pattern patternTest = Pattern.compile(test, Pattern.CASE_INSENSITIVE);
      Matcher matcher = patternTest.matcher(text);
      String ips[] = text.split("\\.");

      if(matcher.find() == true) {
          try {
              tf1.setText(ips[0]);
              String message = "Invalid default gateway address. Please try again.";
              String errorMessage = "";
              // Only a three-character piece can exceed 255, so only that case is clamped; for tf1
              // this happens without a message.
              if (ips[0].length() == 3) {
                    if (Integer.parseInt(tf1.getText()) > 255) {
                        tf1.setText("255");
                        tf1.requestFocus();
                        tf1.setCaretPosition(0);
                    }
               }
               else if((Integer.parseInt(ips[0])<0)){
                    tf1.setText("1");
                    showMessage(message, errorMessage);
                    tf1.requestFocus();
                    tf1.setCaretPosition(0);
               }
          }
          catch (Exception error) {
          }


          // Unlike the other blocks, a non-numeric piece here is reported: for "10.a.1.1" the
          // document rejects "a", the length-1 branch parses "a", and the NumberFormatException
          // shows the message with "a" in front. For tf1, tf3 and tf4 the same failure is
          // swallowed.
          try {
              tf2.setText(ips[1]);
              String message = "is not a valid entry. Please specify a value between 0 and 255.";
              // Captured before any clamp, so a piece of "300" is reported as 300 while the octet
              // becomes 255.
              String errorMessage = tf2.getText();
              if (ips[1].length() == 3) {
                  if (Integer.parseInt(tf2.getText()) > 255) {
                        tf2.setText("255");
                        showMessage(message, errorMessage);
                        tf2.requestFocus();
                        tf2.setCaretPosition(0);
                  }
              }
              else if((Integer.parseInt(ips[1])<0)){
                  tf2.setText("0");
                  showMessage(message, errorMessage);
                  tf2.requestFocus();
                  tf2.setCaretPosition(0);
              }
           } catch (java.lang.NumberFormatException numberFormatException) {
                String message = "is not a valid entry. Please specify a value between 0 and 255.";
                String errorMessage = ips[1];
                showMessage(message, errorMessage);
           } catch (Exception error) {
           }

          try {
              tf3.setText(ips[2]);
              String message = "is not a valid entry. Please specify a value between 0 and 255.";
              String errorMessage = tf3.getText();

              if (ips[2].length() == 3) {
                    if (Integer.parseInt(tf3.getText()) > 255) {
                        // tf3 and tf4 show the message before clamping, while tf2 clamps first;
                        // either way the reported value is the one captured above.
                        showMessage(message, errorMessage);
                        tf3.setText("255");
                        tf3.requestFocus();
                        tf3.setCaretPosition(0);
                    }
              }
              else if((Integer.parseInt(ips[2])<0)){
                    showMessage(message, errorMessage);
                    tf3.setText("0");
                    tf3.requestFocus();
                    tf3.setCaretPosition(0);
              }
          }
          catch (Exception error) {
          }

          try {
              tf4.setText(ips[3]);
              String message = "is not a valid entry. Please specify a value between 0 and 255.";
              String errorMessage = tf4.getText();
              if (ips[3].length() == 3) {
                    if (Integer.parseInt(tf4.getText()) > 255) {
                        showMessage(message, errorMessage);
                        tf4.setText("255");
                        tf4.requestFocus();
                        tf4.setCaretPosition(0);
                    }
              }
              else if((Integer.parseInt(ips[3])<0)){
                    showMessage(message, errorMessage);
                    tf4.setText("0");
                    tf4.requestFocus();
                    tf4.setCaretPosition(0);
              }
          }
          catch (Exception error) {
          }

      }

      else {
          // Empty text, as from the super("") call, shows nothing; any other text without a digit,
          // dot or space gets a message.
          if((text.replaceAll(" ", "")).length() != 0) {
              String messageCode = "This is not a valid entry. Please specify a value between [0-9] and [.].";
              String errorMessage = "";
              showMessage(messageCode, errorMessage);
          }
      }
  }

  public boolean validIP4_0000(String ip) {
    String ips[] = ip.split("\\.");
    boolean blnReturn = true;
    String message = "Invalid default gateway address. Please try again.";
    String errorMessage = "";
    try {
      if (Integer.parseInt(ips[0]) == 0 && Integer.parseInt(ips[1]) == 0
          && Integer.parseInt(ips[2]) == 0 && Integer.parseInt(ips[3]) == 0) {
        showMessage(message, errorMessage);
        blnReturn = false;
        tf1.requestFocus();
        tf1.setCaretPosition(0);
      }
    } catch (Exception e) {
    }
    return blnReturn;
  }


  /**
   * Caps an octet at 3 characters and drops insertions that hold anything but digits, dots and
   * spaces.
   */
  private class maxLengthDocument extends PlainDocument {
    /**
     * The cap in force is this value, 3.
     */
    private int maxLength = 3;

    public maxLengthDocument(int max_length) {}

    /**
     * An insert is kept only when the whole string is digits, dots and spaces and fits in the
     * remaining room. It is dropped whole, never truncated, so pasting "34" into "12" inserts
     * nothing. A lone "." or " " is also refused; keyReleased uses those keys to move to the next
     * octet.
     */
    public void insertString(int offset, String string, javax.swing.text.AttributeSet aSet) throws
        BadLocationException {
        //Validate input fields as not containing letters
        Pattern pattern = Pattern.compile("[0123456789. ]+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        boolean allowed = matcher.matches();

        if ((string != null) && (string != KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE))
        && (getLength() + string.length() <= maxLength) && (allowed == true)) {
            if((allowed == true) && !string.equalsIgnoreCase(".") && !string.equalsIgnoreCase(" ")) {
                super.insertString(offset, string, aSet);
            }
        }
    }
  }


  /**
   * One octet: borderless, 30 by 17, centred, three columns. Its key listener reads the outer tf1
   * to tf4 to move focus between octets.
   */
  class IpFormattedField
      extends JFormattedTextField {
    private Dimension fieldSize = new Dimension (30, 17);

    IpFormattedField() {
          super();
      setBorder(null);
      setSize(fieldSize);
      setPreferredSize(fieldSize);

      setHorizontalAlignment(JTextField.CENTER);
      setColumns (3);
        addKeyListener (new KeyAdapter() {

          public void keyPressed (KeyEvent e) {
          }

          public void keyTyped (KeyEvent e) {
            getFormat();
          }

          public void keyReleased (KeyEvent e) {
            // Backspace on an empty octet asks for focus on that same octet; the return keeps the
            // auto-advance branch below from running.
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
              if(tf1.isFocusOwner() && (tf1.getText().length() == 0))
                tf1.requestFocus();
              else if (tf2.isFocusOwner() && (tf2.getText().length() == 0))
                 tf2.requestFocus();
              else if (tf3.isFocusOwner() && (tf3.getText().length() == 0))
                 tf3.requestFocus();
              else if (tf4.isFocusOwner() && (tf4.getText().length() == 0))
                 tf4.requestFocus();
              return;
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
               // Left arrow moves to the previous octet; tf1 has none and keeps focus.
               if(tf2.isFocusOwner())
                 tf1.requestFocus();
               else if(tf3.isFocusOwner())
                 tf2.requestFocus();
               else if(tf4.isFocusOwner())
                 tf3.requestFocus();
               return;
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
               // Right arrow moves to the next octet; tf4 has none.
               if(tf1.isFocusOwner())
                 tf2.requestFocus();
               if(tf2.isFocusOwner())
                 tf3.requestFocus();
               if(tf3.isFocusOwner())
                 tf4.requestFocus();
               if(tf4.isFocusOwner())
                 return;
            } else if ((e.getKeyChar() == KeyEvent.VK_PERIOD) || (e.getKeyChar() == KeyEvent.VK_SPACE)) {
                 // The key chars "." and " " equal VK_PERIOD and VK_SPACE. The document refuses
                 // them, and here they move focus to the next octet; selectAll runs on tf2, tf3
                 // and tf4 whichever octet had focus, so typing there replaces the old value.
                 if(tf1.isFocusOwner())
                   tf2.requestFocus();
                 tf2.selectAll();
                 if(tf2.isFocusOwner())
                   tf3.requestFocus();
                 tf3.selectAll();
                 if(tf3.isFocusOwner())
                   tf4.requestFocus();
                 tf4.selectAll();
                 if(tf4.isFocusOwner())
                   return;
            } else {
               // Auto-advance: once the focused octet holds three characters with the caret at the
               // end, a value over 255 is clamped to 255 with the caret at the start and focus
               // stays. Otherwise focus moves to the next octet with its text selected: typing
               // "192" in tf1 moves to tf2, and "300" becomes "255" and stays.
               if (tf1.isFocusOwner() && tf1.getDocument().getLength() == 3 && tf1.getCaretPosition() == 3) {
                  if (Integer.parseInt(tf1.getText()) > 255) {
                      tf1.setText("255");
                      tf1.setCaretPosition(0);
                      return;
                  }
                  else {
                     tf2.requestFocus();
                     tf2.selectAll();
                     return;
                  }

               } else if (tf2.isFocusOwner() && tf2.getDocument().getLength() == 3 && tf2.getCaretPosition() == 3) {
                    if (Integer.parseInt(tf2.getText()) > 255) {
                        tf2.setText("255");
                        tf2.setCaretPosition(0);
                        return;
                    }
                    else {
                       tf3.requestFocus();
                       tf3.selectAll();
                       return;
                    }

               } else if (tf3.isFocusOwner() && tf3.getDocument().getLength() == 3 && tf3.getCaretPosition() == 3) {
                    if (Integer.parseInt(tf3.getText()) > 255) {
                        tf3.setText("255");
                        tf3.setCaretPosition(0);
                        return;
                    }
                    else {
                       tf4.requestFocus();
                       tf4.selectAll();
                       return;
                    }

               } else if (tf4.isFocusOwner() && tf4.getDocument().getLength() == 3 && tf4.getCaretPosition() == 3) {
                    // tf4 has no next octet, so it is only clamped.
                    if (Integer.parseInt(tf4.getText()) > 255) {
                        tf4.setText("255");
                        tf4.setCaretPosition(0);
                    }
                    return;
               }
            }
          }
        }

     );
    }

    /**
     * Creates a DecimalFormat with pattern "##0" in the outer shared format on the first call and
     * returns that same instance afterwards.
     */
    public Format getFormat() {
      if (format == null) {
        try {
          format = new DecimalFormat("##0");
        }
        catch (Exception ex) {}
      }
      return format;
    }

  }
}
