/*
 * Builds a dotted-quad entry control from a text field that holds four octet fields of up to three
 * characters each, separated by dot labels; its messages refer to a subnet mask. Text enters
 * through setText or setIP, which spread it across the octets, and leaves through getText or
 * getIP, which join the octets again; setIP and getIP map the byte array in reverse order. Key
 * listeners move focus between octets on dot, space, arrow keys and a third typed character.
 * Focus-lost handlers strip leading zeros and clamp values above 255. Filledin is state shared by
 * those handlers and CheckFilledIn, and m_frm must be set before any dialog can appear.
 */
package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

public class IP255Field extends JTextField {
	/**
	 * Shared by all four octets; the first call to IpFormattedField.getFormat creates it, and it
	 * is kept after that.
	 */
	Format format = null;
	/**
	 * One Dimension object serves as both size and preferred size of every octet field.
	 */
	Dimension fieldSize = new Dimension(30, 17);
	public JTextField tf1 = null;
	public JTextField tf2 = null;
	public JTextField tf3 = null;
	public JTextField tf4 = null;
	public JLabel dot1 = new JLabel(".");
	public JLabel dot2 = new JLabel(".");
	public JLabel dot3 = new JLabel(".");
	/**
	 * Starts null and is dereferenced by myMessageBox, so it has to be assigned before any message
	 * is shown.
	 */
	public ClientFrame m_frm = null;
	/**
	 * Written by the octet focus-lost handlers and CheckFilledIn, and read through getFilledIn; it
	 * holds the result of the last check, not the current text.
	 */
	public boolean Filledin = false;

