/*
 * A modal dialog that lets the user edit one user's port access rights, shown as a tree of 16
 * stations with 16 ports each. Every port leaf is labelled with the access text that
 * ClientFrame.m_rfb reports for the user at m_nUserListIndex. A mouse click or numpad +/- steps
 * the selected port's level through 0..2, or every port's level when Shift is held, and then the
 * tree is rebuilt. The selection listener records the station and port both here and in m_rfb, so
 * setTreeUI can select the same leaf again after a rebuild or a later opening. Save sends the
 * user's Access row to the device, while Cancel, Escape and closing the window pass the Access and
 * Access2 rows to copyByteArray.
 */
package alvodor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Formatter;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CDialogPortAccess extends JDialog {
	public ClientFrame m_frm;

	public CDialogPortAccess(java.awt.Frame parent, boolean modal) {
		super(parent, "Port Access Rights", modal);
		// The parent must be a ClientFrame: its m_map supplies the localized title and button
		// texts.
		m_frm = (ClientFrame) parent;
		this.setTitle(m_frm.m_map.getString("Port Access Rights"));
		initComponents();
		this.saveButton.setText(m_frm.m_map.getString("Save"));
		this.cancelButton.setText(m_frm.m_map.getString("Cancel"));
		// This runs after initComponents, whose pack() sizes the window, so these fixed bounds
		// replace the packed size.
		this.setBounds(282, 119, 460, 530);
		// The tree only exists once initComponents has run, so it can be filled no earlier than
		// this.
		initTreeView();

		// Escape behaves like the Cancel button
		AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				// Does the same as the Cancel button: copies 64 bytes between the edited user's
				// Access and Access2 rows.
				ClientFrame.m_rfb.copyByteArray(
						ClientFrame.m_rfb.m_iCard.Access[ClientFrame.m_rfb.m_nUserListIndex],
						ClientFrame.m_rfb.m_iCard.Access2[ClientFrame.m_rfb.m_nUserListIndex],
						64);
				// When the edited user is the card's own user, the 64-byte copy is also made with
				// currentUserAccess.
				if (ClientFrame.m_rfb.m_nUserListIndex == ClientFrame.m_rfb.m_iCard.userID) {
					ClientFrame.m_rfb.copyByteArray(
							ClientFrame.m_rfb.m_iCard.currentUserAccess,
							ClientFrame.m_rfb.m_iCard.Access2[ClientFrame.m_rfb.m_nUserListIndex],
							64);
				}
				setVisible(false);
				dispose();

			}
		};
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0);
		JRootPane root = this.getRootPane();
		root.registerKeyboardAction(
				escapeAction,
				escapeKeyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public AccessNode root;
	public byte m_current_station = 0;
	public byte m_current_port = 0;
	public TreePath m_current_path;
	public TreePath m_current_Tree_path;
	public AccessNode m_current_node;

	public void initTreeView() {
		// The root and the station nodes carry 0xff as the port, which the click and key handlers'
		// 0..15 checks reject, so only port leaves can be changed.
		iCardTreeNode root_node = new iCardTreeNode("root", 0xff, 0xff);
		root = new AccessNode(root_node);
		AccessNode port = null;

		for (int i = 0; i < 16; i++) { // Station
			Formatter f5 = new Formatter();
			// Station and port numbers are zero-based in the nodes but shown one-based, so station
			// 0, port 2 is labelled "[01-03]".
			f5.format(" Station[%02d]", i + 1);
			iCardTreeNode item = new iCardTreeNode(f5.toString(), i, 0xff);
			port = new AccessNode(item);
			for (int j = 0; j < 16; j++) {
				Formatter f = new Formatter();
				f.format(
						"[%02d-%02d]                                     %s",
						i + 1,
						j + 1,
						ClientFrame.m_rfb.getAccessRightText(i, j, ClientFrame.m_rfb.m_nUserListIndex));

				iCardTreeNode item1 = new iCardTreeNode(f.toString(), i, j);

				AccessNode node = new AccessNode(item1);
				node.setIcon(new ImageIcon(this.getClass().getResource(
						"/res/poweroff.gif")));
				port.add(node);

			}
			root.add(port);
		}
		DefaultTreeModel model = new DefaultTreeModel(root);
		// Installing a new model drops the old expansion and selection, which is why setTreeUI
		// expands and reselects afterwards.
		tree.setModel(model);
		AccessNodeRenderer rr = new AccessNodeRenderer();
		tree.setCellRenderer(rr);
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		tree.setEditable(false);
		setTreeUI();
	}

	public void visitAllNodes(JTree treeView) {
		AccessNode root = (AccessNode) treeView.getModel().getRoot();
		// visitCount must start at 0 because the recursive walk uses it as a row counter.
		visitCount = 0;
		visitAllNodes(root);

	}

	private int visitCount = 0;
	private int selectedRow = 0;

	/**
	 * Walks the tree depth-first, counting every node that does not match. Because the root is
	 * hidden and every station is expanded, that count equals the matching leaf's row. For station
	 * 1, port 2 the walk counts station 0, its 16 ports, station 1, port 0 and port 1, which gives
	 * 20. Row 20 is that leaf.
	 */
	public void visitAllNodes(AccessNode node) {
		if (node.getChildCount() >= 0) {
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				AccessNode n = (AccessNode) e.nextElement();

				// The int fields are cast to byte, so a station node's port of 0xff becomes -1 and
				// never equals a port in 0..15.
				byte sta = (byte) ((iCardTreeNode) n.getUserObject()).station;
				byte port = (byte) ((iCardTreeNode) n.getUserObject()).port;
				if (sta == m_current_station && port == m_current_port) {
					m_current_node = n;
					m_current_path = tree.getLeadSelectionPath();
					selectedRow = visitCount;
					return;
				}

				visitCount++;
				visitAllNodes(n);

			}
		}
	}

	public void expandTree() {
		int i = 0;
		// Each expandRow adds that station's 16 rows, and getRowCount is re-read on every pass, so
		// the loop reaches stations pushed further down and every station ends up expanded.
		for (i = 0; i < tree.getRowCount(); i++) {

			tree.expandRow(i);

		}
	}

	public void setTreeSelection() {
		int i = 0;
		int row = 0;
		for (i = 0; i < tree.getRowCount(); i++) {
			row = tree.getLeadSelectionRow();
		}

	}

	public void setTreeUI() {
		expandTree();
		// The station and port are kept in m_rfb, so the last selected port is selected again when
		// the tree is rebuilt or the dialog is reopened.
		m_current_station = ClientFrame.m_rfb.m_current_access_station;
		m_current_port = ClientFrame.m_rfb.m_current_access_port;
		if (m_current_station >= 0 && m_current_station < 16
				&& m_current_port >= 0 && m_current_port < 16) {
			visitCount = 0;
			visitAllNodes(root);
			tree.scrollRowToVisible(selectedRow);
			// This selection fires the selection listener, which sets m_current_node for the click
			// and key handlers.
			tree.setSelectionRow(selectedRow);
		} else {
			tree.setSelectionRow(0);
		}

	}

	public void setToNext() {
	}

	/**
	 * Sets all 256 ports of the edited user to the same level.
	 */
	public void setAllPortAccess(int type) {
		int i, j;
		for (i = 0; i < 16; i++) {
			for (j = 0; j < 16; j++) {
				ClientFrame.m_rfb.setPortAccess(i, j, ClientFrame.m_rfb.m_nUserListIndex, type);
			}
		}

	}

	/**
	 * Creates and lays out the dialog's components and listeners.
	 */
	private void initComponents() {
		scrollPane = new JScrollPane();
		tree = new JTree();
		saveButton = new JButton();
		cancelButton = new JButton();

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				ClientFrame.m_rfb.copyByteArray(
						ClientFrame.m_rfb.m_iCard.Access[ClientFrame.m_rfb.m_nUserListIndex],
						ClientFrame.m_rfb.m_iCard.Access2[ClientFrame.m_rfb.m_nUserListIndex],
						64);
				setVisible(false);
				dispose();
			}
		});

		// A null layout means every component is placed by its own setBounds call.
		getContentPane().setLayout(null);

		tree.setRootVisible(false);

		tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// m_current_node comes from the selection listener. It is null until a node has
				// been selected.
				if (m_current_node != null) {
					int sta = ((iCardTreeNode) m_current_node.getUserObject()).station;
					int port = ((iCardTreeNode) m_current_node.getUserObject()).port;
					if (sta >= 0 && sta < 16 && port >= 0 && port < 16) {
						// Cycle the access value through 0..2
						int n = ClientFrame.m_rfb.getAccessLevel(
								sta,
								port,
								ClientFrame.m_rfb.m_nUserListIndex);
						// Steps the level 0 → 1 → 2 → 0.
						n++;
						if (n > 2)
							n = 0;
						if (evt.isShiftDown()) {
							setAllPortAccess(n);
						} else {
							ClientFrame.m_rfb.setPortAccess(
									sta,
									port,
									ClientFrame.m_rfb.m_nUserListIndex,
									n);
						}
						// The rebuild refreshes every label to show the new level, and its
						// setTreeUI call selects the edited port again.
						initTreeView();
					}
				}

			}
		});

		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {

				AccessNode cur_node = (AccessNode) tree
						.getLastSelectedPathComponent();
				m_current_node = cur_node;
				// A rebuild can clear the selection and pass null here. In that case the stored
				// station and port stay unchanged so they can be used to reselect.
				if (cur_node != null) {
					m_current_station = (byte) ((iCardTreeNode) cur_node
							.getUserObject()).station;
					m_current_port = (byte) ((iCardTreeNode) cur_node
							.getUserObject()).port;
					ClientFrame.m_rfb.m_current_access_station = m_current_station;
					ClientFrame.m_rfb.m_current_access_port = m_current_port;
					m_current_Tree_path = e.getPath();

				}
			}
		});

		tree.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				// numpad '+' and '-' step the access value through 0..2
				if ((evt.getKeyCode() == KeyEvent.VK_ADD || evt.getKeyCode() == KeyEvent.VK_SUBTRACT)
						&& m_current_node != null) {
					int sta = ((iCardTreeNode) m_current_node.getUserObject()).station;
					int port = ((iCardTreeNode) m_current_node.getUserObject()).port;
					if (sta >= 0 && sta < 16 && port >= 0 && port < 16) {
						int n = ClientFrame.m_rfb.getAccessLevel(
								sta,
								port,
								ClientFrame.m_rfb.m_nUserListIndex);
						if (evt.getKeyCode() == KeyEvent.VK_SUBTRACT) {
							// The minus key wraps from 0 to 2, and the plus key wraps from 2 to 0.
							n--;
							if (n < 0) {
								n = 2;
							}
						} else { // VK_ADD
							n++;
							if (n > 2)
								n = 0;
						}
						if (evt.isShiftDown()) {
							setAllPortAccess(n);
						} else {
							ClientFrame.m_rfb.setPortAccess(
									sta,
									port,
									ClientFrame.m_rfb.m_nUserListIndex,
									n);
						}

						initTreeView();
					}
				}
			}
		});
		scrollPane.setViewportView(tree);

		getContentPane().add(scrollPane);
		scrollPane.setBounds(10, 10, 440, 430);

		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {

					// Sends the user table only when m_nUserOperator is non-zero. Any exception
					// from sending is caught, and the dialog closes either way.
					if (ClientFrame.m_rfb.m_nUserOperator != 0) {
						ClientFrame.m_rfb.sendUserTable(
								ClientFrame.m_rfb.m_nUserListIndex,
								ClientFrame.m_rfb.m_iCard.Access[ClientFrame.m_rfb.m_nUserListIndex]);
					}

				} catch (Exception e) {
				}
				setVisible(false);
				dispose();
			}
		});

		getContentPane().add(saveButton);
		saveButton.setBounds(170, 460, 100, 23);

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ClientFrame.m_rfb.copyByteArray(
						ClientFrame.m_rfb.m_iCard.Access[ClientFrame.m_rfb.m_nUserListIndex],
						ClientFrame.m_rfb.m_iCard.Access2[ClientFrame.m_rfb.m_nUserListIndex],
						64);
				if (ClientFrame.m_rfb.m_nUserListIndex == ClientFrame.m_rfb.m_iCard.userID) {
					ClientFrame.m_rfb.copyByteArray(
							ClientFrame.m_rfb.m_iCard.currentUserAccess,
							ClientFrame.m_rfb.m_iCard.Access2[ClientFrame.m_rfb.m_nUserListIndex],
							64);
				}
				setVisible(false);
				dispose();
			}
		});

		getContentPane().add(cancelButton);
		cancelButton.setBounds(330, 460, 100, 23);

		pack();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new CDialogPortAccess(new Frame(), true).setVisible(true);
			}
		});
	}

	private javax.swing.JButton cancelButton;
	private javax.swing.JButton saveButton;
	private javax.swing.JScrollPane scrollPane;
	JTree tree;

}
