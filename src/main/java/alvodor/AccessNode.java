package alvodor;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries either its own icon or an icon name that the renderer looks up in the
 * tree's icon table.
 */
public class AccessNode extends DefaultMutableTreeNode {
    protected Icon icon;
    
    protected String iconName;
    
    public AccessNode(){
        this(null);
    }
    
    public AccessNode(Object obj){
        this(obj, true, null);
    }
    
    public AccessNode(Object userObject, boolean allowsChildren, Icon icon){
        super(userObject, allowsChildren);
        this.icon=icon;
    }
    
    public void setIcon(Icon icon) {
        this.icon=icon;
    }
    
    public Icon getIcon() {
        return icon;
    }
    
    /**
     * Returns the name set by setIconName. Without one, it returns the text after the last dot of
     * the user object's text, or null when that text has no dot.
     */
    public String getIconName(){
        
        if(iconName!=null){
            return iconName;
        }
        int idx;
        String name = userObject.toString();
        if ((idx = name.lastIndexOf(".")) != (-1)) {
            return name.substring(idx + 1);
        }
        return null;
    }
    
    public void setIconName(String name){
        iconName = name;
    }
}
