package alvodor;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.swing.DefaultListModel;
import javax.swing.Timer;
import javax.swing.text.Document;

public class CRfbClient implements Runnable
{
	String host;
	private int port;
	private Socket socket;
	private DataInputStream inputStream;
	private DataOutputStream outputStream;
	public CToolbar m_Tool;
	CVideoPane videoPane;
	DefaultListModel listModel;
	private Document document;
	String statusText;
	private byte[] buffer;
	private int bufferPos;
	int localUserId;
	public int framebufferWidth;
	public int framebufferHeight;
	private double scaleX;
	private double scaleY;
	private int colorDepth;
	private int confFlags;
	private int errorCount;
	public boolean m_bUserExit;
	public boolean m_bBroadCastHost=false;
	public boolean inNormalProtocol=false;
	int encodingMode, lastEncoding;
	boolean isConnected, busy;
	List messageList;
	int userListVersion;
	int msgCounter=0;
	boolean suspended=false;
	Timer timer;
	
	public byte out[]=new byte[100];
	
	public int m_nMsgLength;
	public byte m_MsgBuf[]=new byte[0x400000];
	public byte m_MsgBufbak[]=new byte[0x400000];
	
	public int  m_nMsgIndex;
	
	public CiCardOSDProfile m_iCard=new CiCardOSDProfile();
	public SYS_GENERAL_INFO m_Config_gen=new SYS_GENERAL_INFO();
	public SYS_NET_INFO m_config_net=new SYS_NET_INFO();
	public SYS_SECURITY_INFO m_config_SECURITY=new SYS_SECURITY_INFO();
	public SYS_GENERAL_INFO m_Config_gen2=null;
	public SYS_NET_INFO m_config_net2=null;
	public SYS_SECURITY_INFO m_config_SECURITY2=null;
	public Vector m_vUsers=new Vector();
	public Vector m_vUsers2=new Vector();
	
	private Cipher cipher;
	private Cipher decryptCipher;

	public boolean m_bGeneralInfoConfig=false;
	public boolean m_bNetInfoConfig=false;
	public boolean m_bSecurityInfoConfig=false;
	public boolean m_bUserInfoConfig=false;
	public boolean oldDeviceFirmware=false;
	
	public ClientFrame m_frm;
	CImageCenter imageCenter;
	
	final void sendAuthRequest(byte sta,byte por, String szString)
			throws IOException {
		if(sta < 0 || sta > 15) return;
		if(por < 0 || por > 15) return;
		byte []buf = new byte[0x20];
		buf[0]=(byte)0xFF;
		buf[1]=(byte)0xFF;
		buf[2]=sta;
		buf[3]=por;
		byte i;
		errorCount=0;
		// 12-byte zero-padded name field
		for(i=0;i<12;i++)
		{
			if(szString!=null && i < szString.length())
			{
				out[errorCount]=(byte)szString.charAt(i);
				incrementErrorCount();
			}
			else
			{
				out[errorCount]=0;
				incrementErrorCount();
			}
		}
		copyByteArray(buf, 4, out, 0, 12); 
		buf[16] = (byte)0xFF;
		sendEncryptedMsg(0x36, buf, 17, "");
	}

