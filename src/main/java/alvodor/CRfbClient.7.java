package alvodor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.Timer;

public class CRfbClient implements Runnable {

    String hostName;
    private int msgCounter;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    CVideoPane videoPane;
    DefaultListModel listModel;

    private int bufferPos;

    int localUserId;

    // These variables define the dimensions of the current framebuffer.
    public int framebufferWidth;
    public int framebufferHeight;
    private double scaleX;
    private double scaleY;
    private AbstractAction keyAction;

    Timer arrayRedrawTimer;

    public boolean m_bReadConfigOK=false;
    private int configLength;

    public boolean m_bBroadCastHost=false;
    public boolean inNormalProtocol = false;
    boolean isConnected;
    boolean busy;
    public byte [] m_MsgBufbak = new byte[1024*1024*4];
    public byte [] m_wMsgBuf = new byte[1024*1024*4];
    private int buttonMask = 0;
    public String m_sFW = "";

    public CiCardOSDProfile m_iCard = new CiCardOSDProfile();
    public SYS_GENERAL_INFO m_Config_gen = new SYS_GENERAL_INFO();
    public SYS_NET_INFO m_config_net = new SYS_NET_INFO();
    public SYS_ANMS_INFO m_config_ANMS = new SYS_ANMS_INFO();
    public SYS_SECURITY_INFO m_config_SECURITY = new SYS_SECURITY_INFO();
    public SYS_CUST_INFO m_config_CUST = new SYS_CUST_INFO();
    public SYS_GENERAL_INFO m_Config_gen2=null;
    public SYS_NET_INFO m_config_net2=null;
    public SYS_ANMS_INFO m_config_ANMS2=null;
    public SYS_SECURITY_INFO m_config_SECURITY2=null;
    public SYS_CUST_INFO m_config_CUST2=null;
    public Vector m_panels = new Vector();

    public Vector m_vUsers = new Vector();
    public Vector m_vUsers2 = new Vector();
    public int m_nUserListIndex = 0;
    public int m_nUserOperator = -1;
    private Cipher cipher;

    public ClientFrame m_frm;


    public boolean m_bHoldOSd = false;

    public boolean m_bHostSwUpgrading = false;

    private static boolean sunOSFlag = false;
    private static boolean dumpPackets = false;
    private static boolean macOSFlag = false;

