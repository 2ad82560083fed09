/*
 * Draws tree rows for AccessNode values. The default renderer first sets the text and selection
 * colours. The row then takes the node's own icon, or else the icon found under the node's icon
 * name in a Hashtable stored as the tree's "JTree.icons" client property. If neither gives an
 * icon, the default icon stays.
 */
package alvodor;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class AccessNodeRenderer extends DefaultTreeCellRenderer{

    @Override
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

        super.getTreeCellRendererComponent(
                        tree, value, sel,
                        expanded, leaf, row,
                        hasFocus);
        Icon icon;
        // The cast requires every row value to be an AccessNode; any other node type throws
        // ClassCastException here.
        if((icon=((AccessNode)value).getIcon())==null){
            Hashtable icons;
            String name;
            if((icons=(Hashtable)tree.getClientProperty("JTree.icons"))!=null&&(name=((AccessNode)value).getIconName())!=null){
                if((icon=(Icon)(icons.get(name)))!=null)
                    setIcon(icon);
            }
        }else{
            setIcon(icon);
        }
        return this;
    }
}
