/*
 * Renders each CUserInfo of a user list with one reused JLabel. Colors follow the selection, the
 * user's own entries turn blue, the text comes from toString and the icon comes from the user's
 * state.
 */
package alvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the entries of the user list with an icon for each user's state.
 */
public class CUserListRenderer extends JLabel implements ListCellRenderer
{

	private ImageIcon	allUserIcon;
	private ImageIcon	chatIcon;
	private ImageIcon	kvmLockIcon;
	private ImageIcon	kmLockIcon;
	private ImageIcon	kvmLock2Icon;
	private ImageIcon	kmLock2Icon;
	private int myUserId;

	/**
	 * id is the user id whose entries are drawn in blue.
	 */
	public CUserListRenderer(int id)
	{
		super();
		setOpaque(true);
		allUserIcon = new ImageIcon(getClass().getResource("/res/alluser.gif"));
		chatIcon = new ImageIcon(getClass().getResource("/res/chaten.gif"));
		kvmLockIcon = new ImageIcon(getClass().getResource("/res/kvmlock.gif"));
		kvmLock2Icon = new ImageIcon(getClass().getResource("/res/kvmlock2.gif"));
		kmLockIcon = new ImageIcon(getClass().getResource("/res/kmlock.gif"));
		kmLock2Icon = new ImageIcon(getClass().getResource("/res/kmlock2.gif"));		
		myUserId = id;
	}

	/*
     *  This is the only method defined by ListCellRenderer.
     *  We just reconfigure the Jlabel each time we're called.
	 */
	public Component	getListCellRendererComponent(JList list,Object value,int index,	boolean isSelected,	boolean cellHasFocus)
	{
		// Values must be CUserInfo; any other type raises ClassCastException.
		CUserInfo user = (CUserInfo)value;
		// Selection colors are set first, so the blue for the user's own entries below overrides
		// them even on a selected row.
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}	
		//Show clients we own as blue in color
		if (user.userId == myUserId)
			setForeground(Color.BLUE);
		setFont(list.getFont());
		setText(value.toString());
		if (user.userId == -1)
		{  
			setIcon(allUserIcon);   
		}

		// The same label serves every row, so every state sets the icon; states other than 1 to 5
		// and 8 clear it, so no row keeps the icon of the previous one.
		switch(user.state)
		{
		case 1:
			setIcon(chatIcon);
			break;
		case 2:
			setIcon(kvmLockIcon);
			break;
		case 3:
			setIcon(kvmLock2Icon);
			break;
		case 4:
			setIcon(kmLockIcon);
			break;
		case 5:
			setIcon(kmLock2Icon);
			break;
		case 8:
			setIcon(allUserIcon);
			break;
		default:
			setIcon(null);
			break;
		}
		return this;
	}
}
