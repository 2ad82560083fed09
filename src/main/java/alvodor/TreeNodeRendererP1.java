/*
 * Draws rows of a JTree whose nodes carry iCardTreeNode user objects, reusing one panel with three
 * labels for every cell. Labels are filled from the node's station and port and from texts
 * supplied by ClientFrame.m_rfb. The row whose station and port match the attribute dialog's
 * current node is painted blue, with colours chosen by m_iCard.m_nCurrentField. Any other value is
 * handed to a DefaultTreeCellRenderer.
 */
package alvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeRendererP1 implements TreeCellRenderer
{
	public ClientFrame m_frm;
    public JLabel						jLabelPortNo = new JLabel("01-02 ");
    public JLabel						jLabelOS = new JLabel("OSss ");
    public JLabel						jLabelQuicView = new JLabel("Quickview");
    private JPanel panel = new JPanel();
    private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

    /**
     * m_frm may be null; the renderer then never highlights a row.
     */
    public TreeNodeRendererP1(ClientFrame frm) {
    	m_frm = frm;
    	panel.setFont(new Font("Tahoma", Font.PLAIN, 12));
    	jLabelPortNo.setFont(new Font("Tahoma", Font.PLAIN, 12));
    	jLabelOS.setFont(new Font("Tahoma", Font.PLAIN, 12));
    	jLabelQuicView.setFont(new Font("Tahoma", Font.PLAIN, 12));
    	jLabelQuicView.setHorizontalAlignment(SwingConstants.RIGHT);
    	
    	jLabelPortNo.setForeground(Color.DARK_GRAY);
    	 
    	panel.add(jLabelPortNo);
   	    panel.add(jLabelOS);
   	    panel.add(jLabelQuicView);
    }

    public Component getTreeCellRendererComponent(
   	 JTree tree,
        Object value,               // value to display
        boolean isSelected,         // is selected
        boolean isExpanded,         // is expanded
        boolean leaf,               // is leaf
        int row,                    // row index
        boolean hasFocus)           // has focus
    {
      Component returnValue = null;
      
      if((value != null) && (value instanceof DefaultMutableTreeNode))
      {
    	Object userObject = ((DefaultMutableTreeNode) value).getUserObject();

    	iCardTreeNode	i;
    	
    	if (userObject instanceof iCardTreeNode) {
    		i = (iCardTreeNode)userObject;
    		// Ports above 16 mark a station row: station 0 shows Station[ 1], with %2d padding by
    		// a space, and the other two labels are blank. Otherwise station 0, port 3 shows
    		// 01-04, with both numbers made 1-based.
    		if ( i.port > 16 ) {
    			jLabelPortNo.setText(String.format("   Station[%2d]", i.station + 1));
    			jLabelOS.setText(String.format("%s", ""));
    			jLabelQuicView.setText(String.format("%s", ""));
    		} else {	   						 
    			jLabelPortNo.setText(String.format("      %02d-%02d           ",i.station + 1,(i.port+1)));	   						 
    	        jLabelOS.setText (String.format("     %s       ", ClientFrame.m_rfb.getPortOsText(i.station, i.port)));
    	        jLabelQuicView.setText(String.format("             %s", ClientFrame.m_rfb.getQuickViewText(i.station, i.port)));
    		}
    		// The same panel and labels serve every row, so the background and all three
    		// foregrounds are reset on each call; leaving one out would carry a previous row's
    		// colours into this one.
    		panel.setBackground(null);
    		if ( m_frm != null && m_frm.m_AttributeDlg != null && m_frm.m_AttributeDlg.m_current_node != null ) {
    			// Assumes the dialog's current node also holds an iCardTreeNode; any other user
    			// object throws ClassCastException.
    			int iStation = ((iCardTreeNode)(m_frm.m_AttributeDlg.m_current_node.getUserObject())).station;
    			int iPort = ((iCardTreeNode)(m_frm.m_AttributeDlg.m_current_node.getUserObject())).port;
    			if ( iStation == i.station && iPort == i.port) {
    			    panel.setBackground(Color.blue);
    			    // Field 1 paints the OS label red and quick view yellow; any other value swaps
    			    // those two colours.
    			    if (ClientFrame.m_rfb.m_iCard.m_nCurrentField == 1) {
    		            jLabelPortNo.setForeground(Color.WHITE);
    		            jLabelOS.setForeground(Color.RED);
    		            jLabelQuicView.setForeground(Color.YELLOW);
    		        } else {
    		            jLabelPortNo.setForeground(Color.WHITE);
    		            jLabelQuicView.setForeground(Color.RED);
    		            jLabelOS.setForeground(Color.YELLOW);
    		        }
    			} else {
    				   jLabelPortNo.setForeground(Color.BLACK);
    	               jLabelQuicView.setForeground(Color.BLACK);
    	               jLabelOS.setForeground(Color.BLACK);
    			}
    		} else {
    			jLabelPortNo.setForeground(Color.BLACK);
    			jLabelQuicView.setForeground(Color.BLACK);
    			jLabelOS.setForeground(Color.BLACK);
    		}
    		returnValue = panel;
    	}
      }
      // Reached for values that are not tree nodes and for user objects that are not
      // iCardTreeNode; isSelected and hasFocus affect only this fallback.
      if (returnValue == null) {
          returnValue = defaultRenderer.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row, hasFocus);
      }
      return returnValue;
    }

  
}
