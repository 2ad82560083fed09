/*
 * Shows JOptionPane dialogs whose message, title and button texts are looked up by key in
 * ClientFrame.m_map. Each static method hides the JOptionPane method with the same signature, so
 * callers pass lookup keys instead of display text, and a failed lookup falls back to fixed
 * placeholder text or to the keys themselves.
 */
package alvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class MyJOptionPane extends JOptionPane {
    	/**
    	 * The two lookups are separate, so a missing title key leaves the message intact; any
    	 * exception, including a message that is not a String, gives placeholder text.
    	 */
    	public static void showMessageDialog(Component parentComponent,
                                       	Object message,String title,int messageType) {
            	String msg;
            	try{
                	msg=ClientFrame.m_map.getString((String)message);
            	}catch(Exception ex)
            	{
                	msg="Key not found!";
            	}
            	String titleStr;
            	try{
                	titleStr=ClientFrame.m_map.getString(title);
            	}catch(Exception ex)
            	{
                	titleStr="title Key not found!";
            	}        
            	// Resolves to JOptionPane's five-argument form with no icon, since only the two-
            	// and four-argument forms are hidden here.
            	showMessageDialog(parentComponent,msg,titleStr,messageType,null);            		
        }
        
      	public static void showMessageDialog(Component parentComponent,
                                       	Object message) {
            	String msg;
            	try{
                	msg=ClientFrame.m_map.getString((String)message);
            	}catch(Exception ex)
            	{
                	msg="Key not found!";
            	}
            	// The title key is fixed as "Message" and goes through the same lookup.
            	String title="Message";
            	String titleStr;
            	try{
               	titleStr=ClientFrame.m_map.getString(title);
            	}catch(Exception ex)
            	{
                	titleStr="title Key not found!";
            	}
            	showMessageDialog(parentComponent,msg,titleStr,JOptionPane.INFORMATION_MESSAGE,null);            		
        }  
        
      	public static int showOptionDialog(Component parentComponent,
                                       	Object message, String title, int optionType,
                                       	int messageType, Icon icon, Object[] options,
                                       	Object initialValue) {
            	String msg;
            	String t;
            	// Title and message share one try, so a failure in either shows both as the raw
            	// strings passed in, even if the title lookup worked.
            	try{
            		t=ClientFrame.m_map.getString(title);
            		msg=ClientFrame.m_map.getString((String)message);
            	}catch(Exception ex)
            	{
            		t=title;
            		msg=(String)message;
            	}
        		// Button labels are all translated or, if any lookup throws, all shown as the
        		// given strings; initialValue is passed through unchanged.
        		Object [] oo=new Object[options.length];
          		try{
          			for(int i=0;i<options.length;i++)
            			oo[i]=ClientFrame.m_map.getString((String)options[i]);
            	}catch(Exception ex)
            	{
					for(int i=0;i<options.length;i++)
            			oo[i]=(String)options[i];
            	}
            	return JOptionPane.showOptionDialog(parentComponent,msg,t,optionType,messageType,icon,oo,initialValue);
        }        
}
