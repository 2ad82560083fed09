/*
 * Lays out a fixed-size row with a port-number label at the left and a name text field beside it,
 * placed by absolute bounds because the layout manager is null.
 */
package alvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TreeNodePanel extends JPanel {
   public JLabel						jLabelPortNo = new JLabel();
   public JTextField					jTextFieldPortName = new JTextField();

   public TreeNodePanel() {
	  setLayout(null);
	   
      jLabelPortNo.setText("16-16"); //$NON-NLS-1$
      add(jLabelPortNo);
      jLabelPortNo.setBounds(0, 2, 60, 14);
      
      jTextFieldPortName.setDocument(new DocumentSizeFilter(12, 4));
      add(jTextFieldPortName);
      jTextFieldPortName.setBounds(67, 0, 173, 17);
      setBounds(10, 10, 400, 30);

   }
}
