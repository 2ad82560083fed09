/*
 * Tree node that holds an optional icon and an optional icon name; when no name is set,
 * getIconName derives one from the node's user object.
 */
package alvodor;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries an icon or an icon name.
 */
class IconNode extends DefaultMutableTreeNode
{
    public IconNode()
    {
        this(null);
    }

    public IconNode(Object userObject)
    {
        this(userObject, true, null);
    }

    private IconNode(Object userObject, boolean allowsChildren, Icon icon)
    {
        super(userObject, true);
    }

    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public String getIconName()
    {
        if (iconName != null)
        {
            return iconName;
        }
        else
        {
            // Without an explicit name, the part after the last dot of the user object's text is
            // used: "res.folder" gives "folder", and text with no dot gives null.
            String name = userObject.toString();
            int index = name.lastIndexOf(".");
            if (index != -1)
            {
                return name.substring(index + 1);
            }
            else
            {
                return null;
            }
        }
    }

    public void setIconName(String iconName)
    {
        this.iconName = iconName;
    }

    private Icon icon = null;
    private String iconName;
}
