/*
 * Tree selection listener that forwards every selection change, unchanged, to tree_valueChanged on
 * the IcardDialog given to its constructor; Swing calls it on each change of the registered tree's
 * selection.
 */
package alvodor;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** 
 * valueChanged - handle dialog value-change events 
 */

class IcardDialogTreeSelectionListener implements TreeSelectionListener // handler for tree component
{
    private IcardDialog dialog;
    
    IcardDialogTreeSelectionListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }
    
    @Override
	public void valueChanged(TreeSelectionEvent evt) 
    {
    dialog.tree_valueChanged(evt);
    }
}