    private void refreshFramebuffer() {

        // Request entire screen
        if (getAccessRight(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID)==2) {

            clearImg();
            videoPane.revalidate();
            videoPane.repaint();
        }
        else {
         try {
                // Requests the whole screen as a non-incremental update.
                writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, false);
            } catch (IOException e) {
                // ignore
            }
        }

    }


    
    public int copyByteArray(byte[] dst, byte[] src, int len)
    {
    	for (int i=0;i<len;i++)
        {	dst[i]=src[i];  	
        }
    	return len;
    	
    }
 
    
    /**
     * dst must be at least as long as src.
     */
    public boolean cmpByteArray(byte [] src, byte [] dst)
    {
    	boolean bRet=true;
    	for (int i=0;i<src.length;i++)
    	    if (src[i]!=dst[i])
    	    {
    	    	bRet=false;break;
    	    }
    	return bRet;
    }
    
    
    public int copyByteArray(byte[] dst,int dstPos, byte[] src,int srcPos, int len)
    {
    	for (int i=0;i<len;i++)
        {	dst[i+dstPos]=src[i+srcPos];
        }
    	return len;
    	
    }
    
    
      
   /**
    * Returns -1 when the protocol is not ready, config was never read, nothing was built or
    * nothing changed. Returns 1 when the OSD config check fails, and 0 once the message is
    * written.
    */
   public int SetConf()
   {
	   
	   if (!inNormalProtocol) return -1;
	   
	   if (!m_bReadConfigOK) return -1; 
	   
	   int len;
	   if ((len=SaveConfigToMem())<=0) return -1;
	   
	   
	   // The header is 0xce then the body length in three big-endian bytes; the length excludes
	   // these 4 header bytes. For example, len 268 gives bodyLen 264, sent as 0x00 0x01 0x08.
	   int bodyLen=len-4;
	
	
	   m_wMsgBuf[0]=(byte)0xce;
	   m_wMsgBuf[1]=(byte)(bodyLen>>16);
	   m_wMsgBuf[2]=(byte)(bodyLen>>8);
	   m_wMsgBuf[3]=(byte)(bodyLen);
	   if (!m_frm.m_iCardOSD.check_Config())
			return 1;
	   // The change check compares plaintext, so it must run before cipher.update overwrites
	   // m_wMsgBuf in place.
	   if (isConfigChanged(bodyLen))
	   {
		  try {
	        	// Encryption starts at byte 1, so the 0xce type byte stays readable while the
	        	// length and body are enciphered.
	        	cipher.update(m_wMsgBuf,1, len-1, m_wMsgBuf, 1);
	      } catch (ShortBufferException ex) {
	      }

		  try {
	    	  outputStream.write(m_wMsgBuf,0,len);
	       
	      } catch (IOException ex) {
	    	  
	      }
	      return 0;
	   }
	   
	   return -1;
   }
   
   	public int SaveConfigToMem()
	{
		byte [] buf;
		byte [] buf1;

		try
		{
			// Each section is sent only when it differs from the snapshot. The snapshot is
			// refreshed only after a successful send, so a thrown exception leaves it unchanged
			// and skips the sections after it.
			if (!m_Config_gen.equals(m_Config_gen2))
			{
				// Every section frame is 0xff, the local user id, the payload and then 0xff 0x00,
				// so the buffer is the payload plus 4 bytes.
				buf=new byte[40];
				buf[0]=(byte)0xff;
				buf[1]=(byte)localUserId;
				buf1=m_Config_gen.ToByteArray();
				
				copyByteArray(buf, 2, buf1, 0, 36);
				buf[buf.length-2]=(byte)0xff;
				buf[buf.length-1]=(byte)0x00;
				sendEncryptedMsg(0x50,buf,buf.length,"");
				m_Config_gen2=m_Config_gen.clone();
			}
			if (!m_config_net.equals(m_config_net2))
			{
				buf=new byte[184];
				buf[0]=(byte)0xff;
				buf[1]=(byte)localUserId;
				buf1=m_config_net.ToByteArray();
			    copyByteArray(buf, 2, buf1 , 0, 180);
				buf[buf.length-2]=(byte)0xff;
				buf[buf.length-1]=(byte)0x00;
				sendEncryptedMsg(0x51,buf,buf.length,"");
				m_config_net2=m_config_net.clone();
			}

			if (m_nUserOperator != -1 && !m_vUsers.equals(m_vUsers2))
			{
				// The layout is marker and user id at 0-1, the list index and the operator as
				// little-endian shorts at 2-5, a 196-byte user record at 6-201, 64 access bytes at
				// 202-265 and the trailer at 266-267, which is 268 bytes in all.
				buf=new byte[m_vUsers.size()*196+18+64];
				buf[0]=(byte)0xff;
				buf[1]=(byte)localUserId;
				buf[2]=(byte)m_nUserListIndex;
				buf[3]=(byte)(m_nUserListIndex>>8);
				buf[4]=(byte)m_nUserOperator;
				buf[5]=(byte)(m_nUserOperator>>8);
				// Operator 0 takes the record from the previous list m_vUsers2; any other operator
				// takes it from the current list.
				if (m_nUserOperator == 0)
				{
					{
						buf1=((SYS_USER_INFO)m_vUsers2.get(m_nUserListIndex)).ToByteArray();
						copyByteArray(buf, 6, buf1, 0, 196);
					}
				}
				else
				{
					buf1=((SYS_USER_INFO)m_vUsers.get(m_nUserListIndex)).ToByteArray();
					copyByteArray(buf, 6, buf1, 0, 196);					
				}
				copyByteArray(buf, 202, m_iCard.Access[m_nUserListIndex], 0, 64);
				buf[266]=(byte)0xff;
				buf[267]=(byte)0x00;
				sendEncryptedMsg(0x55,buf,268,"");				
				// Resetting the operator means the user-list message goes out once per edit.
				m_nUserOperator = -1;
			}

			if (!m_config_SECURITY.equals(m_config_SECURITY2))
			{
				buf=new byte[4664];
				buf[0]=(byte)0xff;
				buf[1]=(byte)localUserId;
				buf1=m_config_SECURITY.ToByteArray();
				copyByteArray(buf, 2, buf1, 0, 4660);					
				buf[buf.length-2]=(byte)0xff;
				buf[buf.length-1]=(byte)0x00;
				sendEncryptedMsg(0x52,buf,buf.length,"");
				m_config_SECURITY2=m_config_SECURITY.clone();
			}
			
			if (!m_config_ANMS.equals(m_config_ANMS2))
			{
				buf=new byte[896];
				buf[0]=(byte)0xff;
				buf[1]=(byte)localUserId;
				buf1=m_config_ANMS.ToByteArray();
				copyByteArray(buf, 2, buf1, 0, 892);	
				buf[buf.length-2]=(byte)0xff;
				buf[buf.length-1]=(byte)0x00;
				sendEncryptedMsg(0x53,buf,buf.length,"");
				m_config_ANMS2=m_config_ANMS.clone();
			}
			
			if (!m_config_CUST.equals(m_config_CUST2))
			{
				buf=new byte[72];
				buf[0]=(byte)0xff;
				buf[1]=(byte)localUserId;
				buf1=m_config_CUST.ToByteArray();
				copyByteArray(buf, 2, buf1, 0, 68);	
				buf[buf.length-2]=(byte)0xff;
				buf[buf.length-1]=(byte)0x00;
				sendEncryptedMsg(0x54,buf,buf.length,"");
				m_config_CUST2=m_config_CUST.clone();
			}
		}	
		catch (Exception ex)
		{
		}

		configLength = 4;

		int flsize=4;
		String path;

		path= m_sFW;
		// The path is consumed before use, so each requested upload is tried only once.
		m_sFW = "";
		if (!path.equals("")) {

			try {

				File file = new File(path);
				long fileSize = file.length();
				// The limit is 3 MiB (3145728 bytes), which matches the read buffer below.
				if (fileSize > (3 * 1024 * 1024)) {
					MyMessageBox("File too large!");
					return -1;
				}
				FileInputStream fs = new FileInputStream(file);
				buf1 = new byte[3 * 1024 * 1024];

				int total = fs.read(buf1);
				fs.close();

				// A single read may return fewer bytes than the file holds. In that case nothing
				// is staged and the method falls through to return 4.
				if (fileSize == total) {
					// This length is little-endian, unlike the big-endian header. For example,
					// total 0x012345 gives 0x45 0x23 0x01 0x00.
					m_wMsgBuf[4] = (byte) total;
					m_wMsgBuf[5] = (byte) (total >> 8);
					m_wMsgBuf[6] = (byte) (total >> 16);
					m_wMsgBuf[7] = (byte) (total >>> 24);

					copyByteArray(m_wMsgBuf, 8, buf1, 0, total);

					// The 8 bytes are the 4-byte header plus the 4-byte file length.
					return total + 8;
				}

			} catch (IOException ex) {
				MyMessageBox(ex.getMessage());
				return -1;

			}
		} else {
			// With no file, only the 4-byte header is sent, so SetConf sees bodyLen 0.
			return configLength;
		}

		return flsize;
	}


     private int readMessageBytes(byte[] dest, int destOffset) {
        // Exactly 64 bytes are read, whatever the caller passes.
        int n = 64;
        for (int j = 0; j < n; j++) {
            int tmp = readMsgByte();
            ClientFrame.logger.debug(String.format("%d: %x", j, (byte)tmp));
            dest[j] = (byte) tmp;
        }

        return n;
    }
    private int readQuickView()
    {
         // The first byte is skipped. The next 32 bytes go into both QuickView copies.
         readMsgByte();

         for (int i=0;i<32;i++)
         {
             byte tmp= (byte)readMsgByte();
             m_iCard.QuickView[i]=tmp;
             m_iCard.QuickView2[i]=tmp;
         }
         
         if(m_frm.m_iCardOSD != null){
             m_frm.m_iCardOSD.showPage1();
         }
         initArray();
    return 0;
    }




    public void OnSlaveOsdpanelArraymode()
    {
        
        // Auto-login in AP mode hides the array panel.
        if (ClientFrame.m_bAP && ClientFrame.m_bAutoLogin == true)
        	m_frm.m_ArrayPanel.setVisible(false);
        else
        	m_frm.m_ArrayPanel.setVisible(true);
        m_frm.resetVideoPane();
        initArray();
        m_frm.m_Tool.setVisible(false);
    }
     final boolean updateOsdStatus()
    {
        if (m_frm.m_iCardOSD.isVisible() || m_iCard.ISSkipMode == 1)
            return false;


        // The low nibble selects the label: 0 shows the id and name, 1 the id only, and anything
        // else the name only.
        int bPIDMode = ClientFrame.m_rfb.m_iCard.OSDProfCfg.OsdPidMode & 0x0f;
        String text="";
        // Station and port must each be in 0..15. They are shown 1-based, so station 0, port 4
        // reads "[01-05]".
        if (m_iCard.m_nCurrentStation < 0 || m_iCard.m_nCurrentStation >= 16 ||
            m_iCard.m_nCurrentPort < 0 || m_iCard.m_nCurrentPort >= 16)
        {

            text=ClientFrame.m_map.getString("NULL Port");
             if (m_iCard.ISUpgrading == 1) text=ClientFrame.m_map.getString("Upgrading firmware, please wait...");

        }
        else
        {
            if (bPIDMode == 0)
            	text=String.format("[%02d-%02d] %s", m_iCard.m_nCurrentStation + 1,
            			m_iCard.m_nCurrentPort + 1, m_iCard.PortName[m_iCard.m_nCurrentStation][m_iCard.m_nCurrentPort]);
            else if (bPIDMode == 1)
                text=String.format("[%02d-%02d] ", m_iCard.m_nCurrentStation + 1, m_iCard.m_nCurrentPort + 1);
            else
                text=String.format(" %s", m_iCard.PortName[m_iCard.m_nCurrentStation][m_iCard.m_nCurrentPort]);

        }

        if (getAccessRight(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID) == 2)
        {

            text = ClientFrame.m_map.getString("No Access Right") + " " + text;

            if (m_iCard.ISOSDEnable == 0 && !m_bHoldOSd && !m_bHostSwUpgrading && m_iCard.ISSkipMode != 1)
            {
                String occupied = ClientFrame.m_map.getString("OSD occupied by other user");

                if (m_iCard.ISUpgrading == 1) {
     
                	occupied = ClientFrame.m_map.getString("Upgrading firmware, please wait...");
                }

                text += " ";

            	text = text + occupied;
            }
            m_frm.m_OSDPanel.showText(text);
            if(!m_frm.m_OSDPanel.isShowing()) {
            	m_frm.m_OSDPanel.showPanel(true);
            }
            // An ISAutoScan of -127 suppresses the true result unless this client is the broadcast
            // host.
            if (m_iCard.ISAutoScan == -127 && !m_bBroadCastHost)
                return false;
            return true;
        }
        else if (getAccessRight(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID) == 1)
        {
        	
        	
            text = ClientFrame.m_map.getString("View Only") + " " + text;

            if (m_iCard.ISOSDEnable == 0 && !m_bHoldOSd && !m_bHostSwUpgrading &&  m_iCard.ISSkipMode != 1)
            {
                String occupied = ClientFrame.m_map.getString("OSD occupied by other user");
                if (m_iCard.ISUpgrading == 1) {
                	occupied = ClientFrame.m_map.getString("Upgrading firmware, please wait...");
                }
                text = text + " " + occupied;
            }

            // In view-only mode the text is refreshed only when the panel is not already showing.
            if(!m_frm.m_OSDPanel.isShowing()) {
            	 m_frm.m_OSDPanel.showText(text);
                 m_frm.m_OSDPanel.showPanel(true);
            }
            if (m_iCard.ISAutoScan == -127 && !m_bBroadCastHost)
                return false;
  
            return true;
        }
        else
        {
          
            if (m_iCard.ISAutoScan == -127 && !m_bBroadCastHost)
                return false;
                
            return true;
        }

    }

	
    public void initArray()
    {
        m_frm.resetVideoPane();
        initPort();

		initPanel();
		int width=videoPane.getWidth();
		// 42 pixels at the bottom of the pane are kept out of the panel grid.
		int height=videoPane.getHeight()-42;

		if (m_iCard.NumArrayPanel>0)
		{
			int panelWidth=width/m_iCard.NumArrayPanel;
			int panelHeight;

			// A ratio of 0 splits the height evenly; otherwise panels are 4:3. For example, width
			// 1024 and 4 panels give 256x192, so a height of 726 fits 3 rows.
			if (m_iCard.RatioArrayPanel==0)
				panelHeight=height/m_iCard.NumArrayPanel;
			else
				panelHeight=panelWidth*3/4;

			byte cols=m_iCard.NumArrayPanel;

			// This guard keeps the row division below from dividing by zero.
			if (panelHeight>0)
			{
				byte rows_=(byte)(height/panelHeight);
				// Leftover width from the integer division is split to centre the grid.
				int offX = (width - cols * panelWidth)/2;

				byte nRow=0;
				byte nCol=0;
				byte nPage=0;
				for( int i = 0; i < m_panels.size(); i++ ) {
					CPanelDef pane = (CPanelDef)m_panels.get(i);
		            pane.row=nRow;
		            pane.column=nCol;
		            pane.x = panelWidth*nCol + offX;
		            pane.y = nRow*panelHeight;
		            pane.w = panelWidth;
		            pane.h = panelHeight;
		            pane.page=nPage;
		            pane.image=null;

		            nCol++;
		            if  (nCol >= cols){
		                nCol = 0;
		                nRow++;
		                // Panels fill row-major, and a new page starts once every row is used.
		                if (nRow >= rows_){

		                    nRow=0;
		                    nPage++;
		                   
		                } 
		            }
				}
			}
		}
		videoPane.revalidate();
		videoPane.repaint();
    }
    
    public BufferedImage resizeImage(BufferedImage originalImage, int w, int h)
    {
       int type = originalImage.getType();
       BufferedImage resizedImage;
       // The scale is taken from the framebuffer size, not the source image, so the source is
       // expected to be framebuffer-sized.
       double sw = (double)w/(double)(this.framebufferWidth);
       double sh = (double)h/(double)(this.framebufferHeight);
       // BufferedImage cannot be built from TYPE_CUSTOM, so the copy is made from the source's
       // color model instead.
       if (type == BufferedImage.TYPE_CUSTOM) {

    	   ColorModel cm = originalImage.getColorModel();
           WritableRaster raster = cm.createCompatibleWritableRaster(w, h);
           boolean alphaPremultiplied = cm.isAlphaPremultiplied();

           resizedImage = new BufferedImage(cm, raster,
                                   alphaPremultiplied, null);
       } else {
    	   resizedImage = new BufferedImage(w, h, type);
       }
       Graphics2D g = resizedImage.createGraphics();
       g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
       g.drawRenderedImage(originalImage, AffineTransform.getScaleInstance(sw, sh));
      
       g.dispose();
       resizedImage.getWidth();
       resizedImage.getHeight();
       return resizedImage;
    }
    
    private int findPanelAtPoint(MouseEvent e)
	{
		// Only panels on the same page as the current station/port are hit-tested. The result is
		// the hit index, or -1.
		int i=findPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
		if ((i>=0 )&&(i<m_panels.size())){
	    	byte iPage = ((CPanelDef)m_panels.get(i)).page;
	    	for (int j=0; j< m_panels.size(); j++){
	    		CPanelDef pnDef=(CPanelDef)m_panels.get(j);
	    		if (pnDef.page == iPage){
	    			Point clickPoint = e.getPoint();
	    			Rectangle r0=new Rectangle(pnDef.x, pnDef.y, pnDef.w, pnDef.h);

	    			if (r0.contains(clickPoint))
	    			{
						 try{
							 sendPortCommand(pnDef.stationId, pnDef.portId, (byte)0x01);		   				
		   				 }catch(Exception ex){}

	    			return j;		    				
	    			}
	    		}
	    	}
			return -1;
		}
		return -1;
	}
   

    public int checkSkipMode(boolean press, int key){

		// Auto-scan states 2 and 5 bypass skip-mode key handling. A return of 1 means the key was
		// consumed.
		if (m_iCard.ISAutoScan == 2 ||
			m_iCard.ISAutoScan == 5)
		   return 0;

    	if( press == true && (key==0x4f || key==0x5e ) && m_iCard.ISSkipMode == 1){
    		getValidNextPort();
    		return 1;
    	} else if( press == true && (key==0x50 || key==0x5c) && m_iCard.ISSkipMode == 1){
    		getValidPrevPort();
    		return 1;
    	}else if( press == true && (key==0x51 || key==0x5a) && m_iCard.ISSkipMode == 1){
    		getValidLastPort();
    		return 1;
    	} else if( press == true && (key==0x52 || key==0x60 ) && m_iCard.ISSkipMode == 1){
    		getValidFirstPort();
    		return 1;
    	}else if(press == true &&  key==0x29 && m_iCard.ISSkipMode == 1){   // ESC
    		this.releaseSkipModeKey(0x29);
    		return 1;
    	}else if( (key==0x47) && (press == true) && m_iCard.ISSkipMode == 1 && ((m_iCard.OSDProfCfg).HotKeyMode & 0x4) == 0){  // scroll
			m_frm.invokeOSD();
			GetConf();
    		return 1;
    	}else if(((key==0xe0) || (key==0xe4)) && (press==true) && m_iCard.ISSkipMode == 1 && ((m_iCard.OSDProfCfg).HotKeyMode & 0x4)!=0){ // ctrl
            m_frm.invokeOSD();
			GetConf();
    		return 1;
    	}
		return 0;
    }
            
        
    private boolean isConfigChanged(int len){

		boolean isChanged = false;
	    for( int i = 0; i < len; i++){
	    	// The backup keeps the body at offset 2 while m_wMsgBuf keeps it at offset 4 after the
	    	// header. Every byte is scanned, with no early exit.
	    	if (m_MsgBufbak[i+2]!= m_wMsgBuf[i+4])
	    		isChanged = true;
	    }
        if (isChanged){
    		for( int i = 0; i < configLength; i++){
                    m_MsgBufbak[i+2] = m_wMsgBuf[i+4];
	    	}
		}
		return isChanged;
	}
    
    public void initBlankerTimer(){
     }
     
     public void resetBlankerTimer(){
     }
     
     public void startBlankerTimer(){
     }
        
     public boolean MyMessageBox(String s){ 
         
    	String []buttonNames= {
 			   "OK"};
	  	String title=getDeviceMsg();
	 	MyJOptionPane.showOptionDialog(m_frm.m_iCardOSD,s, title,0, 1,null, buttonNames, "OK");
       	 
    	// Always returns false.
    	return false;
    }


    public boolean MyMessageBoxDisableMultiUser(String s){

        String []buttonNames= {
                            "OK"};



         String title=getDeviceMsg();
        MyJOptionPane.showOptionDialog(null,s, title,0, 1,null, buttonNames, "OK");
        return false;
    }

    private static boolean arraysEqual(byte[] a1, byte[] a2) {
    	boolean b=true;
    	// Arrays of different lengths are unequal.
    	if (a1.length==a2.length) {
    	for (int i = 0; i < a1.length; i++)
            if (a1[i] != a2[i]){
             	b=false; 
               break;
            }
    	} else 
    		b=false;
    	return b;    		
    }
    

    
    static void sendKeyPress(int keyValue, int modifiers) {
        // For example, modifiers 2 and key 5 give (2<<3)+5 = 21.
        int val = (((modifiers << 3) + keyValue));
        ClientFrame.m_rfb.sendRawCommand(5, val);
    }

    static void sendKeyWithFlag(boolean bPressedOrUp,int keyCode) {
        int val = (keyCode);
        if( bPressedOrUp ){
        	// Bit 8 marks a press. For example, key 0x04 pressed sends 0x104.
        	val = val | 0x100;
        }
        ClientFrame.m_rfb.sendRawCommand(7, val);
    }


	public static void sleep(long time){
		 
	     try {
	    	 Thread.sleep(time);
		 } catch (InterruptedException e) {
		 }		 
	 }
	

    /**
     * The unchecked cast lets a checked exception escape without a throws clause. The return type
     * allows writing "throw sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }

    public static boolean isSunOS() {
        return sunOSFlag;
    }
    /**
     * This reads the flag that init sets when os.name starts with "Windows".
     */
    public static boolean isWindowsOS() {
        return dumpPackets;
    }

    public static boolean isMacOS() {
        return macOSFlag;
    }
    /**
     * The OS getters return false until this has run.
     */
    public static void init() {

        String osName = System.getProperty("os.name");

        if (osName.equalsIgnoreCase("Solaris")) {
            sunOSFlag = true;

        } else if (osName.startsWith("Windows")) {
            dumpPackets = true;
       } else if (osName.startsWith("Mac")) {
             macOSFlag = true;
        }

    }
    /**
     * Synchronized so that each message's cipher.update and write happen as a pair. The Cipher is
     * stateful, so interleaved callers would desynchronize the stream.
     */
    public synchronized void writeKeyEventNew(int state, int keyCode) {

        if (!inNormalProtocol || m_bHostSwUpgrading) return;

        byte[] buf = new byte[4];
        boolean down1 = state == 0 ? true : false;
        buf[0] = (byte) 0xd3;
        // State 0 maps to 1, state 2 stays 2, and any other value maps to 0.
        buf[1] = (byte) ((state == 2)?2:(down1 ? 1 : 0));
        // The key code is sent as a big-endian 16-bit value, and only its low 16 bits are kept.
        buf[2] = (byte) (keyCode >> 8);
        buf[3] = (byte) keyCode;
        try {

            cipher.update(buf,1,buf.length-1, buf, 1);
            outputStream.write(buf);
            
        } catch (Exception ex) {
        }

    }


}
