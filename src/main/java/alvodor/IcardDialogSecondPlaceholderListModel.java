/*
 * Fixed list model that always reports five strings, Item 1 to Item 5; getElementAt indexes the
 * array directly, so any index outside 0..4 throws ArrayIndexOutOfBoundsException.
 */
package alvodor;

import javax.swing.AbstractListModel;

/** list item data model with fixed placeholder items */

class IcardDialogSecondPlaceholderListModel extends AbstractListModel 
{
	private String items[] = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
	@Override
	public int getSize() {return items.length;}
	@Override
	public Object getElementAt(int index) {return items[index];}

	IcardDialogSecondPlaceholderListModel(IcardDialog x) {
	}
}
