package alvodor;

import alvodor.security.MySecretKey;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.Timer;
import javax.swing.text.Document;

import onScreenkeyboard.KeyboardDef;

public class CRfbClient implements Runnable
{

	private int configState = 1;

	private long lastConfigCheckTime = 0;
	public int m_treeViewMode;

	private AbstractAction timeoutAction;
	Timer arrayScanTimer;
	public boolean m_bRefreshArray = false;

	private AbstractAction keyAction;
	Timer arrayRedrawTimer;

	public Timer m_RefreshTimer;

	public AbstractAction refreshTimerAction;

	public boolean m_bReadConfigOK = false;

	private int confFlags;

	private int errorCount;

	public int conf_flag = 0;

	private int configLength;

	public boolean m_bBroadCastHost = false;

	public boolean inNormalProtocol = false;

	public CToolbar m_Tool;
	public ClientFrame m_frm;
	CVideoPane videoPane;
	String hostName;

	private Socket socket;
	private int port;
	private DataInputStream inputStream;
	private DataOutputStream outputStream;
	private boolean connected = false;

	private int[] palette;

	DefaultListModel listModel;
	private Document chatDocument;
	String currentUser;

	private byte[] buffer;

	private int bufferPos;

	int localUserId;

	public int framebufferWidth;
	public int framebufferHeight;
	private int rectWidth;
	private int rectHeight;
	private int rectCount;
	private int fbLength;
	private int scaleFactor;
	private double scaleX;
	private double scaleY;

	int encodingMode;

	int lastEncoding;

	private int lastPort;

	boolean isConnected;
	boolean busy;
	boolean isActive;
	List messageList;
	int messageCount;
	int updateCounter = 0;
	boolean repaintsOn = false;

	Timer arrayCheckTimer;
	private AbstractAction pollAction;

	public JpegDecoder m_jpeg;

	public byte[] out = new byte[100];
	public int m_nMsgLength;
	public byte[] m_MsgBuf = new byte[4194304];
	public byte[] m_MsgBufbak = new byte[4194304];
	public int m_nwMsgLength;
	public byte[] m_wMsgBuf = new byte[4194304];
	public int m_nwMsgIndex;
	public int m_nMsgID;
	public int m_nMsgIndex;
	private byte[] msgHeader = new byte[72];

	private int lastModifiers;
	private int keyCount = 0;
	private static int instanceCount = 0;
	private long lastHotKeyTime = System.currentTimeMillis();
	private int keyState = 0;

	public String m_sFW = "";
	public CiCardOSDProfile m_iCard = new CiCardOSDProfile();

	public SYS_GENERAL_INFO m_Config_gen = new SYS_GENERAL_INFO();
	public SYS_NET_INFO m_config_net = new SYS_NET_INFO();
	public SYS_ANMS_INFO m_config_ANMS = new SYS_ANMS_INFO();
	public SYS_SECURITY_INFO m_config_SECURITY = new SYS_SECURITY_INFO();
	public SYS_CUST_INFO m_config_CUST = new SYS_CUST_INFO();
	public SYS_GENERAL_INFO m_Config_gen2 = null;
	public SYS_NET_INFO m_config_net2 = null;
	public SYS_ANMS_INFO m_config_ANMS2 = null;
	public SYS_SECURITY_INFO m_config_SECURITY2 = null;
	public SYS_CUST_INFO m_config_CUST2 = null;

	public Vector m_ports = new Vector();
	public Vector m_ValidPanel = new Vector();
	public Vector m_panels = new Vector();

	public Vector m_vUsers = new Vector();
	public Vector m_vUsers2 = new Vector();
	public int m_nUserListIndex = 0;
	public int m_nUserOperator = -1;
	public int m_nIPFilterListIndex = 0;
	public int m_nIPFilterperator = 0;
	public int m_nMacFilterListIndex = 0;
	public int m_nMacFilterperator = 0;

	public String m_sUser;
	public String m_sPass;
	private Cipher cipher;
	private Cipher decryptCipher;
	public Cipher m_vidcipher;

