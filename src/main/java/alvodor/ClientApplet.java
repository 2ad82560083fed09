package alvodor;

import java.applet.Applet;
import java.awt.Graphics;

import javax.swing.SwingUtilities;

public class ClientApplet extends Applet {
	
    /**
     * The key hook is not installed on macOS. The language tables are initialised before the
     * stored language is applied.
     */
    public void init(){
		CRfbClient.init();
		if (! CRfbClient.isMacOS()){
			ClientFrame.initKeyHook();
		};	
		ClientFrame.initLanguage();
		ClientFrame.changeLanguage(ClientFrame.m_opt.getLanguage());
		
	}
	
	public void start(){
		String ip = this.getParameter("host");
		String rport = this.getParameter("port");
		String name = this.getParameter("user");
		String pass = this.getParameter("pass");
		ClientFrame.m_bAutoLogin = true; 
		ClientFrame.m_bAP = false;
		
		if (ClientFrame.m_rfb == null){
			ClientFrame.m_rfb = new CRfbClient();
		};
		// A missing or non-numeric "port" parameter makes parseInt throw NumberFormatException.
		if (! ClientFrame.m_rfb.connect(ip, Integer.parseInt(rport))){
			return;
		}
		
		// A failed login disconnects, so no open connection is left behind.
		if (!ClientFrame.m_rfb. login (name, pass))
		{
			if(ClientFrame.m_rfb != null){
				ClientFrame.m_rfb.disconnect();	
			}			
			return;
		}
		try {
			// The GUI is built on the event thread, and start waits for it (a host may call start
			// on that thread itself). A failure is printed and the session torn down as at stop.
			if (SwingUtilities.isEventDispatchThread())
				createGUI();
			else
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run(){
					createGUI();				
				}
			});			
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	public void stop(){
		System.out.println("Violet applet stop");
		// A refused login in start leaves no frame.
		if (ClientFrame.theFrame != null)
			ClientFrame.theFrame.exitRfb();
		if (ClientFrame.m_rfb != null){
			ClientFrame.m_rfb.disconnect();	
		}		
		if (ClientFrame.theFrame != null){
			ClientFrame.theFrame.closeWindow();
			ClientFrame.theFrame.dispose();
		}
		// These are cleared so the next start and createGUI build a new client and frame.
		ClientFrame.m_rfb = null;
		ClientFrame.theFrame = null;

	}
	
	public void destroy(){
		System.out.println("violet applet destroy");
	}
	
	public void paint(Graphics g){
	}
	
	public void createGUI() {
		if (ClientFrame.theFrame == null){
			ClientFrame.theFrame = new ClientFrame();
		}	
		
		ClientFrame.theFrame.setVisible(true);
		ClientFrame.theFrame.initApplet();
		ClientFrame.theFrame.startRfb();
	}

}
