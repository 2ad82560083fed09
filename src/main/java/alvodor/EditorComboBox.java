/*
 * A non-editable combo box that serves as a Swing cell editor: picking an item commits it at once
 * and tells registered listeners that editing stopped. The committed value is kept as a String and
 * returned by getCellEditorValue.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.JComboBox;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class EditorComboBox extends JComboBox implements CellEditor
    {

       private String selectedValue;
       Vector cellEditorListeners = new Vector();

        public EditorComboBox(Object[] items)
{
    super(items);
    setEditable(false);
    // Needs at least one item; the first item is the value until a selection is committed.
    selectedValue = items[0].toString();
            addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
        if (stopCellEditing() && cellEditorListeners.size() > 0)
                {
                    ChangeEvent ce = new ChangeEvent(EditorComboBox.this);
                    // Listeners are notified from the last registered to the first.
                    for (int i = cellEditorListeners.size() - 1; i >= 0; --i)
((CellEditorListener)cellEditorListeners.elementAt(i)).editingStopped(ce);
        }
                }
            });
        }

        public void cancelCellEditing(){ }

        public boolean stopCellEditing() {
            try {
// A non-String item makes this cast throw, so false is returned and no listener is notified.
selectedValue = (String) getSelectedItem();
if(selectedValue == null)
    selectedValue = (String)getItemAt(0);
        return true;
            }
            catch (Exception e) {
       return false;
            }
        }


        public Object getCellEditorValue(){
            return selectedValue;
        }

        public boolean isCellEditable(EventObject evt){
            // Editing starts only for a null event or a mouse event with the meta flag, which AWT
            // also sets for the right button; plain clicks and key events are refused.
            if (evt != null && (!(evt instanceof MouseEvent) || !((MouseEvent)evt).isMetaDown()))return false;
            return true;
        }

        public boolean shouldSelectCell(EventObject evt){
       return true;
        }

        public void addCellEditorListener(CellEditorListener l) {
            cellEditorListeners.addElement(l);
        }

        public void removeCellEditorListener(CellEditorListener l){
            cellEditorListeners.removeElement(l);
        }
    }
