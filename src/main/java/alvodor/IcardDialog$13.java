package alvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** 
 * propertyChange - empty handler for dialog property-change events, 
 * definition required by PropertyChangeListener interface.
 */

class IcardDialog$13 implements PropertyChangeListener
{
    private IcardDialog dialog;
    
    IcardDialog$13(IcardDialog dialog)  {
        this.dialog = dialog;
    }

    /**
     * Ignores every property change; nothing changes when this listener fires.
     */
    @Override
	public void propertyChange(PropertyChangeEvent e) { }
}