	final synchronized void sendEncryptedMsg(int Command, byte[] msg, int length, String user) throws IOException {
		if (inNormalProtocol == true) 
		{	
			byte[] out = new byte[msg.length
					+ 4 + 4
					+ (user.length() << 1)];
			out[0] = (byte) 0xC9;
			out[1] = (byte) Command;
			int idx = 4;			
			out[idx++] = (byte) localUserId;
			out[idx++] = ((byte) 1);
			for (int i = 0; i < length; i++) {
				out[idx++] = msg[i];
			}
			for (int i = 0; i < user.length(); i++) {
				out[idx++] = (byte) (user.charAt(i));
				out[idx++] = (byte) (user.charAt(i) >> 8);
			}
			out[2] = (byte) ((idx - 4) >> 8);
			out[3] = (byte) (idx - 4);
			
			// hex dump of the outgoing message
			String am;
			int nn=0;
			
			am=String.format("SendMsg=%02X %02X Length=%d \r\n  0000:",out[0],out[1],length+6);
			String ps = "    "; 
			String ps1 = "";
			for(nn=0;nn<length+6;nn++)
			{
				if((nn % 8) == 0 && (nn % 16) != 0)
				{	
					am = am+String.format("-%02X",out[nn]);
				}
				else
				{
					am = am+String.format(" %02X",out[nn]);
				}
				ps = ps+ps1;					
				if(((nn+1) % 16) == 0)
				{
					String aa=String.format("\r\n  %04d:",nn+1);
					am = am+ps+aa;
					ps = "    ";
				}
				else {
					if(((nn+1) % 8) == 0)
					{
						String aa=String.format("  ");
						am = am+aa;
						ps = ps+aa;
					}
				}
			}
			am = am+"\r\n";
						
			try
			{
				cipher.update(out, 1, idx-1, out, 1);
			}
			catch( ShortBufferException ex){	    
			}
			
			outputStream.write(out, 0, idx);
		}
	}

	final synchronized void sendKeepAlive() {
		byte[] buf = new byte[4];
		buf[0] = (byte) 0xCB;
		buf[1] = (byte) 0x00;
		buf[2] = (byte) 0x00;
		buf[3] = (byte) 0x00;
		if(!updateOsdStatus()) return;
		try {
			if(outputStream != null)
				outputStream.write(buf);
		} catch (IOException e) {

		}
	}

	
	final synchronized void disconnect() {
		byte[] buf = new byte[4];
		buf[0] = (byte) 0xFF;
		m_bUserExit = true;
		try {
			if(outputStream != null)
				outputStream.write(buf);
			if(socket != null)
				socket.close();
		} catch (IOException e) {

		}
	}

	
	private boolean readUserList() throws IOException {
		messageList.clear();
		CUserInfo user = new CUserInfo(0xFF, "All Users", 8);
		messageList.add(user);
		while (true) {
			byte id = inputStream.readByte();
			if (id < 0)
				break;
			byte color = inputStream.readByte();
			String name;
			int size = inputStream.readUnsignedByte();
			if (bufferPos < size + 4) {
				buffer = new byte[size + 4];
				bufferPos = size + 4;
			}
			inputStream.readFully(buffer, 0, size);
			buffer[size] = 0;
			name = new String(buffer, 0, size);
			user = new CUserInfo(id, name, color);
			messageList.add(user);
		}
		userListVersion++;
		CChatFrame chat = m_frm.m_chat;
		if (chat != null)
			chat.updateUserList();
		m_Tool.repaint();
		return true;
	}

	private int readEncryptedByte() throws IOException, ShortBufferException {
		byte[] buf = new byte[1];
		buf[0] = inputStream.readByte();
		decryptCipher.update(buf, 0, 1,buf, 0);
		return buf[0];
	}

	private int readEncryptedShort() throws IOException, ShortBufferException {
		byte[] buf = new byte[2];
		buf[0] = inputStream.readByte();
		buf[1] = inputStream.readByte();
		decryptCipher.update(buf, 0, 2, buf, 0);
		return (int) ((buf[0]&0xFF) << 8) | (int) (buf[1] & 0xFF);
	}
	
	// little-endian 32-bit value from the message buffer
	private int readInt(){
		byte[] buf=new byte[4];
		buf[0]=(byte)readMsgByte();
		buf[1]=(byte)readMsgByte();
		buf[2]=(byte)readMsgByte();
		buf[3]=(byte)readMsgByte();
		return ((buf[0] & 0x000000FF)	| ((buf[1] << 0x08) & 0x0000FF00)
				| ((buf[2] << 0x10) & 0x00FF0000)
				| ((buf[3] << 0x18) & 0xFF000000));
	}
	
	private void refreshChatButtons() {
		if (!inNormalProtocol) {return;}

		if (m_frm.m_chat != null) {
			m_frm.m_chat.setButtonStyle();
		}
	}

