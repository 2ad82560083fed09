package alvodor;

import javax.swing.AbstractListModel;

/** list item data model with fixed placeholder items. This is a subclass of
Swing's AbstractListModel. */

class IcardDialogPlaceholderListModel extends AbstractListModel 
{
	/**
	 * Size is always five; getElementAt throws ArrayIndexOutOfBoundsException for indexes outside
	 * 0 to 4.
	 */
	private String items[] = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};
    @Override
	public int getSize() {return items.length;}
    @Override
	public Object getElementAt(int index) {return items[index];}

    IcardDialogPlaceholderListModel(IcardDialog x) {
    }
}