	public boolean m_forceBlanker = false;
	public int m_nStateKey;
	public int m_nLed;
	public String m_sLanguage;
	public static CUpgradingDlg theUpgrading = null;

	public boolean m_bGeneralInfoConfig = false;
	public boolean m_bNetInfoConfig = false;
	public boolean m_bSecurityInfoConfig = false;
	public boolean m_bAnmsInfoConfig = false;
	public boolean m_bUserInfoConfig = false;
	public boolean m_bCustInfoConfig = false;

	public boolean oldDeviceFirmware = false;
	public int m_nXPos = 0;
	public int m_nYPos = 0;
	public int logPortBak = -12345;
	public int m_dwFlag = 0;
	public boolean m_bUserExit;

	CImageCenter imageCenter;
	public int m_bIsSetConfigCounter = 0;
	public int m_nUpdateSource = 0;
	public byte m_scanModeBak = 0;
	public boolean m_bStretch;
	public boolean m_bHoldOSd = false;
	public boolean m_bHostSwUpgrading = false;
	public boolean m_bISQueryHoldOSd = false;

	public byte m_current_access_station = 0;
	public byte m_current_access_port = 0;

	public boolean m_bFirst35 = true;
	public boolean m_bFirst3F = true;

	public static KeyboardDef m_keyLayout = new KeyboardDef();

	private static boolean sunOSFlag = false;
	private static boolean dumpPackets = false;
	private static boolean macOSFlag = false;

	public CRfbClient()
	{
		messageList = new ArrayList();
		messageCount = 0;
		encodingMode = 4;

		isConnected = false;
		busy = false;
		isActive = true;
		palette = new int[8];

		framebufferWidth = 0;
		framebufferHeight = 0;
		buffer = null;
		bufferPos = 0;
		localUserId = -1;
		m_bUserExit = false;

		m_jpeg = new JpegDecoder();

		currentUser = "";
		m_sUser = "";
		m_sPass = "";
		m_bStretch = false;
		configState = 1;
		initPort();
		imageCenter = new CImageCenter();
		imageCenter.init(ClientFrame.m_opt);

		timeoutAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (arrayScanTimer != null)
						arrayScanTimer.stop();
					CRfbClient.this.m_bRefreshArray = true;
					if (m_iCard.ISAutoScan == (byte) 1 || m_iCard.ISAutoScan == (byte) 4)
						m_frm.m_iCardOSD.updateUnOSDelements();
				}
				catch (Exception e)
				{
				}
				try
				{
					if (m_iCard.CurrentCard == m_iCard.setCurrentCard)
					{
						m_frm.m_ArrayPanel.showText(getArrayPortMsg());
					}
				}
				catch (Exception e)
				{
				}

				try
				{
					if (m_frm != null && m_frm.m_ArrayPanel != null)
					{
						if ((m_iCard.ISAutoScan == 1 || m_iCard.ISAutoScan == 2)
								&& CRfbClient.this.m_bRefreshArray)
						{
							m_frm.m_ArrayPanel.enableComp();
						}
						else
						{
							m_frm.m_ArrayPanel.disableComp();
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		};
		arrayScanTimer = new Timer(2500, timeoutAction);
		arrayScanTimer.setRepeats(false);

		keyAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (arrayRedrawTimer != null)
						arrayRedrawTimer.stop();
					CRfbClient.this.m_bRefreshArray = true;
				}
				catch (Exception e)
				{
				}
				try
				{
					if (videoPane != null && m_frm.m_ArrayPanel != null)
					{
						videoPane.doRepaint(true);
						m_frm.m_ArrayPanel.repaint();
						if ((m_iCard.ISAutoScan == 1 || m_iCard.ISAutoScan == 2)
								&& CRfbClient.this.m_bRefreshArray)
						{
							m_frm.m_ArrayPanel.enableComp();
						}
						else
						{
							m_frm.m_ArrayPanel.disableComp();
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		};
		arrayRedrawTimer = new Timer(800 + 4000, keyAction);
		arrayRedrawTimer.setRepeats(false);

		// device validation
		pollAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (arrayCheckTimer != null)
						arrayCheckTimer.stop();
					checkDeviceValidation(m_iCard.CurrentCard);
				}
				catch (Exception e)
				{
				}
			}
		};
		arrayCheckTimer = new Timer(3000, pollAction);

		refreshTimerAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt)
			{
				CRfbClient.this.m_RefreshTimer.stop();
				if (ClientFrame.m_opt.m_bRefreshPara)
				{
					sendRefreshRequest();
				}
				else
				{
					try
					{
						sendStatusRequest();
					}
					catch (IOException e)
					{
					}
				}
				CRfbClient.this.m_RefreshTimer.restart();
			}
		};
		m_RefreshTimer = new Timer(1000 * ClientFrame.m_opt.getRefreshTimeInterval(),
				refreshTimerAction);

	}

	public CRfbClient(String iconPath)
	{
		new ImageIcon(iconPath);
	}

	public void startRfb(ClientFrame frm, CVideoPane videoPane, CToolbar toolbar,
			DefaultListModel listModel,
			Document chatDocument)
	{
		// Initialise variables
		this.m_frm = frm;
		this.videoPane = videoPane;
		this.m_Tool = toolbar;
		this.listModel = listModel;
		this.chatDocument = chatDocument;
		configState = 1;
		m_bReadConfigOK = false;
		m_keyLayout.setMainFrame(frm);

		theUpgrading = new CUpgradingDlg(m_frm);

		// Start!
		(new Thread(this)).start();
	}

	public void InitVersion()
	{
		try
		{
			byte version[] = new byte[12];
			inputStream.readFully(version);
			if (version[0] == 0x52 && version[1] == 0x46 && version[2] == 0x42 && version[3] == 0x20 &&
					(version[4] >= '0' && version[4] <= '9') && (version[5] >= '0' && version[5] <= '9') && (version[6] >= '0' && version[6] <= '9') &&
					version[7] == '.' &&
					(version[8] >= '0' && version[8] <= '9') && (version[9] >= '0' && version[9] <= '9') && (version[10] >= '0' && version[10] <= '9') &&
					version[11] == '\n')
			{
				int i = "RFB 009.963\n".compareToIgnoreCase(new String(version));
				if (i != 0)
				{
					MyJOptionPane.showOptionDialog(null,
							"The Client version does not match the device firmware version, " +
									"please download the matched client.",
							null, 0,
							1, null, new String[] {"OK"}, "OK");
					disconnect();
					m_bUserExit = false;
				}

				outputStream.write("RFB 009.963\n".getBytes());

			}
			else
			{
				throw new Exception("");
			}
		}
		catch (Throwable e)
		{
			throw rethrow(e);
		}
	}

	private synchronized void sendStatusRequest() throws IOException
	{
		outputStream.write(16);
	}

	public void EncryptPassword(byte pass[], int len)
	{
		byte MinitKey[] =
				{(byte) 0x00, (byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, (byte) 0x05,
						(byte) 0x06, (byte) 0x07};
		int cKey = 0;
		for (int i = 0; i < len; i++)
		{
			pass[i] ^= MinitKey[cKey++];
			if (cKey == 8)
				cKey = 0;
		}
	}

	public void GetChap(byte target[], byte id, byte mySecretkey[], byte challenge[])
	{
		try
		{
			MessageDigest md5;
			md5 = MessageDigest.getInstance("MD5");
			md5.update(id);
			md5.update(mySecretkey);
			md5.update(challenge);
			md5.digest(target, 0, 16);
		}
		catch (Exception e)
		{
		}
	}

	// VNC authentication
	public boolean AuthVNC() throws IOException, InvalidKeyException, ShortBufferException
	{
		byte[] challenge = new byte[16];
		while (true)
		{
			inputStream.readFully(challenge);
			if (ClientFrame.m_bAP && !ClientFrame.m_bAutoLogin)
			{
				CLoginDlg loginDlg = new CLoginDlg(m_frm);
				loginDlg.setVisible(true);
				if (loginDlg.m_bCancel)
				{ // cancel is pressed
					return false;
				}
				m_sUser = loginDlg.m_sUser;
				m_sPass = loginDlg.m_sPass;
			}

			byte[] myUserName = m_sUser.getBytes();
			byte[] myPassword = m_sPass.getBytes();
			GetChap(challenge, (byte) 0, myPassword, challenge);
			outputStream.writeShort(myUserName.length);
			outputStream.write(myUserName);
			outputStream.writeShort(myPassword.length);
			try
			{
				cipher.update(myPassword, 0, myPassword.length, myPassword, 0);
			}
			catch (ShortBufferException e)
			{
				continue;
			}
			outputStream.write(myPassword);
			outputStream.write(challenge);

			int returnStatus = inputStream.readInt();
			switch (returnStatus & 0xff)
			{
			case 0:
				this.localUserId = (returnStatus >> 8) & 0xff;
				ClientFrame.m_opt.m_sPass = m_sPass;
				m_dwFlag = (returnStatus >> 16) & 0xffff;
				// Has permission?
				if ((m_dwFlag & 0x80) == 0)
				{
					sendStatusRequest();
					disconnect();
					MyMessageBoxDisableMultiUser(
							"Access is denied. You might not have permission to use this system.");
					return false;
				}

				// Session key for the video decryption
				inputStream.readInt();
				byte sessionKey[] = new byte[16];
				inputStream.readFully(sessionKey);
				decryptCipher.update(sessionKey, 0, 16, sessionKey, 0);
				MySecretKey sKey = new MySecretKey("RC4", sessionKey);
				m_vidcipher.init(Cipher.DECRYPT_MODE, sKey);
				return true;

			case 1:
				MyMessageBoxDisableMultiUser("Invalid Username or Password. Please try again.");
				break;
			case 2:
				disconnect();
				return false;
			case 3:
				MyMessageBoxDisableMultiUser("Multiuser operation is disabled.");
				return false;
			case 4:
				MyMessageBoxDisableMultiUser(
						"Authentication is being controlled by the CC2000 server.\nYou must log in through the CC2000.");
				break;
			default:
				disconnect();
				return false;
			}
		}
	}

	/**
	 * Write a framebuffer update request for the given region to the RFB server.
	 * incremental - if true, only request changed parts of the screen.
	 */

	public synchronized void writeFramebufferUpdateRequest(int x, int y, int w, int h,
			boolean incremental)
			throws IOException
	{
		byte b[] = new byte[10];
		b[0] = (byte) 3;
		b[1] = (byte) (incremental ? 1 : 0);
		b[2] = (byte) (x >> 8); // Update Pos X
		b[3] = (byte) x; // Update Pos X
		b[4] = (byte) (y >> 8); // Update Pos Y
		b[5] = (byte) y; // Update Pos Y
		b[6] = (byte) (w >> 8); // Update Width
		b[7] = (byte) w; // Update Width
		b[8] = (byte) (h >> 8); // Update Height
		b[9] = (byte) h; // Update Height
		try
		{
			outputStream.write(b);
		}
		catch (SocketException s)
		{
		}
	}

	public boolean connect(String host, int port)
	{
		try
		{
			hostName = host;
			this.port = port;
			socket = new Socket(hostName, this.port);
			inputStream = new DataInputStream(socket.getInputStream());
			outputStream = new DataOutputStream(socket.getOutputStream());

			return true;
		}
		catch (UnknownHostException e)
		{
			MyMessageBoxDisableMultiUser("Unknown Host.");
		}
		catch (IOException e)
		{
		}
		catch (Exception e)
		{
			MyMessageBoxDisableMultiUser(e.getMessage());
		}
		MyMessageBoxDisableMultiUser("Cannot connect to server.");
		return false;

	}

	public boolean login(String myUserName, String myPassword)
	{
		try
		{
			InitVersion();

			if (!initEncryption())
			{
				return false;
			}

			this.m_sUser = myUserName;
			this.m_sPass = myPassword;
			int GreetingCode = inputStream.readInt();
			switch (GreetingCode)
			{
			case 52:
				if (!AuthVNC())
				{
					return false;
				}
				return true;
			case 255:
				MyMessageBoxDisableMultiUser("This computer is currently blocked by the system.");
				return false;
			case 1:
				return true;
			default:
				return false;
			}
		}
		catch (UnknownHostException e)
		{
			MyMessageBoxDisableMultiUser("Unknown Host.");
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		catch (Exception e)
		{
			MyMessageBoxDisableMultiUser(e.getMessage());
		}
		return false;
	}

	public boolean login()
	{
		try
		{
			InitVersion();

			if (!initEncryption())
			{
				return false;
			}

			int GreetingCode = inputStream.readInt();
			switch (GreetingCode)
			{
			case 52:
				if (!AuthVNC())
				{
					return false;
				}
				return true;
			case 255:
				MyMessageBoxDisableMultiUser("This computer is currently blocked by the system.");
				return false;
			case 1:
				return true;
			default:
				return false;
			}
		}
		catch (UnknownHostException e)
		{
			MyMessageBoxDisableMultiUser("Unknown Host.");
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		catch (Exception e)
		{
		}

		return false;
	}

	public void clearImg()
	{

		if (m_iCard.ISAutoScan != (byte) 3 && m_iCard.ISAutoScan != (byte) 6)
		{
			BufferedImage image1 = imageCenter.getRenderImage();
			imageCenter.clearImage(image1);
		}

	}

	private synchronized void updateDisplay()
	{
		if (framebufferWidth == 0 && framebufferHeight == 0)
		{
			imageCenter.reset();
		}

		if (!m_bStretch && m_iCard.ISAutoScan != (byte) 3)
		{
			int m_nWidth = framebufferWidth, m_nHeight = framebufferHeight;
			videoPane.setPreferredSize(new Dimension(m_nWidth, m_nHeight));
		}
		videoPane.revalidate();
		videoPane.repaint();

		if ((m_dwFlag & 0x02) != 0)
		{

			if (m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6)
			{
				m_frm.m_ArrayPanel.showText(getArrayPortMsg());
			}

			m_Tool.showText(getPortMsg());
		}
		else
		{
			if (m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6)
			{
				m_frm.m_ArrayPanel.showText(getArrayPortMsg());
			}
			m_Tool.showText(getPortMsg());
		}
	}


	public int readBigInt(int address)
	{
		return (buffer[address] << 24) & 0xff000000 | (buffer[address + 1] << 16) & 0xff0000 |
				(buffer[address + 2] << 8) & 0xff00 | buffer[address + 3] & 0xff;
	}

	private synchronized void sendColorMap(int[] colors, int numColors) throws IOException
	{
		byte b[] = new byte[8];
		b[0] = (byte) 2;
		b[2] = (byte) 0;
		b[3] = (byte) 1;
		for (int i = 0; i <= 0; i++)
		{
			b[4] = (byte) (colors[0] >>> 24);
			b[5] = (byte) (colors[0] >> 16);
			b[6] = (byte) (colors[0] >> 8);
			b[7] = (byte) colors[0];
		}
		outputStream.write(b);
	}

	private synchronized void sendPixelFormat(int bitsPerSample, int depth_, boolean bigEndian_,
			boolean trueColour_, int redMax_, int greenMax_, int blueMax_, int redShift_,
			int greenShift_, int blueShift_) throws IOException
	{
		byte[] b = new byte[20];
		b[0] = (byte) 0;

		// Server data
		b[4] = (byte) 32;          // bitsPerPixel
		b[5] = (byte) 24;          // depth
		b[6] = (byte) 0;           // bigEndianFlag
		b[7] = (byte) 1;           // trueColourFlag
		b[8] = (byte) 0;     // red-max
		b[9] = (byte) 255;
		b[10] = (byte) 0;    // green-max
		b[11] = (byte) 255;
		b[12] = (byte) 0;     // blue-max
		b[13] = (byte) 255;
		b[14] = (byte) 16;         // red-shift
		b[15] = (byte) 8;          // green-shift
		b[16] = (byte) 0;          // blue-shift
		outputStream.write(b);
	}

	private void sendDeviceCommand(int StType) throws IOException
	{
		byte slISF_send[] = new byte[5];
		slISF_send[0] = (byte) 0xff;
		slISF_send[1] = (byte) 0xff;
		slISF_send[2] = (byte) 0xff;
		sendEncryptedMsg(StType, slISF_send, 3, "");
	}

	private void sendPortAccess(int port) throws IOException
	{
		byte slISF_send[] = new byte[5];
		slISF_send[0] = (byte) 0xff;
		slISF_send[1] = (byte) localUserId;
		slISF_send[2] = (byte) 0xff;
		sendEncryptedMsg(68, slISF_send, 3, "");
	}

	// Sends a port number message
	final void sendPortCommand(byte StType, byte PortNo, byte operation) throws IOException
	{
		byte b[] = new byte[8];
		b[0] = (byte) 0xff;
		b[1] = (byte) 0xff;
		b[2] = (byte) StType;
		b[3] = (byte) PortNo;
		b[4] = (byte) operation;
		b[5] = (byte) 0xff;

		sendEncryptedMsg(53, b, 6, "");
	}

	void setKBnBeeper(int newValue, boolean newBeep)
	{
		byte newBeep_byte = (byte) (newBeep ? 0x01 : 0x00);

		if (m_iCard.KbLangID != (byte) newValue || m_iCard.beepEnb != newBeep_byte)
		{
			int byte_set = newBeep_byte;

			int byte_langid = newValue;

			final byte send[] = new byte[8];
			send[0] = (byte) 0xff;
			send[1] = (byte) 0xff;
			send[2] = (byte) 0x05;
			send[3] = (byte) byte_langid;
			if (byte_set != 0)
			{
				send[4] = (byte) 0x01;
			}
			else
			{
				send[4] = (byte) 0x00;
			}

			send[5] = (byte) 0xff;

			try
			{
				sendEncryptedMsg(63, send, 6, "");
			}
			catch (Exception e)
			{
			}
		}
	}

	// for set beeper command
	final void sendKbBeeperState(byte nState)
	{

		final byte send[] = new byte[8];
		send[0] = (byte) 0xff;
		send[1] = (byte) 0xff;
		send[2] = (byte) nState;
		send[3] = (byte) m_iCard.KbLangID;
		send[4] = (byte) m_iCard.beepEnb;
		send[5] = (byte) 0xff;

		try
		{
			sendEncryptedMsg(63, send, 6, "");
		}
		catch (Exception e)
		{
		}
	}

	final void sendUserId(byte userID)
	{
		final byte send[] = new byte[8];
		send[0] = (byte) 0xff;
		send[1] = (byte) m_iCard.userID;
		send[2] = (byte) 0x01;
		send[3] = (byte) 0xff;
		try
		{
			sendEncryptedMsg(59, send, 4, "");
		}
		catch (Exception e)
		{
		}
	}

	final void sendRefreshRequest()
	{
		final byte send[] = new byte[8];
		send[0] = (byte) 0xff;
		send[1] = (byte) 0xff;
		send[2] = (byte) 0xff;
		send[3] = (byte) 0xff;
		send[4] = (byte) 0xff;

		try
		{
			sendEncryptedMsg(54, send, 5, "");
		}
		catch (Exception e)
		{
		}
	}

	public void setBroadcast()
	{
		if (m_frm.m_iCardOSD.isVisible())
		{
			m_frm.m_iCardOSD.closeiCardDialog();
		}

		try
		{
			if (m_iCard.ISAutoScan == -127)
			{
				m_iCard.ISAutoScan = 1;
				m_bBroadCastHost = false;
				sendKbBeeperState((byte) 4);
			}
			else
			{
				m_iCard.ISAutoScan = -127;
				m_bBroadCastHost = true;
				sendKbBeeperState((byte) 3);
			}
		}
		catch (Exception e)
		{
		}
	}

	public void exitBroadcast()
	{
		try
		{
			if (m_iCard.ISAutoScan == -127)
			{
				if (m_bBroadCastHost)
				{
					m_iCard.ISAutoScan = 1;
					m_bBroadCastHost = false;
					sendKbBeeperState((byte) 4);
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	final void sendOsdProfile() throws IOException
	{

		if (m_iCard.OSDProfCfg.equals(m_iCard.OSDProfCfg2))
		{
			return;
		}

		byte slISF_send[] = new byte[16];
		slISF_send[0] = (byte) 0xFF;
		slISF_send[1] = (byte) localUserId;
		slISF_send[2] = (byte) m_iCard.OSDProfCfg.HotKeyMode;
		slISF_send[3] = (byte) m_iCard.KbLangID;
		slISF_send[4] = (byte) m_iCard.OSDProfCfg.OsdPidMode;
		slISF_send[5] = (byte) m_iCard.OSDProfCfg.PtIDispDuration;
		slISF_send[6] = (byte) m_iCard.OSDProfCfg.ptIDXYposit;
		slISF_send[7] = (byte) m_iCard.OSDProfCfg.ptIDHVposit;
		slISF_send[8] = (byte) m_iCard.OSDProfCfg.zPosit_scanMd;
		slISF_send[9] = (byte) m_iCard.OSDProfCfg.ScanDuration;
		slISF_send[10] = (byte) m_iCard.OSDProfCfg.ScreenBlank;
		slISF_send[11] = (byte) m_iCard.OSDProfCfg.LogoutTimeout;
		slISF_send[12] = (byte) 0xFF;
		sendEncryptedMsg(52, slISF_send, 13, "");
		m_iCard.OSDProfCfg2 = m_iCard.OSDProfCfg.clone();
	}

	final void sendUserTable(int userIndex, byte oneUserCfg[]) throws IOException
	{
		byte slISF_send[] = new byte[74];

		slISF_send[0] = (byte) 0xFF;
		slISF_send[1] = (byte) userIndex;
		for (int i = 0; i < 64; i++)
		{
			slISF_send[i + 2] = oneUserCfg[i];
		}
		slISF_send[67] = (byte) 0xFF;
		slISF_send[68] = (byte) 0x00;
		sendEncryptedMsg(49, slISF_send, 67, "");
	}

	final void sendPortSetConfig() throws IOException
	{
		if (arraysEqual(m_iCard.PortSetCfg, m_iCard.PortSetCfg2))
		{
			return;
		}

		byte slISF_send[] = new byte[74];
		slISF_send[0] = (byte) 0;
		slISF_send[1] = (byte) 0xff;
		for (int i = 0; i < 64; i++)
		{
			slISF_send[i + 2] = m_iCard.PortSetCfg[i];
		}
		slISF_send[67] = (byte) 0xff;

		sendEncryptedMsg(57, slISF_send, 67, "");
	}

	final void sendQuickView() throws IOException
	{
		if (arraysEqual(m_iCard.QuickView, m_iCard.QuickView2))
		{
			return;
		}
		byte slISF_send[] = new byte[74];
		slISF_send[0] = (byte) 0xff;
		slISF_send[1] = (byte) 0xff;
		for (int i = 0; i < 32; i++)
		{
			slISF_send[i + 2] = m_iCard.QuickView[i];
		}
		slISF_send[34] = (byte) 0xff;
		sendEncryptedMsg(55, slISF_send, 35, "");
	}

	private void incrementErrorCount()
	{
		if (++errorCount <= 100)
			return;
		else
			errorCount = 99;
	}

}
