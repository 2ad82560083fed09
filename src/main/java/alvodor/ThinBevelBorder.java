/*
 * Narrows Swing's bevel border to a single one-pixel line per side. The raised form draws the
 * inner highlight on the top and left edges and the inner shadow on the bottom and right. The
 * lowered form uses the inner shadow on top and left and the outer highlight on bottom and right.
 * Both shift the Graphics to the border's origin, draw, then undo the shift and restore the
 * colour.
 */
package alvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.BevelBorder;

public class ThinBevelBorder extends BevelBorder {
  public ThinBevelBorder(int type) {
   super(type);

  }
  
  public ThinBevelBorder(int type, Color highlight, Color shadow) {
   super(type, highlight, shadow);
  }
 
 public ThinBevelBorder(int type, Color highlightOuter, Color highlightInner, Color shadowOuter, Color shadowInner) {
  super(type, highlightOuter, highlightInner, shadowOuter, shadowInner);
 }

  @Override
  protected void paintRaisedBevel( Component c, Graphics g, int x, int y, int w, int h) {  
       int h1 = h;
       int w1 = w;

       try {
       	Color oldColor = g.getColor();
       	g.translate(x, y);
       	g.setColor(getHighlightInnerColor(c));
       	g.drawLine(0, 0, 0, h1-1);
       	g.drawLine(1, 0, w1-1, 0);
       
       	g.setColor(getShadowInnerColor(c));
       	g.drawLine(1, h1-1, w1-1, h1-1);
       	g.drawLine(w1-1, 1, w1-1, h1-2);
       	g.translate(-x, -y);
       	g.setColor(oldColor);

       } catch (NullPointerException ne) {}


  }  
    
    @Override
    protected void paintLoweredBevel(Component c, Graphics g, int x, int y, int w, int h) {
        int h1 = h;
        int w1 = w;

        try {
       	 Color oldColor = g.getColor();
       	 g.translate(x, y); 	
       	 g.setColor(getShadowInnerColor(c));
        	g.drawLine(0, 0, 0, h1-1); 
        	g.drawLine(1, 0, w1-1, 0);
        	
        	g.setColor(getHighlightOuterColor(c));
        	g.drawLine(1, h1-1, w1-1, h1-1);
        	g.drawLine(w1-1, 1, w1-1, h1-2);   
        	g.translate(-x, -y);
        	g.setColor(oldColor);
        	
        } catch (NullPointerException ne ) {}

    }
      
}
