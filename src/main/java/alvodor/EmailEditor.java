/*
 * A tree cell editor panel for renaming a port. Pressing Enter in its name field sends the name to
 * the current station and port through ClientFrame.m_rfb, then notifies listeners. It builds the
 * node's display label from the new name, and cancelling rebuilds the tree view from the OSD
 * panel.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class EmailEditor extends TreeNodePanel implements CellEditor {
	private ClientFrame frame;
	Vector cellEditorListeners = new Vector();

	public EmailEditor(ClientFrame _frame) {
		// Runs the no-argument constructor first, so the Enter listener is attached before the
		// frame is stored.
		this();

		frame = _frame;
		setBackground(frame.m_iCardOSD.jTree1.getBackground());

	}

	public EmailEditor() {
		super();
		jTextFieldPortName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (stopCellEditing() && cellEditorListeners.size() > 0) {
					ChangeEvent ce = new ChangeEvent(EmailEditor.this);
					for (int i = cellEditorListeners.size() - 1; i >= 0; --i) {
						((CellEditorListener) cellEditorListeners.elementAt(i)).editingStopped(ce);
					}
				}
			}
		});
	}

	public void cancelCellEditing() {
		frame.m_iCardOSD.initTreeView();
	}

	public boolean stopCellEditing() {
		String sPortName = jTextFieldPortName.getText();
		byte station = frame.m_iCardOSD.m_current_station;
		byte port = frame.m_iCardOSD.m_current_port;
		// A failure while sending the name returns false, so editing stays open.
		try {
			ClientFrame.m_rfb.setPortName(station, port, sPortName);

		}
		catch (Exception e) { return false; }


		return true;
	}


	public Object getCellEditorValue() {
		iCardTreeNode node = null;
		if (frame.m_iCardOSD.m_current_node != null) {
			node = (iCardTreeNode)frame.m_iCardOSD.m_current_node.getUserObject();
			// Station and port show 1-based as two digits, e.g. station 0 and port 4 give
			// "[01-05]". The name is padded or cut to 12 characters.
			String sLabel = String.format("[%02d-%02d]              %-12.12s", node.station + 1, node.port + 1, jTextFieldPortName.getText());
			// Caps the label at 33 characters in case wider numbers lengthen it.
			if(sLabel.length() > 33) {
				sLabel = sLabel.substring(0, 33);
			}
			node.sLabel = sLabel;
		}
		// Returns null when no node is current.
		return node;
	}

	public boolean isCellEditable(EventObject evt) {
		return true;
	}

	public boolean shouldSelectCell(EventObject evt) {
		return true;
	}

	public void addCellEditorListener(CellEditorListener l) {
		cellEditorListeners.addElement(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		cellEditorListeners.removeElement(l);
	}
}
