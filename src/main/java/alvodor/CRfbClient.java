package alvodor;

import alvodor.security.MySecretKey;
import alvodor.security.RsaCipher;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.text.Document;

import onScreenkeyboard.KeyboardDef;

public class CRfbClient implements Runnable
{

	/**
	 * Startup progress: 1 while the six startup OSD messages are awaited, 2 once they have all
	 * arrived and GetConf has asked for the configuration sections, and 0 after the full
	 * configuration is read and the OSD has been invoked. run and message 13 move it forward, and
	 * startRfb puts it back to 1.
	 */
	private int configState = 1;

	/**
	 * Time in milliseconds of the last re-request for missing startup messages; run sends them
	 * again once 3000 ms have passed since this value.
	 */
	private long lastConfigCheckTime = 0;
	/**
	 * Upper nibble of OsdPidMode, copied whenever an OSD profile arrives in message 52 or 68.
	 */
	public int m_treeViewMode;

	/**
	 * Handler for arrayScanTimer; it runs once, 2.5 s after an array-mode port switch.
	 */
	private AbstractAction timeoutAction;
	/**
	 * One-shot timer that message 53 restarts in array mode; when it fires it re-enables array
	 * thumbnails and the array panel controls.
	 */
	Timer arrayScanTimer;
	/**
	 * False right after a port switch and true once either array timer fires. The JPEG path
	 * refreshes the current panel's thumbnail only while this is true, so frames that arrive just
	 * after the switch do not overwrite it.
	 */
	public boolean m_bRefreshArray = false;

	/**
	 * Handler for arrayRedrawTimer: it repaints the video pane and the array panel and updates the
	 * panel controls.
	 */
	private AbstractAction arrayRedrawAction;
	/**
	 * One-shot 4.8 s timer, restarted together with arrayScanTimer on a port switch in array mode.
	 */
	Timer arrayRedrawTimer;

	/**
	 * Periodic keep-refresh timer whose period is the option interval in seconds; run starts it
	 * only when refresh is enabled in the options.
	 */
	public Timer m_RefreshTimer;

	/**
	 * Stops the timer, sends one refresh or status request, then restarts it, so each period is
	 * measured from the end of the send.
	 */
	public AbstractAction refreshTimerAction;

	/**
	 * Mirrors isReadConfigOK after every server message; SetConf refuses to send anything until it
	 * is true.
	 */
	public boolean m_bReadConfigOK = false;

	/**
	 * First byte of the body of the current OSD or config message; readPortName compares it with
	 * localUserId, and message 9 copies it into conf_flag.
	 */
	private int confFlags;

	/**
	 * Write position in out, used only by setPortName and kept in range by advanceOutIndex.
	 */
	private int outIndex;

	/**
	 * Flags from message 9: bit 2 reports a finished upgrade, and bit 1 sets or clears 0x100 in
	 * m_dwFlag, which checkReset reads.
	 */
	public int conf_flag = 0;

	/**
	 * Header-only length (4) that SaveConfigToMem returns when there is no firmware file to stage.
	 */
	private int configLength;

	/**
	 * True only on the client that switched broadcast on through setBroadcast; with ISAutoScan at
	 * -127 the other clients have this false, and updateOsdStatus then blocks their input.
	 */
	public boolean m_bBroadCastHost = false;

	/**
	 * Set by run once the server init and the initial requests are done. Before that,
	 * sendEncryptedMsg drops its message and the key, pointer and chat-button paths return without
	 * sending.
	 */
	public boolean inNormalProtocol = false;

	public CToolbar m_Tool;
	public ClientFrame m_frm;
	/**
	 * Pane that the framebuffer or the array grid is drawn on; run and the timers repaint it.
	 */
	CVideoPane videoPane;
	/**
	 * Host given to connect, kept for reference.
	 */
	String hostName;

	/**
	 * Socket opened by connect and closed by disconnect.
	 */
	private Socket socket;
	private int port;
	/**
	 * Plain stream from the socket; run is its only reader after login, and the encrypted parts
	 * are deciphered by hand with decryptCipher or m_vidcipher.
	 */
	private DataInputStream inputStream;
	/**
	 * Shared by every sender; many writes are paired with a cipher.update on the same bytes, so
	 * the two must stay in the same order.
	 */
	private DataOutputStream outputStream;
	/**
	 * Whether a press was seen for the last special character in handleKeyEvent, so that a release
	 * without a press can be completed with a synthetic press.
	 */
	private boolean charPressSeen = false;

	/**
	 * Filled and cleared only by handleKeyEvent; a value of 0 marks a free slot.
	 */
	private int[] heldKeysyms;

	/**
	 * Swing list of CUserInfo entries whose state bits mean: 1 chat off, 2 keyboard, video and
	 * mouse taken, 4 keyboard and mouse taken. The 201 status messages 1 to 6 set and clear these
	 * bits.
	 */
	DefaultListModel listModel;
	/**
	 * Chat text; run appends each incoming chat line to the end of it.
	 */
	private Document chatDocument;
	/**
	 * Message naming the user who last took the KVM; it is cleared when that user releases it.
	 */
	String occupiedText;

	/**
	 * Scratch buffer reused for JPEG rectangle data and user names; it grows to the largest size
	 * needed and is not shrunk.
	 */
	private byte[] buffer;

	/**
	 * Current length of buffer; a request for more than this replaces the buffer.
	 */
	private int bufferSize;

	/**
	 * Id the device gave this login in the auth status (byte 1); it stays -1 until AuthVNC
	 * succeeds and is put into every 0xC9 message header.
	 */
	int localUserId;

	// These variables define the dimensions of the current framebuffer.
	public int framebufferWidth;
	/**
	 * Both values come from the server init and later from desktop-size rectangles (-223). Zero in
	 * both means no image, which updateDisplay and updateVideoButton act on.
	 */
	public int framebufferHeight;
	private int rectWidth;
	/**
	 * Y of the rectangle being read; the JPEG path passes it to the image center as the row where
	 * the update starts.
	 */
	private int rectY;
	/**
	 * Number of rectangles announced in the current framebuffer update.
	 */
	private int rectCount;
	private int rectHeight;
	private int scaleFactor;
	/**
	 * Width and height the image was last drawn at in stretch mode, stored by drawImageScreen;
	 * sendMouseEvent divides by them to map pane pixels back to framebuffer pixels.
	 */
	private double scaleX;
	private double scaleY;
	/**
	 * Depth shown in the status texts; it is read from the server init and is replaced by a
	 * rectangle's x value when that rectangle has zero width or height or a nonzero x.
	 */
	private int colorDepth;

	/**
	 * Bits 8 to 10 of the big-endian word at offset 4 of the last decoded JPEG rectangle.
	 */
	int encodingMode;

	/**
	 * Bits 11 to 16 of that same word.
	 */
	int lastEncoding;

	/**
	 * Encoding number of the rectangle being read; negative values are pseudo-encodings handled
	 * before the data switch.
	 */
	private int rectEncoding;

	/**
	 * Set when a status 3 message names this user as holding the KVM, and cleared by any status 4
	 * message.
	 */
	boolean localKvmOccupied;
	/**
	 * Set when status 5 names this user as holding keyboard and mouse, and cleared by any status
	 * 6.
	 */
	boolean busy;
	boolean isActive;
	/**
	 * readUserList puts a synthetic "All Users" entry (id 0xFF) first, so getPortMsg reports size
	 * minus one as the online count.
	 */
	List onlineUsers;
	/**
	 * Incremented each time readUserList rebuilds onlineUsers.
	 */
	int userListVersion;
	int updateCounter = 0;
	/**
	 * True between OnSlaveOsdpanelArraymode and the switch back to normal view in message 53;
	 * checkDeviceValidation does nothing while it is false.
	 */
	boolean arrayModeActive = false;

	/**
	 * Polls the current card every 3 s during the array view; its action stops it and
	 * checkDeviceValidation restarts it.
	 */
	Timer arrayCheckTimer;
	private AbstractAction pollAction;

	/**
	 * Decodes the deciphered JPEG data straight into the raster of the image center's decode
	 * image.
	 */
	public JpegDecoder m_jpeg;

	/**
	 * 100-byte scratch area in which setPortName builds the 12-byte name field.
	 */
	public byte[] out = new byte[100];
	/**
	 * Length of the body of the current 201 message, from its encrypted 16-bit header, so at most
	 * 65535.
	 */
	public int m_nMsgLength;
	/**
	 * Deciphered body of the current 201 message; readMsgByte and readInt read it through
	 * m_nMsgIndex.
	 */
	public byte[] m_MsgBuf = new byte[4194304];
	/**
	 * Copy of the last message 13 body, kept by readMsgBuffer and updated by isConfigChanged; it
	 * is the baseline that outgoing config frames are compared with.
	 */
	public byte[] m_MsgBufbak = new byte[4194304];
	public int m_nwMsgLength;
	/**
	 * Outgoing configuration/firmware frame built by SaveConfigToMem and SetConf and enciphered in
	 * place before it is written.
	 */
	public byte[] m_wMsgBuf = new byte[4194304];
	public int m_nwMsgIndex;
	/**
	 * Id of the current 201 message.
	 */
	public int m_nMsgID;
	/**
	 * Read cursor into m_MsgBuf; run resets it to 0 after each body is read.
	 */
	public int m_nMsgIndex;
	/**
	 * Outgoing pointer and key messages are built here; 72 bytes hold one 6-byte pointer message
	 * plus up to eight 8-byte key messages.
	 */
	private byte[] sendBuffer = new byte[72];

	/**
	 * Number of bytes staged in sendBuffer; every user resets it to 0 before building a new batch.
	 */
	private int bufferLength;
	/**
	 * RFB button bits: 1 left, 2 middle, 4 right, plus the 0x08 and 0x10 flags that
	 * sendMouseButtonEvent sets for one message.
	 */
	private int buttonMask = 0;
	/**
	 * Static, so it is shared by every instance; sendMouseEvent combines it with a new press so
	 * that two held buttons are reported together.
	 */
	private static int lastButtonMask = 0;
	/**
	 * Time of the last hotkey release (or accepted tap); onHotKeyTap measures the gap to the next
	 * press from it.
	 */
	private long lastHotKeyTime = System.currentTimeMillis();
	/**
	 * AWT modifier bits last reported through sendModifiers; only bits that differ from it produce
	 * key messages.
	 */
	private int lastModifiers = 0;

	/**
	 * Path of a firmware file to upload; SaveConfigToMem reads and clears it, and message 13
	 * clears it too.
	 */
	public String m_sFW = "";
	/**
	 * Device state shared with the OSD dialogs: current station and port, scan state, access
	 * tables, port names, power and quick-view bitmaps.
	 */
	public CiCardOSDProfile m_iCard = new CiCardOSDProfile();

	/**
	 * The m_config_* objects are the working copies the UI edits. The matching *2 fields hold the
	 * values last loaded or last sent, and SaveConfigToMem sends a section only when the two
	 * differ, then refreshes the snapshot.
	 */
	public SYS_GENERAL_INFO m_Config_gen = new SYS_GENERAL_INFO();
	public SYS_NET_INFO m_config_net = new SYS_NET_INFO();
	public SYS_ANMS_INFO m_config_ANMS = new SYS_ANMS_INFO();
	public SYS_SECURITY_INFO m_config_SECURITY = new SYS_SECURITY_INFO();
	public SYS_CUST_INFO m_config_CUST = new SYS_CUST_INFO();
	/**
	 * These snapshots stay null until the matching read method clones the loaded section into
	 * them.
	 */
	public SYS_GENERAL_INFO m_Config_gen2 = null;
	public SYS_NET_INFO m_config_net2 = null;
	public SYS_ANMS_INFO m_config_ANMS2 = null;
	public SYS_SECURITY_INFO m_config_SECURITY2 = null;
	public SYS_CUST_INFO m_config_CUST2 = null;//backup copy of m_config_CUST

	/**
	 * Rebuilt by initPort with one CPortDef per port of each populated station.
	 */
	public Vector m_ports = new Vector();
	/**
	 * Subset of m_panels (the same objects) that isAccessItemWanted accepts; next and previous
	 * port navigation walks this list.
	 */
	public Vector m_ValidPanel = new Vector();
	/**
	 * Every port of every populated station in station/port order; initArray assigns grid
	 * positions and pages to them.
	 */
	public Vector m_panels = new Vector();

	/**
	 * Both vectors are filled by readUserInfo with the same SYS_USER_INFO objects; SaveConfigToMem
	 * reads the record at m_nUserListIndex from one of them.
	 */
	public Vector m_vUsers = new Vector();
	public Vector m_vUsers2 = new Vector();
	/**
	 * Row of the user being edited; SaveConfigToMem uses it as the index into the user vectors and
	 * into Access.
	 */
	public int m_nUserListIndex = 0;
	/**
	 * Pending user-list operation for SaveConfigToMem; -1 means none, and the method sets it back
	 * to -1 after sending.
	 */
	public int m_nUserOperator = -1;
	public int m_nIPFilterListIndex = 0;
	public int m_nIPFilterOperator = 0;
	public int m_nMacFilterListIndex = 0;
	public int m_nMacFilterperator = 0;

	/**
	 * Login credentials; AuthVNC replaces them with the dialog input when a login dialog is shown.
	 */
	public String m_sUser;
	public String m_sPass;
	/**
	 * Outgoing RC4 stream keyed in initEncryption. Every enciphered byte advances it, so the bytes
	 * must reach the wire in the same order they were enciphered.
	 */
	private Cipher cipher;
	/**
	 * Incoming RC4 stream with the same key as cipher but a separate position, used for the
	 * session key, 201 headers and bodies, and chat text.
	 */
	private Cipher decryptCipher;
	/**
	 * RC4 cipher for rectangle data, created in initEncryption and keyed with the session key from
	 * AuthVNC.
	 */
	public Cipher m_vidcipher;

	/**
	 * While set with ISAutoScan 1 or -127 and a nonzero ScreenBlank, drawImageScreen paints the
	 * pane black instead of the image.
	 */
	public boolean m_forceBlanker = false;
	/**
	 * Combined modifier bits kept by updateModifierState and sent as the data byte of mode 2 key
	 * messages.
	 */
	public int m_nStateKey;
	/**
	 * LED byte from the last message 207: bit 1 Caps Lock, bit 2 Num Lock, bit 4 Scroll Lock.
	 */
	public int m_nLed;
	public String m_sLanguage;
	/**
	 * Upgrade progress dialog, created anew by each startRfb and hidden by messages 9, 10 and 11.
	 */
	public static CUpgradingDlg theUpgrading = null;

	/**
	 * Each flag is set by the reader for its section; isReadConfigOK needs all six.
	 */
	public boolean m_bGeneralInfoConfig = false;
	public boolean m_bNetInfoConfig = false;
	public boolean m_bSecurityInfoConfig = false;
	public boolean m_bAnmsInfoConfig = false;
	public boolean m_bUserInfoConfig = false;
	public boolean m_bCustInfoConfig = false;//if we get the config already?

	/**
	 * Set by readGeneralInfo when the combined firmware number is below 12113.
	 */
	public boolean oldDeviceFirmware = false;
	/**
	 * Top-left corner where the image or the last panel was drawn; pointer positions and repaint
	 * regions are offset by it.
	 */
	public int m_nXPos = 0;
	public int m_nYPos = 0;
	/**
	 * Copy of the serial number from the custom config section.
	 */
	public int logPortBak = -12345;
	/**
	 * Permission flags from the top 16 bits of the auth status: 0x80 is required to stay
	 * connected, and bit 0x100 follows bit 1 of message 9.
	 */
	public int m_dwFlag = 0;
	/**
	 * Set by disconnect before the socket is closed, so run's exit path does not report a lost
	 * connection for a user logout.
	 */
	public boolean m_bUserExit;

	CImageCenter imageCenter;
	public int m_bIsSetConfigCounter = 0;
	public int m_nUpdateSource = 0;
	public byte m_scanModeBak = 0;
	/**
	 * Stretch the image to the pane instead of drawing it 1:1 and centred.
	 */
	public boolean m_bStretch;
	public boolean m_bHoldOSd = false;
	/**
	 * True during a host upgrade; pointer and key input is dropped and no further framebuffer
	 * updates are requested.
	 */
	public boolean m_bHostSwUpgrading = false;
	/**
	 * When set, a message 63 with ISAutoScan 0 opens the small OSD.
	 */
	public boolean m_bISQueryHoldOSd = false;

	/**
	 * Station and port of the current access.
	 */
	public byte m_current_access_station = 0;
	public byte m_current_access_port = 0;

	/**
	 * The first message 53 and the first message 63 after login do not pop up the OSD panel; these
	 * flags record that the first one has gone by.
	 */
	public boolean m_bFirst35 = true;
	public boolean m_bFirst3F = true;

	/**
	 * Static keyboard layout shared by all instances; it maps AWT events to USB usage codes.
	 */
	public static KeyboardDef m_keyLayout = new KeyboardDef();

	/**
	 * Set by init from os.name; false until init runs.
	 */
	private static boolean sunOSFlag = false;
	private static boolean windowsOSFlag = false;
	private static boolean macOSFlag = false;

	/**
	 * Sets session defaults and creates the timers without starting any of them; run starts the
	 * refresh timer, and message 53 or OnSlaveOsdpanelArraymode starts the array timers.
	 */
	public CRfbClient()
	{
		onlineUsers = new ArrayList();
		userListVersion = 0;
		encodingMode = 4;

		localKvmOccupied = false;
		busy = false;
		isActive = true;
		// Eight slots for handleKeyEvent; a zero slot is free.
		heldKeysyms = new int[8];

		framebufferWidth = 0;
		framebufferHeight = 0;
		buffer = null;
		bufferSize = 0;
		localUserId = -1;
		m_bUserExit = false;

		m_jpeg = new JpegDecoder();

		occupiedText = "";
		m_sUser = "";
		m_sPass = "";
		m_bStretch = false;
		configState = 1;
		// Builds m_ports from whatever port counts m_iCard holds when it is constructed.
		initPort();
		imageCenter = new CImageCenter();
		// The image center takes its setup from the frame's shared options, so ClientFrame.m_opt
		// must exist before this constructor runs.
		imageCenter.init(ClientFrame.m_opt);

		// Each step sits in its own try block, so an exception in one UI update does not skip the
		// ones after it.
		timeoutAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					// The timer is one-shot, but stopping it here also cancels a pending restart
					// before the refresh flag is set.
					if (arrayScanTimer != null)
						arrayScanTimer.stop();
					// From here on, frames may refresh the current panel thumbnail again.
					CRfbClient.this.m_bRefreshArray = true;
					if (m_iCard.ISAutoScan == (byte) 1 || m_iCard.ISAutoScan == (byte) 4)
						m_frm.m_iCardOSD.updateUnOSDelements();
				}
				catch (Exception e)
				{
				}
				try
				{
					// The array caption is shown only when the station that the last port command
					// targeted is the one the device reports as current.
					if (m_iCard.m_nCurrentStation == m_iCard.setCurrentCard)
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
						// The panel controls are enabled only in array states 3 and 6 after the
						// refresh flag is back on.
						if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6)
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
		// 2500 ms, fired once per restart.
		arrayScanTimer = new Timer(2500, timeoutAction);
		arrayScanTimer.setRepeats(false);

		arrayRedrawAction = new AbstractAction() {
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (arrayRedrawTimer != null)
						arrayRedrawTimer.stop();
					// A redraw also ends the thumbnail hold, in case the scan timer has not fired
					// yet.
					CRfbClient.this.m_bRefreshArray = true;
				}
				catch (Exception e)
				{
				}
				try
				{
					// videoPane is null before startRfb, so the timer can fire harmlessly early.
					if (videoPane != null && m_frm.m_ArrayPanel != null)
					{
						videoPane.doRepaint(true);
						m_frm.m_ArrayPanel.repaint();
						if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6)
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
		// 4800 ms, fired once per restart.
		arrayRedrawTimer = new Timer(800 + 4000, arrayRedrawAction);
		arrayRedrawTimer.setRepeats(false);

		// device validation
		pollAction = new AbstractAction() {
			// Stops the repeating timer; checkDeviceValidation restarts it only while array mode
			// is active, so leaving array mode ends the polling.
			public void actionPerformed(ActionEvent evt)
			{
				try
				{
					if (arrayCheckTimer != null)
						arrayCheckTimer.stop();
					checkDeviceValidation(m_iCard.m_nCurrentStation);
				}
				catch (Exception e)
				{
				}
			}
		};
		// Fires every 3 seconds while running.
		arrayCheckTimer = new Timer(3000, pollAction);

		// m_bRefreshPara picks the encrypted refresh message (54); otherwise the one-byte plain
		// status request (16) is sent. A failed status write is ignored and the timer keeps
		// running.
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
		// The interval option is in seconds, so a value of 5 gives 5000 ms.
		m_RefreshTimer = new Timer(1000 * ClientFrame.m_opt.getRefreshTimeInterval(),
				refreshTimerAction);

	}

	/**
	 * Field initialisers still run, but the timers, image center and JPEG decoder that the
	 * no-argument constructor creates stay null on this path.
	 */
	public CRfbClient(String iconPath)
	{
		new ImageIcon(iconPath);
	}

	/**
	 * Must run after connect and a successful login, because run starts by reading the server init
	 * from the already-authenticated stream.
	 */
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
		// Resets the startup progress so run waits for the startup messages again.
		configState = 1;
		m_bReadConfigOK = false;
		m_keyLayout.setMainFrame(frm);

		// A new upgrade dialog is made per session and parented to the current frame.
		theUpgrading = new CUpgradingDlg(m_frm);

