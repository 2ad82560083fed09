/*
 * Edits JTree node labels in place with a text field, check box or combo box. Each constructor
 * stores the chosen component and builds an EditorDelegate subclass that loads a value into that
 * component and reads it back. getTreeCellEditorComponent turns the node into text with the tree's
 * own conversion and hands it to the delegate. The component's action event then calls
 * stopCellEditing, which fires editingStopped so the tree can read getCellEditorValue.
 * isCellEditable, stopCellEditing, cancelCellEditing and getCellEditorValue are forwarded to the
 * delegate.
 */
package alvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

public class MyTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {
	   protected  JComponent editorComponent;
	    protected EditorDelegate delegate;
	    /**
	     * Mouse clicks needed before editing starts; the delegate reads this field on each check,
	     * and both text-field constructors raise it to 2.
	     */
	    protected int clickCountToStart = 1;

	    /**
	     * Set only by the constructor that takes a ClientFrame; it stays null for the other three.
	     */
	    public ClientFrame m_frm; 	    
	    /**
	     * Static, so it reaches the editor only through the reference passed in, which it needs
	     * for the click count and for firing editing events.
	     */
	    public static class EditorDelegate implements ActionListener, ItemListener, Serializable {
	        protected Object value;
	        private MyTreeCellEditor editor;   
	        protected EditorDelegate(MyTreeCellEditor editor) {
	        	super();
	        	this.editor=editor;
	        }

	        public Object getCellEditorValue() {
	            return value;
	        }

	        public void setValue(Object x) {
	            this.value = x;
	        }
    
	        public boolean isCellEditable(EventObject anEvent) {
	            if (anEvent instanceof MouseEvent) { 
	                // A single click has count 1 and fails against the text editors' 2, while a
	                // double click passes; keyboard events and a null event fall through to true.
	                return ((MouseEvent)anEvent).getClickCount() >= editor.clickCountToStart;
	            }
	            return true;
	        }


	        public boolean shouldSelectCell(EventObject anEvent) { return true; }

	        public boolean startCellEditing(EventObject anEvent) { return true; }

	        public boolean stopCellEditing() {
	            // Notifies the editor's CellEditorListeners, such as the tree's UI, which then
	            // read the edited value.
	            editor.fireEditingStopped();
	            return true;
	        }

	        public void cancelCellEditing() {
	            editor.fireEditingCanceled();
	        }

	    
	        public void actionPerformed(ActionEvent e) {
	            // Routes the component's action event, such as Enter in the text field or a click
	            // on the check box, through stopCellEditing so the edit is committed.
	            editor.stopCellEditing();
	        }

	    
	        public void itemStateChanged(ItemEvent e) {
	        }
	    }


	    public MyTreeCellEditor(final JTextField textField, ClientFrame m_frm) {
	        this.m_frm = m_frm;
	        editorComponent = textField;
	        this.clickCountToStart = 2;
	        delegate = new EditorDelegate(this) {
	            public void setValue(Object value) {
	                // A null value clears the field; a non-null value must be a String, since it
	                // is cast without a check.
	                if (value!=null)
	                {
	                    // shows the fixed 12-character slice of the node text
	                    String s=(String)value;
	                    // For example, a 30-character label shows characters 11 through 22; a
	                    // shorter one shows what it has of them.
	                    value=s.substring(Math.min(11,s.length()),Math.min(23,s.length()));
	                    textField.setText((String)value);
	                }
	                else
	                {
	                    textField.setText("");
	                }
	            }

	            public boolean shouldSelectCell(EventObject anEvent) { return true; }

	            // Returns the field's text, so a committed edit carries only the shown slice, not
	            // the label characters outside it.
	            public Object getCellEditorValue() {
	                return textField.getText();
	            }
	        };
	        textField.addActionListener(delegate);
	    }

	    public MyTreeCellEditor(final JTextField textField) {
	        editorComponent = textField;
	        this.clickCountToStart = 2;
	        delegate = new EditorDelegate(this) {
	            public void setValue(Object value) {
	                // Drops the first 11 characters, so a 15-character label shows its last 4 and a
	                // shorter one shows nothing.
	                textField.setText((value != null) ? value.toString().substring(Math.min(11,value.toString().length()),value.toString().length()) : "");
	               
	            }

	            public Object getCellEditorValue() {
	    
	                return textField.getText();
	            }
	        };
	        textField.addActionListener(delegate);
	    }

	    public MyTreeCellEditor(final JCheckBox checkBox) {
	        editorComponent = checkBox;
	        delegate = new EditorDelegate(this) {
	            public void setValue(Object value) {
	                boolean selected = false;
	                if (value instanceof Boolean) {
	                    selected = ((Boolean)value).booleanValue();
	                }
	                else if (value instanceof String) {
	                    // Tree editing always passes the node's text here, so only the exact,
	                    // case-sensitive text "true" checks the box; "True" leaves it clear.
	                    selected = value.equals("true");
	                }
	                checkBox.setSelected(selected);
	            }

	            public Object getCellEditorValue() {
	                // Hands back a Boolean rather than the node's text.
	                return Boolean.valueOf(checkBox.isSelected());
	            }
	        };
	        checkBox.addActionListener(delegate);
	        // Clicking the box does not pull keyboard focus to it.
	        checkBox.setRequestFocusEnabled(false);
	    }
	    
	    public MyTreeCellEditor(final JComboBox comboBox) {
	        editorComponent = comboBox;
	        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
	        delegate = new EditorDelegate(this) {
	            public void setValue(Object value) {
	                comboBox.setSelectedItem(value);
	            }

	            public Object getCellEditorValue() {
	                return comboBox.getSelectedItem();
	            }

	    public boolean shouldSelectCell(EventObject anEvent) {
	                if (anEvent instanceof MouseEvent) {
	                    MouseEvent e = (MouseEvent)anEvent;
	                    // Drag events return false so dragging across the combo does not change
	                    // the cell selection; clicks and other events return true.
	                    return e.getID() != MouseEvent.MOUSE_DRAGGED;
	                }
	                return true;
	            }

	            public boolean stopCellEditing() {
	                return super.stopCellEditing();
	            }
	        };
	        // Each selection change fires an action event, so choosing an item commits the edit at
	        // once.
	        comboBox.addActionListener(delegate);   
	    }


	    public Component getComponent() {
	        return editorComponent;
	    }


	    public void setClickCountToStart(int count) {
	        clickCountToStart = count;
	    }
    

	    public int getClickCountToStart() {
	        return clickCountToStart;
	    }


	    public Object getCellEditorValue() {
	        return delegate.getCellEditorValue();
	    }


	    public boolean isCellEditable(EventObject anEvent) {
	        return delegate.isCellEditable(anEvent);
	    }

    /**
     * Returns true for every event without consulting the delegate's shouldSelectCell.
     */
    public boolean shouldSelectCell(EventObject anEvent) { return true ;}


	    public boolean stopCellEditing() {
	        return delegate.stopCellEditing();
	    }
    

	    public void cancelCellEditing() {
	        delegate.cancelCellEditing();
	    }



	    public Component getTreeCellEditorComponent(JTree tree, Object value,
                                                boolean isSelected, boolean expanded, boolean leaf, int row) {
	    
	        // Converts with hasFocus false, so the delegate always receives a String from this
	        // path; under JTree's default conversion a null node becomes an empty string.
	        String text=tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
	        delegate.setValue(text);
	        return editorComponent;

	    }

	     public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,  int column) {
	        delegate.setValue(value);
	        return editorComponent;
	    }


}
