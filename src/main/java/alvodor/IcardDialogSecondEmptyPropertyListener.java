package alvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** 
 * propertyChange - empty handler for dialog property-change events, 
 * definition required by PropertyChangeListener interface.
 */

class IcardDialogSecondEmptyPropertyListener implements PropertyChangeListener
{
    private IcardDialog dialog;
    
    IcardDialogSecondEmptyPropertyListener(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    /**
     * Ignores every property change; nothing changes when this listener fires.
     */
    @Override
	public void propertyChange(PropertyChangeEvent e) { }
}
