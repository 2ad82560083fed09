/*
 * Fixed list model of five strings, Item 1 to Item 5; the constructor ignores its dialog, and
 * indexes outside 0..4 throw ArrayIndexOutOfBoundsException.
 */
package alvodor;

import javax.swing.AbstractListModel;

class IcardDialogThirdPlaceholderListModel extends AbstractListModel {
	private String[] items = new String[] {
		"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"
	};
	IcardDialogThirdPlaceholderListModel(IcardDialog ofobj) {
	}

	public int getSize() {
		return this.items.length;
	}

	public Object getElementAt(int i) {
		return this.items[i];
	}
}
