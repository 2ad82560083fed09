/*
 * Property change listener whose propertyChange body is empty, so each property change it is told
 * of ends here.
 */
package alvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IcardDialogEmptyPropertyListener implements PropertyChangeListener {
	private IcardDialog dialog;

	IcardDialogEmptyPropertyListener(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	public void propertyChange(PropertyChangeEvent e) {
	}
}
