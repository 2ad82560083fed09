package alvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IcardDialog$8 implements PropertyChangeListener {
	private IcardDialog dialog;

	IcardDialog$8(IcardDialog ofobj) {
		this.dialog = ofobj;
	}

	/**
	 * Every property change is ignored; the dialog is never called from here.
	 */
	public void propertyChange(PropertyChangeEvent e) {
	}
}