		// Start!
		(new Thread(this)).start();
	}

	/**
	 * Reads the server's 12-byte version greeting and answers with the client's version string.
	 * The shape check requires "RFB ", three digits, '.', three digits and a newline.
	 */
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
				// Zero only when the server version equals the client's string, ignoring case.
				int i = "RFB 009.963\n".compareToIgnoreCase(new String(version));
				if (i != 0)
				{
					MyJOptionPane.showOptionDialog(null,
							"The Client version does not match the device firmware version, " +
									"please download the matched client.",
							null, 0,
							1, null, new String[] {"OK"}, "OK");
					// On a mismatch the socket is closed here, so the write below fails with an
					// IOException that reaches login and ends it with false.
					disconnect();
					// disconnect set m_bUserExit; it is cleared so that the later exit path still
					// treats this as a lost connection.
					m_bUserExit = false;
				}

				outputStream.write("RFB 009.963\n".getBytes());

			}
			else
			{
				// A greeting that does not have the version shape also ends the login.
				throw new Exception("");
			}
		}
		catch (Throwable e)
		{
			// Lets the checked exception leave this method, which declares none; login's catch
			// blocks handle it.
			throw sneakyThrow(e);
		}
	}

	/**
	 * One plain byte (16), synchronized so it cannot land in the middle of another message on the
	 * stream.
	 */
	private synchronized void sendStatusRequest() throws IOException
	{
		outputStream.write(16);
	}

	/**
	 * XORs the first len bytes in place with an 8-byte key that restarts every 8 bytes; running it
	 * twice on the same bytes restores them.
	 */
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

	/**
	 * Writes MD5(id, secret, challenge) into target[0..15]. target may be challenge itself,
	 * because the digest is written only after all three inputs have been hashed. Any exception
	 * leaves target as it was.
	 */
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
		// Each pass of the loop answers one fresh 16-byte challenge; statuses 1 and 4 show a
		// message and loop back for a new challenge, and the others end the method.
		byte[] challenge = new byte[16];
		while (true)
		{
			inputStream.readFully(challenge);
			// In AP mode without auto-login the user is asked each round, and cancelling ends
			// authentication with false.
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
			// The challenge buffer is overwritten with MD5 of id 0, the password and the
			// challenge; this becomes the response sent after the password.
			GetChap(challenge, (byte) 0, myPassword, challenge);
			// The wire order is: username length (16 bits) and bytes, password length, the
			// RC4-enciphered password bytes, then the 16-byte response.
			outputStream.writeShort(myUserName.length);
			outputStream.write(myUserName);
			outputStream.writeShort(myPassword.length);
			try
			{
				// Enciphers the password in place; this advances the shared outgoing stream, so it
				// must happen before any other enciphered message.
				cipher.update(myPassword, 0, myPassword.length, myPassword, 0);
			}
			catch (ShortBufferException e)
			{
				continue;
			}
			outputStream.write(myPassword);
			outputStream.write(challenge);

			// Status layout: byte 0 is the result, byte 1 is the user id, and the top 16 bits are
			// permission flags. For example, 0x00800300 gives result 0, user 3 and flags 0x80.
			int returnStatus = inputStream.readInt();
			switch (returnStatus & 0xff)
			{
			case 0:
				this.localUserId = (returnStatus >> 8) & 0xff;
				// The accepted password is stored in the shared options.
				ClientFrame.m_opt.m_sPass = m_sPass;
				m_dwFlag = (returnStatus >> 16) & 0xffff;
				// Has permission?
				if ((m_dwFlag & 0x80) == 0)
				{
					// The status request goes out before the socket is closed.
					sendStatusRequest();
					disconnect();
					MyMessageBoxDisableMultiUser(
							"Access is denied. You might not have permission to use this system.");
					return false;
				}

				// Session key for the video decryption
				inputStream.readInt();
				// The 16-byte video session key arrives enciphered with the incoming stream and is
				// deciphered in place before it keys m_vidcipher.
				byte sessionKey[] = new byte[16];
				inputStream.readFully(sessionKey);
				decryptCipher.update(sessionKey, 0, 16, sessionKey, 0);
				MySecretKey sKey = new MySecretKey("RC4", sessionKey);
				// From here the video stream has its own RC4 key, separate from the two control
				// streams.
				m_vidcipher.init(Cipher.DECRYPT_MODE, sKey);
				return true;

			case 1:
				// The loop continues, reading the next challenge for another attempt.
				MyMessageBoxDisableMultiUser("Invalid Username or Password. Please try again.");
				break;
			case 2:
				// Result 2 closes the session without a message.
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
		// Message type 3 with 16-bit big-endian fields; larger coordinates keep only their low 16
		// bits. Unlike key, pointer and 0xC9 messages, these bytes are written without encryption.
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
		// A socket error while writing is swallowed, so a request on a closed connection fails
		// silently.
		try
		{
			outputStream.write(b);
		}
		catch (SocketException s)
		{
		}
	}

	/**
	 * Opens the socket and wraps its streams; no protocol bytes are exchanged here.
	 */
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
			// An unknown host shows its own message and then also the generic failure message
			// below.
			MyMessageBoxDisableMultiUser("Unknown Host.");
		}
		catch (IOException e)
		{
		}
		catch (Exception e)
		{
			MyMessageBoxDisableMultiUser(e.getMessage());
		}
		// Every failure path reaches this dialog, after any more specific message.
		MyMessageBoxDisableMultiUser("Cannot connect to server.");
		return false;

	}

	/**
	 * Order matters: the version exchange, then the RSA/RC4 key exchange, then the 32-bit greeting
	 * code. The credentials are stored just before AuthVNC uses them.
	 */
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
			// 52 needs challenge authentication, 1 means no authentication, and 255 means this
			// client is blocked; any other code fails.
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
			// Other failures, including a version mismatch or a malformed greeting passed on by
			// InitVersion, show the exception's message.
			MyMessageBoxDisableMultiUser(e.getMessage());
		}
		return false;
	}

	/**
	 * Same sequence as login(String, String) but with the stored m_sUser and m_sPass; other
	 * exceptions fail without a message.
	 */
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

	/**
	 * In array states 3 and 6 the render image is left alone, because it feeds the panel
	 * thumbnails.
	 */
	public void clearImg()
	{

		if (m_iCard.ISAutoScan != (byte) 3 && m_iCard.ISAutoScan != (byte) 6)
		{
			BufferedImage image1 = imageCenter.getRenderImage();
			imageCenter.clearImage(image1);
		}

	}

	/**
	 * Synchronized with the other display and sending methods; it sizes the pane to the
	 * framebuffer and refreshes the status captions.
	 */
	private synchronized void updateDisplay()
	{
		// A size of 0x0 means there is no image, so the image center is reset.
		if (framebufferWidth == 0 && framebufferHeight == 0)
		{
			imageCenter.reset();
		}

		// The preferred size follows the framebuffer only for unstretched drawing outside array
		// state 3, so the scroll pane shows the image 1:1.
		if (!m_bStretch && m_iCard.ISAutoScan != (byte) 3)
		{
			videoPane.setPreferredSize(new Dimension(framebufferWidth, framebufferHeight));
		}
		videoPane.revalidate();
		videoPane.repaint();

		if ((m_dwFlag & 0x02) != 0)
		{

			// In array states 3 and 6 the array panel's caption is refreshed too; the toolbar gets
			// getPortMsg in both branches.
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


	/**
	 * Big-endian 32-bit value from buffer: bytes 0x01 0x02 0x03 0x04 give 0x01020304. The JPEG
	 * path reads its mode word with address 4.
	 */
	public int readBigInt(int address)
	{
		return (buffer[address] << 24) & 0xff000000 | (buffer[address + 1] << 16) & 0xff0000 |
				(buffer[address + 2] << 8) & 0xff00 | buffer[address + 3] & 0xff;
	}

	/**
	 * RFB SetEncodings (type 2) with a count of 1 in bytes 2 and 3, so only encodings[0] is
	 * written; run asks for encoding 21.
	 */
	private synchronized void sendEncodings(int[] encodings, int count) throws IOException
	{
		byte b[] = new byte[8];
		b[0] = (byte) 2;
		b[2] = (byte) 0;
		b[3] = (byte) 1;
		for (int i = 0; i <= 0; i++)
		{
			b[4] = (byte) (encodings[0] >>> 24);
			b[5] = (byte) (encodings[0] >> 16);
			b[6] = (byte) (encodings[0] >> 8);
			b[7] = (byte) encodings[0];
		}
		outputStream.write(b);
	}

	/**
	 * RFB SetPixelFormat (type 0) followed by padding. The bytes written ask for 32-bit
	 * little-endian true colour with 8-bit channels at shifts 16, 8 and 0, which gives pixels laid
	 * out as 0x00RRGGBB.
	 */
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

	/**
	 * Sends an enciphered request with a 3-byte 0xff body, using the command as the message id;
	 * run matches each reply by that id (for example 58 sets m_bMsg3AOk).
	 */
	private void sendDeviceCommand(int command) throws IOException
	{
		byte slISF_send[] = new byte[5];
		slISF_send[0] = (byte) 0xff;
		slISF_send[1] = (byte) 0xff;
		slISF_send[2] = (byte) 0xff;
		sendEncryptedMsg(command, slISF_send, 3, "");
	}

	/**
	 * Asks the device for the OSD profile of localUserId as message 68; run's case 68 applies the
	 * reply only when its user id matches.
	 */
	private void requestOsdProfile(int command) throws IOException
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
		b[2] = StType;
		b[3] = PortNo;
		b[4] = operation;
		b[5] = (byte) 0xff;

		// The target station is recorded before sending, so timeoutAction can tell whether the
		// device's reply refers to it.
		m_iCard.setCurrentCard = StType;
		sendEncryptedMsg(53, b, 6, "");
	}

	/**
	 * Sends subcommand 5 of message 63 only when the language or the beep setting differs from
	 * m_iCard. m_iCard itself is not changed here; the device's message 63 reply updates KbLangID
	 * and beepEnb.
	 */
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
		send[2] = nState;
		send[3] = m_iCard.KbLangID;
		send[4] = m_iCard.beepEnb;
		send[5] = (byte) 0xff;

		try
		{
			sendEncryptedMsg(63, send, 6, "");
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Message 59 with subcommand 1, carrying m_iCard.userID in byte 1.
	 */
	final void sendUserId(byte userID)
	{
		final byte send[] = new byte[8];
		send[0] = (byte) 0xff;
		send[1] = m_iCard.userID;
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

	/**
	 * Message 54 with five 0xff bytes; the refresh timer sends it when m_bRefreshPara is set.
	 */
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

	/**
	 * Toggles broadcast. ISAutoScan -127 marks broadcast on, and 1 puts back normal view. The OSD
	 * dialog is closed first so it does not stay open over the new state.
	 */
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

	/**
	 * Ends broadcast only on the client that started it; followers leave the state alone.
	 */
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

	/**
	 * Sends the OSD profile (message 52) only when it differs from the last loaded or sent copy.
	 * The snapshot is refreshed after the send, so a failed write leaves it stale and the next
	 * call tries again.
	 */
	final void sendOsdProfile() throws IOException
	{

		if (m_iCard.OSDProfCfg.equals(m_iCard.OSDProfCfg2))
		{
			return;
		}

		byte slISF_send[] = new byte[16];
		slISF_send[0] = (byte) 0xFF;
		slISF_send[1] = (byte) localUserId;
		slISF_send[2] = m_iCard.OSDProfCfg.HotKeyMode;
		slISF_send[3] = m_iCard.KbLangID;
		slISF_send[4] = m_iCard.OSDProfCfg.OsdPidMode;
		slISF_send[5] = m_iCard.OSDProfCfg.PtIDispDuration;
		slISF_send[6] = m_iCard.OSDProfCfg.ptIDXYposit;
		slISF_send[7] = m_iCard.OSDProfCfg.ptIDHVposit;
		slISF_send[8] = m_iCard.OSDProfCfg.zPosit_scanMd;
		slISF_send[9] = m_iCard.OSDProfCfg.ScanDuration;
		slISF_send[10] = m_iCard.OSDProfCfg.ScreenBlank;
		slISF_send[11] = m_iCard.OSDProfCfg.LogoutTimeout;
		slISF_send[12] = (byte) 0xFF;
		sendEncryptedMsg(52, slISF_send, 13, "");
		m_iCard.OSDProfCfg2 = m_iCard.OSDProfCfg.clone();
	}

	/**
	 * 64 bytes of one user's table at offsets 2 to 65, then 0xff; 67 of the 74 bytes are sent as
	 * message 49.
	 */
	final void sendUserTable(int userIndex, byte oneUserCfg[]) throws IOException
	{
		byte slISF_send[] = new byte[74];

		slISF_send[0] = (byte) 0xFF;
		slISF_send[1] = (byte) userIndex;
		for (int i = 0; i < 64; i++)
		{
			slISF_send[i + 2] = oneUserCfg[i];
		}
		slISF_send[66] = (byte) 0xFF;
		slISF_send[68] = (byte) 0x00;
		sendEncryptedMsg(49, slISF_send, 67, "");
	}

	/**
	 * Nothing is sent when the settings equal the snapshot. The snapshot is not refreshed here;
	 * the device's message 57 reply copies the new settings into PortSetCfg2.
	 */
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
		slISF_send[66] = (byte) 0xff;

		sendEncryptedMsg(57, slISF_send, 67, "");
	}

	/**
	 * 32 quick-view bytes (16 stations × 2) as message 55; when the device echoes message 55,
	 * readQuickView refreshes both copies.
	 */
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

	/**
	 * Once the index would pass 100 it is held at 99. setPortName writes only 12 bytes from 0, so
	 * it stays below that.
	 */
	private void advanceOutIndex()
	{
		if (++outIndex <= 100)
			return;
		else
			outIndex = 99;
	}


	/**
	 * Station and port must each be 0 to 15, or nothing is sent. Each character keeps only its low
	 * 8 bits; names longer than 12 are cut, shorter ones are padded with zeros.
	 */
	final void setPortName(byte sta,byte por, String szString)
			throws IOException {
		if(sta < 0 || sta > 15) return;
		if(por < 0 || por > 15) return;
		byte []buf = new byte[0x20];
		buf[0]=(byte)0xFF;
		buf[1]=(byte)0xFF;
		buf[2]=sta;
		buf[3]=por;
		byte i;
		outIndex=0;
		// 12-byte zero-padded name field
		for(i=0;i<12;i++)
		{
			if(szString!=null && i < szString.length())
			{
				out[outIndex]=(byte)szString.charAt(i);
				advanceOutIndex();
			}
			else
			{
				out[outIndex]=0;
				advanceOutIndex();
			}
		}
		// The name goes to bytes 4 to 15 of the body and the trailer to 16, so 17 bytes go out as
		// message 0x36 (54), the same id that readPortName parses.
		copyByteArray(buf, 4, out, 0, 12); 
		buf[16] = (byte)0xFF;
		sendEncryptedMsg(0x36, buf, 17, "");
	}

	/**
	 * Frames a control message as 0xC9, the command, a 16-bit big-endian length, the local user
	 * id, the byte 1, length body bytes, and then each character of user as two little-endian
	 * bytes. Everything after byte 0 is enciphered. Before inNormalProtocol the call sends
	 * nothing.
	 */
	final synchronized void sendEncryptedMsg(int Command, byte[] msg, int length, String user) throws IOException {
		if (inNormalProtocol == true) 
		{	
			// Sized from the whole msg array, which can be longer than length; only the first idx
			// bytes are written.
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
			// The length counts everything after the 4-byte header. For example setPortName's
			// 17-byte body with no user gives idx 23 and a length of 19 (0x00 0x13).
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
				// Enciphered in place, leaving byte 0 plain. This and the write run under the
				// method's lock, so the stream order matches the cipher order.
				cipher.update(out, 1, idx-1, out, 1);
			}
			catch( ShortBufferException ex){	    
			}
			
			outputStream.write(out, 0, idx);
		}
	}

	/**
	 * Plain 4-byte keep-alive (0xCB, 0, 0, 0). It is skipped whenever updateOsdStatus refuses
	 * input, and updateOsdStatus may also refresh the OSD panel as a side effect.
	 */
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

	
	/**
	 * Sends a plain 0xFF followed by three zero bytes, then closes the socket. m_bUserExit is set
	 * first, so run's exit path knows this was a local logout.
	 */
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

	
	/**
	 * Message 202 holds records of an id byte, a colour byte, a name length byte and the name
	 * bytes; an id of 0x80 or above (negative as a byte) ends the list. The list is rebuilt from
	 * scratch with the synthetic "All Users" entry first.
	 */
	private boolean readUserList() throws IOException {
		onlineUsers.clear();
		CUserInfo user = new CUserInfo(0xFF, "All Users", 8);
		onlineUsers.add(user);
		while (true) {
			byte id = inputStream.readByte();
			if (id < 0)
				break;
			byte color = inputStream.readByte();
			String name;
			int size = inputStream.readUnsignedByte();
			// Four spare bytes leave room for the terminating zero written at buffer[size].
			if (bufferSize < size + 4) {
				buffer = new byte[size + 4];
				bufferSize = size + 4;
			}
			inputStream.readFully(buffer, 0, size);
			buffer[size] = 0;
			name = new String(buffer, 0, size);
			user = new CUserInfo(id, name, color);
			onlineUsers.add(user);
		}
		userListVersion++;
		CChatFrame chat = m_frm.m_chat;
		if (chat != null)
			chat.updateUserList();
		m_Tool.repaint();
		return true;
	}

	/**
	 * Deciphers one byte through the incoming stream. Callers must read bytes in exactly the order
	 * they arrived, or the stream falls out of step. The result is signed, -128 to 127.
	 */
	private int readEncryptedByte() throws IOException, ShortBufferException {
		byte[] buf = new byte[1];
		buf[0] = inputStream.readByte();
		decryptCipher.update(buf, 0, 1,buf, 0);
		return buf[0];
	}

	/**
	 * Two stream bytes deciphered together and combined big-endian into 0 to 65535: bytes 0x01
	 * 0x2C give 300.
	 */
	private int readEncryptedShort() throws IOException, ShortBufferException {
		byte[] buf = new byte[2];
		buf[0] = inputStream.readByte();
		buf[1] = inputStream.readByte();
		decryptCipher.update(buf, 0, 2, buf, 0);
		return ((buf[0]&0xFF) << 8) | (buf[1] & 0xFF);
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
	
	/**
	 * Refreshes the chat dialog's buttons after a status change, but only once the session has
	 * reached normal protocol.
	 */
	private void refreshChatButtons() {
		if (!inNormalProtocol) {return;}

		if (m_frm.m_chat != null) {
			m_frm.m_chat.setButtonStyle();
		}
	}

	/**
	 * The video button is disabled by the first rule that matches, in this order: KVM held by
	 * another user, OSD shown or skip mode, no access, view only, broadcast follower, no image. It
	 * is enabled only when none match.
	 */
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

	
	/**
	 * Deciphers exactly m_nMsgLength bytes into m_MsgBuf from the stream. A message 13 body is
	 * also copied into m_MsgBufbak, which becomes the baseline that isConfigChanged compares
	 * against.
	 */
	private int readMsgBuffer(int nCmd) throws IOException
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
			catch( ShortBufferException ex)	{}
		}
		return m_nMsgLength;
	}
	
	/**
	 * Returns the byte sign-extended (0xFF gives -1); callers that need 0 to 255 mask it, as the
	 * case 65 count does.
	 */
	private int readMsgByte()
	{
		return (int)m_MsgBuf[m_nMsgIndex++];
	}
	
	private byte readMsgSignedByte()
	{
		return m_MsgBuf[m_nMsgIndex++];
	}
	
	/**
	 * Initial requests sent once normal protocol starts; the replies set the six m_bMsg*Ok flags
	 * that run waits for.
	 */
	void getServerdata() throws IOException{
		sendKbBeeperState((byte) 2);
		sendDeviceCommand(0x3A);
		sendDeviceCommand(0x4A);
		sendDeviceCommand(0x4D);
		sendDeviceCommand(0x47);
		requestOsdProfile(68);
		sendDeviceCommand(0x41);
		sendDeviceCommand(0x49);
	}

	/**
	 * Builds the dialog title from the model code and the port count of station 0. Only 8 or 16
	 * ports give a name, with the count as two digits after one of four prefixes chosen by
	 * ModelString; anything else gives an empty title unless the generic model is set.
	 */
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
					szModel=String.format("KL31%02di",m_iCard.portNo[0]);
					break;
				case 1:
					szModel=String.format("KH31%02di",m_iCard.portNo[0]);
					break;
				case 2:
					szModel=String.format("CL57%02di",m_iCard.portNo[0]);
					break;
				case 3:
					szModel=String.format("CS17%02di",m_iCard.portNo[0]);
					break;
				default:
					szModel="";
					break;
				}						
			}
		}
		return szModel;
	}

	/**
	 * Toolbar status: resolution, depth, and the online user count without the synthetic "All
	 * Users" entry.
	 */
	public String getPortMsg()
	{
		String szCpName="";
		String szVerMsg="";
		String.format("O:%d M:%x S:%d",m_iCard.ISOSDEnable,m_iCard.ISAutoScan,m_iCard.ISSkipMode);
        return 	String.format("%dx%d@%d              %d %s %s",framebufferWidth,framebufferHeight,colorDepth,onlineUsers.size()-1,szCpName,szVerMsg);
	}
	
	/**
	 * Port numbers are shown 1-based, so station 0, port 4 reads "Port [01-05]"; an out-of-range
	 * station or port reads as "NULL Port", or as the upgrade notice while upgrading.
	 */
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
		
				
		return String.format("%s %dx%d@%d %s",szPortmsg,framebufferWidth,framebufferHeight,colorDepth,szAccess);
	}
	
	/**
	 * Builds the OSD panel label. The low nibble of OsdPidMode picks the format (0 id and name, 1
	 * id only, other values name only), and a "No Access Right" or "View Only" prefix is added
	 * from the current user's rights.
	 */
	public String getOSDPortLabel()
	{
		//osd port name - setting
		int nOsdfmt =0;

			// The mode is read through the shared ClientFrame.m_rfb instance, while the port data
			// comes from this one.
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
				// A name that was never read is null and is shown as empty.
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
	
	
	/**
	 * Message 74 carries 16 names of 12 bytes for each station whose port count is above 0;
	 * stations with no ports consume no bytes and get blank names. Two populated stations
	 * therefore take 384 body bytes.
	 */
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
						// Bytes after the first zero are still consumed but dropped, so "AB\0CD"
						// gives "AB".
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
		// Marks one of the six startup messages as received.
		m_iCard.m_bMsg4AOk=true;
	}
	
	// single port name update; station and port both -1 clears all names
	private void readPortName() {
		// Byte 3 of the body is dropped; the station and port follow, read sign-extended, so 0xFF
		// reads as -1.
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
			// Any other out-of-range pair is ignored and its name bytes are not read.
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
		// Page 1 is redrawn after a full clear, or when the first body byte differs from
		// localUserId.
		if(((por == -1) && (sta == -1))||(confFlags != localUserId))
		{
			m_frm.m_iCardOSD.showPage1();
		}		
		
		
	}
	
	/**
	 * 32 bytes hold a 16-bit power bitmap for each of 16 stations; getPowerStatus reads them. Also
	 * marks one of the six startup messages.
	 */
	private void readPowerStatus() {
		readMsgByte();  //marked m_nMsgLength;
		int i;
		for (i = 0; i < 32; i++) {
			m_iCard.Power[i] = (byte)readMsgByte();
		}
		m_iCard.m_bMsg4DOk =true;
	}
	
	/**
	 * Consumes exactly length bytes. Characters from the first zero on become NUL, and trim then
	 * strips them along with surrounding spaces, so "abc\0xy" with length 6 gives "abc".
	 */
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
	
	/**
	 * Section layout: four 32-bit values and a 20-byte string, 36 bytes in all, which is also the
	 * size SaveConfigToMem copies back. The raw bytes are kept in in[] before parsing.
	 */
	private void readGeneralInfo() {
		readMsgByte();  //marked m_nMsgLength;
		for(int i=0;i<36;i++)
			m_Config_gen.in[i]=m_MsgBuf[m_nMsgIndex+i];
		m_Config_gen.infoVersion=readInt();
		m_Config_gen.sysType=readInt();
		m_Config_gen.sysId=readInt();
		m_Config_gen.sysFlags=readInt();
		m_Config_gen.infoString=readFixedString(20);
		
		m_Config_gen2=m_Config_gen.clone();
		
		int nFwVer=0;
		// The firmware number is the decimal digits joined as text: version 1, type 2 and id 113
		// give "12113". Version 1, type 2 and id 5 give "12005", below 12113, so the device counts
		// as old firmware.
		String vs=String.format("%d%d%03d",m_Config_gen.infoVersion,m_Config_gen.sysType,m_Config_gen.sysId);
		
		nFwVer=Integer.parseInt(vs);
		if(nFwVer<12113)
		{
			oldDeviceFirmware=true;
		}
		
		m_bGeneralInfoConfig=true;

	}
	
	/**
	 * Fixed 180-byte layout, the size SaveConfigToMem copies back: DHCP flag, IPv4 address, mask
	 * and gateway, 6 MAC bytes plus 2 skipped bytes, DNS, IPv6 fields, VLAN, routes and MTU.
	 */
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
		// Only six MAC bytes travel; the last two slots are zeroed.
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
        // The snapshot starts equal to the loaded values, so nothing is sent back until the UI
        // edits them.
        m_config_net2=m_config_net.clone();
        
        this.m_bNetInfoConfig=true;
        return true;
	}
	
	/**
	 * A count above 64 stops the parse before any record is read; the lists are left as they were
	 * and the loaded flag is not set. Each record takes 196 bytes: a 32-bit id and four fixed
	 * strings.
	 */
	private boolean readUserInfo() {

		readMsgByte();
		int num = readInt();
		if (num > 64) {
			return false;
		}

		int userId;
		String User;
		String LoginPW;
		String Description;
		String ForcePW;
		
		m_vUsers2.clear();
		m_vUsers.clear();
		  
		
			for (int j = 0; j < num; j++) {
				userId = readInt();
				User = readFixedString(0x24);

				Description =readFixedString(0x54);
				LoginPW = readFixedString(0x24); 
				ForcePW  = readFixedString(0x24);
				
				SYS_USER_INFO pinfo = new SYS_USER_INFO(userId, User, Description, LoginPW, ForcePW);
				// The same record object goes into both vectors.
				m_vUsers.add(pinfo);
				m_vUsers2.add(pinfo);
			}		
		
		m_bUserInfoConfig = true;
		return true;
	}
	
	//security
	private boolean readSecurityInfo() {
		readMsgByte();  //marked m_nMsgLength;
		// Section layout: IP filter flags, 100 from and 100 to entries of five 32-bit values, MAC
		// filter flags, 100 six-byte MAC entries, then a 36-byte page name. That is 4660 bytes,
		// the size SaveConfigToMem copies back.
		m_config_SECURITY.IPFilterEnable=readInt();
		m_config_SECURITY.IPInclude=readInt();
		m_config_SECURITY.IPListNum=readInt();
		// An out-of-range count is reset to 0 and reported, but all 100 slots are still read
		// below, so later fields stay aligned.
		if (m_config_SECURITY.IPListNum>100)
		{
			m_config_SECURITY.IPListNum = 0;
			MyMessageBox("Invalid IP filter number");
		}
		
		int i, j;
		
		for (i = 0; i < 100; i++) {			
			for (j = 0; j < 5; j++) {				
					m_config_SECURITY.IPFromList[i][j]=readInt();
			}
		}
		for (i = 0; i < 100; i++) {			
			for (j = 0; j < 5; j++) {				
					m_config_SECURITY.IPToList[i][j]=readInt();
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
					m_config_SECURITY.MACList[i][j]=(byte)readMsgByte();
			}
		}
		m_config_SECURITY.DefaultPage = readFixedString(0x24);
	
		

		m_config_SECURITY2=m_config_SECURITY.clone();
		m_bSecurityInfoConfig=true;

		return true;	
	}


	private boolean readDeviceInfo() {
		// The leading byte is read and dropped before the fields. Field order and fixed widths
		// must match the incoming message exactly.
		readMsgByte();
		// Twenty fields add up to 892 bytes, the size SaveConfigToMem copies back for this
		// section.
		m_config_ANMS.authMode = readInt();
		m_config_ANMS.primaryServer = readFixedString(48);
		m_config_ANMS.radiusPort = readInt();
		m_config_ANMS.secondaryServer = readFixedString(48);
		m_config_ANMS.ldapPort = readInt();
		m_config_ANMS.ldapScope = readInt();
		m_config_ANMS.ldapFlags = readInt();
		m_config_ANMS.radiusSecret = readFixedString(68);
		m_config_ANMS.radiusTimeout = readInt();
		m_config_ANMS.backupServer = readFixedString(48);
		m_config_ANMS.radiusRetries = readInt();
		m_config_ANMS.sessionTimeout = readInt();
		m_config_ANMS.ldapServer = readFixedString(48);
		m_config_ANMS.ldapTlsMode = readInt();
		m_config_ANMS.ldapBaseDn = readFixedString(260);
		m_config_ANMS.ldapBindDn = readFixedString(260);
		m_config_ANMS.userName = readFixedString(36);
		m_config_ANMS.userPassword = readFixedString(32);
		m_config_ANMS.lockoutCount = readInt();
		m_config_ANMS.lockoutDuration = readInt();
		// ANMS2 is a separate snapshot of the values as loaded.
		m_config_ANMS2 = m_config_ANMS.clone();
		m_bAnmsInfoConfig = true;
		return true;
	}

	private void loadQuickView() {
		readMsgByte();
		// 32 bytes cover 16 cards × 2 bytes. QuickView2 keeps a copy of the values as loaded.
		for (int i = 0; i < 32; i++) {
			// Also marks one of the six startup messages as received.
			byte value = (byte) readMsgByte();
			m_iCard.QuickView[i] = value;
			m_iCard.QuickView2[i] = value;
		}

		m_iCard.m_bMsg47Ok = true;
	}

	/**
	 * Turns getAccessLevel into translated text. Levels 2 and 3 share the "No Access Right"
	 * wording.
	 */
	final String getAccessRightText(int cardId, int portId, int channelId) {
		String t = "";
		int level = 0;
		level = getAccessLevel(cardId, portId, channelId);
		switch (level) {
		case 0:
			t = "Full Access";
			break;
		case 1:
			t = "View Only";
			break;
		case 2:
			t = "No Access Right";
			break;
		case 3:
			t = "No Access Right";
			break;
		}
		return ClientFrame.m_map.getString(t);
	}

	/**
	 * Returns padded text without translation. Unknown types give "".
	 */
	final String getPortOsText(int cardId, int portId) {
		String t = "";
		int osType = 0;
		osType = getPortOsType(cardId, portId);
		switch (osType) {
		case 0:
			t = "PC         ";
			break;
		case 1:
			t = "Mac1       ";
			break;
		case 2:
			t = "Sun       ";
			break; // Sun
		case 3:
			t = "Mac2    ";
			break; // Mac2
		}
		return t;
	}

	/**
	 * Goes through ClientFrame.m_rfb, so it changes that instance, not necessarily this one.
	 */
	public void setAllPortOS(int type) {
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 16; j++) {
				ClientFrame.m_rfb.setPortSetting(i, j, type);
			}
		}
	}

	final int setPortSetting(int cardId, int portId, int type) {
		if (cardId < 16 && portId < 16) {
			// Each card owns 4 bytes of PortSetCfg, read little-endian as 32 bits holding a 2-bit
			// OS type per port. For card 3, port 5 that is bytes 12..15, bits 10..11.
			long portSetCfg = m_iCard.PortSetCfg[cardId << 2] & 0xffL
					| ((m_iCard.PortSetCfg[(cardId << 2) + 1] & 0xffL) << 8)
					| ((m_iCard.PortSetCfg[(cardId << 2) + 2] & 0xffL) << 16)
					| ((long) (m_iCard.PortSetCfg[(cardId << 2) + 3] & 0xff) << 24);
			// Clear the port's two bits before OR-ing in the new type. The type must be 0..3 or it
			// spills into the next port's bits.
			portSetCfg &= ~(3L << (portId << 1));
			portSetCfg |= (long) type << (portId << 1);
			m_iCard.PortSetCfg[cardId << 2] = (byte) (portSetCfg & 0xff);
			m_iCard.PortSetCfg[(cardId << 2) + 1] = (byte) ((portSetCfg >> 8) & 0xff);
			m_iCard.PortSetCfg[(cardId << 2) + 2] = (byte) ((portSetCfg >> 16) & 0xff);
			m_iCard.PortSetCfg[(cardId << 2) + 3] = (byte) ((portSetCfg >> 24) & 0xff);
			return 0;
		} else {
			return 0;
		}
	} 
	final int getPortOsType(int cardId, int portId) {
		if (cardId < 16 && portId < 16) {
			long portSetCfg = m_iCard.PortSetCfg[cardId << 2] & 0xffL
					| ((m_iCard.PortSetCfg[(cardId << 2) + 1] & 0xffL) << 8)
					| ((m_iCard.PortSetCfg[(cardId << 2) + 2] & 0xffL) << 16)
					| ((long) (m_iCard.PortSetCfg[(cardId << 2) + 3] & 0xff) << 24);
			// The high bit of the pair set gives 2, or 3 if the low bit is also set. The low bit
			// alone gives 1, and neither gives 0.
			if ((portSetCfg & (1 << ((portId << 1) + 1))) != 0) {
				if ((portSetCfg & (1 << (portId << 1))) != 0) {
					return 3;
				} // MAC2
				return 2;
			}
			if ((portSetCfg & (1 << (portId << 1))) != 0) {
				return 1;
			}
			return 0;
		} else {
			return 0;
		}
	}

	final int getAccessLevel(int cardId, int portId, int channelId) {
		// Card and port are range-checked here, but channelId is used directly as an index into
		// Access, so callers must pass a valid row.
		if ((cardId < 16) && (portId < 16) && (cardId >= 0) && (portId >= 0)) {
			long sp;
			// The current user's rights come from currentUserAccess, which setPortAccess keeps in
			// step with that user's Access row.
			if (channelId == m_iCard.userID) {
				sp = (m_iCard.currentUserAccess[cardId << 2] & 0xff
						| ((m_iCard.currentUserAccess[(cardId << 2) + 1] & 0xff) << 8)
						| ((m_iCard.currentUserAccess[(cardId << 2) + 2] & 0xff) << 16) | ((long) (m_iCard.currentUserAccess[(cardId << 2) + 3] & 0xff) << 24));
				ClientFrame.logger.debug(String.format("sp=%x %d", sp, cardId));
				// Whenever the high bit is set the result is 2, so a stored 3 reads as 2 and
				// getAccessRightText only sees 0..2 from here.
				if ((sp & (1 << ((portId << 1) + 1))) != 0) {
					if ((sp & (1 << (portId << 1))) != 0) {
						return 2;
					}
					return 2;
				}
				if ((sp & (1 << (portId << 1))) != 0) {
					return 1;
				}
				return 0;
			} else {
				sp = (m_iCard.Access[channelId][cardId << 2] & 0xff
						| ((m_iCard.Access[channelId][(cardId << 2) + 1] & 0xff) << 8)
						| ((m_iCard.Access[channelId][(cardId << 2) + 2] & 0xff) << 16) | ((long) (m_iCard.Access[channelId][(cardId << 2) + 3] & 0xff) << 24));
				ClientFrame.logger.debug(String.format("userID:%d sp=%x %d", channelId,sp, cardId));

				if ((sp & (1 << ((portId << 1) + 1))) != 0) {
					if ((sp & (1 << (portId << 1))) != 0) {
						return 2;
					}
					return 2;
				}
				if ((sp & (1 << (portId << 1))) != 0) {
					return 1;
				}
				return 0;
			}
		} else {
			return 0;
		}
	}

	final int setPortAccess(int cardId, int portId, int channelId, int type) {
		if (cardId < 16 && portId < 16) {
			long portAccess = (m_iCard.Access[channelId][cardId << 2] & 0xff
					| ((m_iCard.Access[channelId][(cardId << 2) + 1] & 0xff) << 8)
					| ((m_iCard.Access[channelId][(cardId << 2) + 2] & 0xff) << 16)
					| ((long) (m_iCard.Access[channelId][(cardId << 2) + 3] & 0xff) << 24));

			portAccess &= ~(3L << (portId << 1));
			portAccess |= (long) type << (portId << 1);
			m_iCard.Access[channelId][cardId << 2] = (byte) ( portAccess & 0xff);
			m_iCard.Access[channelId][(cardId << 2) + 1] = (byte) ((portAccess >> 8) & 0xff) ;
			m_iCard.Access[channelId][(cardId << 2) + 2] = (byte) ((portAccess >> 16) & 0xff);
			m_iCard.Access[channelId][(cardId << 2) + 3] = (byte) ((portAccess >> 24) & 0xff);
			ClientFrame.logger.debug(String.format("setPortAccess userID:%d sp=%x %d", channelId, portAccess, cardId));
			// Re-copy all 64 bytes (16 cards × 4 bytes) so the current user's cached rights match
			// the edited row.
			if (channelId == m_iCard.userID) {
				copyByteArray(m_iCard.currentUserAccess, m_iCard.Access[m_iCard.userID],64);
			}

			return 0;
		} else {
			return 0;
		}
	}

	public int getOSDListMode() {
		// Upper nibble of OsdPidMode. Values 4..15 fall back to 0 (list all).
		int osdListMode = (m_iCard.OSDProfCfg.OsdPidMode & 0xf0) >> 4;
		if (osdListMode < 0 || osdListMode > 3) {
			osdListMode = 0;
		}
		return osdListMode;
	}

	public boolean isAccessItemWanted(int cardId, int portId) {
		// Starts at false, so a scan-mode value of 4 to 15 accepts no port.
		boolean want = false;
		int localScanMode;
		if (getAccessLevel(cardId, portId, m_iCard.userID) == 2) {// No Access Right
			return false;
		}
		// Low nibble: 0 all, 1 quick view, 2 power, 3 both. Other values match nothing.
		localScanMode = m_iCard.OSDProfCfg.zPosit_scanMd & 0xf;
		// Auto-scan states 3 and 6 ignore the scan mode and keep only powered ports.
		if ((m_iCard.ISAutoScan == 3) || (m_iCard.ISAutoScan == 6)) {
			if (getPowerStatus(cardId, portId) == 1) {
				want = true;

			}
		} else {
			if (localScanMode == 0) {
				want = true;
			} // All
			if (localScanMode == 2) {// power
				if (getPowerStatus(cardId, portId) == 1) {
					want = true;
				}
			} else if (localScanMode == 1) { // Qp
				if (getQuickViewStatus(cardId, portId) == 1) {
					want = true;
				}
			} else if (localScanMode == 3) { // Power and Qp
				if (getQuickViewStatus(cardId, portId) == 1) {
					if (getPowerStatus(cardId, portId) == 1)
						want = true;
				}
			}
		}
		return want;
	}

	/**
	 * Same filter as isAccessItemWanted without the array-state override: only the low nibble of
	 * zPosit_scanMd decides, after the no-access check.
	 */
	public boolean isScanItemWanted(int cardId, int portId) {
		boolean want = false;
		int localScanMode;
		if (getAccessLevel(cardId, portId, m_iCard.userID) == 2) {// No Access Right
			return false;
		}

		localScanMode = m_iCard.OSDProfCfg.zPosit_scanMd & 0xf;
		if (localScanMode == 0) {
			want = true;
		} // All
		if (localScanMode == 2) {// power
			if (getPowerStatus(cardId, portId) == 1) {
				want = true;
			}
		} else if (localScanMode == 1) { // Qp
			if (getQuickViewStatus(cardId, portId) == 1) {
				want = true;
			}
		} else if (localScanMode == 3) { // Power and Qp
			if (getQuickViewStatus(cardId, portId) == 1) {
				if (getPowerStatus(cardId, portId) == 1)
					want = true;
			}
		}
		if (want)
			want = true;
		return want;

	}

	/**
	 * Same filter, but driven by the OSD list mode, the upper nibble of OsdPidMode, instead of the
	 * scan mode.
	 */
	public boolean isItemWanted(int cardId, int portId) {

		boolean want = false;
		int localOsdListMode;

		if (getAccessLevel(cardId, portId, m_iCard.userID) == 2) {// No Access Right
			return false;
		}
		localOsdListMode = getOSDListMode();

		if (localOsdListMode == 0) {
			want = true;
		} // All
		if (localOsdListMode == 2) {// power
			if (getPowerStatus(cardId, portId) == 1)
				want = true;
		} else if (localOsdListMode == 1) { // Qp
			if (getQuickViewStatus(cardId, portId) == 1)
				want = true;
		} else if (localOsdListMode == 3) { // Power and Qp
			if (getQuickViewStatus(cardId, portId) == 1) {
				if (getPowerStatus(cardId, portId) == 1)
					want = true;
			}
		}
		if (want)
			want = true;
		return want;
	}

	final int getPowerStatus(int cardId, int portId) // Get target power status
	{
		if (cardId < 16 && portId < 16) {
			// Power and QuickView use 2 bytes per card and 1 bit per port. For card 2, port 9 that
			// is byte 5, bit 1.
			long NewPowerL = (long) (m_iCard.Power[cardId << 1] & 0xff
					| ((m_iCard.Power[(cardId << 1) + 1] & 0xff) << 8));
			if (0 != (NewPowerL & (1 << (portId)))) {
				return 1;
			}

			// Off and out-of-range both report 2, never 0.
			return 2;
		} else {
			return 2;
		}
	}

	/**
	 * Returns the translated text of the toggle action: "Disable QV" when quick view is off for
	 * the port, "Enable QV" otherwise.
	 */
	final String getQuickViewText(int cardId, int portId) {
		String t = "Enable QV";
		if (getQuickViewStatus(cardId, portId) == 0) {
			t = "Disable QV";
		}
		return ClientFrame.m_map.getString(t);
	}

	/**
	 * Same 2-bytes-per-station, 1-bit-per-port layout as the power bitmap; returns 1 when the
	 * port's bit is set and 0 otherwise.
	 */
	final int getQuickViewStatus(int cardId, int portId) {

		if (cardId < 16 && portId < 16) {
			long qviewL = (long) (m_iCard.QuickView[cardId << 1] & 0xff
					| ((m_iCard.QuickView[(cardId << 1) + 1] & 0xff) << 8));
			if (0 != (qviewL & (1 << portId))) {
				return 1;
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Goes through ClientFrame.m_rfb, so it changes that instance's quick-view table.
	 */
	public void setAllQuickViewStatus(int onoff) {
		for (int i = 0; i < 16; i++) {
			for (int j = 0; j < 16; j++) {
				ClientFrame.m_rfb.setQuickView(i, j, onoff);
			}
		}
	}

	final int setQuickView(int cardId, int portId, int stat) {
		if (cardId < 16 && portId < 16) {
			if (cardId < 0 || portId < 0) {
				return 0;
			}
			long qview = (long) (m_iCard.QuickView[cardId << 1] & 0xff
					| ((m_iCard.QuickView[(cardId << 1) + 1] & 0xff) << 8));
			qview &= (~(1L << portId));
			// stat must be 0 or 1, or it sets neighbouring port bits.
			qview |= ((long) stat << portId);
			m_iCard.QuickView[cardId << 1] = (byte) (qview & 0xff);
			m_iCard.QuickView[(cardId << 1) + 1] = (byte) ((qview >> 8) & 0xff);
			return 0;
		} else {
			return 0;
		}
	}

	boolean isReadConfigOK() {
		boolean result = false;
		// Config counts as read only once all six sections have arrived.
		result = m_bGeneralInfoConfig && m_bCustInfoConfig && m_bSecurityInfoConfig &&
				m_bAnmsInfoConfig && m_bUserInfoConfig && m_bNetInfoConfig;
		return result;
	}

    // Main server-message loop: reads framebuffer updates and the OSD, port, user and chat
    // messages, and polls for the configuration until it is complete.
    public void run() {
        try {
            // The plain status request comes first. The server init follows: width and height as
            // 16 bits each, pixel-format fields that are skipped, and the colour depth.
            sendStatusRequest();
            framebufferWidth = inputStream.readUnsignedShort();
            framebufferHeight = inputStream.readUnsignedShort();
            inputStream.readUnsignedByte();
            inputStream.readUnsignedByte();
            inputStream.readUnsignedByte();
            inputStream.readUnsignedByte();
            inputStream.readUnsignedShort();
            inputStream.readUnsignedShort();
            inputStream.readUnsignedShort();
            inputStream.readUnsignedByte();
            inputStream.readUnsignedByte();
            inputStream.readUnsignedByte();
            colorDepth = inputStream.readUnsignedByte();
            inputStream.readUnsignedShort();
            // A length-prefixed block closes the init; its bytes are read and not used.
            int len = inputStream.readInt();
            if (len < 0) {
                throw new IOException("Invalid session key length: " + len);
            }
            byte[] sessionKey = new byte[len];
            inputStream.readFully(sessionKey);
            updateDisplay();
            // The requests run in a fixed order: encoding 21, the pixel format, then a full
            // non-incremental update of the whole screen.
            sendEncodings(new int[]{21}, 1);
            sendPixelFormat(32, 24, false, true, 255, 255, 255, 16, 8, 0);
            writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, false);
            initBlankerTimer();
            if(ClientFrame.m_opt.getEnableRefresh()) {
                m_RefreshTimer.restart();
            }

            // Must be set before getServerdata, since sendEncryptedMsg drops messages until it is
            // true.
            inNormalProtocol = true;
            getServerdata();

            while(true) {
                // The first byte of each message selects its type: 0 framebuffer update, 1 and 2
                // beep, 201 encrypted control, 202 user list, 207 LEDs, 208 sync done.
                switch(inputStream.readUnsignedByte()) {
                    case 0:
                        inputStream.readByte();
                        // One padding byte, then the 16-bit rectangle count.
                        rectCount = inputStream.readUnsignedShort();

                        for(int i = 0; i < rectCount; ++i) {
                            int rectX = inputStream.readUnsignedShort();
                            rectY = inputStream.readUnsignedShort();
                            rectWidth = inputStream.readUnsignedShort();
                            rectHeight = inputStream.readUnsignedShort();
                            rectEncoding = inputStream.readInt();
                            // A rectangle with zero width or height, or a nonzero x, passes its x
                            // value on as the colour depth.
                            if (rectWidth == 0 || rectHeight == 0 || rectX != 0) {
                                colorDepth = rectX;
                            }

                            // last-rectangle marker
                            if (rectEncoding == -224) {
                                // The marker ends the update even if the count promised more
                                // rectangles.
                                break;
                            }

                            // desktop size change
                            if (rectEncoding == -223) {
                                framebufferWidth = rectWidth;
                                framebufferHeight = rectHeight;
                                updateDisplay();
                                // The resize also ends the rectangle loop.
                                break;
                            }

                            // These pseudo-encodings carry no payload here, so they are skipped
                            // without reading more bytes.
                            if (rectEncoding != -240 && rectEncoding != -239 && rectEncoding != -232) {
                                switch(rectEncoding) {
                                    case 21:
                                        // encrypted JPEG rectangle
                                        int h = rectHeight;
                                        int w = rectWidth;
                                        int y = rectY;
                                        int x = 0;
                                        // 32-bit size of the compressed data that follows; the
                                        // shared buffer grows to fit it.
                                        int cmpSize = inputStream.readInt();
                                        if (cmpSize < 0) {
                                            throw new IOException("Invalid rectangle data size: " + cmpSize);
                                        }
                                        if (buffer == null || bufferSize < cmpSize) {
                                            bufferSize = cmpSize;
                                            buffer = new byte[bufferSize];
                                        }

                                        inputStream.readFully(buffer, 0, cmpSize);

                                        try {
                                            // The first 8 bytes stay plain. The length is (cmpSize
                                            // - 8) rounded down to a multiple of 16, so 1003 gives
                                            // 992 and a few trailing bytes stay as they arrived.
                                            // doFinal puts the cipher back to its initial state,
                                            // so each rectangle is deciphered from the start of
                                            // the key stream.
                                            m_vidcipher.doFinal(buffer, 8, cmpSize - 8 & -16, buffer, 8);
                                        } catch (ShortBufferException e) {
                                        } catch (IllegalBlockSizeException e) {
                                        } catch (BadPaddingException e) {
                                        }

                                        try {
                                            // The word at bytes 4 to 7 carries the encoding mode
                                            // (bits 8 to 10) and the last encoding (bits 11 to
                                            // 16).
                                            int val = readBigInt(4);
                                            BufferedImage bi = imageCenter.getDecodeImage();
                                            if (bi != null) {
                                                // The data is decoded straight into the decode
                                                // image's raster at the rectangle's size.
                                                m_jpeg.decode(buffer, w, h, bi.getRaster());
                                            }

                                            encodingMode = val >> 8 & 7;
                                            lastEncoding = val >> 11 & 63;
                                        } catch (Exception e) {
                                        }

                                        // the render image is brought up to date before the pane and the thumbnail use it
                                        boolean bRepaintAll = !imageCenter.updateImageRect(x, y, w, h);
                                        imageCenter.commitUpdate();
                                        try {
                                                if (m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6) {
                                                    // In array states 3 and 6 the current port's panel
                                                    // gets a thumbnail of the whole render image, inset
                                                    // 10 pixels, but only while m_bRefreshArray allows
                                                    // it.
                                                    int index = findPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
                                                    CPanelDef panel = (CPanelDef)m_panels.get(index);
                                                    if (m_bRefreshArray) {
                                                        panel.image = resizeImage(imageCenter.getRenderImage(), panel.w - 10, panel.h - 10);
                                                    }
                                                }
                                        } catch (Exception e) {
                                        }

                                        // When the image center reports the rectangle could not be
                                        // updated on its own, the whole framebuffer area is
                                        // repainted.
                                        if (bRepaintAll) {
                                            repaintRegion(0, 0, framebufferWidth, framebufferHeight);
                                        } else {
                                            repaintRegion(x, y, w, h);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // The next incremental request is sent only while the OSD dialog is hidden
                        // and no host upgrade is running, so updates pause in those states.
                        if (!m_frm.m_iCardOSD.isVisible() && !m_bHostSwUpgrading) {
                            writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, true);
                        }
                        break;
                    // Both types are answered with a system beep and no payload bytes are read.
                    case 1:
                    case 2:
                        Toolkit.getDefaultToolkit().beep();
                        break;
                    case 201:
                        // The message id and the 16-bit body length come from the incoming cipher
                        // stream, one call after the other, in arrival order.
                        int msgId = readEncryptedByte();
                        m_nMsgID = msgId;
                        int msgLength = readEncryptedShort();
                        m_nMsgLength = msgLength;
                        if (msgLength > 0) {
                            // OSD and configuration messages
                            if (msgId >= 48 && msgId < 111 || msgId == 13 || msgId == 9 || msgId == 10 || msgId == 11) {
                                // The whole body is deciphered into m_MsgBuf first. The first body
                                // byte is kept as confFlags and the second is dropped; each reader
                                // then drops one more byte before its fields.
                                readMsgBuffer(msgId);
                                m_nMsgIndex = 0;
                                confFlags = readMsgByte();
                                readMsgByte();
                                switch(msgId) {
                                    // Message 9 ends an upgrade. Bit 2 reports success; bit 1
                                    // marks a reset-on-logout, which checkReset later asks about.
                                    case 9:
                                        conf_flag = confFlags;
                                        theUpgrading.setVisible(false);
                                        if ((conf_flag & 2) != 0) {
                                            m_bHostSwUpgrading = false;
                                            MyMessageBox("The device has been successfully upgraded. Please log out and then log in again.");
                                        }

                                        if ((conf_flag & 1) != 0) {
                                            m_dwFlag |= 256;
                                            m_config_CUST.flags = 1;
                                            // The flag goes into both the working copy and the
                                            // snapshot, so it does not count as a local edit.
                                            m_config_CUST2.flags = 1;
                                        } else {
                                            m_dwFlag &= -257;
                                        }

                                        theUpgrading.setVisible(false);
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage37();
                                        }
                                        break;
                                    // Messages 10 and 11 both report a failed upgrade and clear
                                    // the host-upgrade state.
                                    case 10:
                                        theUpgrading.setVisible(false);
                                        m_bHostSwUpgrading = false;
                                        MyMessageBox("Failed to upgrade the firmware!");
                                        theUpgrading.setVisible(false);
                                        break;
                                    case 11:
                                        theUpgrading.setVisible(false);
                                        m_bHostSwUpgrading = false;
                                        MyMessageBox("Failed to upgrade the firmware!");
                                        theUpgrading.setVisible(false);
                                        break;
                                    // Message 13 is a full configuration dump. The six sections
                                    // are parsed back to back in this order, matching the body
                                    // layout.
                                    case 13:
                                        m_sFW = "";
                                        readGeneralInfo();
                                        readNetInfo();
                                        readUserInfo();
                                        readSecurityInfo();
                                        readCustomConfig();
                                        if (readDeviceInfo()) {
                                            // If startup was waiting for the configuration, the
                                            // OSD opens now and startup completes.
                                            if (configState == 2) {
                                                configState = 0;
                                                m_frm.invokeOSD();
                                            }

                                            m_frm.m_iCardOSD.showPage31();
                                            m_frm.m_iCardOSD.showPage32();
                                            m_frm.m_iCardOSD.showPage33();
                                            m_frm.m_iCardOSD.showPage34();
                                            m_frm.m_iCardOSD.showPage35();
                                            m_frm.m_iCardOSD.showPage36();
                                            m_frm.m_iCardOSD.showPage37();
                                        }
                                        break;
                                    // The access byte's high bit picks the target: below 128 it
                                    // selects a user row (0x05 gives row 5, copied into the
                                    // snapshot and into currentUserAccess for this user), while
                                    // 128 and above load the current user's rights directly.
                                    case 49:
                                        int access = readMsgByte();
                                        if ((access & 255) < 128) {
                                            int userIndex = access & 127;
                                            if (userIndex < 64 && userIndex >= 0) {
                                                this.readMessageBytes(m_iCard.Access[userIndex], 64);
                                                this.copyByteArray(m_iCard.Access2[userIndex], m_iCard.Access[userIndex], 64);
                                                if (userIndex == m_iCard.userID) {
                                                    this.copyByteArray(m_iCard.currentUserAccess, m_iCard.Access[m_iCard.userID], 64);
                                                }
                                            }
                                        } else {
                                            this.readMessageBytes(m_iCard.currentUserAccess, 64);
                                        }

                                        // Access changes reshape the panel grid and the screen, so
                                        // both are rebuilt.
                                        initArray();
                                        refreshFramebuffer();
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage1();
                                        }
                                        break;
                                    // Applied only when the profile is for this user. The fields
                                    // come in the same order as sendOsdProfile writes them, and
                                    // the snapshot is refreshed so that nothing is sent back.
                                    case 52:
                                        int userId = readMsgByte();
                                        if (userId == m_iCard.userID) {
                                            m_iCard.OSDProfCfg.HotKeyMode = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.KbLangID = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.OsdPidMode = (byte)readMsgByte();
                                            m_treeViewMode = (m_iCard.OSDProfCfg.OsdPidMode & 240) >> 4;
                                            m_iCard.OSDProfCfg.PtIDispDuration = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ptIDXYposit = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ptIDHVposit = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.zPosit_scanMd = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ScanDuration = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ScreenBlank = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.LogoutTimeout = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg2 = m_iCard.OSDProfCfg.clone();
                                            // ptIDXYposit is passed as the language, so the frame
                                            // title, OSD and chat are redrawn in it.
                                            ClientFrame.changeLanguage(m_iCard.OSDProfCfg.ptIDXYposit);
                                            m_frm.setFrameTitle();
                                            m_frm.m_iCardOSD.updateLanguage();
                                            resetBlankerTimer();
                                            if (m_frm.m_iCardOSD != null) {
                                                m_frm.m_iCardOSD.showPage2();
                                                m_frm.m_iCardOSD.showPage1();
                                            }

                                            initArray();
                                            if (m_frm.m_chat != null) {
                                                m_frm.m_chat.updateLanguage();
                                            }
                                        }
                                        break;
                                    // Message 53 reports the current station, port and scan state
                                    // after a port switch. The thumbnail refresh is held until the
                                    // array timers fire.
                                    case 53:
                                        readMsgByte();
                                        m_bRefreshArray = false;
                                        // Read sign-extended, so 0xFF gives -1, which the label
                                        // methods show as "NULL Port".
                                        m_iCard.m_nCurrentStation = readMsgSignedByte();
                                        m_iCard.m_nCurrentPort = readMsgSignedByte();
                                        m_iCard.ISAutoScan = (byte)readMsgByte();
                                        // Auto-scan (state 2) ends skip mode as if Escape had been
                                        // pressed.
                                        if (m_iCard.ISAutoScan == 2 && m_iCard.ISSkipMode == 1) {
                                            ClientFrame.m_rfb.releaseSkipModeKey(41);
                                        }

                                        if (!m_bFirst35) {
                                            m_frm.m_OSDPanel.showText(this.getOSDPortLabel());
                                            m_frm.m_OSDPanel.showPanel(true);
                                        } else {
                                            m_bFirst35 = false;
                                        }

                                        m_frm.m_ArrayPanel.setUI();
                                        // A change from state 1 to 3 or 6 enters the array view,
                                        // and a change from 3 or 6 back to 1 restores the normal
                                        // video pane.
                                        if (m_iCard.m_nOldScanMode == 1 && (m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6)) {
                                            this.OnSlaveOsdpanelArraymode();
                                        }

                                        if ((m_iCard.m_nOldScanMode == 3 || m_iCard.m_nOldScanMode == 6) && m_iCard.ISAutoScan == 1) {
                                            m_frm.m_ArrayPanel.setVisible(false);
                                            m_frm.m_Tool.setVisible(true);
                                            m_frm.setVideoPane();
                                            initPanel();
                                            updateDisplay();
                                            arrayCheckTimer.stop();
                                            arrayModeActive = false;
                                        }

                                        // While in the array view, a switch restarts both timers,
                                        // so the thumbnail is held until they fire.
                                        if (m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6) {
                                            m_frm.m_ArrayPanel.showText(this.getArrayPortMsg());
                                            m_bRefreshArray = false;
                                            arrayScanTimer.restart();
                                            arrayRedrawTimer.restart();
                                        }

                                        // On a port this user cannot access, the image is cleared
                                        // and a full update is requested.
                                        if (this.getAccessLevel(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID) == 2) {
                                            this.clearImg();

                                            try {
                                                writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, false);
                                            } catch (IOException e) {
                                            }
                                        }

                                        // The state is remembered so that the next message 53 can
                                        // detect the mode change.
                                        m_iCard.m_nOldScanMode = m_iCard.ISAutoScan;
                                        videoPane.repaint();
                                        break;
                                    case 54:
                                        this.readPortName();
                                        break;
                                    case 55:
                                        this.readQuickView();
                                        break;
                                    // Port OS settings from the device. The snapshot is refreshed,
                                    // so sendPortSetConfig sees no change until the UI edits them.
                                    case 57:
                                        this.readMsgByte();
                                        this.readMessageBytes(m_iCard.PortSetCfg, 64);
                                        this.copyByteArray(m_iCard.PortSetCfg2, m_iCard.PortSetCfg, 64);
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage1();
                                        }
                                        break;
                                    // Device info: model code, 5-character version, 16 station
                                    // port counts and this user's id. Also one of the six startup
                                    // messages.
                                    case 58:
                                        this.readMsgByte();
                                        m_iCard.ModelString = (byte)readMsgByte();
                                        m_iCard.strVersion = this.readFixedString(5);

                                        for(int i = 0; i < 16; ++i) {
                                            byte portCount = (byte)readMsgByte();
                                            // Counts above 16 are stored as 4.
                                            if (portCount > 16) {
                                                m_iCard.portNo[i] = 4;
                                            } else {
                                                m_iCard.portNo[i] = portCount;
                                            }
                                        }

                                        m_iCard.userID = (byte)readMsgByte();
                                        m_iCard.m_bMsg3AOk = true;
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage2();
                                            m_frm.m_iCardOSD.showPage1();
                                        }

                                        this.initArray();
                                        m_frm.setFrameTitle();
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.setDlgTitle();
                                        }
                                        break;
                                    // A power update outside startup: the bitmap changes but the
                                    // startup flag is not set here.
                                    case 61:
                                        this.readMsgByte();

                                        for(int i = 0; i < 32; ++i) {
                                            m_iCard.Power[i] = (byte)readMsgByte();
                                        }

                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage2();
                                            m_frm.m_iCardOSD.showPage1();
                                        }

                                        this.initArray();
                                        break;
                                    // Status update: OSD enable, scan state, upgrading, user list
                                    // reset, keyboard language and beep.
                                    case 63:
                                        byte oldIsUpgrading = m_iCard.ISUpgrading;
                                        this.readMsgByte();
                                        m_iCard.ISOSDEnable = (byte)readMsgByte();
                                        m_iCard.ISAutoScan = (byte)readMsgByte();
                                        m_iCard.ISUpgrading = (byte)readMsgByte();
                                        m_iCard.ISUserListRestting = (byte)readMsgByte();
                                        m_iCard.KbLangID = (byte)readMsgByte();
                                        m_iCard.beepEnb = (byte)readMsgByte();
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage2();
                                        }

                                        // -122 is stored as broadcast (-127) with this client not
                                        // the host, so updateOsdStatus blocks this client's input
                                        // until broadcast ends.
                                        if (m_iCard.ISAutoScan == -122) {
                                            m_iCard.ISAutoScan = -127;
                                            m_iCard.ISSkipMode = 0;
                                            m_bBroadCastHost = false;
                                            if (m_frm.m_iCardOSD.isVisible()) {
                                                m_frm.m_iCardOSD.closeiCardDialog();
                                            }
                                        }

                                        if (!m_bFirst3F) {
                                            m_frm.m_OSDPanel.showText(this.getOSDPortLabel());
                                            m_frm.m_OSDPanel.showPanel(true);
                                        } else {
                                            m_bFirst3F = false;
                                        }

                                        if (m_bISQueryHoldOSd && m_iCard.ISAutoScan == 0) {
                                            m_frm.showSmallOSD(true);
                                        }

                                        // When an upgrade has just ended, an incremental update is
                                        // requested to resume the video.
                                        if (oldIsUpgrading == 1 && m_iCard.ISUpgrading == 0) {
                                            try {
                                                writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, true);
                                            } catch (Exception e) {
                                            }
                                        }
                                        break;
                                    // Access table. A count up to 64 fills rows 0 to count-1. A
                                    // larger count is masked to 7 bits and its last row goes to
                                    // currentUserAccess: 0x83 fills rows 0 and 1, then the current
                                    // user's rights.
                                    case 65:
                                        this.readMsgByte();
                                        int count = this.readMsgByte() & 255;
                                        if (count <= 64) {
                                            int i = 0;

                                            while(true) {
                                                if (i >= count) {
                                                    // Once the rows are loaded, this user's cached
                                                    // rights are refreshed from its own row.
                                                    if (m_iCard.userID >= 0 && m_iCard.userID < 64) {
                                                        this.copyByteArray(m_iCard.currentUserAccess, m_iCard.Access[m_iCard.userID & 127], 64);
                                                    }
                                                    break;
                                                }

                                                this.readMessageBytes(m_iCard.Access[i], 64);
                                                this.copyByteArray(m_iCard.Access2[i], m_iCard.Access[i], 64);
                                                // hex dump of the access table (built but not used)
                                                String str = String.format("m_iCard.Access=%02d \r\n  0000:", i);
                                                String strChar = "";
                                                String strAscii = "    ";

                                                for(int j = 0; j < 16; ++j) {
                                                    String strData;
                                                    if (j % 8 == 0 && j % 16 != 0) {
                                                        strData = String.format("-%02X", m_iCard.Access[i][j]);
                                                    } else {
                                                        strData = String.format(" %02X", m_iCard.Access[i][j]);
                                                    }

                                                    str = str + strData;
                                                    strAscii = strAscii + strChar;
                                                    if ((j + 1) % 16 == 0) {
                                                        strData = String.format("\r\n  %04d:", j + 1);
                                                        str = str + strAscii + strData;
                                                        strAscii = "    ";
                                                    } else if ((j + 1) % 8 == 0) {
                                                        strData = String.format("  ");
                                                        str = str + strData;
                                                        strAscii = strAscii + strData;
                                                    }
                                                }

                                                str = str + "\r\n";
                                                ++i;
                                            }
                                        } else {
                                            count &= 127;
                                            int i = 0;

                                            while(true) {
                                                if (i >= count - 1) {
                                                    this.readMessageBytes(m_iCard.currentUserAccess, 64);
                                                    break;
                                                }

                                                this.readMessageBytes(m_iCard.Access[i], 64);
                                                this.copyByteArray(m_iCard.Access2[i], m_iCard.Access[i], 64);
                                                ++i;
                                            }
                                        }

                                        m_iCard.m_bMsg41Ok = true;
                                        this.initArray();
                                        break;
                                    // Like message 52, but for localUserId, and it also marks one
                                    // of the six startup messages.
                                    case 68:
                                        m_iCard.m_bMsg44Ok = true;
                                        userId = readMsgByte();
                                        if (userId == localUserId) {
                                            m_iCard.OSDProfCfg.HotKeyMode = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.KbLangID = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.OsdPidMode = (byte)readMsgByte();
                                            m_treeViewMode = (m_iCard.OSDProfCfg.OsdPidMode & 240) >> 4;
                                            m_iCard.OSDProfCfg.PtIDispDuration = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ptIDXYposit = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ptIDHVposit = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.zPosit_scanMd = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ScanDuration = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.ScreenBlank = (byte)readMsgByte();
                                            m_iCard.OSDProfCfg.LogoutTimeout = (byte)readMsgByte();
                                            ClientFrame.changeLanguage(m_iCard.OSDProfCfg.ptIDXYposit);
                                            m_frm.setFrameTitle();
                                            m_frm.m_iCardOSD.updateLanguage();
                                            resetBlankerTimer();
                                            m_iCard.OSDProfCfg2 = m_iCard.OSDProfCfg.clone();
                                            if (m_frm.m_iCardOSD != null) {
                                                m_frm.m_iCardOSD.showPage2();
                                                m_frm.m_iCardOSD.showPage1();
                                            }

                                            initArray();
                                            if (m_frm.m_chat != null) {
                                                m_frm.m_chat.updateLanguage();
                                            }
                                        }
                                        break;
                                    case 71:
                                        this.loadQuickView();
                                        break;
                                    // Like message 57 but with no OSD redraw.
                                    case 73:
                                        this.readMsgByte();
                                        this.readMessageBytes(m_iCard.PortSetCfg, 64);
                                        this.copyByteArray(m_iCard.PortSetCfg2, m_iCard.PortSetCfg, 64);
                                        break;
                                    case 74:
                                        this.readPortNames();
                                        break;
                                    case 77:
                                        this.readPowerStatus();
                                        break;
                                    // Each configuration section has two ids: 80 to 85 and 96 to
                                    // 101 (the ids GetConf requests). Each one reloads its section
                                    // and redraws the OSD pages that show it.
                                    case 80:
                                    case 96:
                                        this.readGeneralInfo();
                                        m_frm.m_iCardOSD.showPage31();
                                        break;
                                    case 81:
                                    case 97:
                                        this.readNetInfo();
                                        m_frm.m_iCardOSD.showPage31();
                                        m_frm.m_iCardOSD.showPage33();
                                        m_frm.m_iCardOSD.showPage34();
                                        break;
                                    case 82:
                                    case 98:
                                        this.readUserInfo();
                                        m_frm.m_iCardOSD.showPage36();
                                        break;
                                    case 83:
                                    case 99:
                                        this.readSecurityInfo();
                                        m_frm.m_iCardOSD.showPage35();
                                        break;
                                    case 84:
                                    case 100:
                                        this.readCustomConfig();
                                        // Bit 0 of displayMode disables the grayscale button.
                                        if ((ClientFrame.m_rfb.m_config_CUST.displayMode & 1) != 0) {
                                            m_frm.m_btnGrayScale.setEnabled(false);
                                        } else {
                                            m_frm.m_btnGrayScale.setEnabled(true);
                                        }

                                        m_frm.m_iCardOSD.showPage37();
                                        m_frm.m_iCardOSD.showPage33();
                                        break;
                                    case 85:
                                    case 101:
                                        if (this.readDeviceInfo()) {
                                            m_frm.m_iCardOSD.showPage32();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Leaves the 201 case, so configuration messages never reach the
                                // chat and status code below.
                                break;
                            }

                            // chat and user-status messages
                            int userId = readEncryptedByte();
                            // For chat and status messages the user id and a dropped byte come
                            // from the stream, each taking one byte of the length.
                            --msgLength;
                            readEncryptedByte();
                            --msgLength;
                            // Id 0 is chat text: the remaining length divided by 2 gives the
                            // number of UTF-16 characters, each deciphered as a little-endian
                            // pair, so 0x41 0x00 gives 'A'.
                            if (msgId == 0) {
                                char[] chars = new char[msgLength / 2];

                                for(int i = 0; i < chars.length; ++i) {
                                    byte[] buf = new byte[2];
                                    buf[0] = inputStream.readByte();
                                    buf[1] = inputStream.readByte();
                                    decryptCipher.update(buf, 0, 2, buf, 0);
                                    int value = (buf[1] & 255) << 8 | buf[0] & 255;
                                    chars[i] = (char)value;
                                }

                                String senderName = getUsername(userId);
                                String message = new String(chars);
                                String fullMsg = senderName + ":" + "\r\n" + message;
                                // Lines go to the end of the shared chat document, prefixed with
                                // the sender's name.
                                chatDocument.insertString(chatDocument.getLength(), fullMsg, null);
                                if (m_frm.m_chat != null && m_frm.m_chat.isVisible()) {
                                    m_frm.m_chat.scrollToEnd();
                                } else {
                                    // With the chat dialog hidden, the toolbar gets the message on
                                    // one line.
                                    fullMsg = fullMsg.replace("\r\n", "");
                                    m_Tool.showText2(fullMsg);
                                }
                            } else if (msgId == 1) {
                                // Ids 1 and 2 clear and set state bit 1 (chat off) for the user,
                                // in both the list model and onlineUsers, by replacing the entry
                                // with a new CUserInfo.
                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.userId == userId) {
                                        listModel.set(i, new CUserInfo(info.userId, info.userName, info.state & -2));
                                        break;
                                    }
                                }

                                for(int i = 0; i < onlineUsers.size(); ++i) {
                                    CUserInfo info = (CUserInfo)onlineUsers.get(i);
                                    if (info.userId == userId) {
                                        onlineUsers.set(i, new CUserInfo(info.userId, info.userName, info.state & -2));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                            } else if (msgId == 2) {
                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.userId == userId) {
                                        listModel.set(i, new CUserInfo(info.userId, info.userName, info.state | 1));
                                        break;
                                    }
                                }

                                for(int i = 0; i < onlineUsers.size(); ++i) {
                                    CUserInfo info = (CUserInfo)onlineUsers.get(i);
                                    if (info.userId == userId) {
                                        onlineUsers.set(i, new CUserInfo(info.userId, info.userName, info.state | 1));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                            } else if (msgId == 3) {
                                // Ids 3 and 4 set and clear bit 2, keyboard, video and mouse held.
                                // Another user's hold sets the occupied text; this user's hold
                                // sets localKvmOccupied.
                                if (userId != localUserId) {
                                    occupiedText = this.getUsername(userId) + " occupied keyboard, video and mouse";
                                } else {
                                    localKvmOccupied = true;
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.userId == userId) {
                                        listModel.set(i, new CUserInfo(info.userId, info.userName, info.state | 2));
                                        break;
                                    }
                                }

                                for(int i = 0; i < onlineUsers.size(); ++i) {
                                    CUserInfo info = (CUserInfo)onlineUsers.get(i);
                                    if (info.userId == userId) {
                                        onlineUsers.set(i, new CUserInfo(info.userId, info.userName, info.state | 2));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 4) {
                                // Any release message clears the local flag, whichever user it
                                // names.
                                localKvmOccupied = false;
                                if (userId != localUserId) {
                                    occupiedText = "";
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.userId == userId) {
                                        listModel.set(i, new CUserInfo(info.userId, info.userName, info.state & -3));
                                        break;
                                    }
                                }

                                for(int i = 0; i < onlineUsers.size(); ++i) {
                                    CUserInfo info = (CUserInfo)onlineUsers.get(i);
                                    if (info.userId == userId) {
                                        onlineUsers.set(i, new CUserInfo(info.userId, info.userName, info.state & -3));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 5) {
                                // Ids 5 and 6 do the same for bit 4, keyboard and mouse held, with
                                // busy as the local flag.
                                if (userId != localUserId) {
                                    occupiedText = this.getUsername(userId) + " occupied keyboard and mouse";
                                } else {
                                    busy = true;
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.userId == userId) {
                                        listModel.set(i, new CUserInfo(info.userId, info.userName, info.state | 4));
                                        break;
                                    }
                                }

                                for(int i = 0; i < onlineUsers.size(); ++i) {
                                    CUserInfo info = (CUserInfo)onlineUsers.get(i);
                                    if (info.userId == userId) {
                                        onlineUsers.set(i, new CUserInfo(info.userId, info.userName, info.state | 4));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 6) {
                                busy = false;
                                if (userId != localUserId) {
                                    occupiedText = "";
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.userId == userId) {
                                        listModel.set(i, new CUserInfo(info.userId, info.userName, info.state & -5));
                                        break;
                                    }
                                }

                                for(int i = 0; i < onlineUsers.size(); ++i) {
                                    CUserInfo info = (CUserInfo)onlineUsers.get(i);
                                    if (info.userId == userId) {
                                        onlineUsers.set(i, new CUserInfo(info.userId, info.userName, info.state & -5));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 12) {
                                // Id 12 turns forced grayscale on for a value of 1 and off
                                // otherwise, then asks for a full frame so the change shows.
                                int grayScale = readEncryptedShort();
                                ClientFrame.m_rfb.m_jpeg.m_bFourceAllGrayScale = grayScale == 1;
                                ClientFrame.m_rfb.writeFramebufferUpdateRequest(0, 0, ClientFrame.m_rfb.framebufferWidth, ClientFrame.m_rfb.framebufferHeight, false);
                            }
                        }
                        break;
                    // Rebuilds the user list, then the toolbar status with the new count.
                    case 202:
                        this.readUserList();
                        m_Tool.showText(this.getPortMsg());
                        break;
                    case 207:
                        // keyboard LED state
                        byte leds = inputStream.readByte();
                        // LED byte followed by two padding bytes; bits 1, 2 and 4 are Caps, Num
                        // and Scroll Lock.
                        inputStream.readShort();
                        m_nLed = leds;
                        if (m_frm != null) {
                            m_frm.setLED(leds);
                        }

                        boolean bCapsLock = (leds & 1) == 1;
                        boolean bNumLock = (leds & 2) == 2;
                        boolean bScrLock = (leds & 4) == 4;
                        if (ClientFrame.m_rfb.inNormalProtocol && m_frm.m_kbd != null) {
                            m_frm.m_kbd.keyboard.m_nOldLedStatus = ClientFrame.m_rfb.m_nLed;
                            m_frm.m_kbd.keyboard.repaint();
                            if (ClientFrame.getKeyHook() != null) {
                                ClientFrame.getKeyHook().setKeyLed(bCapsLock, bNumLock, bScrLock);
                            }
                        }
                        break;
                    // The device's sync-done message closes the AutoSync notice and drops its
                    // timer before the 10 s failure timeout can fire.
                    case 208:
                        inputStream.readByte();
                        inputStream.readShort();
                        if (ClientFrame.theAutoSync != null) {
                            ClientFrame.theAutoSync.setVisible(false);
                            ClientFrame.theAutoSync = null;
                            ClientFrame.timer.stop();
                            ClientFrame.timer = null;
                        }
                        break;
                    default:
                        break;
                }

                // The six startup messages: device info, port names, power, quick view, access
                // table and OSD profile.
                boolean cfgOK = m_iCard.m_bMsg4DOk && m_iCard.m_bMsg3AOk && m_iCard.m_bMsg47Ok && m_iCard.m_bMsg41Ok && m_iCard.m_bMsg44Ok && m_iCard.m_bMsg4AOk;
                // Once they are all in, the configuration sections are requested a single time.
                if (configState == 1 && cfgOK) {
                    configState = 2;
                    this.GetConf();
                }

                // The OSD is opened once the full configuration has arrived after that request.
                m_bReadConfigOK = this.isReadConfigOK();
                if (this.isReadConfigOK() && configState == 2) {
                    configState = 0;
                    m_frm.invokeOSD();
                }

                // re-request missing configuration every 3 seconds
                if (!cfgOK) {
                    long currentTime = System.currentTimeMillis();
                    // Only the missing startup messages are asked for again, at most once every 3
                    // seconds; the check runs after each message, so with no traffic no retry is
                    // sent.
                    if (currentTime >= lastConfigCheckTime + 3000L) {
                        try {
                            if (!m_iCard.m_bMsg3AOk) {
                                this.sendDeviceCommand(58);
                            }

                            if (!m_iCard.m_bMsg4AOk) {
                                this.sendDeviceCommand(74);
                            }

                            if (!m_iCard.m_bMsg4DOk) {
                                this.sendDeviceCommand(77);
                            }

                            if (!m_iCard.m_bMsg47Ok) {
                                this.sendDeviceCommand(71);
                            }

                            if (!m_iCard.m_bMsg44Ok) {
                                this.requestOsdProfile(68);
                            }
                        } catch (Exception e) {
                        }

                        lastConfigCheckTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (UnknownHostException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
            e.printStackTrace();
        }

        // Reached when the stream fails or ends; a local logout has set m_bUserExit, so no loss
        // message is shown.
        if (!m_bUserExit) {
            MyMessageBox("Lost server connection.");
        }

        // The frame is closed whatever the cause.
        m_frm.closeWindow();
    }

	/**
	 * Array states 3 and 6 draw the panel grid; every other state draws the single screen.
	 */
	public void drawImage(Graphics g, Dimension size)
	{		
		if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6))
		{
			drawImageArray(g, size);
		}
		else
		{
			drawImageScreen(g, size);
		}
	}
	
	/**
	 * Draws only panels on the same page as the current panel; panel rectangles are cut out of the
	 * pane area and the rest is filled black last so panel images are not overwritten.
	 */
	public void drawImageArray(Graphics g, Dimension size)
	{
		CPanelDef panel;
		
		// The pane size bounds the black background area.
		int w = videoPane.getWidth();
		int h = videoPane.getHeight();

		// The panel of the current station and port decides which page is drawn.
		int idx = findPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
		// With no panels nothing is drawn, not even the black background.
		if (m_panels.size() <= 0)
		{
			return;
		}
		// An unknown current station or port falls back to the first panel's page.
		if ((idx < 0) || (idx >= m_panels.size()))
		{
			idx = 0;
		}
		panel = (CPanelDef) m_panels.get(idx);
		CPanelDef selected = panel;
		// Only panels with this page number are drawn.
		byte page = panel.page;
		
		Rectangle rect = new Rectangle(0,0,w,h);
		Area area = new Area(rect);
		
		// Each panel on the page is cut out of the background area so the final black fill cannot
		// cover it.
		for (int i = 0; i < m_panels.size(); i++)
		{
			panel = (CPanelDef) m_panels.get(i);
			if (panel.page == page)
			{
				rect = new Rectangle(panel.x, panel.y, panel.w, panel.h);
				area.subtract(new Area(rect));
				if (panel.image != null)
				{
					// A panel with a thumbnail gets the image, five raised frames and one lowered
					// frame, and its 1-based "SS-PP" label.
					drawImagePanel(panel, g, size);
					g.setColor(Color.BLACK);
					g.draw3DRect(panel.x, panel.y, panel.w, panel.h, true);
					g.draw3DRect(panel.x + 1, panel.y + 1, panel.w - 2, panel.h - 2, true);
					g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, true);
					g.draw3DRect(panel.x + 3, panel.y + 3, panel.w - 6, panel.h - 6, true);
					g.draw3DRect(panel.x + 4, panel.y + 4, panel.w - 8, panel.h - 8, true);
					g.draw3DRect(panel.x + 5, panel.y + 5, panel.w - 10, panel.h - 10, false);
					g.setColor(Color.WHITE);
					g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + panel.w / 2, panel.y + 20);
					// The current port's panel also gets a yellow frame and a red label.
					if ((m_iCard.m_nCurrentStation == panel.stationId) && (m_iCard.m_nCurrentPort == panel.portId))
					{
						g.setColor(new Color(255,255,0));
						g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, true);
						g.setColor(new Color(255,0,0));
						g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + selected.w / 2, panel.y + 20);
					}
				}
				else
				{
					// Placeholder shade varies with the index and wraps at 255: i=15 gives 270 %
					// 255 = 15.
					int v = (i * 18) % 255;
					g.setColor(new Color(0,50,v));
					g.fill3DRect(panel.x + 5, panel.y + 5, panel.w - 10, panel.h - 10, false);
					g.setColor(Color.BLACK);
					g.draw3DRect(panel.x, panel.y, panel.w, panel.h, false);
					g.draw3DRect(panel.x + 1, panel.y + 1, panel.w - 2, panel.h - 2, false);
					g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, false);
					g.draw3DRect(panel.x + 3, panel.y + 3, panel.w - 6, panel.h - 6, false);
					g.draw3DRect(panel.x + 4, panel.y + 4, panel.w - 8, panel.h - 8, false);
					g.draw3DRect(panel.x + 5, panel.y + 5, panel.w - 10, panel.h - 10, false);
					g.setColor(Color.WHITE);
					g.setPaintMode();
					g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + panel.w / 2, panel.y + 20);
					if ((m_iCard.m_nCurrentStation == panel.stationId) && (m_iCard.m_nCurrentPort == panel.portId))
					{
						g.setColor(new Color(255,255,0));
						g.draw3DRect(panel.x + 2, panel.y + 2, panel.w - 4, panel.h - 4, true);
						g.setColor(new Color(255,0,0));
						g.setPaintMode();
						g.drawString(String.format("%02d-%02d", panel.stationId + 1, panel.portId + 1), panel.x - 20 + selected.w / 2, panel.y + 20);
					}
				}
			}
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.BLACK);
		// Fills what is left of the pane outside the page's panels.
		g2.fill(area);
	}

	/**
	 * Draws the thumbnail inset 5 pixels on each side at its own size, and leaves that corner in
	 * m_nXPos and m_nYPos.
	 */
	public void drawImagePanel(CPanelDef panel, Graphics g, Dimension size)
	{
		m_nXPos = panel.x+5;
		m_nYPos = panel.y+5;
		g.drawImage(panel.image,  m_nXPos, m_nYPos, m_nXPos + panel.w-10, m_nYPos + panel.h-10, 0, 0, panel.w-10, panel.h-10, null);		
	}
	
	/**
	 * Draws the framebuffer according to the blanker, full-screen and stretch settings, and
	 * records the drawn position and scale that mouse mapping and repaints depend on.
	 */
	public void drawImageScreen(Graphics g, Dimension size)
	{
		int w = videoPane.getWidth();
		int h = videoPane.getHeight();
		// The blanker covers the pane only in states 1 and -127, and only when the profile has a
		// screen blank time.
		if(m_forceBlanker == true && (m_iCard.ISAutoScan == 1 || m_iCard.ISAutoScan == -127) && m_iCard.OSDProfCfg.ScreenBlank > 0)
		{
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, w, h);
		}
		else
		{
			BufferedImage renderImage = imageCenter.getRenderImage();
			if (renderImage != null)
			{
				// Center the framebuffer in the pane; a 1024 pane with an 800 framebuffer gives an
				// offset of 112. Offsets below zero are clamped so the image starts at the pane
				// edge.
				m_nXPos = (size.width - framebufferWidth) / 2;
				m_nYPos = (size.height - framebufferHeight) / 2;
				if (m_nXPos < 0) m_nXPos = 0;
				if (m_nYPos < 0) m_nYPos = 0;
				// In full mode a framebuffer smaller than the screen in either dimension is drawn
				// 1:1 and centred; otherwise it is scaled to fill the screen.
				if(m_frm.m_bFullMode)
				{
					if(m_frm.screenSize.width > framebufferWidth || m_frm.screenSize.height > framebufferHeight)
					{
						g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + framebufferWidth, m_nYPos + framebufferHeight, 0, 0, framebufferWidth, framebufferHeight, null);
					}
					else
					{
						w = m_frm.screenSize.width;
						h = m_frm.screenSize.height;
						g.drawImage(renderImage, 0, 0, w, h, 0, 0, framebufferWidth, framebufferHeight, null);
					}
				}
				else
				{
					// Unstretched drawing keeps 1:1 pixels at the centring offset.
					if(m_bStretch)
					{
						if(m_frm.m_bFullMode)
						{
							if(w > framebufferWidth)
								w = framebufferWidth;
							if(h > framebufferHeight)
								h = framebufferHeight;
							// scaleX and scaleY hold the drawn size that sendMouseEvent divides by
							// when mapping mouse positions back.
							this.scaleX = w ;
							this.scaleY = h ;
							
							g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + w, m_nYPos + h, 0, 0, framebufferWidth, framebufferHeight, null);
						}
						else
						{
							// The stretch fills the whole pane from its top-left corner, so the
							// offsets become 0.
							if(m_bStretch)
							{
								m_nXPos = 0;
								m_nYPos = 0;
								w = videoPane.getWidth();
								h = videoPane.getHeight();
							}
							g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + w, m_nYPos + h, 0, 0, framebufferWidth, framebufferHeight, null);
							// With zero offsets, the stored scale is the pane size.
							this.scaleX = w - m_nXPos;
							this.scaleY = h - m_nYPos;
						}
					}
					else
					{
						g.drawImage(renderImage, m_nXPos, m_nYPos, m_nXPos + framebufferWidth, m_nYPos + framebufferHeight, 0, 0, framebufferWidth, framebufferHeight, null);
					}
				}
				// Fill the borders left by centering with black so stale pixels do not show.
				if (m_nYPos > 0)
				{
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, size.width, m_nYPos);
					g.fillRect(0, m_nYPos + framebufferHeight, size.width, size.height-m_nYPos);
				}
				if (m_nXPos > 0)
				{
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, m_nXPos, size.height);
					g.fillRect(size.width-m_nXPos, 0, size.width, size.height);
				}
			}
		}

	}

	/**
	 * True while the image center has no render image yet; several senders then return early.
	 */
	public boolean isNull()
	{
		BufferedImage renderImage = imageCenter.getRenderImage();
		if (renderImage == null) return true;
		else return false;
	}
	
	/**
	 * Repaint requests are in pane coordinates, so the drawn offset is added to the framebuffer
	 * rectangle.
	 */
	private void repaintRegion(int x, int y, int width, int height)
	{
		if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6))
		{
			// The grid view is repainted whole, because thumbnails can change anywhere.
			videoPane.repaint(0, 0, videoPane.getWidth(), videoPane.getHeight());
		}
		else
		{
			// A stretched image scales every update region, so the repaint is widened to the rest
			// of the pane.
			if(m_bStretch)
			{
				videoPane.repaint(m_nXPos + x, m_nYPos + y,videoPane.getWidth(), videoPane.getHeight());
			}
			else
				videoPane.repaint(m_nXPos + x, m_nYPos + y,width, height);
		}
	}
	
	/**
	 * Only mouse presses are taken for panel selection; other event types still go to the host.
	 */
	public int checkArrayClick(MouseEvent evt)
	{
		if ((m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6))
		{
			// Returning 1 tells the caller the event was used here.
			if (evt.getID() == MouseEvent.MOUSE_PRESSED)
			{
				findPanelAtPoint(evt);
				return 1;
			}			
		}
		return 0;
	}

	/**
	 * lastButtonMask holds the button mask sent by the previous call, so a press while another
	 * button is still held keeps both bits set (left then right, or right then left, both give 5).
	 */
	final synchronized void sendMouseEvent(MouseEvent mouseEvent) throws IOException
	{
		// Synchronized so the pointer bytes are enciphered and written without other messages in
		// between.
		if (inNormalProtocol == false || m_bHostSwUpgrading) // do not send mouse event while ugrading kvm
			return;

		// Any pointer activity restarts the screen blanker timer.
		startBlankerTimer();

		int id;
		int x;
		int y;
		int modifiers;

		// A press in the panel grid view selects a panel and is never forwarded to the host.
		if (checkArrayClick(mouseEvent) == 1)
			return;
		
		// Stops here while the OSD dialog or skip mode is active, or when this client follows a
		// broadcast.
		if (updateOsdStatus() == false)
			return;
			
		modifiers = mouseEvent.getModifiers();
		id = mouseEvent.getID();
		if (id == MouseEvent.MOUSE_PRESSED)
		{
			// Middle takes priority over right, and right over left, when more than one bit is set
			// on a press.
			if ((modifiers & MouseEvent.BUTTON2_MASK) != 0)
			{
				buttonMask = 1 << 1; // middle button
			}
			else if ((modifiers & MouseEvent.BUTTON3_MASK) != 0)
			{
				buttonMask = 1 << 2; // right button
				// A right press while the left button is still down also reports left: mask 1 | 4
				// = 5.
				if ((modifiers & ~MouseEvent.BUTTON3_MASK & MouseEvent.BUTTON1_MASK) != 0)
				{
					buttonMask |= 1; // left button
				}
				if (lastButtonMask == 1)
				{
					buttonMask |= 1;
				}
			}
			else
			{
				buttonMask = 1; // left button
				if (lastButtonMask == 4)
					buttonMask = 5;
			}
		}
		else if (id == MouseEvent.MOUSE_RELEASED)
		{
			// A release clears every bit, even if another button is still held.
			buttonMask = 0;
		}
		
		lastButtonMask = buttonMask;

		bufferLength = 0;

		x = mouseEvent.getX();
		y = mouseEvent.getY();
		// Pane coordinates are turned into image coordinates by removing the drawn offset; points
		// left of or above the image clamp to 0.
		x = x - m_nXPos;
		y = y - m_nYPos;
		if (x < 0 )
			x = 0;
		if (y < 0)
			y = 0;
		// scaleX and scaleY are the drawn image size stored by drawImageScreen, so this maps pane
		// pixels back to framebuffer pixels: a 1600-wide stretch of an 800-wide framebuffer turns
		// x=400 into 200. Full mode draws without stretching, so they do not apply there.
		if(m_bStretch && !m_frm.m_bFullMode)
		{
			x = (int) (x * framebufferWidth / scaleX);
			y = (int) (y * framebufferHeight / scaleY);
		}
		
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		int swidth = ss.width;
		int sheight = ss.height;
		// In full mode a framebuffer no smaller than the screen is drawn scaled down to the
		// screen, so the point is scaled back up: screen 1280, framebuffer 1920, x=640 becomes
		// 960.
		if(m_frm.m_bFullMode)
		{
			if(swidth <= framebufferWidth && sheight <= framebufferHeight)
			{
				x = x * framebufferWidth / swidth;
				y = y * framebufferHeight / sheight;
			}
		}
		// Wire layout is type 5, the mask, then x and y as big-endian 16-bit values; only bytes
		// after the type byte are encrypted below.
		sendBuffer[bufferLength++] = 5;
		sendBuffer[bufferLength++] = (byte) buttonMask;
		sendBuffer[bufferLength++] = (byte) (x >> 8);
		sendBuffer[bufferLength++] = (byte) x;
		sendBuffer[bufferLength++] = (byte) (y >> 8);
		sendBuffer[bufferLength++] = (byte) y;

		try
		{
			// Enciphers bytes 1 to 5 in place; the type byte 5 stays readable.
			cipher.update(sendBuffer, 1, bufferLength - 1, sendBuffer, 1);
		}
		catch (ShortBufferException ignored)
		{
		}

		// On release, changed modifier keys are appended as key messages to the same buffer so
		// they leave in the same write; 6 bytes plus four 8-byte key messages fit in the 72-byte
		// buffer. sendKeysym encrypts each of them itself, after the pointer bytes.
		if (buttonMask == 0)
		{
			sendModifiers(0);
		}
		// One write sends the pointer message and any modifier key messages appended after it.
		outputStream.write(sendBuffer, 0, bufferLength);
	}

	/**
	 * Same message as sendMouseEvent but with no stretch or full-mode scaling, and with flag 0x10
	 * (release all) or 0x08 added for this message only.
	 */
	final synchronized void sendMouseButtonEvent(MouseEvent mouseEvent, boolean bReleaseAll) throws IOException
	{
		// Checked before anything is sent, as in sendMouseEvent.
		if (inNormalProtocol == false || m_bHostSwUpgrading) // do not send mouse event while ugrading kvm
			return;

		int id, x, y, modifiers;
		
		if (updateOsdStatus() == false)
			return;
			
		// A press sets a single button bit, with middle first, then right, then left.
		modifiers = mouseEvent.getModifiers();
		id = mouseEvent.getID();
		if (id == MouseEvent.MOUSE_PRESSED)
		{
			if ((modifiers & MouseEvent.BUTTON2_MASK) != 0)
			{
				buttonMask = 1 << 1; // middle button
			}
			else if ((modifiers & MouseEvent.BUTTON3_MASK) != 0)
			{
				buttonMask = 1 << 2; // right button
			}
			else
			{
				buttonMask = 1; // left button
			}
		}
		else if (id == MouseEvent.MOUSE_RELEASED)
		{
			buttonMask = 0;
		}
		
		if(bReleaseAll) buttonMask |= 0x10;
		else buttonMask |= 0x08;
		
		bufferLength = 0;

		x = mouseEvent.getX();
		y = mouseEvent.getY();
		// Only the drawn offset is removed; stretch and full-mode scaling are not applied to this
		// message.
		x = x - m_nXPos;
		y = y - m_nYPos;
		if (x < 0 )
			x = 0;
		if (y < 0)
			y = 0;
		
		sendBuffer[bufferLength++] = 5;
		sendBuffer[bufferLength++] = (byte) buttonMask;
		sendBuffer[bufferLength++] = (byte) (x >> 8);
		sendBuffer[bufferLength++] = (byte) x;
		sendBuffer[bufferLength++] = (byte) (y >> 8);
		sendBuffer[bufferLength++] = (byte) y;

		// Clear the flags again so the stored mask keeps only button bits for the next event.
		buttonMask &= ~0x08;
		buttonMask &= ~0x10;
		

		try
		{
			// Enciphers the 5 bytes after the type byte, then writes the 6-byte message.
			cipher.update(sendBuffer, 1, bufferLength - 1, sendBuffer, 1);
		}
		catch (ShortBufferException ignored)
		{
		}
		outputStream.write(sendBuffer, 0, bufferLength); 
	}

	/**
	 * Sends an AWT key as an RFB key message (type 4) with an X11 keysym, and keeps the table of
	 * held keys. This is the keysym path; the 0xD3 methods below use USB codes instead.
	 */
	final synchronized void handleKeyEvent(KeyEvent evt) throws IOException
	{
		if (inNormalProtocol == false || m_bHostSwUpgrading) // do not send key events while ugrading kvm
			return;

		int keyChar, keyCode;
		boolean down;

		// Read first for the default case; the switch replaces it for keys with a keysym.
		keyChar = evt.getKeyChar();
		down = evt.getID() == KeyEvent.KEY_PRESSED;
		keyCode = evt.getKeyCode();
				
		// Non-printing keys are mapped to X11 keysyms, the codes the RFB key message carries; any
		// other key sends its character.
		switch (evt.getKeyCode())
		{
		case KeyEvent.VK_BACK_SPACE:
			keyChar = 0xFF08;
			break;
		case KeyEvent.VK_DOWN:
			keyChar = 0xFF54;
			break;
		case KeyEvent.VK_ENTER:
			keyChar = 0xFF0D;
			break;
		case KeyEvent.VK_ESCAPE:
			keyChar = 0xFF1B;
			break;
		case KeyEvent.VK_LEFT:
			keyChar = 0xFF51;
			break;
		case KeyEvent.VK_PAGE_DOWN:
			keyChar = 0xff56;
			break;
		case KeyEvent.VK_PAGE_UP:
			keyChar = 0xff55;
			break;
		case KeyEvent.VK_RIGHT:
			keyChar = 0xFF53;
			break;
		case KeyEvent.VK_TAB:
			keyChar = 0xFF09;
			break;
		case KeyEvent.VK_UP:
			keyChar = 0xFF52;
			break;

		case KeyEvent.VK_HOME:
			keyChar = 0xff50;
			break;
		case KeyEvent.VK_END:
			keyChar = 0xff57;
			break;
		case KeyEvent.VK_INSERT:
			keyChar = 0xff63;
			break;

		case KeyEvent.VK_SHIFT:
			keyChar = 0xffe1;
			break;
		case KeyEvent.VK_CONTROL:
			keyChar = 0xffe3;
			break;
		case KeyEvent.VK_ALT:
			keyChar = 0xffe9;
			break;

		case KeyEvent.VK_F1:
			keyChar = 0xffbe;
			break;
		case KeyEvent.VK_F2:
			keyChar = 0xffbf;
			break;
		case KeyEvent.VK_F3:
			keyChar = 0xffc0;
			break;
		case KeyEvent.VK_F4:
			keyChar = 0xffc1;
			break;
		case KeyEvent.VK_F5:
			keyChar = 0xffc2;
			break;
		case KeyEvent.VK_F6:
			keyChar = 0xffc3;
			break;
		case KeyEvent.VK_F7:
			keyChar = 0xffc4;
			break;
		case KeyEvent.VK_F8:
			keyChar = 0xffc5;
			break;
		case KeyEvent.VK_F9:
			keyChar = 0xffc6;
			break;
		case KeyEvent.VK_F10:
			keyChar = 0xffc7;
			break;
		case KeyEvent.VK_F11:
			keyChar = 0xffc8;
			break;
		case KeyEvent.VK_F12:
			keyChar = 0xffc9;
			break;

		case KeyEvent.VK_CAPS_LOCK:
			keyChar = 0xffe5;
			break;
		case KeyEvent.VK_NUM_LOCK:
			keyChar = 0xff7f;
			break;
		case KeyEvent.VK_SCROLL_LOCK:
			keyChar = 0xff14;
			break;
		case KeyEvent.VK_PRINTSCREEN:
			keyChar = 0xff61;
			break;

		case KeyEvent.VK_NUMPAD0:
			keyChar = 0xffb0;
			break;
		case KeyEvent.VK_NUMPAD1:
			keyChar = 0xffb1;
			break;
		case KeyEvent.VK_NUMPAD2:
			keyChar = 0xffb2;
			break;
		case KeyEvent.VK_NUMPAD3:
			keyChar = 0xffb3;
			break;
		case KeyEvent.VK_NUMPAD4:
			keyChar = 0xffb4;
			break;
		case KeyEvent.VK_NUMPAD5:
			keyChar = 0xffb5;
			break;
		case KeyEvent.VK_NUMPAD6:
			keyChar = 0xffb6;
			break;
		case KeyEvent.VK_NUMPAD7:
			keyChar = 0xffb7;
			break;
		case KeyEvent.VK_NUMPAD8:
			keyChar = 0xffb8;
			break;
		case KeyEvent.VK_NUMPAD9:
			keyChar = 0xffb9;
			break;
		case KeyEvent.VK_DECIMAL:
			keyChar = 0xffae;
			break;
		case KeyEvent.VK_ADD:
			keyChar = 0xffab;
			break;
		case KeyEvent.VK_SEPARATOR:
			keyChar = 0xffac;
			break;
		case KeyEvent.VK_SUBTRACT:
			keyChar = 0xffad;
			break;
		case KeyEvent.VK_MULTIPLY:
			keyChar = 0xffaa;
			break;
		case KeyEvent.VK_DIVIDE:
			keyChar = 0xffaf;
			break;

		default:
			keyChar = evt.getKeyChar();
			// A character of 0x7f is sent as the Delete keysym.
			if(keyChar == 0x7f)
				keyChar = 0xffff;
			break;
		}
		// For these characters a release can arrive without a matching press; charPressSeen
		// records whether the press was seen, and if not, a press with the current modifiers is
		// sent first so the host gets a full press/release pair.
		switch (keyChar)
		{
		case '§':
		case 'å':
		case 'Å':
		case 'ä':
		case 'Ä':
		case 'ö':
		case 'Ö':
		case '½':
		case '£':
			if (down)
			{
				charPressSeen = true;
			}
			// A release whose press was not seen gets a press first, with modifiers brought in
			// line and all sent in one write.
			if (charPressSeen == false && down == false)
			{
				bufferLength = 0;
				sendModifiers(evt.getModifiers());
				sendKeysym(keyChar, true);
				outputStream.write(sendBuffer, 0, bufferLength);
			}
			if (down == false)
			{
				charPressSeen = false;
			}
			break;
		}

		// The buffer starts empty again, so the release or normal key goes out on its own.
		bufferLength = 0;
		
		sendKeysym(keyChar, down);
		outputStream.write(sendBuffer, 0, bufferLength);
		
		// heldKeysyms keeps up to 8 held keysyms: a press takes the first free slot, a release
		// clears the first matching slot; a ninth held key is not recorded.
		if(down)
		{
			for (int i = 0; i < 8; i++)
			{
				if (heldKeysyms[i] == 0)
				{
					heldKeysyms[i] = keyChar;
					break;
				}
			}
		}
		else
		{
			for (int i = 0; i < 8; i++)
			{
				if (heldKeysyms[i] == keyChar)
				{
					heldKeysyms[i] = 0;
					break;
				}
			}			
		}
	}
	
	/**
	 * Sends a fixed 0xD3 message (-45 is 0xD3) with mode 3, the same type byte the USB key methods
	 * use, and then clears the local modifier state.
	 */
	public synchronized void flushKeyEvent()
	{
		// Nothing is sent before an image exists or before normal protocol starts.
		if (isNull()) return;
		if (!inNormalProtocol) return;
		
		// Fixed 4-byte message; the type byte stays plain and the 3 bytes after it are encrypted,
		// as in every other encrypted message here.
		byte[] buffer = new byte[4];
		buffer[0] = (byte) -45;
		buffer[1] = (byte) 3;
		buffer[2] = (byte) 0;
		buffer[3] = (byte) 0;
		
		try
		{
			cipher.update(buffer, 1, 3, buffer, 1);
		}
		catch(ShortBufferException ex)
		{}
		
		try
		{
			outputStream.write(buffer);
		}
		catch(IOException ex)
		{}
		
		// Also clear modifier state held by the on-screen keyboard and by both key paths so neither
		// side is left with a stuck modifier.
		if(m_frm.m_kbd != null)
			m_frm.m_kbd.keyboard.resetModifiers();
		m_nStateKey = 0;
		if(m_frm.m_keyboard != null)
			m_frm.m_keyboard.resetModifiers();
	}
	
	/**
	 * Sends one keysym in one write; the hotkey check in sendKeysym still runs, and write errors
	 * are dropped.
	 */
	public synchronized void sendKeyEvent(int keyChar, boolean pressed)
	{
		try
		{	
			bufferLength = 0;
			sendKeysym(keyChar, pressed);
			outputStream.write(sendBuffer, 0, bufferLength);
		}
		catch (java.io.IOException ignored)
		{}
	}

	/**
	 * A tap counts when the press comes 2 to 499 ms after the last release. The OSD panel opens
	 * and the time is stored, so a third quick press can open it again.
	 */
	private void onHotKeyTap()
	{
		long cur = System.currentTimeMillis();
		long delta = cur - lastHotKeyTime;
		
		// Rule: a hotkey press within 500 ms of the previous release opens the OSD panel; deltas
		// of 0 or 1 ms are ignored.
		if(delta < 500 && delta > 1)
		{
			lastHotKeyTime = System.currentTimeMillis();
			//OSD Panel
			m_frm.showOSDPanel(true);
		}
		else
		{
			return;
		}
	}

	public void printOSDstatus()
	{
	}
	
	/**
	 * HotKeyMode bit 4 picks Control as the OSD hotkey; when it is clear Scroll Lock is used. A
	 * release only records the time the next press is measured against.
	 */
	public void invokeOSD(boolean pressed, int keyChar)
	{
		// A press of the configured hotkey is checked against the last release time.
		if(pressed)
		{
			switch(keyChar)
			{
			case 224: // left control
			case 228: // right control
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) != 0)
				{
					onHotKeyTap();
				}
				return;
			case 71: // scroll lock
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) == 0)
				{
					onHotKeyTap();
				}
				return;
			}
		}
		else // release
		{
			// A release of the configured hotkey stores the time the next press is measured
			// against.
			switch(keyChar)
			{
			case 224: // left control
			case 228: // right control
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) != 0)
				{
					lastHotKeyTime = System.currentTimeMillis();
				}
				return;
			case 71: // scroll lock
				if((ClientFrame.m_rfb.m_iCard.OSDProfCfg.HotKeyMode & 4) == 0)
				{
					lastHotKeyTime = System.currentTimeMillis();
				}
				return;
			}
		}
	}
	
	/**
	 * Appends one 8-byte key message to sendBuffer at bufferLength and enciphers it; the caller
	 * writes the buffer.
	 */
	private void sendKeysym(int keyChar, boolean down)
	{
		// Any key activity restarts the blanker timer.
		startBlankerTimer();
		
		// Only Scroll Lock (71) and Control (224) map to codes invokeOSD acts on; the default
		// 0xff14 matches no case, so other keys leave the hotkey timer untouched.
		int keyCode = 0xff14;
		if (keyChar == 0xff14)
			keyCode= 71;
		if(keyChar == 0xffe4 || keyChar == 0xffe3)
		{
			keyCode = 224;
		}
		// The hotkey check runs even when keys are not sent, so the OSD can be reached before
		// normal protocol starts.
		invokeOSD(down,keyCode);
		// Before normal protocol only the hotkey check runs and nothing is staged.
		if (inNormalProtocol == false)
		{
			return;
		}
		// Key message: type 4, down flag, two padding bytes, then the keysym as a big-endian
		// 32-bit value.
		sendBuffer[bufferLength++] = 4;
		sendBuffer[bufferLength++] = (byte) (down ? 1 : 0);
		sendBuffer[bufferLength++] = 0;
		sendBuffer[bufferLength++] = 0;

		sendBuffer[bufferLength++] = (byte) (keyChar >>> 24);
		sendBuffer[bufferLength++] = (byte) (keyChar >> 16);
		sendBuffer[bufferLength++] = (byte) (keyChar >> 8);
		sendBuffer[bufferLength++] = (byte) keyChar;

		// encrypt the 7 bytes following the message type
		try
		{
			// Enciphers the 7 bytes after this message's type byte, so several messages staged in
			// a row are enciphered in staging order.
			cipher.update(sendBuffer, bufferLength - 7, 7, sendBuffer, bufferLength - 7);
		}
		catch (ShortBufferException ignored)
		{
		}
	}

	/**
	 * Bits follow AWT modifier masks (1 shift, 2 ctrl, 4 meta, 8 alt); only bits that differ from
	 * the last call are sent, so repeated calls with the same mask send nothing.
	 */
	private void sendModifiers(int modifiers)
	{
		// Ctrl, shift, meta, alt
		if ((modifiers & 2) != (lastModifiers & 2))
		{
			sendKeysym(0xffe3, (modifiers & 2) != 0);
		}
		if ((modifiers & 1) != (lastModifiers & 1))
		{
			sendKeysym(0xffe1, (modifiers & 1) != 0);
		}
		if ((modifiers & 4) != (lastModifiers & 4))
		{
			sendKeysym(0xffe7, (modifiers & 4) != 0);
		}
		if ((modifiers & 8) != (lastModifiers & 8))
		{
			sendKeysym(0xffe9, (modifiers & 8) != 0);
		}

		// The new mask is stored even when nothing was staged.
		lastModifiers = modifiers;
		
	}

	/**
	 * Sent without encryption; the argument goes low byte first, so 0x1234 is written as 0x34,
	 * 0x12.
	 */
	final synchronized void sendRawCommand(int command, int argument)
	{
		try
		{
			byte[] data = new byte[4];
			data[0] = (byte) -48;
			data[1] = (byte) command;
			data[2] = (byte) argument;
			data[3] = (byte) (argument >> 8);
			// The write is not synchronized with the cipher's use, but these bytes are plain, so
			// they do not disturb the stream.
			outputStream.write(data, 0, 4);
		}
		catch(java.io.IOException ignored)
		{
		}
	}

	/**
	 * Shows the AutoSync notice after the AutoSync request (raw command 0). The device's "sync
	 * done" (message 208) closes it and stops the timer; if that does not come within 10 seconds,
	 * the timer's DirectSyncActionListener reports "Sync failed !" and closes it.
	 */
	public void startAutoSync()
	{
		// Only one AutoSync notice can be open at a time.
		if (ClientFrame.theAutoSync != null)
			return;
		// The title is the device model name.
		JDialog dlg = new JDialog(m_frm, getDeviceMsg(), false);
		dlg.getContentPane().setLayout(null);
		JLabel label = new JLabel(ClientFrame.m_map.getString("Video AutoSync"));
		dlg.getContentPane().add(label);
		label.setBounds(20, 15, 200, 20);
		dlg.setSize(240, 90);
		dlg.setLocationRelativeTo(m_frm);
		// The timer is one-shot at 10000 ms and stored in ClientFrame, where message 208 can stop
		// it.
		ClientFrame.timer = new Timer(10000, new DirectSyncActionListener(m_frm));
		ClientFrame.timer.setRepeats(false);
		ClientFrame.theAutoSync = dlg;
		ClientFrame.timer.start();
		// The dialog is non-modal, so this returns at once.
		dlg.setVisible(true);
	}

	/**
	 * Returns an empty string when no entry has the given id.
	 */
	String getUsername(int ID)
	{
		// Searches onlineUsers, the list rebuilt by message 202, not the Swing list model.
		int L = onlineUsers.size();
		for (int i = 0; i < L; i++)
		{
			CUserInfo userInfo = (CUserInfo) onlineUsers.get(i);
			if (userInfo.userId == ID)
			{
				return userInfo.userName;
			}
		}
		return "";
	}

	/**
	 * Returns 1 if another user has status bit 2 or 4, 2 or 3 if the local user has bit 2 or bit
	 * 4, otherwise 0; the first matching entry in list order decides.
	 */
	public int isKVMOccupied()
	{
		// Reads the Swing list model. Entries are checked in list order and the first one that
		// matches decides the result.
		int L = listModel.size();
		CUserInfo userInfo;
		
		for(int i=0;i<L;i++)
		{
			userInfo = (CUserInfo) listModel.get(i);
			
			if(((userInfo.state & 2) == 2 || (userInfo.state & 4) == 4) &&
					userInfo.userId != localUserId)
			{
				return 1;
			}
			else if (userInfo.userId == localUserId)
			{
				if((userInfo.state & 2) == 2)
				{
					return 2;
				}
				else if((userInfo.state & 4) == 4)
				{
					return 3;
				}
			}
		}
		return 0;
	}


   /**
    * Like isKVMOccupied, but another user counts only when holding bit 2 (keyboard, video and
    * mouse). The first matching entry in list order decides.
    */
   public int isKVMVideoOccupied() {
      for (int i = 0; i < listModel.size(); i++) {
         CUserInfo rec = (CUserInfo) listModel.get(i);
         if ((rec.state & 2) == 2) {
            if (rec.userId != localUserId) {
               return 1;
            }
         }
         if (rec.userId == localUserId) {
            if ((rec.state & 2) == 2) {
               return 2;
            }
            if ((rec.state & 4) == 4) {
               return 3;
            }
         }
      }
      return 0;
   }

   /**
    * Chat is allowed when this user's entry has bit 1 clear; it is refused when the bit is set or
    * when the user is not listed.
    */
   public boolean isChatEnable() {
      for (int i = 0; i < listModel.size(); i++) {
         CUserInfo rec = (CUserInfo) listModel.get(i);

         if (rec.userId == localUserId) {
            if ((rec.state & 1) == 1) {
               return false;
            } else {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Generates a fresh RC4 key, reads the server's RSA public key data (a 32-bit length and that
    * many bytes), sends the key enciphered with RSA, and then keys both control ciphers with it.
    */
   private Boolean initEncryption() {
      try {
         /* get SK */

         KeyGenerator generator = KeyGenerator.getInstance("RC4");
         SecretKey key = generator.generateKey();
         /* get PK */
         int keyLength = 0;
         RSAPublicKey pk = null;
         // A length of 0 or below fails the exchange before any key is sent.
         keyLength = inputStream.readInt();
         if (keyLength > 0) {
            byte modubyte[] = new byte[keyLength];
            inputStream.readFully(modubyte);
            if (modubyte.length > 0) {
               // The RSA key is built by RsaCipher from the received bytes.
               pk = RsaCipher.toPublicKey(modubyte);
               RsaCipher rsacipher = new RsaCipher(pk);
               // send the session key, encrypted with RSA
               byte[] b = rsacipher.ecipher.doFinal(key.getEncoded());
               outputStream.write(b);
               if (b.length <= 0) {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }

         // Three separate cipher objects are created, so the outgoing, incoming and video streams
         // each keep their own position.
         this.cipher = Cipher.getInstance("RC4");
         this.decryptCipher = Cipher.getInstance("RC4");
         m_vidcipher = Cipher.getInstance("RC4");

         // Both directions use the same key; m_vidcipher stays unkeyed until AuthVNC receives the
         // session key.
         this.cipher.init(Cipher.ENCRYPT_MODE, key);
         this.decryptCipher.init(Cipher.DECRYPT_MODE, key);
      } catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException
              | IllegalBlockSizeException | BadPaddingException | IOException e) {
         return false;
      }
      return true;
   }

   /**
    * Update m_nStateKey when a modifier key (Ctrl, Shift, Alt, GUI) changes
    * state. Returns true if the code is a modifier (caller sends move mode 2
    * with the new combined state); false if it is a normal key (move mode 1,
    * key code only).
    */
   private boolean updateModifierState(int code, boolean isDown) {
      // For example, pressing left Shift (0xE1) sets bit 0x02; releasing it clears that bit. Codes
      // that are not modifiers leave the state as it was.
      boolean isModifier = false;
      if (code == 0xE1) {                                        // Left Shift
         if (isDown) m_nStateKey |=  0x02; else m_nStateKey &= ~0x02;
         isModifier = true;
      }
      if (code == 0xE5) {                                        // Right Shift
         if (isDown) m_nStateKey |=  0x20; else m_nStateKey &= ~0x20;
         isModifier = true;
      }
      if (code == 0xE0) {                                        // Left Ctrl
         if (isDown) m_nStateKey |=  0x01; else m_nStateKey &= ~0x01;
         isModifier = true;
      }
      if (code == 0xE4) {                                        // Right Ctrl
         if (isDown) m_nStateKey |=  0x10; else m_nStateKey &= ~0x10;
         isModifier = true;
      }
      if (code == 0xE2) {                                        // Left Alt
         if (isDown) m_nStateKey |=  0x04; else m_nStateKey &= ~0x04;
         isModifier = true;
      }
      if (code == 0xE6) {                                        // Right Alt
         if (isDown) m_nStateKey |=  0x40; else m_nStateKey &= ~0x40;
         isModifier = true;
      }
      if (code == 0xE3) {                                        // Left GUI
         if (isDown) m_nStateKey |=  0x08; else m_nStateKey &= ~0x08;
         isModifier = true;
      }
      if (code == 0xE7) {                                        // Right GUI
         if (isDown) m_nStateKey |=  0x80; else m_nStateKey &= ~0x80;
         isModifier = true;
      }
      // When AltGr is held, ensure Left Ctrl is cleared in the state.
      if ((m_nStateKey & 0x40) == 0x40 && (m_nStateKey & 0x01) == 0x01) {
         m_nStateKey &= ~0x01;
      }
      return isModifier;
   }
   /**
    * Sends an on-screen keyboard key as a 0xD3 message with a USB usage code. The order is: leave
    * skip mode, skip-mode navigation, hotkey check, then the OSD gate.
    */
   public synchronized void writeSoftKeyEvent(int code, boolean isDown) throws IOException {
		 // Before normal protocol the key is dropped.
		 if (inNormalProtocol == false) return;

		 //-- Skip Mode Logic
		 releaseSkipModeKey(code);
		 // A key consumed by skip-mode navigation is not forwarded.
		 if (1 == this.checkSkipMode(isDown, code)) return;

		 //-- OSD Pop up and Display 
		 invokeOSD(isDown,code);
		 // Input is dropped while the OSD dialog or skip mode is active, or when this client
		 // follows a broadcast.
		 if( !updateOsdStatus() )
			 return;


		 int keyeventID = 0;

		 byte[] buffer = new byte[4]; //-- Fixed to 4 
		 // Layout: 0xD3, mode, 0, data. Mode 1 is down, 0 is up, and 2 carries the whole modifier
		 // state. Pressing 'a' (USB 0x04) gives D3 01 00 04 before encryption.
		 buffer[0] = (byte) 0xD3;
		 buffer[2] = (byte) 0x00;

		 //-- Modifier Key
		 if (updateModifierState(code, isDown)) {
			 // A modifier sends mode 2 with the new combined state rather than its own code.
			 keyeventID = 0x02; //--KEY_MOVE_MODE = 2
			 buffer[3] = (byte) m_nStateKey;
		 } else {
			 keyeventID = (isDown) ? 0x01 : 0x00; //--KEY_DOWN = 1, KEY_UP = 0
			 buffer[3] = (byte) code;
		 }

		 buffer[1] = (byte) keyeventID;

		 try {
			 // Only bytes 1 to 3 are enciphered; 0xD3 stays plain.
			 cipher.update(buffer, 1, 3, buffer, 1);
		 } catch (ShortBufferException e) {
		 }            
		 outputStream.write(buffer);

		 // Keeps the on-screen keyboard's modifier display in step.
		 if (m_frm.m_kbd != null)
			 m_frm.m_kbd.keyboard.SetModifier(code, isDown);
	 }

  	//-- Release the Skip Mode Key
    final void releaseSkipModeKey(int code){
		// Escape (0x29) or Space (0x2C) leaves skip mode, hides the OSD panel, drops the OSD hold
		// and tells the device with subcommand 0.
		if( m_iCard.ISSkipMode == 1 ){
			if( code == 0x29 || //--    Escape
					code == 0x2C ){   //--    Spacebar
				m_iCard.ISSkipMode = 0;
				m_frm.m_OSDPanel.showPanel(false);
				ClientFrame.m_rfb.m_bHoldOSd=false;
				sendKbBeeperState((byte) 0x00);
			}
		}
	}  

	/**
	 * Sends a key event built by the caller (menu items, toolbar buttons) through the same USB key
	 * path as typed keys. A Ctrl, Alt or Shift flag on the event is sent as that left modifier key,
	 * pressed before the key goes down and released after it comes up.
	 */
	public void writeKeyEvent(KeyEvent e) throws IOException
	{
		// Each pair is an AWT modifier mask and the key code sent for it.
		int[][] modifiers = {{InputEvent.CTRL_MASK, KeyEvent.VK_CONTROL},
				{InputEvent.ALT_MASK, KeyEvent.VK_ALT}, {InputEvent.SHIFT_MASK, KeyEvent.VK_SHIFT}};
		boolean isDown = (e.getID() == KeyEvent.KEY_PRESSED);
		// On release the key goes up first and the modifiers after it, the reverse of the press
		// order.
		if (!isDown)
			writeKeyEvent2(e, "en");
		for (int i = 0; i < modifiers.length; i++)
		{
			if ((e.getModifiers() & modifiers[i][0]) != 0)
				writeKeyEvent2(new KeyEvent(e.getComponent(), e.getID(), e.getWhen(), 0,
						modifiers[i][1], (char) 0, KeyEvent.KEY_LOCATION_LEFT), "en");
		}
		// On press the modifiers go down first and the key after them.
		if (isDown)
			writeKeyEvent2(e, "en");
	}

   /**
    * Main path for typed keys: converts the AWT event to a USB usage code and sends one or more
    * 0xD3 messages, adding extra events some input methods and keys need.
    */
   public synchronized void writeKeyEvent2(KeyEvent e, String lang) throws IOException {

      if (inNormalProtocol == false) {
         return;
      }

	  this.startBlankerTimer(); //-- restart the blanker timer
		 
      	// The layout maps the event's virtual key to a USB usage code.
      	int code=m_keyLayout.VK2USB(e);
		 
      releaseSkipModeKey(code);
		 
      int id = e.getID();
      boolean isDown = ((id == KeyEvent.KEY_PRESSED) ? (true) : (false));
      // Skip-mode navigation keys are consumed here and not sent.
      if (1 == this.checkSkipMode(isDown, code)) {
         return;
      }

      //-- OSD is not invoked while Alt is held
      if(e.isAltDown()==false ){
	      //-- OSD Pop up and Display
	      invokeOSD(isDown, code );	      
      }
      
      // Input is dropped while the OSD dialog or skip mode is active, or when this client follows
      // a broadcast.
      if( !updateOsdStatus() )
			 return ;
	 

      int keyeventID = 0;

      byte[] buffer = new byte[4]; //-- Fixed to 4 
      buffer[0] = (byte) 0xD3;
      buffer[2] = (byte) 0x00;

		if (updateModifierState(code, isDown)) {
			 keyeventID = 0x02;
			 buffer[3] = (byte) m_nStateKey;
		} else {
			 keyeventID = (isDown) ? 0x01 : 0x00;
			 buffer[3] = (byte) code;
		}
      buffer[1] = (byte) keyeventID;
      // The plain mode and data are saved, because each extra message below enciphers the buffer
      // in place.
      int originalKeyEventID = keyeventID;
      byte originalKeyData = buffer[3];

      try {
         // locale of the input method of the component that sent the event
         String locale = e.getComponent().getInputContext().getLocale().toString();
		 // The locale comes from the input context of the component that sent the event.
		 boolean isAsianLocale=((locale.equalsIgnoreCase("ja_JP")||(locale.equalsIgnoreCase("zh_TW")||
				 locale.equalsIgnoreCase("zh_CN")||(locale.equalsIgnoreCase("ko_KR")))));

         // For these input-method locales, each release is preceded by a press: a modifier as a
         // mode 2 state with the key set, then cleared again; other keys as a plain down.
         if (isAsianLocale && !isDown) {
            if (originalKeyEventID == 2) {
               keyeventID = 0x02;
               buffer[1] = (byte) keyeventID;
               updateModifierState(code, true);
               buffer[3] = (byte) m_nStateKey;
               cipher.update(buffer, 1, 3, buffer, 1);
               outputStream.write(buffer);
               updateModifierState(code, false);
            } else {
               keyeventID = 0x01;
               buffer[1] = (byte) keyeventID;
               cipher.update(buffer, 1, 3, buffer, 1);
               outputStream.write(buffer);
            }

         }
         // For these layouts, when the typed character maps to a different USB code than the key,
         // that character's code is also released.
         if ((locale.equalsIgnoreCase("de_DE") || locale.equalsIgnoreCase("it_IT")
                 || locale.equalsIgnoreCase("fr_FR") || locale.equalsIgnoreCase("es_ES")) && !isDown) {
            int IC = m_keyLayout.VK2USB(e);
            int kc = m_keyLayout.keyChar2USB(e);
            if (IC != kc) {
               keyeventID = 0x00;
               buffer[1] = (byte) keyeventID;
               buffer[3] = (byte) kc;
               cipher.update(buffer, 1, 3, buffer, 1);
               outputStream.write(buffer);
               if (m_frm.m_kbd != null)
				  m_frm.m_kbd.keyboard.DisplayKeypress(kc,false);
            }
         }
         // A Print Screen release is preceded by a press, so the host gets a full pair.
         if (code == 0x46 && originalKeyEventID == 0x00) {//-- 0x46: Print Screen
            keyeventID = 0x01;  //-- Down
            buffer[1] = (byte) keyeventID;
            buffer[2] = (byte) 0x00;
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }
         // getOS reads the local os.name, so this check depends on the client's system.
         if (code == 0x65 && originalKeyEventID == 0x00  //0x65: Application key
                && getOS() == 2) {            //Sun Operating System
            keyeventID = 0x01;
            buffer[1] = (byte) keyeventID; //down
            buffer[2] = (byte) 0x00;
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }

         // Bytes 1 to 3 are rebuilt from the saved plain values, because each earlier write left
         // them enciphered in place.
         keyeventID = originalKeyEventID;
         buffer[1] = (byte) keyeventID;
         buffer[2] = (byte) 0x00;
         buffer[3] = originalKeyData;
         cipher.update(buffer, 1, 3, buffer, 1);
         outputStream.write(buffer);
         if (code == 0x91 && keyeventID == 1) {//-- 0x91: LANG2, its key-up is sent right away
            keyeventID = 0x00;  //--KEY_UP
            buffer[1] = (byte) keyeventID;
            buffer[2] = (byte) 0x00;
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }

      } catch (ShortBufferException ex) {
      }
      // The on-screen keyboard shows the key's state.
      if (m_frm.m_kbd != null)
		  m_frm.m_kbd.keyboard.DisplayKeypress(code, isDown);
   }

   /**
    * Character-based variant: the USB code comes from the typed character, and only a press (or a
    * modifier's set state) is sent, plus the immediate LANG2 release.
    */
   public synchronized void writeKeyEvent3(KeyEvent e, String lang) throws IOException {

      if (inNormalProtocol == false) {
         return;
      }

	  this.startBlankerTimer(); //-- restart the blanker timer
		 

      if( !updateOsdStatus() )
			 return ;	 

      int keyeventID = 0;

      byte[] buffer = new byte[4]; //-- Fixed to 4 
      buffer[0] = (byte) 0xD3;
      buffer[2] = (byte) 0x00;
      // The code is taken from the character, not the virtual key.
      int code = m_keyLayout.keyChar2USB(e);
		if (updateModifierState(code, true)) {
			 keyeventID = 0x02;
			 buffer[3] = (byte) m_nStateKey;
		} else {
			 keyeventID = 0x01;
			 buffer[3] = (byte) code;
		}

      buffer[1] = (byte) keyeventID;
      int originalKeyEventID = keyeventID;
      byte originalKeyData = buffer[3];
      try {
         if (code == 0x46 && keyeventID == 0x00) {//-- 0x46: Print Screen
            keyeventID = 0x01;  //-- Down
            buffer[1] = (byte) keyeventID;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }              
         // The saved plain values are restored before the real message is enciphered and written.
         keyeventID = originalKeyEventID;
         buffer[1] = (byte) keyeventID;
         buffer[3] = originalKeyData;
         cipher.update(buffer, 1, 3, buffer, 1);
         outputStream.write(buffer);
         if (code == 0x91 && keyeventID == 1) {//-- 0x91: LANG2, its key-up is sent right away
            keyeventID = 0x00;  //--KEY_UP
            buffer[1] = (byte) keyeventID;
            buffer[2] = (byte) 0x00;
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }

      } catch (ShortBufferException ex) {
      }
      if (m_frm.m_kbd != null)
		  m_frm.m_kbd.keyboard.DisplayKeypress(code, true);
   }
   
   /**
    * Checks os.name in this order: "Sun" gives 2, "Mac" 1, "Windows" 0, anything else 3.
    */
   public int getOS( ){
	   String osName = System.getProperty("os.name");
	   if(osName.contains("Sun"))
		   return 2;
	   if(osName.contains("Mac"))
		   return 1;
	   if(osName.contains("Windows"))
		   return 0;
	   
	   return 3;
   }

   /**
    * Sends left Alt (0xE2) through the modifier state, so the message is mode 2 with the new
    * combined state.
    */
   public synchronized void writeAltKeyEvent(boolean isDown) throws IOException {
      if (inNormalProtocol == false) {
         return;
      }
      int keyeventID = 0;
      byte[] buffer = new byte[4]; //-- Fixed to 4 
      buffer[0] = (byte) 0xD3;
      buffer[2] = (byte) 0x00;
      int code = 0xE2;
      if (updateModifierState(code, isDown)) {
         keyeventID = 0x02;
         buffer[3] = (byte) m_nStateKey;
      }
      try {
         int wscode = buffer[3];
         buffer[1] = (byte) keyeventID;
         buffer[3] = (byte) wscode;
         cipher.update(buffer, 1, 3, buffer, 1);
         outputStream.write(buffer);
      } catch (ShortBufferException ex) {
      }
      // 226 is 0xE2, the same left Alt code, for the on-screen keyboard display.
      if (m_frm.m_kbd != null)
		  m_frm.m_kbd.keyboard.DisplayKeypress(226, isDown);
   }

   /**
    * Rebuilds m_ports from m_iCard.portNo: one entry per port of each station, with zero geometry.
    */
   public void initPort() {
      int i, j;
      int nPortID;
      CPortDef p;

      this.m_ports.clear();
      for (i = 0; i < 16; i++) {
         if (this.m_iCard.portNo[i] == 0) {
            // this m_iCard.portNo[] means how many port that this device contains
            // there are no more device because portNo[] only be assigned on order.
            break;
         } else if (this.m_iCard.portNo[i] > 0 && this.m_iCard.portNo[i] <= 16) { //--
            // Stations with counts outside 1 to 16 add nothing but do not stop the loop; only a
            // count of 0 stops it.
            for (j = 0; j < this.m_iCard.portNo[i]; j++) {
               nPortID = j;
               p = new CPortDef();
               p.stationId = (byte) i;

               p.portId = (byte) nPortID;
               p.x = 0; //--OSD Coordination x 
               p.y = 0; //- OSD Coordination y
               p.w = 0; //-OSD Coordination width
               p.h = 0; //--OSD Coordination height
               p.video_w = 0;     //Video Image Width
               p.video_h = 0;      //video Image height

               this.m_ports.add(p);
            }
         }
      }


   }

   /**
    * Rebuilds the panel list and its valid subset. The 10-pixel geometry is a placeholder that
    * initArray replaces.
    */
   public void initPanel() {

      int i, j;
      int nPortID;


      // Both lists are cleared first, so stale panels from an earlier layout do not remain.
      this.m_panels.clear();
      this.m_ValidPanel.clear();

      for (i = 0; i < 16; i++) {
         if (this.m_iCard.portNo[i] == 0) {
            // this m_iCard.portNo[] means how many port that this device contains
            // there are no more device because portNo[] only be assigned on order.
            break;
         } else if (this.m_iCard.portNo[i] > 0 && this.m_iCard.portNo[i] <= 16) {
            for (j = 0; j < this.m_iCard.portNo[i]; j++) {
               nPortID = j;
               // init all panel
               CPanelDef p = new CPanelDef();
               p.stationId = (byte) i;
               p.portId = (byte) nPortID;
               p.x = 10;  //-- OSD Window Coor. x
               p.y = 10; //-- OSD Window Coor. y 
               p.w = 10; //--OSD Window Coor. width
               p.h = 10;  //-- OSD Window Coor. Height


               this.m_panels.add(p);

               //init valid panel
               if (this.isAccessItemWanted(i, nPortID)) {
                  // The valid list holds the same panel objects, filtered by access, scan mode and
                  // power.
                  this.m_ValidPanel.add(p);
               }
            }
         }
      }

   }

   /**
    * Moves to the next valid port and wraps to the first: with 5 valid ports and the current one
    * at index 4, port 0 is requested.
    */
   public void getValidNextPort() { //-- for Next Port Function 
      if (this.m_ValidPanel.size() == 0) {//-- if No port is valid
         return;
      }
      // A current port that is not in the list gives the nearest valid one before it (see
      // findValidPanelIndex).
      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      iPanel++; // this port + 1
      if (iPanel >= this.m_ValidPanel.size()) {
         iPanel = 0;
      }

      // The current scan state goes along unchanged as the operation.
      byte nAutoScan = this.m_iCard.ISAutoScan;
      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {

         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);

         try {
            sendPortCommand(p.stationId, p.portId, nAutoScan);
         } catch (Exception e) {
         }
      }
   }

   /**
    * Moves to the previous valid port and wraps from the first to the last.
    */
   public void getValidPrevPort() {//-- for Previous Port Function   

      if (this.m_ValidPanel.size() == 0) {//-- If No port is valid
         return;
      }
      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      iPanel--; // this port - 1  
      if (iPanel < 0) {
         iPanel = this.m_ValidPanel.size() - 1;
      }
      byte nAutoScan = this.m_iCard.ISAutoScan;
      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {

         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);

         try {
            sendPortCommand(p.stationId, p.portId, nAutoScan);
         } catch (Exception e) {
         }
      }
   }

   /**
    * Finds the nearest earlier valid port on a different station, which is the last port of the
    * previous station. If there is none, it searches from the end of the list.
    */
   public void getValidPrevStation() {//-- for Previous Station Function   

      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      // Starts at the list size, which here means "not found".
      int MAXSTATION = this.m_ValidPanel.size();

      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         byte StationId = p.stationId;

         for (int i = iPanel; i >= 0; i--) {
            p = (CPanelDef) this.m_ValidPanel.get(i);
            if (p.stationId != StationId) {
               MAXSTATION = i; //<-- save finding station port to MAXSTATION
               break;
            }
         }
         if (MAXSTATION == this.m_ValidPanel.size()) //--Station is not found, search from the end of the list
         {
            // Wraps around: the search runs from the end of the list back toward the current port.
            for (int i = this.m_ValidPanel.size() - 1; i >= iPanel; i--) {
               p = (CPanelDef) this.m_ValidPanel.get(i);
               if (p.stationId != StationId) {
                  MAXSTATION = i; //<-- save finding station port to MAXSTATION
                  break;
               }
            }
         }
         if (MAXSTATION == this.m_ValidPanel.size()) {
            return; // no other station found
         }      //-- To access the last port of previous station
         CPanelDef p1 = (CPanelDef) this.m_ValidPanel.get(MAXSTATION);

         try {
            sendPortCommand(p1.stationId, p1.portId, m_iCard.ISAutoScan);
         } catch (Exception e) {
         }
      }

   }

   /**
    * Finds the first valid port ahead on a different station, which is the first port of the next
    * station. If there is none, it searches from the start of the list.
    */
   public void getValidNextStation() {//-- for next Station Function   
      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      int MAXSTATION = this.m_ValidPanel.size();

      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         byte StationId = p.stationId;

         for (int i = iPanel; i < this.m_ValidPanel.size(); i++) //--Access next station port forward
         {
            p = (CPanelDef) this.m_ValidPanel.get(i);
            if (p.stationId != StationId) {
               MAXSTATION = i; //<-- save finding station port to MAXSTATION
               break;
            }
         }
         if (MAXSTATION == this.m_ValidPanel.size()) //--Station is not found forward
         {
            // Wraps around: the search runs from the start of the list up to the current port.
            for (int i = 0; i < iPanel; i++) //-- And then if not find station, access next station port backward
            {
               p = (CPanelDef) this.m_ValidPanel.get(i);
               if (p.stationId != StationId) {
                  MAXSTATION = i; //<-- save finding station port to MAXSTATION
                  break;
               }
            }
         }
      }
      if (MAXSTATION == this.m_ValidPanel.size()) {
         return; // no other station found
      }
      CPanelDef p1 = (CPanelDef) this.m_ValidPanel.get(MAXSTATION);

      try {
         sendPortCommand(p1.stationId, p1.portId, m_iCard.ISAutoScan);
      } catch (Exception e) {
      }

   }

   /**
    * Requests the last valid port; nothing is sent when the list is empty.
    */
   public void getValidLastPort() {

      int iPanel = this.m_ValidPanel.size() - 1;

      if (iPanel >= this.m_ValidPanel.size() || iPanel < 0) {
         return;
      }

      CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
      try {
         sendPortCommand(p.stationId, p.portId, m_iCard.ISAutoScan);
      } catch (Exception e) {
      }


   }

   /**
    * Requests the first valid port; nothing is sent when the list is empty.
    */
   public void getValidFirstPort() {

      int iPanel = 0;
      if (iPanel < this.m_ValidPanel.size()) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         try {
            sendPortCommand(p.stationId, p.portId, m_iCard.ISAutoScan);
         } catch (Exception e) {
         }
      }
   }

   /**
    * Does the same as getValidFirstPort, requesting the first valid port.
    */
   public void getValidUpPort() {
      int iPanel = 0;
      if (iPanel < this.m_ValidPanel.size()) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         try {
            sendPortCommand(p.stationId, p.portId, m_iCard.ISAutoScan);
         } catch (Exception e) {
         }
      }
   }

   /**
    * Index in m_panels of the station and port, or -1 when there is no such panel.
    */
   final int findPanelIndex(int stationId, int portId) {
      for (int j = 0; j < this.m_panels.size(); j++) {
         CPanelDef p = (CPanelDef) this.m_panels.get(j);
         if ((p.stationId == stationId) && (p.portId == portId)) {
            return j;
         }
      }
      return -1;
   }

   /**
    * Returns the exact match, or else the valid entry just before the first one whose
    * station*16+port key is greater. For valid keys 0x01, 0x03, 0x12 and a target of 0x05 that is
    * index 1. The result is 0 when the first greater entry is at index 0 or 1, or when none is
    * greater.
    */
   private int findValidPanelIndex(int nStation, int nPort) {
      int j = 0;

      for (j = 0; j < this.m_ValidPanel.size(); j++) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(j);
         if (p.stationId == nStation && p.portId == nPort) {
            return j;
         }
      }
      // The fallback search runs only when no exact match was found.
      if (j == this.m_ValidPanel.size()) { //-- can not find station and port          
         for (j = 0; j < this.m_ValidPanel.size(); j++) {
            CPanelDef p = (CPanelDef) this.m_ValidPanel.get(j);
            // Station in the high nibble and port in the low nibble give one sortable key: station
            // 1, port 2 is 0x12.
            int currentPanels = (p.stationId << 4) + (p.portId);
            int otherPanels = (nStation << 4) + (nPort);
            if (currentPanels > otherPanels) {
               if (j > 1) {//-- 0 will be minus -1 but we still need to return 0
                  return j - 1;
               }
               return 0;
            }
         }
      }
      return 0;
   }

   /**
    * Sends operation 6 for the current port.
    */
   public void setArrayPauseAtart() {//-- for Pause and Start of Array Mode
      try {
         sendPortCommand(this.m_iCard.m_nCurrentStation, this.m_iCard.m_nCurrentPort,
                 (byte) 0x06);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Toggles auto-scan between state 2 (running) and 1 (stopped) and sends it as a port command.
    * It returns -1 without changing anything when the profile's scan duration is 0.
    */
   public int setAutoscan() {
      if (this.m_iCard.OSDProfCfg.ScanDuration == 0) {
         return -1;
      }
      if (this.m_iCard.ISAutoScan == 2) {   //If Autoscan is running, stop immediately.  
         this.m_iCard.ISAutoScan = 1;
      } else { //Autoscan is not running, start immediately
         this.m_iCard.ISAutoScan = 2;
      }
      // An invalid current port starts the scan from station 0, port 0.
      if ((this.m_iCard.m_nCurrentStation >= 16) || (this.m_iCard.m_nCurrentPort >= 16) || (this.m_iCard.m_nCurrentStation < 0) || (this.m_iCard.m_nCurrentPort < 0)) {
         this.m_iCard.m_nCurrentStation = 0;
         this.m_iCard.m_nCurrentPort = 0;
      }
      try {
         sendPortCommand(this.m_iCard.m_nCurrentStation, this.m_iCard.m_nCurrentPort,
                 this.m_iCard.ISAutoScan);
      } catch (Exception e) {
      }
      return 0;
   }

   /**
    * Requests the six configuration sections (96 to 101); run's matching cases load them and set
    * the flags isReadConfigOK checks. It returns true even if sending fails.
    */
   public boolean GetConf() {
      try {
         sendDeviceCommand(96);
         sendDeviceCommand(97);
         sendDeviceCommand(98);
         sendDeviceCommand(99);
         sendDeviceCommand(100);
         sendDeviceCommand(101);
      } catch (Exception e) {
      }
      return true;
   }

   /**
    * Custom section of 68 bytes, the size SaveConfigToMem copies back: eight 32-bit values, 8 key
    * bytes, serial and build numbers, two single bytes, a 16-bit timeout and a 16-byte name.
    */
   private void readCustomConfig() {
      int a, b;
      readMsgByte();
      m_config_CUST.custId = readInt();
      m_config_CUST.modelId = readInt();
      m_config_CUST.version = readInt();
      m_config_CUST.flags = readInt();
      m_config_CUST.region = readInt();

      m_config_CUST.language = readInt();
      m_config_CUST.panelType = readInt();
      
      m_config_CUST.brandId = readInt();
      for (int i = 0; i < 8; i++) {
         m_config_CUST.deviceKey[i] = (byte) readMsgByte();
      }
      m_config_CUST.serialNo = readInt();

      // A copy of the serial number is kept in logPortBak.
      logPortBak = m_config_CUST.serialNo;

      m_config_CUST.buildNo = readInt();
      m_config_CUST.logLevel = (byte) readMsgByte();
      m_config_CUST.displayMode = (byte) readMsgByte();
      // 16-bit value, high byte sent second
      byte[] bb = new byte[2];
      bb[1] = (byte)readMsgByte();
      bb[0] = (byte)readMsgByte();     
      a = (bb[0] & 0xff);
      b = (bb[1] & 0xff);      
      // Bytes 0x2C 0x01 give 0x012C, which is 300.
      m_config_CUST.timeout = (short)((a<<8)|b);      
      for(int i=0;i<16;i++) {
         m_config_CUST.deviceName[i] = (byte)readMsgByte();
      }
      m_config_CUST2 = m_config_CUST.clone();
      m_bCustInfoConfig = true; 
   }   

   /**
    * Asks whether to reset the device on logout when m_dwFlag bit 0x100 is set. The return is the
    * dialog choice (0 Yes, 1 No, -1 closed), or 0 when no reset is pending, so 0 covers both "Yes"
    * and "nothing to ask".
    */
   public synchronized int checkReset() {
		try{
			// The half-second pause comes before the flag is read.
			Thread.sleep(500);
		}catch(InterruptedException e){
		}  
		if( (m_dwFlag & 0x100) != 0 ){
			int choice;
	   		String Msg="Device will be reset if you logout, are you sure you want to reset at this time?";
	   		String[] options = {"Yes", "No"};
	   		choice = MyJOptionPane.showOptionDialog(null, Msg, getDeviceMsg(),
	   		           JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
	   		           null, options, options[0]);
	   		return choice;
		}  
  	return 0;   		
   }

    /**
     * On a port without access the image is cleared and repainted; otherwise the whole screen is
     * requested again.
     */
    private void refreshFramebuffer() {

        // Request entire screen
        if (getAccessLevel(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID)==2) {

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


    
    /**
     * Copies the first len bytes of src into dst, destination first; both arrays must hold at
     * least len bytes.
     */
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
    	// Returns false at the first difference; every index of src is compared.
    	boolean bRet=true;
    	for (int i=0;i<src.length;i++)
    	    if (src[i]!=dst[i])
    	    {
    	    	bRet=false;break;
    	    }
    	return bRet;
    }
    
    
    /**
     * Same as the 3-argument copy but with start offsets in both arrays.
     */
    public int copyByteArray(byte[] dst,int dstPos, byte[] src,int srcPos, int len)
    {
    	for (int i=0;i<len;i++)
        {	dst[i+dstPos]=src[i+srcPos];
        }
    	return len;
    	
    }
    
    
      
   /**
    * Returns -1 when the protocol is not ready, config was never read, nothing was built,
    * nothing changed or the message could not be encrypted or written. Returns 1 when the OSD
    * config check fails, and 0 once the message is written.
    */
   public int SetConf()
   {
	   
	   // Nothing is sent before normal protocol starts.
	   if (!inNormalProtocol) return -1;
	   
	   if (!m_bReadConfigOK) return -1; 
	   
	   int len;
	   // SaveConfigToMem sends every changed section on its own and stages only a firmware upload
	   // in m_wMsgBuf; its return value is the frame length, and 4 means there is no file.
	   if ((len=SaveConfigToMem())<=0) return -1;
	   
	   
	   // The header is 0xce then the body length in three big-endian bytes; the length excludes
	   // these 4 header bytes. For example, len 268 gives bodyLen 264, sent as 0x00 0x01 0x08.
	   int bodyLen=len-4;
	
	
	   m_wMsgBuf[0]=(byte)0xce;
	   m_wMsgBuf[1]=(byte)(bodyLen>>16);
	   m_wMsgBuf[2]=(byte)(bodyLen>>8);
	   m_wMsgBuf[3]=(byte)(bodyLen);
	   // This check runs after SaveConfigToMem has already sent any changed sections; a false
	   // result stops only the firmware frame.
	   if (!m_frm.m_iCardOSD.check_Config())
			return 1;
	   // The change check compares plaintext, so it must run before cipher.update overwrites
	   // m_wMsgBuf in place.
	   if (isConfigChanged(bodyLen))
	   {
		  // under the lock the key, pointer and message senders hold, so the cipher stream keeps
		  // the order of the bytes on the wire
		  synchronized (this) {
		  try {
	        	// Encryption starts at byte 1, so the 0xce type byte stays readable while the
	        	// length and body are enciphered.
	        	cipher.update(m_wMsgBuf,1, len-1, m_wMsgBuf, 1);
	      } catch (ShortBufferException ex) {
	    	  // A failed encryption or write returns -1, after the cipher may already have
	    	  // advanced.
	    	  return -1;
	      }

		  try {
	    	  outputStream.write(m_wMsgBuf,0,len);
	       
	      } catch (IOException ex) {
	    	  return -1;
	      }
		  }
	      return 0;
	   }
	   
	   return -1;
   }
   
   	/**
   	 * Sends each changed configuration section as its own 0xC9 message (ids 0x50 to 0x55), then
   	 * stages a pending firmware file in m_wMsgBuf and returns the frame length for SetConf.
   	 */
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
			// Network section: 180 payload bytes, 184 framed, message 0x51.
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

			// A user edit is sent only when an operator is pending and the lists differ.
			if (m_nUserOperator != -1 && !m_vUsers.equals(m_vUsers2))
			{
				// The layout is marker and user id at 0-1, the list index and the operator as
				// little-endian shorts at 2-5, a 196-byte user record at 6-201, 64 access bytes at
				// 202-265 and the trailer at 266-267, which is 268 bytes in all.
				buf=new byte[268];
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
				// The edited user's 64-byte access row follows the record.
				copyByteArray(buf, 202, m_iCard.Access[m_nUserListIndex], 0, 64);
				buf[266]=(byte)0xff;
				buf[267]=(byte)0x00;
				sendEncryptedMsg(0x55,buf,268,"");				
				// Resetting the operator means the user-list message goes out once per edit.
				m_nUserOperator = -1;
			}

			// Security section: 4660 payload bytes, 4664 framed, message 0x52.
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
			
			// ANMS section: 892 payload bytes, 896 framed, message 0x53.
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
			
			// Custom section: 68 payload bytes, 72 framed, message 0x54.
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

		// The path is read and cleared here.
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
				// The 3 MiB read buffer plus the 8 header bytes fits in the 4 MiB m_wMsgBuf.
				buf1 = new byte[3 * 1024 * 1024];

				// A single read; a short read leaves the frame unstaged.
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

		// A file whose bytes were not all read gives 4, the same as the header-only case.
		return flsize;
	}


     private int readMessageBytes(byte[] dest, int length) {
        // Exactly 64 bytes are read, whatever the caller passes.
        int n = 64;
        for (int j = 0; j < n; j++) {
            int tmp = readMsgByte();
            ClientFrame.logger.debug(String.format("%d: %x", j, (byte)tmp));
            dest[j] = (byte) tmp;
        }

        return n;
    }
    /**
     * Handles message 55. After loading, OSD page 1 and the panel grid are rebuilt, since
     * quick-view bits decide which ports are listed.
     */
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
         // Quick-view bits feed isAccessItemWanted, so the valid panel list is rebuilt.
         initArray();
    return 0;
    }




    /**
     * Enters the array view: shows the array panel (unless auto-login in AP mode), rebuilds the
     * grid, hides the toolbar and starts the device validation polling.
     */
    public void OnSlaveOsdpanelArraymode()
    {
        
        // Auto-login in AP mode hides the array panel.
        if (ClientFrame.m_bAP && ClientFrame.m_bAutoLogin == true)
        	m_frm.m_ArrayPanel.setVisible(false);
        else
        	m_frm.m_ArrayPanel.setVisible(true);
        // The video pane is reset before the grid is laid out in its new size.
        m_frm.resetVideoPane();
        initArray();
        m_frm.m_Tool.setVisible(false);
        arrayModeActive = true;
        // Polling runs every 3 s until message 53 leaves the array view and stops the timer.
        arrayCheckTimer.start();
    }

    // device validation: while the array view lasts, a current card that the device info
    // (message 58) does not list is asked for again, every 3 seconds
    private void checkDeviceValidation(byte card) throws IOException
    {
        if (!arrayModeActive)
            return;
        // A current card outside 0 to 15, or with no ports, triggers a new device info request
        // (0x3A, which is 58).
        if (card < 0 || card >= 16 || m_iCard.portNo[card] == 0)
            sendDeviceCommand(0x3A);
        arrayCheckTimer.restart();
    }
     /**
      * Returns whether keyboard and pointer input may be sent. As a side effect it shows the OSD
      * panel with the port label when the port is no-access or view-only.
      */
     final boolean updateOsdStatus()
    {
        // The OSD dialog and skip mode both block input before any label work.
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

        // On a no-access port the label gets its prefix, plus the "occupied" or upgrade notice
        // when the OSD is disabled and not held. It is shown at once, and the result still follows
        // the broadcast rule.
        if (getAccessLevel(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID) == 2)
        {

            text = ClientFrame.m_map.getString("No Access Right") + " " + text;

            // The notice is added only when the device reports OSD disabled and no hold, upgrade
            // or skip mode applies.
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
        else if (getAccessLevel(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID) == 1)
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

	
    /**
     * Rebuilds ports and panels, then lays the panels out as a grid across the pane, spilling onto
     * more pages when the rows run out.
     */
    public void initArray()
    {
        // The pane is reset before its size is read.
        m_frm.resetVideoPane();
        initPort();

		initPanel();
		// With no panels per row configured (NumArrayPanel 0), the panels keep their placeholder
		// geometry.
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
				// Rows that fit in the usable height; a page holds rows_ × cols panels.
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
		            // Positions are in pane coordinates, each row shifted right by the centring
		            // offset.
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
    
    /**
     * Scales a framebuffer-sized image to w × h in the source's image type, drawn with the quality
     * rendering hint.
     */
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
       // The scale maps the framebuffer size onto the target size: an 800-wide framebuffer drawn
       // into a 390-wide target uses about 0.4875.
       g.drawRenderedImage(originalImage, AffineTransform.getScaleInstance(sw, sh));
      
       g.dispose();
       resizedImage.getWidth();
       resizedImage.getHeight();
       return resizedImage;
    }
    
    /**
     * A hit asks the device to switch to that panel's port with operation 1.
     */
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
   

    /**
     * Returns 1 when a skip-mode key was handled here and must not be sent. Keys are USB usage
     * codes: right arrow or keypad 6 gives the next port, left or keypad 4 the previous, down or
     * keypad 2 the last, up or keypad 8 the first.
     */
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
			// The OSD hotkey in skip mode opens the OSD and requests the configuration.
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
            
        
    /**
     * Compares the staged body with the baseline and, when they differ, copies the new body into
     * the baseline so the same frame is not sent twice. With no firmware file bodyLen is 0, so the
     * result is false.
     */
    private boolean isConfigChanged(int len){

		boolean isChanged = false;
	    for( int i = 0; i < len; i++){
	    	// The backup keeps the body at offset 2 while m_wMsgBuf keeps it at offset 4 after the
	    	// header. Every byte is scanned, with no early exit.
	    	if (m_MsgBufbak[i+2]!= m_wMsgBuf[i+4])
	    		isChanged = true;
	    }
        if (isChanged){
    		for( int i = 0; i < len; i++){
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
        
     /**
      * Modal dialog over the OSD dialog, titled with the device model.
      */
     public boolean MyMessageBox(String s){ 
         
    	String []buttonNames= {
 			   "OK"};
	  	String title=getDeviceMsg();
	 	MyJOptionPane.showOptionDialog(m_frm.m_iCardOSD,s, title,0, 1,null, buttonNames, "OK");
       	 
    	// Always returns false.
    	return false;
    }


    /**
     * Same dialog but with no parent window, for use before the frame's OSD exists, such as during
     * connect and login.
     */
    public boolean MyMessageBoxDisableMultiUser(String s){

        String []buttonNames= {
                            "OK"};



         String title=getDeviceMsg();
        MyJOptionPane.showOptionDialog(null,s, title,0, 1,null, buttonNames, "OK");
        return false;
    }

    /**
     * True only for arrays of the same length with equal bytes at every index.
     */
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
    

    
    /**
     * Packs quality into the low 3 bits and tolerance above them as raw command 5, so quality must
     * be 0 to 7 to stay out of the tolerance bits.
     */
    static void sendVideoSettings(int quality, int tolerance) {
        // For example, tolerance 2 and quality 5 give (2<<3)+5 = 21.
        int val = (((tolerance << 3) + quality));
        ClientFrame.m_rfb.sendRawCommand(5, val);
    }

    /**
     * Raw command 7 with the value in the low byte and the enable flag in bit 8.
     */
    static void sendColorDepth(boolean enabled,int value) {
        int val = (value);
        if( enabled ){
        	// Bit 8 marks the control as enabled. For example, value 4 enabled sends 0x104.
        	val = val | 0x100;
        }
        ClientFrame.m_rfb.sendRawCommand(7, val);
    }


	/**
	 * Sleeps for the given milliseconds; an interrupt ends the sleep early and is not passed on.
	 */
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

    /**
     * Reads the flag init sets only when os.name equals "Solaris", ignoring case.
     */
    public static boolean isSunOS() {
        return sunOSFlag;
    }
    /**
     * This reads the flag that init sets when os.name starts with "Windows".
     */
    public static boolean isWindowsOS() {
        return windowsOSFlag;
    }

    public static boolean isMacOS() {
        return macOSFlag;
    }
    /**
     * The OS getters return false until this has run.
     */
    public static void init() {

        String osName = System.getProperty("os.name");

        // Checked in order, so at most one flag is set; the flags are never cleared.
        if (osName.equalsIgnoreCase("Solaris")) {
            sunOSFlag = true;

        } else if (osName.startsWith("Windows")) {
            windowsOSFlag = true;
       } else if (osName.startsWith("Mac")) {
             macOSFlag = true;
        }

    }
    /**
     * Synchronized so that each message's cipher.update and write happen as a pair. The Cipher is
     * stateful, so interleaved callers would desynchronize the stream.
     */
    public synchronized void writeKeyEventNew(int state, int keyCode) {

        // Dropped before normal protocol starts and during a host upgrade.
        if (!inNormalProtocol || m_bHostSwUpgrading) return;

        // The result is a 0xD3 message like the other USB key paths, but the code fills both data
        // bytes.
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
