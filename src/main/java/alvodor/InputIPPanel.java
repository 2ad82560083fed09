/*
 * Panel of four small text fields for editing an IPv4 address held in a four-byte array. setIP
 * fills the fields from the bytes, and getIP parses the fields back into the same array.
 */
package alvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputIPPanel extends JPanel
{
    public InputIPPanel()
    {
        initComponents();
        // Each field gets a DocumentSizeFilter. The two fields backing ip[1] and ip[0] use a
        // different second argument from the other two.
        octet4Field.setDocument(new DocumentSizeFilter(3, 0));
        octet3Field.setDocument(new DocumentSizeFilter(3, 0));
        octet2Field.setDocument(new DocumentSizeFilter(3, 2));
        octet1Field.setDocument(new DocumentSizeFilter(3, 2));
        setBounds(0,0,400,50);
    }

    public void setIP(byte[] anIP)
    {
        ip[0] = anIP[0];
        ip[1] = anIP[1];
        ip[2] = anIP[2];
        ip[3] = anIP[3];

        // Bytes are signed, so masking with 0xFF shows them as 0 to 255: the byte -64 appears as
        // 192.
        octet4Field.setText(String.format("%d", ip[3] & 0xFF));
        octet3Field.setText(String.format("%d",ip[2] & 0xFF));
        octet2Field.setText(String.format("%d",ip[1] & 0xFF));
        octet1Field.setText(String.format("%d",ip[0] & 0xFF));
    }

    public byte[] getIP()
    {
        try
        {
            // The byte cast keeps only the low 8 bits, so 300 becomes 44. Fields are read from
            // ip[3] downward; a field that does not parse (empty or not a number) gives null.
            ip[3] = (byte) Integer.parseInt(octet4Field.getText());
            ip[2] = (byte) Integer.parseInt(octet3Field.getText());
            ip[1] = (byte) Integer.parseInt(octet2Field.getText());
            ip[0] = (byte) Integer.parseInt(octet1Field.getText());
        }
        catch (Exception e)
        {
            return null;
        }
        // The panel's own array is returned, so a later getIP or setIP writes into the array the
        // caller holds. A failed parse can leave entries that were parsed before it already
        // overwritten.
        return ip;
    }

    private void initComponents()
    {
        dotLabelLast = new JLabel();
        dotLabelMiddle = new JLabel();
        dotLabelFirst = new JLabel();
        octet4Field = new JTextField();
        octet3Field = new JTextField();
        octet2Field = new JTextField();
        octet1Field = new JTextField();

        setLayout(null);

        dotLabelLast.setText(" .");
        add(dotLabelLast);
        dotLabelLast.setBounds(140, 0, 10, 30);

        dotLabelMiddle.setText(" .");
        add(dotLabelMiddle);
        dotLabelMiddle.setBounds(90, 0, 10, 30);

        dotLabelFirst.setText(" .");
        add(dotLabelFirst);
        dotLabelFirst.setBounds(40, 0, 10, 30);

        // The fields run left to right from octet4Field to octet1Field, so the leftmost field
        // shows ip[3] and the rightmost shows ip[0].
        octet4Field.setText("0");
        add(octet4Field);
        octet4Field.setBounds(0, 0, 40, 20);

        octet3Field.setText("0");
        add(octet3Field);
        octet3Field.setBounds(50, 0, 40, 20);

        octet2Field.setText("0");
        add(octet2Field);
        octet2Field.setBounds(100, 0, 40, 20);

        octet1Field.setText("0");
        add(octet1Field);
        octet1Field.setBounds(150, 0, 40, 20);
    }

    private JLabel dotLabelLast;
    private JLabel dotLabelMiddle;
    private JLabel dotLabelFirst;
    private JTextField octet4Field;
    private JTextField octet3Field;
    private JTextField octet2Field;
    private JTextField octet1Field;

    private byte ip[] =new byte[4];
}