	public IP255Field() {
		super("");

		// Lays out the children left to right inside the text field itself, so the octets and dots
		// show as one box.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// IP Address
		tf1 = new IpFormattedField();
		tf2 = new IpFormattedField();
		tf3 = new IpFormattedField();
		tf4 = new IpFormattedField();

		// Each octet gets its own document, which limits it to three characters drawn from digits,
		// dots and spaces.
		tf1.setDocument(new maxLengthDocument(3));
		tf2.setDocument(new maxLengthDocument(3));
		tf3.setDocument(new maxLengthDocument(3));
		tf4.setDocument(new maxLengthDocument(3));

		setColumns(12);
		this.add(tf1, null);
		this.add(dot1);
		this.add(tf2, null);
		this.add(dot2);
		this.add(tf3, null);
		this.add(dot3);
		this.add(tf4, null);

		// One listener is shared by all four octets, and it runs alongside the listener that each
		// IpFormattedField installs for itself.
		KeyListener keyL = new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Calls transferFocus on the enclosing IP255Field, because the anonymous listener
				// has no such method of its own.
				if (e.getKeyCode() == KeyEvent.VK_TAB)
					transferFocus();
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				// BACKSPACE in an empty field keeps the focus there
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					if (tf1.isFocusOwner() && tf1.getText().length() == 0) {
						tf1.requestFocus();
						return;
					} else if (tf2.isFocusOwner() && tf2.getText().length() == 0) {
						tf2.requestFocus();
						return;
					} else if (tf3.isFocusOwner() && tf3.getText().length() == 0) {
						tf3.requestFocus();
						return;
					} else if (tf4.isFocusOwner() && tf4.getText().length() == 0) {
						tf4.requestFocus();
					}
					return;
				}
				// DOT and SPACEBAR JUMP NEXT FIELD
				else if (e.getKeyChar() == '.' || e.getKeyChar() == ' ') {
					// These are separate ifs, not else-ifs. tf2, tf3 and tf4 each have their text
					// selected whichever octet got the key, so the next octet opens ready to be
					// overwritten.
					if (tf1.isFocusOwner()) {
						tf2.requestFocus();
					}
					tf2.selectAll();
					if (tf2.isFocusOwner()) {
						tf3.requestFocus();
					}
					tf3.selectAll();
					if (tf3.isFocusOwner()) {
						tf4.requestFocus();
					}
					tf4.selectAll();
					if (tf4.isFocusOwner()) {
						return;
					}
				}
			}
		};

		tf1.addKeyListener(keyL);
		tf2.addKeyListener(keyL);
		tf3.addKeyListener(keyL);
		tf4.addKeyListener(keyL);

		// Focus on the outer field is only passed on. An editable control hands it to the first
		// octet; a read-only one calls transferFocus from tf4, so focus moves past the control.
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (tf1.isEditable())
					tf1.requestFocus();
				else
					tf4.transferFocus();
			}

			public void focusLost(FocusEvent e) {
				// Focus handed on to an octet (see focusGained) does not leave the control.
				if (e.getOppositeComponent() != null && e.getOppositeComponent().getParent() == IP255Field.this)
					return;
				// Only leaving to an outside component validates the address. A read-only control
				// always passes, as CheckFilledIn shows.
				if (!CheckFilledIn())
					myMessageBox("Invalid subnet mask address. Please try again.", "");
			}
		});

		tf1.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {

				// Filledin here depends only on the four texts, while CheckFilledIn also counts a
				// read-only control as filled.
				if (tf1.getText().length() != 0 && tf2.getText().length() != 0 && tf3.getText().length() != 0
						&& tf4.getText().length() != 0)
					Filledin = true;
				else
					Filledin = false;

				// Text that parseInt cannot read, such as "1 2", makes it throw; the empty catch
				// then leaves the text as typed.
				if (tf1.getText().length() != 0) {
					try {

						// getText(offset, length) reads the document and may throw
						// BadLocationException, which the catch absorbs. Example: "07" becomes
						// "7".
						if (tf1.getText().length() == 2 && tf1.getText(0, 1).equals("0")) {
							tf1.setText(tf1.getText(1, 1));
						}

						// A three-character text can lose two zeros: "007" becomes "07" on the
						// first test and "7" on the second, "012" becomes "12" and stops, and
						// "000" ends as "0".
						if (tf1.getText().length() == 3) {
							if (tf1.getText(0, 1).equals("0")) {
								tf1.setText(tf1.getText(1, 2));
							}

							if (tf1.getText(0, 1).equals("0")) {
								tf1.setText(tf1.getText(1, 1));
							}
						}

						// A value such as "300" is clamped to "255", and focus is pulled back to
						// the octet with the caret at the start.
						if (Integer.parseInt(tf1.getText()) > 255) {
							tf1.setText("255");
							tf1.requestFocus();
							tf1.setCaretPosition(0);
						}

						if (Integer.parseInt(tf1.getText()) < 0) {
							tf1.setText("0");
							tf1.selectAll();
							tf1.requestFocus();
							tf1.selectAll();
						}
					} catch (Exception ex) {
					}
				}
			}
		});

		tf2.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {
				// The return value is ignored; the call is made only to update Filledin.
				CheckFilledIn();

				if (tf2.getText().length() != 0) {
					try {

						// Same zero stripping and clamping as for the first octet.
						if (tf2.getText().length() == 2 && tf2.getText(0, 1).equals("0")) {
							tf2.setText(tf2.getText(1, 1));
						}

						if (tf2.getText().length() == 3) {
							if (tf2.getText(0, 1).equals("0")) {
								tf2.setText(tf2.getText(1, 2));
							}

							if (tf2.getText(0, 1).equals("0")) {
								tf2.setText(tf2.getText(1, 1));
							}
						}

						if (Integer.parseInt(tf2.getText()) > 255) {
							tf2.setText("255");
							tf2.requestFocus();
							tf2.setCaretPosition(0);
						}

						if (Integer.parseInt(tf2.getText()) < 0) {
							tf2.setText("0");
							tf2.selectAll();
							tf2.requestFocus();
							tf2.selectAll();
						}
					} catch (Exception ex) {
					}
				}
			}
		});

		tf3.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {
				CheckFilledIn();

				if (tf3.getText().length() != 0) {
					try {

						if (tf3.getText().length() == 2 && tf3.getText(0, 1).equals("0")) {
							tf3.setText(tf3.getText(1, 1));
						}

						if (tf3.getText().length() == 3) {
							if (tf3.getText(0, 1).equals("0")) {
								tf3.setText(tf3.getText(1, 2));
							}

							if (tf3.getText(0, 1).equals("0")) {
								tf3.setText(tf3.getText(1, 1));
							}
						}

						if (Integer.parseInt(tf3.getText()) > 255) {
							tf3.setText("255");
							tf3.requestFocus();
							tf3.setCaretPosition(0);
						}

						if (Integer.parseInt(tf3.getText()) < 0) {
							tf3.setText("0");
							tf3.selectAll();
							tf3.requestFocus();
							tf3.selectAll();
						}
					} catch (Exception ex) {
					}
				}
			}
		});

		tf4.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {
				CheckFilledIn();

				if (tf4.getText().length() != 0) {
					try {

						if (tf4.getText().length() == 2 && tf4.getText(0, 1).equals("0")) {
							tf4.setText(tf4.getText(1, 1));
						}

						if (tf4.getText().length() == 3) {
							if (tf4.getText(0, 1).equals("0")) {
								tf4.setText(tf4.getText(1, 2));
							}

							if (tf4.getText(0, 1).equals("0")) {
								tf4.setText(tf4.getText(1, 1));
							}
						}

						if (Integer.parseInt(tf4.getText()) > 255) {
							tf4.setText("255");
							tf4.requestFocus();
							tf4.setCaretPosition(0);
						}

						if (Integer.parseInt(tf4.getText()) < 0) {
							tf4.setText("0");
							tf4.selectAll();
							tf4.requestFocus();
							tf4.selectAll();
						}
					} catch (Exception ex) {
					}
				}
			}
		});
		// Runs again now that all four octets exist, so editability reaches every octet and the
		// dot labels take tf4's background.
		setEditable(true);
	}
	
	/**
	 * The message is sHint, a space, then the localized text found with sMsg as the key. The
	 * single option is the localized OK label, so pressing it returns 0 and closing the dialog
	 * returns JOptionPane.CLOSED_OPTION (-1).
	 */
	public int myMessageBox(String sMsg, String sHint) {
		String title = ClientFrame.m_rfb.getDeviceMsg();
		sHint = sHint + " " + ClientFrame.m_map.getString(sMsg);
		int result = JOptionPane.showOptionDialog(m_frm.m_iCardOSD, sHint, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
				null, new Object[] { ClientFrame.m_map.getString("OK") }, "OK");
		return result;
	}

	/**
	 * Without a display, HeadlessException is swallowed and 0 is returned, which is the same value
	 * as pressing OK.
	 */
	public int showMessage(String sMsg, String sHint) {
		int result = 0;
		try {
			result = myMessageBox(sMsg, sHint);
		} catch (HeadlessException e) {
			// no display available, the message is dropped
		}

		return result;
	}

	/**
	 * The null checks guard calls made while the octets are still null, as they are until the
	 * constructor body assigns them. The outer field's own editability and the dot backgrounds
	 * change only once tf4 exists.
	 */
	public void setEditable(boolean bool) {
		if (tf1 != null)
			tf1.setEditable(bool);
		if (tf2 != null)
			tf2.setEditable(bool);
		if (tf3 != null)
			tf3.setEditable(bool);
		if (tf4 != null) {
			tf4.setEditable(bool);
			super.setEditable(bool);
			dot1.setBackground(tf4.getBackground());
			dot2.setBackground(tf4.getBackground());
			dot3.setBackground(tf4.getBackground());
		}
	}

	/**
	 * && binds tighter than ||, so the result is true when all four octets hold text, or whenever
	 * tf1 is not editable, whatever the texts are.
	 */
	public boolean CheckFilledIn() {
		if (tf1.getText().length() != 0 && tf2.getText().length() != 0 && tf3.getText().length() != 0
				&& tf4.getText().length() != 0 || tf1.isEditable() == false)
			Filledin = true;
		else
			Filledin = false;

		return Filledin;
	}

	/**
	 * Reads the byte's bits from the top down into an int, which gives its unsigned value: byte -1
	 * gives 255, -128 gives 128, and 10 gives 10.
	 */
	public int byte2int(byte b) {
		int val = 0;
		byte bb = b;
		for (int i = 0; i < 8; i++) {
			val <<= 1;
			// bb is sign-extended for the test, but & 0x80 keeps only bit 7, so the sign never
			// reaches val.
			if ((bb & 0x80) > 0)
				val |= 1;
			bb <<= 1;
		}
		return val;
	}

	/**
	 * Copies bits 7 down to 0 of ii into a byte, keeping only the low eight bits: 255 gives -1,
	 * 128 gives -128, and 256 gives 0.
	 */
	public byte int2byte(int ii) {
		byte b = 0;
		int i = ii;
		for (int j = 0; j < 8; j++) {
			b <<= 1;
			if ((i & 0x80) > 0)
				b |= 1;
			i <<= 1;
		}
		return b;
	}

	public void setIP(byte[] ip) {
		byte b4 = ip[3];
		byte b3 = ip[2];
		byte b2 = ip[1];
		byte b1 = ip[0];
		String str = String.valueOf(byte2int(b4)).concat(".")
				.concat(String.valueOf(byte2int(b3))).concat(".")
				.concat(String.valueOf(byte2int(b2))).concat(".")
				.concat(String.valueOf(byte2int(b1)));
		this.setText(str);
	}

	/**
	 * Octets fill from mask[3] down to mask[0], matching setIP. An empty or non-numeric octet
	 * stops parsing there, so that element and the ones after it stay zero while earlier elements
	 * keep their values.
	 */
	public byte[] getIP() {
		byte[] mask = new byte[4];
		mask[0] = 0;
		mask[1] = 0;
		mask[2] = 0;
		mask[3] = 0;
		try {
			mask[3] = int2byte(Integer.parseInt(tf1.getText()));
			mask[2] = int2byte(Integer.parseInt(tf2.getText()));
			mask[1] = int2byte(Integer.parseInt(tf3.getText()));
			mask[0] = int2byte(Integer.parseInt(tf4.getText()));
		} catch (Exception e) {
		}
		return mask;
	}

	/**
	 * True exactly when all four octets are empty. The joined text is then "", so find fails and
	 * the length test passes; any text at all makes the length test fail.
	 */
	public boolean getIsNull() {

		String str = tf1.getText() + tf2.getText() + tf3.getText()
				+ tf4.getText();
		Pattern p = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		if (!m.find()) {
			if (tf1.getText().length() == 0 && tf2.getText().length() == 0
					&& tf3.getText().length() == 0
					&& tf4.getText().length() == 0)
				return true;
		}
		return false;
	}

	/**
	 * There is no range check here. The octet documents admit only digits, dots and spaces, so any
	 * non-empty octet matches, and the result amounts to all four octets being non-empty.
	 */
	public boolean IsValid() {

		String str = tf1.getText() + tf2.getText() + tf3.getText()
				+ tf4.getText();
		Pattern p = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		if (m.find()) {
			if (tf1.getText().length() != 0 && tf2.getText().length() != 0
					&& tf3.getText().length() != 0
					&& tf4.getText().length() != 0)
				return true;
		}
		return false;
	}

	public boolean getFilledIn() {
		return Filledin;
	}

	/**
	 * Empty octets are joined too: octets 10, empty, 0 and 1 give "10..0.1", and four empty octets
	 * give "...".
	 */
	public String getText() {
		String ip = tf1.getText().concat(".").concat(tf2.getText()).concat(".")
				.concat(tf3.getText()).concat(".").concat(tf4.getText());
		return ip;
	}

	/**
	 * Each octet is filled in its own try, so a missing part stops only that octet: "10.0" sets
	 * the first two and leaves the last two as they were. String.split drops trailing empty parts,
	 * so "..." yields no parts and changes nothing.
	 */
	public void setText(String str) {
		Pattern p = Pattern.compile("[0123456789. ]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		String[] split;
		split = str.split("\\.");
		if (m.find()) { // entry contains a digit, dot or space
			try {

				// Only a three-character part above 255, such as "300", brings the message, with
				// the part as the hint, and is clamped to 255. A longer part is rejected by the
				// document, which leaves the octet empty.
				tf1.setText(split[0]);
				String sHint = "is not a valid entry. Please specify a value between 0 and 255.";
				if (split[0].length() == 3 && Integer.parseInt(tf1.getText()) > 255) {
					showMessage(sHint, tf1.getText());
					tf1.setText("255");
					tf1.requestFocus();
					tf1.setCaretPosition(0);
				}
			} catch (Exception e) {
			}

			try {
				// Only this octet reports a non-numeric part such as "a", through
				// NumberFormatException, with the part as the hint; the other octets swallow such
				// failures without a message.
				tf2.setText(split[1]);
				String sHint = "is not a valid entry. Please specify a value between 0 and 255.";
				if (split[1].length() == 3 && Integer.parseInt(tf2.getText()) > 255) {
					showMessage(sHint, tf2.getText());
					tf2.setText("255");
					tf2.requestFocus();
					tf2.setCaretPosition(0);
				}
			} catch (NumberFormatException e) {
				showMessage(split[1] + " is not a valid entry. Please specify a value between 0 and 255.", split[1]);
			} catch (Exception e) {
			}

			try {
				tf3.setText(split[2]);
				String sHint = "is not a valid entry. Please specify a value between 0 and 255.";
				if (split[2].length() == 3 && Integer.parseInt(tf3.getText()) > 255) {
					showMessage(sHint, tf3.getText());
					tf3.setText("255");
					tf3.requestFocus();
					tf3.setCaretPosition(0);
				}
			} catch (Exception e) {
			}

			try {
				tf4.setText(split[3]);
				String sHint = "is not a valid entry. Please specify a value between 0 and 255.";
				if (split[3].length() == 3 && Integer.parseInt(tf4.getText()) > 255) {
					showMessage(sHint, tf4.getText());
					tf4.setText("255");
					tf4.requestFocus();
					tf4.setCaretPosition(0);
				}
			} catch (Exception e) {
			}
		} else { // no digit, dot or space in the entry
			// Only text with something besides spaces gets a message. An empty string, such as the
			// one given to super(""), does nothing and touches no octet field.
			if (!str.replaceAll(" ", "").isEmpty()) {
				showMessage("This is not a valid entry. Please specify a value between [0-9] and [.].", "");
			}
		}
	}

	public boolean validIP4_0000(String str) {
		String[] split1;
		split1 = str.split("\\.");

		final boolean VALID = true;
		final boolean INVALID = false;
		boolean valid = VALID;

		String title = "Invalid subnet mask address. Please try again.";
		String hint = "";

		try {

			if (Integer.parseInt(split1[0]) == 0
					&& Integer.parseInt(split1[1]) == 0
					&& Integer.parseInt(split1[2]) == 0
					&& Integer.parseInt(split1[3]) == 0) {
				showMessage(title, hint);
				valid = INVALID;
				tf1.requestFocus();
				tf1.setCaretPosition(0);
			}
		} catch (Exception e) {
		}
		return valid; // every address other than 0.0.0.0 is valid
	}

	protected MyFocusTraversalPolicy2 focusTraversalPolicy2;

	/**
	 * Orders the octets from tf4 back to tf1: after tf1 comes tf4, and after tf4 comes tf3. First
	 * and default are tf4, last is tf1, and any component that is not an octet maps to tf4.
	 */
	class MyFocusTraversalPolicy2 extends FocusTraversalPolicy {
		public Component getComponentAfter(Container focusCycleRoot,
				Component aComponent) {
			if ((aComponent).equals(tf1)) {
				return tf4;
			} else if ((aComponent).equals(tf2)) {
				return tf1;
			} else if ((aComponent).equals(tf3)) {
				return tf2;
			} else if ((aComponent).equals(tf4)) {
				return tf3;
			}

			return tf4;
		}

		public Component getComponentBefore(Container focusCycleRoot,
				Component aComponent) {
			if ((aComponent).equals(tf1)) {
				return tf2;
			} else if ((aComponent).equals(tf2)) {
				return tf3;
			} else if ((aComponent).equals(tf3)) {
				return tf4;
			} else if ((aComponent).equals(tf4)) {
				return tf1;
			}

			return tf4;
		}

		public Component getDefaultComponent(Container focusCycleRoot) {
			return tf4;
		}

		public Component getLastComponent(Container focusCycleRoot) {
			return tf1;
		}

		public Component getFirstComponent(Container focusCycleRoot) {
			return tf4;
		}
	}

	/* CLASS FOR EACH IP ADDRESS TEXT FIELD */
	class IpFormattedField extends JFormattedTextField {
		/**
		 * Each octet is borderless, centered, three columns wide and sized from the shared
		 * fieldSize, so the row reads as one field.
		 */
		IpFormattedField() {

			super();
			setBorder(null);
			setSize(fieldSize);
			setPreferredSize(fieldSize);
			this.setHorizontalAlignment(JFormattedTextField.CENTER);
			this.setColumns(3);
			this.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}

				public void keyTyped(KeyEvent e) {
					// The returned Format is discarded; the call only makes sure the shared format
					// exists.
					getFormat();

				}

				public void keyReleased(KeyEvent e) {
					// Backspace in an empty octet, or with the caret at its start, requests focus
					// for that same octet, so focus never moves back.
					if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						if (tf1.isFocusOwner()
								&& (tf1.getText().length() == 0 || tf1
										.getCaretPosition() == 0)) {
							tf1.requestFocus();
							return;
						} else if (tf2.isFocusOwner()
								&& (tf2.getText().length() == 0 || tf2
										.getCaretPosition() == 0)) {
							tf2.requestFocus();
							return;
						} else if (tf3.isFocusOwner()
								&& (tf3.getText().length() == 0 || tf3
										.getCaretPosition() == 0)) {
							tf3.requestFocus();
							return;
						} else if (tf4.isFocusOwner()
								&& (tf4.getText().length() == 0 || tf4
										.getCaretPosition() == 0)) {
							tf4.requestFocus();
						}
						return;
					} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
						if (tf2.isFocusOwner()) {
							tf1.requestFocus();
							return;
						} else if (tf3.isFocusOwner()) {
							tf2.requestFocus();
							return;
						} else if (tf4.isFocusOwner()) {
							tf3.requestFocus();
							return;
						}
					} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
						// Separate ifs chain as in the outer dot handler, and tf4 stays where it
						// is.
						if (tf1.isFocusOwner()) {
							tf2.requestFocus();
						}

						if (tf2.isFocusOwner()) {
							tf3.requestFocus();
						}

						if (tf3.isFocusOwner()) {
							tf4.requestFocus();
						}

						if (tf4.isFocusOwner()) {
							return;
						}
					} else {
						// Once an octet holds three characters with the caret after the last one,
						// a value over 255 becomes 255 with the caret at 0, and focus stays.
						// Otherwise focus moves to the next octet with its text selected: typing
						// "192" in tf1 jumps to tf2.
						if (tf1.isFocusOwner()
								&& tf1.getDocument().getLength() == 3
								&& tf1.getCaretPosition() == 3) {
							if (Integer.parseInt(tf1.getText()) > 255) {
								tf1.setText("255");
								tf1.setCaretPosition(0);
								return;
							} else if (Integer.parseInt(tf1.getText()) < 0) {
								tf1.setText("0");
								return;
							}
							tf2.requestFocus();
							tf2.selectAll();
							return;
						}

						else if (tf2.isFocusOwner()
								&& tf2.getDocument().getLength() == 3
								&& tf2.getCaretPosition() == 3) {
							if (Integer.parseInt(tf2.getText()) > 255) {
								tf2.setText("255");
								tf2.setCaretPosition(0);
								return;
							}
							tf3.requestFocus();
							tf3.selectAll();
							return;
						}

						else if (tf3.isFocusOwner()
								&& tf3.getDocument().getLength() == 3
								&& tf3.getCaretPosition() == 3) {
							if (Integer.parseInt(tf3.getText()) > 255) {
								tf3.setText("255");
								tf3.setCaretPosition(0);
								return;
							}
							tf4.requestFocus();
							tf4.selectAll();
							return;
						}
						
						else if (tf4.isFocusOwner()
								&& tf4.getDocument().getLength() == 3
								&& tf4.getCaretPosition() == 3) {
							// The last octet has no next one, so it only clamps.
							if (Integer.parseInt(tf4.getText()) > 255) {
								tf4.setText("255");
								tf4.setCaretPosition(0);
							}
						}
					}
				}
			});
		}

		/**
		 * The "##0" pattern prints at least one digit and no grouping, so 7 becomes "7" and 0
		 * becomes "0".
		 */
		public Format getFormat() {
			if (format == null) {
				try {
					format = new DecimalFormat("##0");
				} catch (Exception e) {
				}
			}
			return format;
		}
	}

	// restrict the number of digits to 3 in the IP address
	class maxLengthDocument extends PlainDocument {
		/**
		 * This initializer fixes the limit at three; the constructor argument is not stored.
		 */
		private int maxLength = 3;

		public maxLengthDocument(int i) {
		}

		/**
		 * An octet holding "12" accepts "3" (2 + 1 = 3) and then drops "4". A pasted "1234" is
		 * dropped whole, not cut, and letters fail because the pattern must match the entire
		 * string.
		 */
		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {
			Pattern p = Pattern.compile("[0123456789. ]+",
					Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(str);
			boolean found = m.matches();

			if (found) {
				// A string is accepted only if it holds only digits, dots and spaces and the field
				// stays within three characters. A lone dot or space is dropped so those keys act
				// only as separators, handled by the key listener.
				if (str != null && str != KeyEvent.getKeyText(KeyEvent.VK_BACK_SPACE) && (getLength() + str.length()) <= maxLength) {
					if (found) {
						if (!(str.equalsIgnoreCase(".") || str
								.equalsIgnoreCase(" ")))
							super.insertString(offset, str, attr);
					}
				}
			}
		}
	}
}
