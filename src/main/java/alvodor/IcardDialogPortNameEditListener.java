package alvodor;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * editingStopped, editingCanceled - listener for the EmailTreeCellEditor
 */

class IcardDialogPortNameEditListener implements CellEditorListener 
{
    /**
     * Keeps no reference to the dialog it is given.
     */
    IcardDialogPortNameEditListener(IcardDialog dialog)  {
    }

    /**
     * Called by Java.Swing when cell editing is completed.
     * @param e the ChangeEvent object
     */
    @Override
	public void editingStopped(ChangeEvent e)
    {   
    }

    /**
     * Called by Java.Swing when cell editing is interrupted/cancelled.
     * @param e the ChangeEvent object
     */
    @Override
	public void editingCanceled(ChangeEvent e)
    {
    EmailTreeCellEditor source;
        // The cast assumes the event comes from an EmailTreeCellEditor; any other source throws
        // ClassCastException.
        source= (EmailTreeCellEditor) e.getSource();
        source.getCellEditorValue();
    }
}
