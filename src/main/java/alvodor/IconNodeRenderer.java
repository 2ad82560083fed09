/*
 * Renders IconNode tree cells, using the node's own icon first, then an icon looked up by name in
 * the tree's "JTree.icons" client property, and otherwise the default icon set by the superclass.
 */
package alvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class IconNodeRenderer extends DefaultTreeCellRenderer
{
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
                                                  boolean isExpanded, boolean leaf, int row, boolean focused)
    {
        super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row,
                focused);

        // Every node in the tree must be an IconNode, or this cast throws.
        Icon icon = ((IconNode) value).getIcon();
        if (icon == null)
        {
            Hashtable icons = (Hashtable) tree.getClientProperty("JTree.icons");

            String name = ((IconNode) value).getIconName();
            if ((icons != null) && (name != null))
            {
                Icon smallIcon = (Icon) icons.get(name);
                if (smallIcon != null)
                {
                    setIcon(smallIcon);
                }
            }
        }
        else
        {
            setIcon(icon);
        }

        String itemText = tree.convertValueToText(value, isSelected, isExpanded, leaf, row, focused);
        FontMetrics fontMetrics = getFontMetrics(getFont());
        int stringWidth = fontMetrics.stringWidth(itemText);
        Dimension perferredDimension = getPreferredSize();
        // The width grows to the text width plus 26 when it is smaller: text 100 pixels wide with
        // a preferred width of 110 gives 126. Once set, the preferred size stays on this shared
        // component, so later rows never narrow it.
        if (perferredDimension.width < stringWidth + 26)
        {
            setPreferredSize(new Dimension(stringWidth + 26, perferredDimension.height));
        }
        return this;
    }
}
