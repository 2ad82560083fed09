/*
 * Draws each iCardTreeNode row of the attribute tree as one shared panel of three labels. Station
 * rows show only their one-based number, while port rows show the port number plus OS and
 * QuickView texts taken from ClientFrame.m_rfb. The row matching the dialog's current node gets a
 * blue background with white and yellow text, and all other rows get black text. Any other value
 * goes to a plain DefaultTreeCellRenderer.
 */
package alvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/** Renders an iCardTreeNode row as a panel with port number,
 * OS and QuickView labels.
 *
 * @see javax.swing.tree.DefaultTreeCellRenderer
 * @see javax.swing.tree.TreeCellRenderer
 */
public class AttributeNodeRenderer implements TreeCellRenderer {

    /**
     * One panel serves every row, so each call must reset its texts, background and colours.
     */
    private JPanel rowPanel;
    public JLabel jLabelPortNo,
      jLabelOS,
      jLabelQuicView;
    // Fallback renderer for rows without an iCardTreeNode.
    private DefaultTreeCellRenderer defaultRenderer;
    public ClientFrame m_frm;
    public AttributeNodeRenderer(ClientFrame frm) {
        m_frm=frm;
        rowPanel = new JPanel();
        // The placeholder texts are replaced on every call for an iCardTreeNode.
        jLabelPortNo = new JLabel("01-02 ");
        jLabelOS = new JLabel("OSss ");
        jLabelQuicView = new JLabel("Quickview");
        jLabelQuicView.setHorizontalAlignment(JLabel.RIGHT);
        jLabelPortNo.setForeground(Color.DARK_GRAY);
        rowPanel.add(jLabelPortNo);
        rowPanel.add(jLabelOS);
        rowPanel.add(jLabelQuicView);
        defaultRenderer = new DefaultTreeCellRenderer();
    }

    /** Fills the row panel for an iCardTreeNode and highlights the
        row of the current node.
        @return Either the row panel configured for the node
        or the component from the DefaultTreeCellRenderer.
    */
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

        Component returnValue = null;
        if ((value != null) && (value instanceof DefaultMutableTreeNode)) {
            Object userObject =
                    ((DefaultMutableTreeNode)value).getUserObject();
            if (userObject instanceof iCardTreeNode) {
                iCardTreeNode node = (iCardTreeNode)userObject;
                int nStation=node.station;
                int nPort=node.port;
                // Ports above 16 mark station rows, which carry 255; e.g. station index 2 shows
                // Station[03], and station 2 port 4 shows 03-05.
                if(nPort>16){jLabelPortNo.setText(String.format("   Station[%02d]",nStation+1));jLabelOS.setText(String.format("%s",""));jLabelQuicView.setText(String.format("%s",""));}
                else{
                  jLabelPortNo.setText(String.format("      %02d-%02d           ",nStation+1, nPort+1));
                  jLabelOS.setText(String.format("     %s       ",ClientFrame.m_rfb.getPortOsText(nStation, nPort)));
                  jLabelQuicView.setText(String.format("             %s",ClientFrame.m_rfb.getQuickViewText(nStation, nPort)));
                }
                // Cleared on each call so the blue highlight of the previous row does not carry
                // over.
                rowPanel.setBackground(null);
                // With no current node, every row is drawn in black.
                if(m_frm!=null&&m_frm.m_AttributeDlg!=null&&m_frm.m_AttributeDlg.m_current_node!=null){
                    // Matches by station and port indices rather than node identity, so the
                    // highlight survives initTreeView replacing every node.
                    int nCst=((iCardTreeNode)(m_frm.m_AttributeDlg.m_current_node.getUserObject())).station;
                    int nCp=((iCardTreeNode)(m_frm.m_AttributeDlg.m_current_node.getUserObject())).port;
                    if(nCst==nStation&&nCp==nPort){
                       rowPanel.setBackground(Color.BLUE);
                       if(ClientFrame.m_rfb.m_iCard.m_nCurrentField==1){jLabelPortNo.setForeground(Color.WHITE);jLabelOS.setForeground(Color.YELLOW);jLabelQuicView.setForeground(Color.YELLOW);}
                     else{jLabelPortNo.setForeground(Color.WHITE);jLabelQuicView.setForeground(Color.YELLOW);jLabelOS.setForeground(Color.YELLOW);}
                }else{jLabelPortNo.setForeground(Color.BLACK);jLabelQuicView.setForeground(Color.BLACK);jLabelOS.setForeground(Color.BLACK);}
                }else{jLabelPortNo.setForeground(Color.BLACK);jLabelQuicView.setForeground(Color.BLACK);jLabelOS.setForeground(Color.BLACK);}
                returnValue = rowPanel;
            }
        }
        // Rows that are not iCard nodes.
        if (returnValue == null) {
            // Reached for null values, values that are not DefaultMutableTreeNode, and nodes whose
            // user object is not an iCardTreeNode.
            returnValue = defaultRenderer.getTreeCellRendererComponent(
                    tree, value, sel, expanded, 
                    leaf, row, hasFocus);
        }

        return returnValue;
    }

} // End of class AttributeNodeRenderer