	final void updateVideoButton() {
		if (isNull()) {return;}
		if (!inNormalProtocol) {return;}
		if (isKVMVideoOccupied() == 1)// KVM Switch Mode
		{
			m_frm.m_btnVideo.setEnabled(false);
		} 
		else if ((m_frm.m_iCardOSD.isVisible() == true) || (m_iCard.ISSkipMode==1))//skip mode
		{
			m_frm.m_btnVideo.setEnabled(false);
		} 
		else if (getAccessLevel(m_iCard.m_nCurrentStation,
				m_iCard.m_nCurrentPort, m_iCard.userID) == 2) // No access right port
		{
			m_frm.m_btnVideo.setEnabled(false);
		} 
		else if (getAccessLevel(m_iCard.m_nCurrentStation,
				m_iCard.m_nCurrentPort, m_iCard.userID) == 1) // VideoOnly port
		{
			m_frm.m_btnVideo.setEnabled(false);
		} 
		else if (m_iCard.ISAutoScan == -127 && m_bBroadCastHost == false) // Auto scan
		{
			m_frm.m_btnVideo.setEnabled(false);
		} 
		else if ((framebufferWidth == 0) && (framebufferHeight == 0)) {
			m_frm.m_btnVideo.setEnabled(false);
		} 
		else {
			m_frm.m_btnVideo.setEnabled(true);
		}
	}

	
	private int readMsgBuffer(int nCmd)
	{
		
		int i;
		for(i=0;i<m_nMsgLength;i++)
		{
			try
			{
				m_MsgBuf[i]=(byte)readEncryptedByte();
				if(nCmd==0x0d)
					m_MsgBufbak[i]=m_MsgBuf[i];
			}
			catch( Exception ex)	{}
		}
		return m_nMsgLength;
	}
	
	private int readMsgByte()
	{
		return (int)m_MsgBuf[m_nMsgIndex++];
	}
	
	private byte readMsgSignedByte()
	{
		byte ten;
		ten=m_MsgBuf[m_nMsgIndex++];
		return ten;
	}
	
	void getServerdata() throws IOException{
		sendKbBeeperState((byte) 2);
		sendDeviceCommand(0x3A);
		sendDeviceCommand(0x4A);
		sendDeviceCommand(0x4D);
		sendDeviceCommand(0x47);
		sendPortAccess(68);
		sendDeviceCommand(0x41);
		sendDeviceCommand(0x49);
	}

	public String getDeviceMsg()
	{
		String szModel="";
		if(CiCardOSDProfile.genericModel=="iKVM")
		{
			szModel=CiCardOSDProfile.genericModel;
		}
		else
		{
			if((m_iCard.portNo[0]==8)||(m_iCard.portNo[0]==16))
			{
				switch(m_iCard.ModelString)
				{
				case 0:
					szModel=String.format("KL31%02di",(byte)m_iCard.portNo[0]);
					break;
				case 1:
					szModel=String.format("KH31%02di",(byte)m_iCard.portNo[0]);
					break;
				case 2:
					szModel=String.format("CL57%02di",(byte)m_iCard.portNo[0]);
					break;
				case 3:
					szModel=String.format("CS17%02di",(byte)m_iCard.portNo[0]);
					break;
				default:
					szModel="";
					break;
				}						
			}
		}
		return szModel;
	}

	public String getPortMsg()
	{
		String szCpName="";
		String szVerMsg="";
		String.format("O:%d M:%x S:%d",m_iCard.ISOSDEnable,m_iCard.ISAutoScan,m_iCard.ISSkipMode);
        return 	String.format("%dx%d@%d              %d %s %s",(int)framebufferWidth,(int)framebufferHeight,(int)colorDepth,messageList.size()-1,szCpName,szVerMsg);
	}
	
