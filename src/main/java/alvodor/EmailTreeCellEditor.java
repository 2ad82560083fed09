package alvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * In-place editor for a port name in the OSD port tree. The tree shows editorPanel (port number
 * and name field) inside the editing container; EmailEditor sends the name and builds the new
 * label. The editing events go out with this editor as their source
 * (IcardDialogPortNameEditListener casts it), so the listeners are kept here and not handed on to
 * the default text field editor.
 */
public class EmailTreeCellEditor extends DefaultTreeCellEditor implements CellEditorListener {
	public EmailEditor editorPanel;
	Vector cellEditorListeners = new Vector();

	public EmailTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer, EmailEditor editor) {
		super(tree, renderer);
		editorPanel = editor;
		// the panel lays out its children by setBounds, so it gives its size itself
		editorPanel.setPreferredSize(new Dimension(240, 18));
		// Enter in the name field ends the edit inside EmailEditor; pass that on
		editorPanel.addCellEditorListener(this);
	}

	/**
	 * Only port rows are edited; station rows (port 255) and the root are not.
	 */
	public boolean isCellEditable(EventObject event) {
		TreePath path = null;
		if (event instanceof MouseEvent && event.getSource() instanceof JTree) {
			JTree t = (JTree) event.getSource();
			path = t.getPathForLocation(((MouseEvent) event).getX(), ((MouseEvent) event).getY());
		} else if (tree != null) {
			path = tree.getSelectionPath();
		}
		if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode))
			return false;
		Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (!(o instanceof iCardTreeNode) || ((iCardTreeNode) o).port < 0 || ((iCardTreeNode) o).port >= 16)
			return false;
		return super.isCellEditable(event);
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row) {
		Component c = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
		// the container holds editorPanel in place of the default text field
		if (editingComponent != null)
			editingContainer.remove(editingComponent);
		editingComponent = editorPanel;
		Object o = (value instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) value).getUserObject() : null;
		if (o instanceof iCardTreeNode) {
			iCardTreeNode node = (iCardTreeNode) o;
			String name = ClientFrame.m_rfb.m_iCard.PortName[node.station][node.port];
			editorPanel.jLabelPortNo.setText(String.format("%02d-%02d", node.station + 1, node.port + 1));
			editorPanel.jTextFieldPortName.setText(name == null ? "" : name.trim());
		}
		editingContainer.add(editorPanel);
		return c;
	}

	public Object getCellEditorValue() {
		return editorPanel.getCellEditorValue();
	}

	public boolean stopCellEditing() {
		if (editorPanel.stopCellEditing()) {
			removeEditorPanel();
			fireEditingStopped();
			return true;
		}
		return false;
	}

	public void cancelCellEditing() {
		removeEditorPanel();
		fireEditingCanceled();
		// rebuilds the tree from the names the device holds
		editorPanel.cancelCellEditing();
	}

	public void addCellEditorListener(CellEditorListener l) {
		cellEditorListeners.addElement(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		cellEditorListeners.removeElement(l);
	}

	public CellEditorListener[] getCellEditorListeners() {
		CellEditorListener[] list = new CellEditorListener[cellEditorListeners.size()];
		cellEditorListeners.copyInto(list);
		return list;
	}

	/** EmailEditor has already sent the name when it reports the end of editing. */
	public void editingStopped(ChangeEvent e) {
		removeEditorPanel();
		fireEditingStopped();
	}

	public void editingCanceled(ChangeEvent e) {
		removeEditorPanel();
		fireEditingCanceled();
	}

	private void removeEditorPanel() {
		if (editingComponent != null)
			editingContainer.remove(editingComponent);
		editingComponent = null;
	}

	protected void fireEditingStopped() {
		ChangeEvent ce = new ChangeEvent(this);
		for (int i = cellEditorListeners.size() - 1; i >= 0; --i) {
			((CellEditorListener) cellEditorListeners.elementAt(i)).editingStopped(ce);
		}
	}

	protected void fireEditingCanceled() {
		ChangeEvent ce = new ChangeEvent(this);
		for (int i = cellEditorListeners.size() - 1; i >= 0; --i) {
			((CellEditorListener) cellEditorListeners.elementAt(i)).editingCanceled(ce);
		}
	}
}
