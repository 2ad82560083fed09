/*
 * Dialog for entering an IP range as two addresses that must both be IPv4 or both be IPv6. showIPs
 * fills the fields from int arrays, readIPs parses them back into arrays of the same layout, and
 * getIPFilterResult reports whether OK accepted the input. In both array methods, element 0 holds
 * the family tag 4 or 6 and elements 1 to 4 hold the address. OK only hides the dialog so that the
 * fields stay readable. Cancel, Escape and closing the window also dispose it and leave confirmed
 * false.
 */
package alvodor;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class InputIDDialog extends JDialog
{
    private JLabel fromLabel;
    private JLabel toLabel;
    JTextField fromField;
    JTextField toField;
    private JButton okButton;
    private JButton cancelButton;
    boolean confirmed = false;
    String startIP;
    String endIP;
    private ClientFrame clientFrame;

    public InputIDDialog(Frame parent, boolean modal)
    {
        super(parent, "IP Filter", modal);
        // The parent must be a ClientFrame, or this cast throws.
        clientFrame = (ClientFrame)parent;
        final InputIDDialog dialog = this;

        initComponents();

        // Localized texts from ClientFrame.m_map replace the defaults set in initComponents, and
        // setBounds then overrides the size that pack chose.
        setTitle(ClientFrame.m_map.getString("IP Filter"));
        fromLabel.setText(ClientFrame.m_map.getString("From:"));
        toLabel.setText(ClientFrame.m_map.getString("To:"));
        okButton.setText(ClientFrame.m_map.getString("OK"));
        cancelButton.setText(ClientFrame.m_map.getString("Cancel"));
        setBounds(322, 284, 380, 200);



        // Escape anywhere in the window hides and disposes the dialog without setting confirmed.
        Action escapeAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.setVisible(false);
                dialog.dispose();
            }
        };
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = this.getRootPane();
        rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void initComponents()
    {
        final InputIDDialog dialog = this;

        fromLabel = new JLabel();
        toLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        fromField = new JTextField();
        toField = new JTextField();

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {

            }
        });

        getContentPane().setLayout(null);

        fromLabel.setText("From:");
        getContentPane().add(fromLabel);
        fromLabel.setBounds(80, 30, 40, 30);

        toLabel.setText("To:");
        getContentPane().add(toLabel);
        toLabel.setBounds(80, 60, 40, 30);

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                startIP = fromField.getText();
                endIP = toField.getText();
                // Both fields must be non-empty, and both addresses must pass the same family's
                // check in CTools. A mixed pair, such as one IPv4 and one IPv6 address, is
                // rejected.
                if(startIP!=null&&!startIP.equals("")&&endIP!=null&&!endIP.equals(""))
                {
                    if((CTools.validateIPV6Address(startIP) && CTools.validateIPV6Address(endIP)) || (CTools.validateIPV4Address(startIP) && CTools.validateIPV4Address(endIP)))
                    {
                        // The dialog is only hidden, not disposed, so its fields, startIP and
                        // endIP stay available to readIPs and getIPFilterResult.
                        confirmed = true;
                        dialog.setVisible(false);
                    }
                    else
                    {
                        CTools.showMessageDialog(dialog.getParent(),"Invalid IP address. Please try again.","Message",JOptionPane.INFORMATION_MESSAGE);
                        // After a failed check, focus moves to the second field. The empty-field
                        // branch below shows the same message without moving focus.
                        toField.requestFocus();
                    }

                }
                else
                {
                    CTools.showMessageDialog(dialog.getParent(),"Invalid IP address. Please try again.","Message",JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        getContentPane().add(okButton);
        okButton.setBounds(60, 110, 100, 23);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        getContentPane().add(cancelButton);
        cancelButton.setBounds(210, 110, 100, 23);

        getContentPane().add(fromField);
        fromField.setBounds(140, 30, 200, 30);
        getContentPane().add(toField);
        toField.setBounds(140, 70, 200, 30);

        pack();
    }
    
    final void showIPs(int[] startIP, int[] endIP)
    {
        String strFromIP = "";
        String strToIP = "";

        // Both arrays need at least five elements, because the four ints after the tag are copied
        // out whatever the family is.
        int[] fromIPByte = new int[4];
        int[] toIPByte = new int[4];
        System.arraycopy(startIP,1,fromIPByte,0,4);
        System.arraycopy(endIP,1,toIPByte,0,4);

        if(startIP[0] == 6)
        {
            strFromIP = CTools.convertColonFormatIPv6(fromIPByte);
            strToIP = CTools.convertColonFormatIPv6(toIPByte);
        }
        else if(startIP[0] == 4)
        {
            // For IPv4 only the first int is used, and it holds the address high byte first:
            // 0xC0A80101 prints as 192.168.1.1. The unsigned shift keeps the top byte
            // non-negative. A tag other than 4 or 6 leaves both fields empty.
            strFromIP = String.format("%d.%d.%d.%d",fromIPByte[0]>>>24,(fromIPByte[0]>>16) & 0xFF,(fromIPByte[0]>>8) & 0xFF,fromIPByte[0] & 0xFF);
            strToIP = String.format("%d.%d.%d.%d",toIPByte[0]>>>24,(toIPByte[0]>>16) & 0xFF,(toIPByte[0]>>8) & 0xFF,toIPByte[0] & 0xFF);
        }

        fromField.setText(strFromIP);
        toField.setText(strToIP);
    }


    final void readIPs(int[] fromIPByte, int[] toIPByte)
    {
        startIP = fromField.getText();
        endIP = toField.getText();

        int[] fromIP = new int[4];
        int[] toIP = new int[4];

        // The IPv6 check runs first. If neither family matches both strings, element 0 of each
        // array is left unchanged and zeros are copied into elements 1 to 4.
        if (CTools.validateIPV6Address(startIP) && CTools.validateIPV6Address(endIP))
        {
            toIPByte[0] = 6;
            fromIPByte[0] = 6;
            CTools.get16BytesIPV6(startIP,fromIP);
            CTools.get16BytesIPV6(endIP,toIP);
        }
        else if(CTools.validateIPV4Address(startIP) && CTools.validateIPV4Address(endIP))
        {
            toIPByte[0] = 4;
            fromIPByte[0] = 4;
            // IPv4 fills only the first of the four ints, so elements 2 to 4 of each output array
            // become zero.
            fromIP[0] = parseIPv4(startIP);
            toIP[0] = parseIPv4(endIP);
        }
        System.arraycopy(fromIP,0,fromIPByte,1,4);
        System.arraycopy(toIP,0,toIPByte,1,4);
    }

    // Packs a dotted IPv4 string into an int.
    private  static int parseIPv4(String address) {
        // Splitting IP string based on . delimiter
        String[] splitByte = address.split("\\.");
        int ipInInt = 0;

        for (int index = 0; index < splitByte.length; index++) {
             ipInInt = ipInInt << 8 | (short)Integer.parseInt(splitByte[index]); // Bit shifting
        }
        return ipInInt;
    }
    boolean getIPFilterResult() {

        // The dialog is hidden here but not disposed. confirmed becomes true only after OK has
        // accepted both addresses.
        setVisible(false);
        return  confirmed;
    }
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new InputIDDialog(new Frame(), true).setVisible(true);
            }
        });
    }
}