	public String getArrayPortMsg()
	{
		String szPortmsg=null;
		if((m_iCard.m_nCurrentStation<0)||(m_iCard.m_nCurrentStation>=16)
				||(m_iCard.m_nCurrentPort<0)||(m_iCard.m_nCurrentPort>=16)
				)
		{
			if(m_iCard.ISUpgrading==1)
			{
				szPortmsg="Upgrading firmware, please wait...";			
			}
			else
			{
				szPortmsg=new String("NULL Port");
			}
				
		}
		else
		{
			szPortmsg=String.format("Port [%02d-%02d]",m_iCard.m_nCurrentStation+1,m_iCard.m_nCurrentPort+1);
		}
		 
		String szAccess=new String("");
		szAccess=getAccessRightText(m_iCard.m_nCurrentStation,m_iCard.m_nCurrentPort,m_iCard.userID);
		
				
		return String.format("%s %dx%d@%d %s",szPortmsg,(int)framebufferWidth,(int)framebufferHeight,(int)colorDepth,szAccess);
	}
	
	public String getOSDPortLabel()
	{
		//osd port name - setting
		int nOsdfmt =0;

			nOsdfmt =ClientFrame.m_rfb.m_iCard.OSDProfCfg.OsdPidMode & 0x0F;
			
			String labels="NULL Port";
			String labels2=null;
			if ((m_iCard.m_nCurrentStation<0)||(m_iCard.m_nCurrentStation>=16)
					||(m_iCard.m_nCurrentPort<0)||(m_iCard.m_nCurrentPort>=16)
					)
			{
				labels=ClientFrame.m_map.getString("NULL Port");
				if(m_iCard.ISUpgrading==1)
				{
					labels=ClientFrame.m_map.getString("Upgrading firmware, please wait...");			
				}
				labels2=labels;
			}
			else
			{
				labels=m_iCard.PortName[m_iCard.m_nCurrentStation][m_iCard.m_nCurrentPort];
				if(labels==null) labels="";
				switch(nOsdfmt)
				{
				case 0:		//port number & port name
					labels2=String.format("[%02d-%02d] %s",m_iCard.m_nCurrentStation+1,m_iCard.m_nCurrentPort+1,labels);
					break;
				case 1:		//port number only
					labels2=String.format("[%02d-%02d] ",m_iCard.m_nCurrentStation+1,m_iCard.m_nCurrentPort+1);
					break;
				case 2:    //port name only
					labels2=String.format(" %s",labels);
					break;					
				default:
					labels2=String.format(" %s",labels);
					break;
				}
			}
			if(getAccessLevel(m_iCard.m_nCurrentStation,m_iCard.m_nCurrentPort,m_iCard.userID)==2)
			{
				String accesstext="No Access Right";
				accesstext=ClientFrame.m_map.getString(accesstext);
				labels2=accesstext+" "+labels2;
			}
			else
			{
				if(getAccessLevel(m_iCard.m_nCurrentStation,m_iCard.m_nCurrentPort,m_iCard.userID)==1)
				{
					String accesstext="View Only";				
					accesstext=ClientFrame.m_map.getString(accesstext);					
					labels2=accesstext+" "+labels2;
				}			
			}	
			
			labels=String.format("%s",labels2);
				
		return labels;
	}
	
	
	private void readPortNames() {
		readMsgByte();  //marked m_nMsgLength;
		int i, j, k, c;
		StringBuffer buf=new StringBuffer("");
		for (i = 0; i < 16; i++) {
			if (m_iCard.portNo[i]>0) {
				for (j = 0; j < 16; j++) {
					buf=new StringBuffer("");
					k = 1;
					// 12-byte name, cut at the first zero byte
					for (c = 0; c < 12; c++) {
						char b = (char) ((byte) readMsgByte());
						if (b== (byte) 0x00) {
							k = 0;
							continue;
						}
						if (k == 1) {
							buf.append(b);
						}
					}
					synchronized (m_iCard.PortName) {
						m_iCard.PortName[i][j] = buf.toString();
					}
				}
			} 
			else {
				for (j = 0; j < 16; j++) {
					m_iCard.PortName[i][j] = "";
				}
			}					
		}
		m_iCard.m_bMsg4AOk=true;
	}
	
