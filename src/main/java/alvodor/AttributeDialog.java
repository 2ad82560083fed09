/*
 * Shows a dialog whose tree lists each station and its ports. The user cycles each port's OS type
 * (0-3) and QuickView status (0-1), held by ClientFrame.m_rfb, with clicks or plus/minus keys, and
 * Save sends both settings. After every change initTreeView rebuilds the tree from m_iCard.portNo,
 * and setTreeUI reselects the row of m_current_station and m_current_port, which visitAllNodes
 * locates. m_iCard.m_nCurrentField records the column that edits apply to (1 OS, 2 QuickView), and
 * AttributeNodeRenderer reads the current node through the frame to highlight its row.
 */
package alvodor;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Formatter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AttributeDialog extends JDialog {

    /**
     * Preorder position counter for visitAllNodes; its value at the matching node becomes
     * selectedRow.
     */
    private int visitCount;
    /**
     * Row of the current station and port as counted by visitAllNodes; setTreeUI scrolls to it and
     * selects it.
     */
    private int selectedRow;
    /**
     * Set by the Left key so that the next selection of a station row reruns setTreeUI once.
     */
    boolean treeUiPending=false;
    /**
     * Creates new form AttributeDialog
     */
    public AttributeDialog(Frame parent, boolean modal) {
        super(parent, "Setting I/O Module Attributes", modal);
        // The parent must be a ClientFrame, or this cast throws ClassCastException.
        m_frm = (ClientFrame)parent;
        initComponents();

        tree.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The x position selects the column: port number, OS or QuickView.
                Point pt = e.getPoint();
                // A click at x up to 100 selects field 0, 101 to 200 the OS field (1), and beyond
                // 200 QuickView (2); e.g. a click at x=150 also makes later plus/minus keys edit
                // OS.
                if(pt.x<=100)
                ClientFrame.m_rfb.m_iCard.m_nCurrentField=0;
                if(pt.x>100&&pt.x<=200)
                    ClientFrame.m_rfb.m_iCard.m_nCurrentField=1;
                if(pt.x>200)
                    ClientFrame.m_rfb.m_iCard.m_nCurrentField=2;
                int r,p,v;
                // With no current port, a click only changes the field.
                if(m_current_node==null)
                    return;
                p = ((iCardTreeNode)m_current_node.getUserObject()).station;
                r= ((iCardTreeNode)m_current_node.getUserObject()).port;
                // Root and station nodes carry 255 as port (the root also as station), so they are
                // skipped here; only port rows with indices 0-15 are edited.
                if(p<0||p>=16||r<0||r>=16)
                    return;
               switch (ClientFrame.m_rfb.m_iCard.m_nCurrentField) {
                    case 1://OS
                        // OS cycles 0,1,2,3 and wraps, e.g. 3 becomes 0; with Shift the new value
                        // goes to every port through setAllPortOS.
                        v=ClientFrame.m_rfb.getPortOsType(p, r);v++;if(v>3)v=0;
                        if(e.isShiftDown())
                            ClientFrame.m_rfb.setAllPortOS(v);
                        else
                            ClientFrame.m_rfb.setPortSetting(p, r, v);
                        break;
                    case 2://QuickView
                        // QuickView toggles between 0 and 1, again for all ports when Shift is
                        // held.
                        v=ClientFrame.m_rfb.getQuickViewStatus(p, r);v++;if(v>1)v=0;
                        if(e.isShiftDown())
                            ClientFrame.m_rfb.setAllQuickViewStatus(v);
                        else
                            ClientFrame.m_rfb.setQuickView(p, r, v);

                        break;
                    default:break;
                }
                // Rebuilds the tree so the renderer shows the new values; setTreeUI inside it
                // reselects the current port.
                initTreeView();
            }
        });

        tree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                m_current_path = tree.getSelectionPath();
                if(m_frm.m_AttributeDlg!=null){
                // The next check reads this instance's m_current_node, so it sees the new node
                // only when m_frm.m_AttributeDlg is this dialog.
                m_frm.m_AttributeDlg.m_current_node =
                        (AccessNode)tree
                        .getLastSelectedPathComponent();
                if( m_current_node !=null){
                    // Station nodes carry port 255, which the byte cast turns into -1, so only
                    // port rows update the current station and port.
                    byte pt=(byte)((iCardTreeNode)m_current_node.getUserObject()).port;
                    if(pt>=0)
                    {
                        m_current_station= (byte)((iCardTreeNode)m_current_node.getUserObject()).station;
                        m_current_port= (byte)((iCardTreeNode)m_current_node.getUserObject()).port;

                    }
                    else if(treeUiPending){
                        // Cleared before setTreeUI because that call changes the selection and can
                        // fire this listener again.
                        treeUiPending=false;
                        setTreeUI();
                    }
                }
            }
            }
        });
        tree.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent event) {
                int r,p,v,k;
					
                // Only plus, minus, Left and Right act: Left and Right pick the field, plus and
                // minus step the value of the current field.
                if(event.getKeyCode() == KeyEvent.VK_ADD || event.getKeyCode() == KeyEvent.VK_SUBTRACT ||event.getKeyCode() == KeyEvent.VK_RIGHT ||event.getKeyCode() == KeyEvent.VK_LEFT){
                    // On a port row Swing's Left key moves the selection to the parent station
                    // row, so the pending flag makes the selection listener call setTreeUI and
                    // return to the current port.
                    if(event.getKeyCode() == KeyEvent.VK_LEFT){treeUiPending=true;ClientFrame.m_rfb.m_iCard.m_nCurrentField=1;}
                    else if(event.getKeyCode() == KeyEvent.VK_RIGHT)ClientFrame.m_rfb.m_iCard.m_nCurrentField=2;
                    else{
                        if(m_current_node==null)
                            return;
                        p = ((iCardTreeNode)m_current_node.getUserObject()).station;
                        r= ((iCardTreeNode)m_current_node.getUserObject()).port;
                        if(p<0||p>=16||r<0||r>=16)
                            return;
                        // k is the highest allowed value: 3 for OS, 1 for QuickView.
                        if( ClientFrame.m_rfb.m_iCard.m_nCurrentField==1){
                            k=3;
                            v=ClientFrame.m_rfb.getPortOsType(p, r);
                        }else{
                            v=ClientFrame.m_rfb.getQuickViewStatus(p, r);
                            k=1;
                        }
                        // Minus wraps OS downward, e.g. 0 becomes 3; QuickView just flips.
                        if(event.getKeyCode() == KeyEvent.VK_SUBTRACT){
                            if(ClientFrame.m_rfb.m_iCard.m_nCurrentField==1){
                                if (--v<0)v=k;
                            }
                            else 
                                v=(v==0)?1:0;
                        }
                        // Plus wraps OS upward, e.g. 3 becomes 0; QuickView flips here too, so
                        // both keys act the same on it.
                        if(event.getKeyCode() == KeyEvent.VK_ADD){
                            if(ClientFrame.m_rfb.m_iCard.m_nCurrentField==1){
                                if (++v>k) v=0;
                            }
                            else 
                                v=(v==1)?0:1;
                        }
                        // With field 0, set by a click at x up to 100, the computed value is not
                        // stored.
                        if(ClientFrame.m_rfb.m_iCard.m_nCurrentField==1){
                            if(event.isShiftDown())
                                ClientFrame.m_rfb.setAllPortOS(v);
                            else
                                ClientFrame.m_rfb.setPortSetting(p, r, v);
                        }else if(ClientFrame.m_rfb.m_iCard.m_nCurrentField==2){
                            if(event.isShiftDown())
                                ClientFrame.m_rfb.setAllQuickViewStatus(v);
                            else
                                ClientFrame.m_rfb.setQuickView(p, r, v);
                        }
                    }
                   // Runs after every handled key, including Left and Right, so the tree is
                   // rebuilt and the current port reselected.
                   initTreeView();
                }
            }
        });
        // The content pane has a null layout, set in initComponents, so each component is placed
        // with explicit bounds.
        scrollPane.setViewportView(tree);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(10, 10, 440, 400);

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // A failed send is reported and the dialog stays open with the values unsaved.
                try {
                    // OS settings go out before QuickView; if the first send throws, the second is
                    // not attempted.
                    ClientFrame.m_rfb.sendPortSetConfig();
                    ClientFrame.m_rfb.sendQuickView();
                } catch (Exception ex) {
                    MyJOptionPane.showMessageDialog(AttributeDialog.this, "Lost server connection.");
                    return;
                }
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(saveButton);
        saveButton.setBounds(190, 430, 120, 23);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        getContentPane().add(cancelButton);
        cancelButton.setBounds(320, 430, 120, 23);
        // pack is followed by fixed bounds, so the dialog ends up 470 by 530 at (282, 119).
        pack();
		setBounds(282,
				119,
				470,
				530);

        // Close the dialog on Escape.
                Action escapeAction = new AbstractAction() {
          public void actionPerformed(ActionEvent e) {
            setVisible(false);
            dispose();
          }
        };
        
	KeyStroke escapeKeyStroke =
	  KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rpane = getRootPane();

	// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component, such as the tree, has focus.
	rpane.registerKeyboardAction(escapeAction,
          escapeKeyStroke,
          JRootPane.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Creates the components that the constructor then wires up, so it must run before any
     * listener is added; closing the window disposes the dialog as Cancel does.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        tree = new JTree();
        saveButton = new JButton();
        cancelButton = new JButton();
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        getContentPane().setLayout(null);
        tree.setFont(new Font("Tahoma", Font.PLAIN, 12));
        tree.setAlignmentX(0.0F);
        tree.setAlignmentY(0.0F);
        tree.setDoubleBuffered(true);
        tree.setRootVisible(false);
        tree.setRowHeight(20);
        // A single click expands or collapses a station.
        tree.setToggleClickCount(1);
    }

     /**
      * Looks up each text by its English wording as the key and puts the result into the title and
      * button labels.
      */
     public  void translateContents(){
        String key="Setting I/O Module Attributes";
        
        setTitle(ClientFrame.m_map.getString(key));
        key="Save";
        saveButton.setText(ClientFrame.m_map.getString(key));
        key="Cancel";
        cancelButton.setText(ClientFrame.m_map.getString(key));
    }
     
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the dialog on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new AttributeDialog(new Frame(), true).setVisible(true);
            }
        });
    }
    /**
     * Builds a root, then one station node per valid portNo entry with one port leaf per port,
     * each holding station and port indices in an iCardTreeNode, where the root and the station
     * nodes use 255 in place of a port.
     */
    public void initTreeView() {
        String rootName = "root";
        Object rootNode = new iCardTreeNode(rootName, 255, 255);
        root = new AccessNode(rootNode);
        for (int i = 0; i < 16; i++) {
            // A zero entry ends the station list, and entries below 0 or above 16 are skipped;
            // e.g. portNo[2]=5 gives station 3 the leaves [03-01] to [03-05].
            if(ClientFrame.m_rfb.m_iCard.portNo[i]==0)break;
            if(ClientFrame.m_rfb.m_iCard.portNo[i]<=0||ClientFrame.m_rfb.m_iCard.portNo[i]>16){
                 continue;}
            Formatter formatter = new Formatter(); 
            // Station labels are one-based: index 0 shows as Station[01].
            Object node = new iCardTreeNode(formatter.format(" Station[%02d]", i+1).toString(), i, 255);
            formatter=null;
            DefaultMutableTreeNode node2 = new AccessNode(node);
            for (int j = 0; j < ClientFrame.m_rfb.m_iCard.portNo[i]; j++) {
                // The port text holds a fixed placeholder; AttributeNodeRenderer draws its own
                // labels from the station and port indices.
                String portInfo = "test";
                Formatter portFormatter = new Formatter();
		Object node_info =new iCardTreeNode(portFormatter.format("[%02d-%02d]                                     %s", i+1, j+1, portInfo).toString(), i, j);
                DefaultMutableTreeNode node3 = new AccessNode(node_info);
                // Each port leaf gets the poweroff icon loaded from the classpath, though
                // AttributeNodeRenderer draws no icons.
                ImageIcon icon = new ImageIcon(getClass().getResource("/res/poweroff.gif"));
                ((AccessNode)node3).setIcon(icon);
		node2.add(node3);
            }
	    root.add(node2);
        } //for int i


        // A new model and renderer replace the old ones on every rebuild, which drops the
        // selection, so setTreeUI has to run afterwards.
        DefaultTreeModel model = new DefaultTreeModel(root);
        tree.setModel(model);
        tree.setFont(new Font("Tahoma", Font.PLAIN, 12));
        AttributeNodeRenderer renderer = new AttributeNodeRenderer(m_frm);
        tree.setCellRenderer(renderer);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        expandTree();
        setTreeUI();
	} //initTreeView

    /**
     * Selects row 0 when the stored station or port lies outside 0-15; otherwise it finds the
     * matching row and scrolls to it and selects it.
     */
    public void setTreeUI(){
        expandTree();
        if(m_current_station<0||m_current_station>=16||m_current_port<0||m_current_port>=16){
            tree.setSelectionRow(0);
            return;
        }
        visitCount=0;
        // With the root hidden and all rows open, the preorder count equals the row; e.g. station
        // 0 port 0: the station node counts 1, then the port matches, so selectedRow is 1.
        visitAllNodes( root);
         tree.scrollRowToVisible(selectedRow);
         tree.setSelectionRow(selectedRow);
    }

    public void expandTree(){
        int row = 0;
        // getRowCount grows as rows open, so the loop also reaches children that appear during it,
        // and every level ends up expanded.
        while (row < tree.getRowCount()) {
            tree.expandRow(row);
            row += 1;
        }
    }
    
	/**
	 * Searches from the given tree's model root with the row counter reset.
	 */
	public void visitAllNodes(JTree tree) {
        DefaultMutableTreeNode root =
            (DefaultMutableTreeNode)tree.getModel().getRoot();
        visitCount=0;
        visitAllNodes( (AccessNode)root);
    }
	
    // Finds the node of the current station and port and remembers its row.
    public void visitAllNodes(AccessNode node) {    
         AccessNode mn;
         if (node.getChildCount() >= 0) {
             Enumeration e=node.children();
             while (e.hasMoreElements()) {
                
                 mn = (AccessNode)(e.nextElement());
		// Both sides are compared as bytes, so the 255 on root and station nodes becomes -1 and
		// never matches the stored 0-15 values.
		if((byte)((iCardTreeNode)mn.getUserObject()).station == (m_current_station) && (byte)((iCardTreeNode)mn.getUserObject()).port == (m_current_port)){
                        m_current_node= mn;
                        m_current_path = tree.getLeadSelectionPath();
                        selectedRow = visitCount;
			return;
		}
		// Each non-matching node counts as one row before its children are searched, the display
		// order of a fully expanded tree.
		visitCount++;
                visitAllNodes(mn);
		}
        }

    }
    
    private JButton cancelButton;
    private JButton saveButton;
    private JScrollPane scrollPane;
    JTree tree;
    public AccessNode root;
    public ClientFrame m_frm;
    /**
     * Port node that edits apply to; AttributeNodeRenderer reads it through the frame to highlight
     * its row.
     */
    public AccessNode m_current_node;
    /**
     * Indices of the last selected port; setTreeUI reselects them after each rebuild, and the
     * defaults of 0 point at the first port of the first station.
     */
    public byte m_current_station = 0;
    public byte m_current_port = 0;
    public TreePath m_current_path;
}