	// single port name update; station and port both -1 clears all names
	private void readPortName() {
		readMsgByte();  //marked m_nMsgLength;
		int sta=readMsgByte();
		int por=readMsgByte(); 
		
		int j, k, c;
		StringBuffer buf=new StringBuffer("");
		if ((por == -1) && (sta == -1)) {
			for (int i = 0; i < 16; i++) {
				for (j = 0; j < 16; j++) {
					m_iCard.PortName[i][j] = "";
				}
			}
		}	
		else
		{
			if((por<0) || (sta<0) || (por>=16) || (sta>=16))
			{
				
			}
			else
			{				
				buf=new StringBuffer("");
				k = 1;
				for (c = 0; c < 12; c++) {
					char b = (char) ((byte) readMsgByte());
					if (b== (byte) 0x00) {
						k = 0;
						continue;
					}
					if (k == 1) {
						buf.append(b);
					}
				}
				synchronized (m_iCard.PortName) {
					m_iCard.PortName[sta][por] = new String(buf);
				}				
				
			}
		}

		if(m_frm.m_iCardOSD==null) return;
		if(((por == -1) && (sta == -1))||(confFlags != localUserId))
		{
			m_frm.m_iCardOSD.showPage1();
		}		
		
		
	}
	
	private void readPowerStatus() {
		readMsgByte();  //marked m_nMsgLength;
		int i;
		for (i = 0; i < 32; i++) {
			byte b=(byte)readMsgByte();
			m_iCard.Power[i] =b;
		}
		m_iCard.m_bMsg4DOk =true;
	}
	
	private String readFixedString(int length){
		StringBuffer buf=new StringBuffer("");
		int k=0;
		int i;
		byte c;
		for(i=0;i<length;i++)
		{
			c=(byte)readMsgByte();
			if(c==0)
			{
				k=1;
			}
			if(k==0)
			{
				buf.append((char)c);
			}
			else
			{
				buf.append((char)0);
			}
		}
		String str;
		str=new String(buf);
		str=str.trim();
		return str;
	}
	
	private void readGeneralInfo() {
		readMsgByte();  //marked m_nMsgLength;
		for(int i=0;i<36;i++)
			m_Config_gen.in[i]=m_MsgBuf[m_nMsgIndex+i];
		m_Config_gen.infoVersion=readInt();
		m_Config_gen.sysType=readInt();
		m_Config_gen.sysId=readInt();
		m_Config_gen.sysFlags=readInt();
		m_Config_gen.sysName=readFixedString(20);
		
		m_Config_gen2=m_Config_gen.clone();
		
		int nFwVer=0;
		String vs=String.format("%d%d%03d",m_Config_gen.infoVersion,m_Config_gen.sysType,m_Config_gen.sysId);
		
		nFwVer=Integer.parseInt(vs);
		if(nFwVer<12113)
		{
			oldDeviceFirmware=true;
		}
		
		m_bGeneralInfoConfig=true;

	}
	
	private boolean readNetInfo() {
		readMsgByte();  //marked m_nMsgLength;
		m_config_net.bDhcp=readInt();
		m_config_net.ip_addr[0]=(byte)readMsgByte();
		m_config_net.ip_addr[1]=(byte)readMsgByte();
		m_config_net.ip_addr[2]=(byte)readMsgByte();
		m_config_net.ip_addr[3]=(byte)readMsgByte();
		m_config_net.subnetmask[0]=(byte)readMsgByte();
		m_config_net.subnetmask[1]=(byte)readMsgByte();
		m_config_net.subnetmask[2]=(byte)readMsgByte();
		m_config_net.subnetmask[3]=(byte)readMsgByte();
		m_config_net.gateway_addr[0]=(byte)readMsgByte();
		m_config_net.gateway_addr[1]=(byte)readMsgByte();
		m_config_net.gateway_addr[2]=(byte)readMsgByte();
		m_config_net.gateway_addr[3]=(byte)readMsgByte();
		for(int i=0;i<6;i++)
		m_config_net.mac_addr[i]=(byte)readMsgByte();
		m_config_net.mac_addr[6]=0;
		m_config_net.mac_addr[7]=0;
		readMsgByte();
		readMsgByte();
		m_config_net.dns_dhcp=readInt();
        m_config_net.dns_addr[0]=(byte)readMsgByte();
        m_config_net.dns_addr[1]=(byte)readMsgByte();
        m_config_net.dns_addr[2]=(byte)readMsgByte();
        m_config_net.dns_addr[3]=(byte)readMsgByte();
        m_config_net.dns_addr2[0]=(byte)readMsgByte();
        m_config_net.dns_addr2[1]=(byte)readMsgByte();
        m_config_net.dns_addr2[2]=(byte)readMsgByte();
        m_config_net.dns_addr2[3]=(byte)readMsgByte();
        
        m_config_net.ipv6PrefixLen=readInt();
        m_config_net.ipv6Dhcp=readInt();
        m_config_net.ipv6Gateway=readInt();
        m_config_net.ipv6DnsDhcp=readInt();
        for(int i=0;i<48;i++)
        {
        	m_config_net.ipv6_addr[i]=(byte)readMsgByte();
        }
        m_config_net.ipv6Flags=readInt();
        m_config_net.ipv6Status=readInt() ;

        for(int i=0;i<4;i++)
        {
        	m_config_net.vlanIds[i]=readInt() ;
        }

        m_config_net.vlanCount=readInt() ;

        for(int i=0;i<4;i++){
        	m_config_net.routeMetrics[i]=readInt() ;
        }
        m_config_net.mtu=readInt() ;

        for(int i=0;i<4;i++){
        	  m_config_net.routeTable[i]=readInt() ;
        }
        
        for(int i=0;i<4;i++){        	  
        	m_config_net.routeFlags[i]=readInt();
        }
        m_config_net2=m_config_net.clone();
        
        this.m_bNetInfoConfig=true;
        return true;
	}
	
	private boolean readUserInfo() {

		readMsgByte();
		int num = readInt();
		if (num > 64) {
			return false;
		}

		int userId;
		String User;
		String LoginPW;
		String Password;
		String ForcePW;
		
		m_vUsers2.clear();
		m_vUsers.clear();
		  
		
			for (int j = 0; j < num; j++) {
				userId = readInt();
				User = readFixedString(0x24);

				Password =readFixedString(0x54);
				LoginPW = readFixedString(0x24); 
				ForcePW  = readFixedString(0x24);
				
				SYS_USER_INFO pinfo = new SYS_USER_INFO(userId, User, Password, LoginPW, ForcePW);
				m_vUsers.add(pinfo);
				m_vUsers2.add(pinfo);
			}		
		
		m_bUserInfoConfig = true;
		return true;
	}
	
	//security
	private boolean readSecurityInfo() {
		readMsgByte();  //marked m_nMsgLength;
		m_config_SECURITY.IPFilterEnable=readInt();
		m_config_SECURITY.IPInclude=readInt();
		m_config_SECURITY.IPListNum=readInt();
		if (m_config_SECURITY.IPListNum>100)
		{
			m_config_SECURITY.IPListNum = 0;
			MyMessageBox("Invalid IP filter number");
		}
		
		int i, j;
		
		for (i = 0; i < 100; i++) {			
			for (j = 0; j < 5; j++) {				
					int	k = readInt();
					m_config_SECURITY.IPFromList[i][j]=k;
			}
		}
		for (i = 0; i < 100; i++) {			
			for (j = 0; j < 5; j++) {				
					int k=readInt();
					m_config_SECURITY.IPToList[i][j]=k;
			}
		}
		
		m_config_SECURITY.MACFilterEnable=readInt();
		m_config_SECURITY.MACInclude=readInt();
		m_config_SECURITY.MACListNum=readInt();
		if (m_config_SECURITY.MACListNum>100)
		{
			m_config_SECURITY.MACListNum = 0;
			MyMessageBox("Invalid MAC filter number");
		}		
		for (i = 0; i < 100; i++) {
			for (j = 0; j < 6; j++) {
					byte c = (byte)readMsgByte();
					m_config_SECURITY.MACList[i][j]=c;
			}
		}
		m_config_SECURITY.DefaultPage = readFixedString(0x24);
	
		

		m_config_SECURITY2=m_config_SECURITY.clone();
		m_bSecurityInfoConfig=true;

		return true;	
	}

}
