/*
 * Main window of a remote-console client: it lays a draggable toolbar, an OSD text panel and an
 * array toolbar over a scrolled video pane and passes user actions to the static CRfbClient
 * connection held in m_rfb. main reads the launch arguments and queues a ClientFrameStartup with
 * them on the event thread; startFromParams or startWithDialogs then logs in, creates the single
 * frame in theFrame and starts the connection. The frame shares static state with the rest of the
 * client: m_rfb, the options in m_opt, the language map m_map and the native key hook keyHook. The
 * language table has to be loaded before the frame is built, because the constructor reads
 * tooltips from m_map. Window events turn the key hook on and off, and exitRfb saves preferences
 * and disconnects when the window closes.
 */
package alvodor;

import com.aten.javaclient.jni.JniInterfaceClass;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import onScreenkeyboard.MyLogger;
import onScreenkeyboard.SKDlg;

/**
 * One instance normally exists, stored in theFrame. Its event-handler methods are called by small
 * listener classes that are registered in the constructor.
 */
public class ClientFrame extends JFrame {
	/**
	 * Native keyboard hook that is shared by the whole process. It stays null when the library
	 * fails to load, when the Fedora release is above 10, or when enabling the hook reports bit
	 * 0x80. Once it is set to null, no code here creates it again.
	 */
	static JniInterfaceClass keyHook = null;
	/**
	 * True while the hook is enabled for this frame, so that window activation does not enable it
	 * a second time.
	 */
	boolean keyHookActive;
	
	/**
	 * Init Components
	 */
	private JCheckBoxMenuItem englishItem;
	private JCheckBoxMenuItem chineseItem;
	public JPanel m_Tool;
	JScrollPane videoScroll;
	private JButton cadButton;
	private JButton capsLockButton;
	private JButton chatButton;
	JButton keyboardDropButton;
	private JButton exitButton;
	private JButton helpButton;
	private JButton hotkeyButton;
	private JButton numLockButton;
	private JButton keyboardButton;
	private JButton scrollLockButton;
	public JButton m_btnVideo;
	private JButton videoSyncButton;
	JCheckBoxMenuItem fullModeItem;
	public JCheckBoxMenuItem m_itemStretch;
	private JMenuItem altTabItem;
	private JMenuItem ctrlAltDelItem;
	private JMenuItem ctrlEscItem;
	private JPopupMenu keyMenu;
	private JMenuItem printScreenItem;
	private JPopupMenu viewMenu;
	private JPopupMenu languageMenu;
	public JButton m_btnGrayScale;
	/**
	 * Offsets of the mouse inside each movable panel at the moment of the press. The matching drag
	 * handler subtracts them so the panel stays under the pointer instead of jumping.
	 */
	int toolDragX, toolDragY, osdDragX, osdDragY, arrayDragX, arrayDragY;
	private boolean wasMaximized;
	/**
	 * Extended window state from before full mode is entered. The full-mode menu item uses it to
	 * maximize the window again on exit.
	 */
	int savedExtendedState;
	public COSDPanel m_OSDPanel = null;
	public CArrayToolbar m_ArrayPanel = null;
	public CChatFrame m_chat;
	public CVideoPane m_Video;
	public SKDlg m_kbd;
	public IcardDialog m_iCardOSD = null;
	
	public AttributeDialog m_AttributeDlg;
	public DefaultListModel m_Users;
	Document chatDocument;
	
	
	/**
	 * m_bFullMode is read by SetFrameSize and ReSetFrameSize to choose whole-screen bounds.
	 * m_bShowOSD tracks whether the toolbar is visible, not the OSD dialog.
	 */
	public boolean m_bFullMode, m_bShowCursor, m_bShowOSD, m_bShowOSDPanel;
	public static COption m_opt = new COption();
	public static CRfbClient m_rfb = new CRfbClient();
	/**
	 * Created at most once by startFromParams or startWithDialogs, and reused if either runs
	 * again.
	 */
	public static ClientFrame theFrame;
	public static JDialog theAutoSync = null;
	
	public static Timer timer;
	// application or applet
	public static boolean m_bAP = false;
	/**
	 * Together with m_bAP, this marks a launch started from command-line parameters. In that mode
	 * the OSD dialog is kept hidden and no keyboard beeper command is sent.
	 */
	public static boolean m_bAutoLogin = false;
	/**
	 * Set to true while SetFrameSize is laying out the frame, and back to false when it finishes.
	 */
	public static boolean m_settingShow = false;
	public Dimension screenSize;
	public Vector m_vIntVerifier = new Vector();
	static MyLogger logger = new MyLogger();
	private Dimension savedSize;
	private Point savedLocation;
	public Locale m_currentLocal;
	
	
	
	
	/**
	 * Builds every widget before the frame is shown, and it must run after m_map is loaded because
	 * setToolTips reads from it. The key hook is attached before initKeyboard, so KeyProcessor
	 * sees whether a hook exists, and the OSD dialog is created last.
	 */
	public ClientFrame() {
		logger.info("Entering application.");
		
		keyHookActive = false;
		CRfbClient.init();
		// initialization
		m_bFullMode = false;
		m_bShowCursor = true;
		m_bShowOSD = true;
		m_Users = new DefaultListModel();
		chatDocument = new PlainDocument();
		// Index 0 of the user list is always the broadcast entry, so CChatFrame and the connection
		// share one list that already contains it.
		m_Users.addElement(new CUserInfo(0x0ff, "All Users", 0));
		m_Video = new CVideoPane(this);
		setContentPane(new ClientFrameContentPane(this));
		// Restores the saved gray-scale choice before any frame is decoded, so the first picture
		// already uses the right mode.
		m_rfb.m_jpeg.m_bGrayScale = m_opt.m_pref.getBoolean("GrayScale", false);
		m_opt.setGrayMode(m_rfb.m_jpeg.m_bGrayScale);
		viewMenu = new JPopupMenu();
		fullModeItem = new JCheckBoxMenuItem();
		m_itemStretch = new JCheckBoxMenuItem();
		keyMenu = new JPopupMenu();
		ctrlAltDelItem = new JMenuItem();
		ctrlEscItem = new JMenuItem();
		altTabItem = new JMenuItem();
		printScreenItem = new JMenuItem();
		languageMenu = new JPopupMenu();
		englishItem = new JCheckBoxMenuItem();
		chineseItem = new JCheckBoxMenuItem();
		// group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		// Grouping the two items makes the language choices exclusive, so selecting one clears the
		// other.
		group.add(englishItem);
		group.add(chineseItem);
		// Layout the Tool
		m_Tool = new CToolbar(m_rfb);
		m_OSDPanel = new COSDPanel(m_rfb);
		m_ArrayPanel = new CArrayToolbar(m_rfb);
		m_btnVideo = new JButton();
		videoSyncButton = new JButton();
		m_btnGrayScale = new JButton();
		hotkeyButton = new JButton();
		chatButton = new JButton();
		cadButton = new JButton();
		exitButton = new JButton();
		numLockButton = new JButton();
		capsLockButton = new JButton();
		scrollLockButton = new JButton();
		keyboardButton = new JButton();
		keyboardDropButton = new JButton();
		helpButton = new JButton();
		videoScroll = new JScrollPane(m_Video);
		fullModeItem.setText("Full Mode");
		fullModeItem.addActionListener(new ClientFrameFullModeItemListener(this));
		viewMenu.add(fullModeItem);
		m_itemStretch.setText("Stretch Mode");
		m_itemStretch.addActionListener(new ClientFrameStretchItemListener(this));
		viewMenu.add(m_itemStretch);
		ctrlAltDelItem.setText("Ctrl+Alt+Del");
		ctrlAltDelItem.addActionListener(new ClientFrameCtrlAltDelItemListener(this));
		keyMenu.add(ctrlAltDelItem);
		ctrlEscItem.setText("Ctrl+Esc");
		ctrlEscItem.addActionListener(new ClientFrameCtrlEscItemListener(this));
		keyMenu.add(ctrlEscItem);
		altTabItem.setText("Alt+Tab");
		altTabItem.addActionListener(new ClientFrameAltTabItemListener(this));
		keyMenu.add(altTabItem);
		printScreenItem.setText("PrintScreen");
		printScreenItem.addActionListener(new ClientFramePrintScreenItemListener(this));
		keyMenu.add(printScreenItem);
		// Set Window
		if (!"".equals(m_rfb.hostName)) {
			// In application mode (m_bAP) the title ends in JavaClient, and otherwise in
			// JavaApplet. setFrameTitle later rebuilds the title from the device message.
			String title = (m_bAP == true) ? (m_rfb.hostName + " - "
					+ m_rfb.m_iCard.strVersion + " " + "JavaClient") : (m_rfb.hostName + " - "
							+ m_rfb.m_iCard.strVersion + " " + "JavaApplet");
			setTitle(title);
		} else {
			setTitle("JavaClient");
		}
		addComponentListener(new ClientFrameResizeListener(this));
		addWindowListener(new ClientFrameWindowListener(this));
		addWindowStateListener(new ClientFrameWindowStateListener(this));
		// Absolute positioning: each button is given explicit bounds below, so that is the only
		// place where they can be moved.
		m_Tool.setLayout(null);
		// Magic to drag toolbar around.
		m_Tool.addMouseMotionListener(new ClientFrameToolbarMotionListener(this));
		m_Tool.addMouseListener(new ClientFrameToolbarPressListener(this));
		// Each panel gets a pair of listeners. The press listener stores the grab offset, and the
		// motion listener moves the panel by the pointer's travel from that offset.
		m_OSDPanel.addMouseMotionListener(new ClientFrameOsdPanelDragListener(this));
		m_OSDPanel.addMouseListener(new ClientFrameOsdPanelPressListener(this));
		m_ArrayPanel.addMouseMotionListener(new ClientFrameArrayPanelDragListener(this));
		m_ArrayPanel.addMouseListener(new ClientFrameArrayPanelPressListener(this));
		// Hotkey button
		hotkeyButton
				.setIcon(new ImageIcon(getClass().getResource("/res/hotkey.gif")));
		hotkeyButton.setFocusable(false);
		hotkeyButton.setToolTipText("Hotkey Setup");
		hotkeyButton.addActionListener(new ClientFrameHotkeyButtonListener(this));
		m_Tool.add(hotkeyButton);
		// Buttons are 22 pixels wide and placed every 24 pixels starting at x=10. The 12-pixel
		// drop-down arrow at 178 shifts Exit to 192, and the row ends with Help at 288, which is
		// why the toolbar is 310 wide.
		hotkeyButton.setBounds(10, 2, 22, 22);
		// Video button
		m_btnVideo
				.setIcon(new ImageIcon(getClass().getResource("/res/video.gif")));
		m_btnVideo.setFocusable(false);
		m_btnVideo.setToolTipText("Video Settings");
		m_btnVideo.addMouseListener(new ClientFrameVideoButtonPressListener(this));
		m_btnVideo.addActionListener(new ClientFrameVideoButtonListener(this));
		m_Tool.add(m_btnVideo);
		m_btnVideo.setBounds(34, 2, 22, 22);
		// videoSync button
		videoSyncButton.setIcon(new ImageIcon(getClass().getResource(
				"/res/videosync.gif")));
		videoSyncButton.setFocusable(false);
		videoSyncButton.setToolTipText("Video AutoSync");
		videoSyncButton.setCursor(Cursor.getDefaultCursor());
		videoSyncButton.addActionListener(new ClientFrameVideoSyncButtonListener(this));
		m_Tool.add(videoSyncButton);
		videoSyncButton.setBounds(58, 2, 22, 22);
		// m_btnGrayScale button
		m_btnGrayScale.setIcon(new ImageIcon(getClass().getResource(
				"/res/computer_gray.gif")));
		m_btnGrayScale.setFocusable(false);
		m_btnGrayScale.setToolTipText("Gray Scale");
		m_btnGrayScale.setCursor(Cursor.getDefaultCursor());
		m_btnGrayScale.addActionListener(new ClientFrameGrayScaleButtonListener(this));
		m_Tool.add(m_btnGrayScale);
		m_btnGrayScale.setBounds(82, 2, 22, 22);
		// Chat button
		chatButton.setIcon(new ImageIcon(getClass().getResource("/res/chat.gif")));
		chatButton.setFocusable(false);
		chatButton.setToolTipText("Message Board");
		chatButton.addActionListener(new ClientFrameChatButtonListener(this));
		m_Tool.add(chatButton);
		chatButton.setBounds(106, 2, 22, 22);
		// Send Cntl+Alt+Delete
		cadButton.setIcon(new ImageIcon(getClass().getResource("/res/cad.gif")));
		cadButton.setFocusable(false);
		cadButton.setToolTipText("Ctrl+Alt+Del");
		cadButton.addActionListener(new ClientFrameCadButtonListener(this));
		m_Tool.add(cadButton);
		cadButton.setBounds(130, 2, 22, 22);
		// SoftKB depress button
		keyboardButton
				.setIcon(new ImageIcon(getClass().getResource("/res/kb.gif")));
		keyboardButton.setFocusable(false);
		keyboardButton.setToolTipText("Soft Keyboard");
		keyboardButton.addActionListener(new ClientFrameKeyboardButtonListener(this));
		m_Tool.add(keyboardButton);
		keyboardButton.setBounds(154, 2, 22, 22);
		// keyboardDropDown button
		keyboardDropButton.setIcon(new ImageIcon(getClass().getResource(
				"/res/dropdown.gif")));
		keyboardDropButton.setFocusable(false);
		keyboardDropButton.setToolTipText("Soft Keyboard");
		keyboardDropButton.addActionListener(new ClientFrameKeyboardDropButtonListener(this));
		m_Tool.add(keyboardDropButton);
		keyboardDropButton.setBounds(178, 2, 12, 22);
		// Exit button
		exitButton.setIcon(new ImageIcon(getClass().getResource("/res/exit.gif")));
		exitButton.setFocusable(false);
		exitButton.setToolTipText("Exit Remote View");
		exitButton.addActionListener(new ClientFrameExitButtonListener(this));
		m_Tool.add(exitButton);
		exitButton.setBounds(192, 2, 22, 22);
		// numLockButton
		numLockButton
				.setIcon(new ImageIcon(getClass().getResource("/res/num.gif")));
		numLockButton.setFocusable(false);
		numLockButton.setToolTipText("Num Lock");
		numLockButton.addActionListener(new ClientFrameNumLockButtonListener(this));
		m_Tool.add(numLockButton);
		numLockButton.setBounds(216, 2, 22, 22);
		// Caps lock
		capsLockButton.setIcon(new ImageIcon(getClass().getResource(
				"/res/caps.gif")));
		capsLockButton.setFocusable(false);
		capsLockButton.setToolTipText("Caps Lock");
		capsLockButton.addActionListener(new ClientFrameCapsLockButtonListener(this));
		m_Tool.add(capsLockButton);
		capsLockButton.setBounds(240, 2, 22, 22);
		// Scroll lock
		scrollLockButton
				.setIcon(new ImageIcon(getClass().getResource("/res/scr.gif")));
		scrollLockButton.setFocusable(false);
		scrollLockButton.setToolTipText("Scroll Lock");
		scrollLockButton.addActionListener(new ClientFrameScrollLockButtonListener(this));
		m_Tool.add(scrollLockButton);
		scrollLockButton.setBounds(264, 2, 22, 22);
		// Help Button
		helpButton.setIcon(new ImageIcon(getClass().getResource("/res/help.gif")));
		helpButton.setCursor(Cursor.getDefaultCursor());
		helpButton.addActionListener(new ClientFrameHelpButtonListener(this));
		m_Tool.add(helpButton);
		helpButton.setFocusable(false);
		helpButton.setToolTipText("About");
		helpButton.setBounds(288, 2, 22, 22);
		
		// languageMenu
		englishItem.setText("English");
		englishItem.addActionListener(new ClientFrameEnglishItemListener(this));
		languageMenu.add(englishItem);
		chineseItem.setText("Chinese");
		chineseItem.addActionListener(new ClientFrameChineseItemListener(this));
		languageMenu.add(chineseItem);
		// Set tool bar basic size
		m_Tool.setPreferredSize(new Dimension(310, 42));
		// The OSD and array panels start hidden. These preferred sizes only apply when invokeOSD,
		// showOSDPanel or the array code makes them visible.
		m_OSDPanel.setPreferredSize(new Dimension(586, 42));
		m_ArrayPanel.setPreferredSize(new Dimension(286, 42));
	
		videoScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		videoScroll.setPreferredSize(new Dimension(100, 100));
		addFocusListener(new ClientFrameFocusListener(this));
		// Because the tool bar should be overlay the video screen, we can not
		// use default setLayout.
		this.getContentPane().setLayout(new DiagonalLayout());
		this.getContentPane().add(m_Tool);
		this.getContentPane().add(m_OSDPanel);
		this.getContentPane().add(m_ArrayPanel);
		this.getContentPane().add(videoScroll);
		m_OSDPanel.setVisible(false);
		m_ArrayPanel.setVisible(false);
		// Sizes the frame so that a 640x480 content area sits centered on the screen. SetFrameSize
		// adds the window insets to that.
		SetFrameSize(640, 480);// Default size
		// style all buttons.
		styleButton(cadButton);
		styleButton(capsLockButton);
		styleButton(chatButton);
		styleButton(keyboardDropButton);
		styleButton(exitButton);
		styleButton(helpButton);
		styleButton(hotkeyButton);
		styleButton(numLockButton);
		styleButton(keyboardButton);
		styleButton(m_btnGrayScale);
		styleButton(scrollLockButton);
		styleButton(m_btnVideo);
		styleButton(videoSyncButton);
		// Replaces the English tooltips set above with text from m_map, which means m_map must be
		// non-null here.
		setToolTips();
		// set language
		m_currentLocal = getInputContext().getLocale();
		// The locale in use before this call is kept in m_currentLocal, and the input method is
		// then forced to US so keystrokes reach the remote side without local composition.
		getInputContext().selectInputMethod(Locale.US);
		// Set move cursor over the tool
		m_Tool.setCursor(Cursor
				.getPredefinedCursor(Cursor.MOVE_CURSOR));
		m_btnVideo.setCursor(Cursor.getDefaultCursor());
		hotkeyButton.setCursor(Cursor.getDefaultCursor());
		keyboardButton.setCursor(Cursor.getDefaultCursor());
		keyboardDropButton.setCursor(Cursor.getDefaultCursor());
		chatButton.setCursor(Cursor.getDefaultCursor());
		cadButton.setCursor(Cursor.getDefaultCursor());
		exitButton.setCursor(Cursor.getDefaultCursor());
		numLockButton.setCursor(Cursor.getDefaultCursor());
		capsLockButton.setCursor(Cursor.getDefaultCursor());
		scrollLockButton.setCursor(Cursor.getDefaultCursor());
		showLocalCursor(m_opt.m_bShowCursor);
		// Empty traversal key sets stop Tab and Shift+Tab from moving focus, so these keys reach
		// the key handlers and can be sent to the remote machine.
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		
		m_Tool.setFocusable(false);
		m_OSDPanel.setFocusable(false);
		// KEYBOARD
		CHotkey.g_hotkey.loadHotkey(m_opt.m_pref);
		// The hook is attached to the video pane here, but it is only enabled when the window is
		// activated (formWindowActivated).
		if (ClientFrame.keyHook != null) {
			ClientFrame.keyHook.setHookComponent(m_Video);
			ClientFrame.keyHook.setCatchSystemKey(true);
		}
		initKeyboard();
		// create OSD
		createOSD();
		m_Video.requestFocusInWindow();
		// Closing is handled by the windowClosing listener, which calls exitRfb.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// The window icon is chosen by the device message string. Any value other than the one
		// tested falls back to the second image.
		URL url = null;
		if ("iKVM".equals(m_rfb.getDeviceMsg()))
			url = getClass().getResource("/res/client_logo_gif.gif");
		else
			url = getClass().getResource("/res/aten.gif");
		setIconImage(Toolkit.getDefaultToolkit().getImage(url));
		logger.info("Exiting application.");
	}
	
	/**
	 * Picks a CSV column from a language code and rebuilds the static map from that column. Codes
	 * 0 to 4 map to columns 1 to 5, and any other code except -1 maps to column 1. For example,
	 * code 2 selects column 3. Synchronized, so two language changes cannot interleave their map
	 * builds.
	 */
	public static synchronized void changeLanguage(int language) {
		int i;
		int j;
		switch (language) {
		case 0:
			i = 1;
			break;
		case 1:
			i = 2;
			break;
		case 2:
			i = 3;
			break;
		case 3:
			i = 4;
			break;
		case 4:
			i = 5;
			break;
		default:
			i = 1;
			break;
			
		// Code -1 derives the column from the JVM's default locale. For example, zh with country
		// TW selects column 3, and any unlisted language gets column 1.
		case -1:
			Locale current = Locale.getDefault();
			String lang = current.getLanguage();
			String cou = current.getCountry();
			if (lang.equalsIgnoreCase("en")) {
				i = 1;
			} else if (lang.equalsIgnoreCase("zh") && cou.equalsIgnoreCase("cn")) {
				i = 2;
			} else if (lang.equalsIgnoreCase("zh") && cou.equalsIgnoreCase("TW")) {
				i = 3;
			} else if (lang.equalsIgnoreCase("ja")) {
				i = 4;
			} else if (lang.equalsIgnoreCase("de")) {
				i = 5;
			} else {
				i = 1;
			}
		}
		// Rebuilds the key-to-text map from the CSV. Column 0 holds the key and column i holds the
		// text for the chosen language. Row 0 is skipped, so the table must have a header row.
		// Every cell must be at least two characters long, because its first and last characters
		// are dropped. For example, a key cell of "About" wrapped in quotes becomes About. This
		// needs doc to be non-null, which means initLanguage must have read the file. The
		// connection thread changes the language (messages 52 and 68) while the event thread reads
		// the map, so the new map replaces the old one only when it is full.
		AssociativeArray map = new AssociativeArray(doc.getRowNum());
		for (j = 1; j < doc.getRowNum(); j++) {
			String key = doc.getString(j, 0);
			String value = doc.getString(j, i);
			map.put(key.substring(1, key.length() - 1), value.substring(1,
					value.length() - 1));
		}
		m_map = map;
		// Stores the code that was passed in, so -1 is saved as -1 and not as the column that was
		// resolved from it.
		m_opt.m_pref.putInt("Language", language);
	}
	
	/**
	 * Each lookup key is the English text that the constructor first set as the tooltip. Both
	 * keyboard buttons share one key.
	 */
	public void setToolTips() {
		helpButton.setToolTipText(m_map.getString("About"));
		numLockButton.setToolTipText(m_map.getString("Num Lock"));
		scrollLockButton.setToolTipText(m_map.getString("Scroll Lock"));
		capsLockButton.setToolTipText(m_map.getString("Caps Lock"));
		m_btnGrayScale.setToolTipText(m_map.getString("Gray Scale"));
		hotkeyButton.setToolTipText(m_map.getString("Hotkey Setup"));
		m_btnVideo.setToolTipText(m_map.getString("Video Settings"));
		chatButton.setToolTipText(m_map.getString("Message Board"));
		exitButton.setToolTipText(m_map.getString("Exit Remote View"));
		videoSyncButton.setToolTipText(m_map.getString("Video AutoSync"));
		keyboardButton.setToolTipText(m_map.getString("Soft Keyboard"));
		keyboardDropButton.setToolTipText(m_map.getString("Soft Keyboard")
				);
		
	}
	
	/**
	 * Decides, from the device's iCard status fields, whether to open the OSD dialog, show the
	 * small OSD panel with a status message, or do nothing. It returns early when ISAutoScan is 3
	 * or 6, and when it is -127 and this client is not the broadcast host.
	 */
	public void invokeOSD() {
		// The connection thread calls this too; the dialog is shown on the event thread, where
		// the dialog fills its pages, or the two threads lock each other out.
		if (!EventQueue.isDispatchThread()) {
			EventQueue.invokeLater(this::invokeOSD);
			return;
		}
		if ((m_rfb.m_iCard.ISAutoScan == -127)
				&& (m_rfb.m_bBroadCastHost == false)) {
			return;
		} else if ((m_rfb.m_iCard.ISAutoScan == 3)
				|| (m_rfb.m_iCard.ISAutoScan == 6)) {
			return;
		} else {
			if (m_iCardOSD == null) {
				createOSD();// iCard OSD creation
			}
			// Because && binds tighter than ||, this reads (OSD disabled and not in skip mode) or
			// upgrading. During an upgrade the status message therefore appears even when the OSD
			// is enabled.
			if ((m_rfb.m_iCard.ISOSDEnable == 0)
					&& (m_rfb.m_iCard.ISSkipMode != 1)
					|| (m_rfb.m_iCard.ISUpgrading == 1)) {
				if ((m_rfb.m_iCard.ISAutoScan == 2)
						|| (m_rfb.m_iCard.ISAutoScan == 5))
				{ // skip mode
				} else {
					String message;
					message = m_map.getString("OSD occupied by other user");
					if (m_rfb.m_iCard.ISUpgrading == 1) {
						message = m_map.getString("Upgrading firmware, please wait...");
					}
					m_OSDPanel.showText(message);
					m_bShowOSDPanel = true;
					m_OSDPanel.showPanel(true);
				}
			} else {
				if (((m_rfb.m_iCard.ISAutoScan == 2)
						|| (m_rfb.m_iCard.ISAutoScan == 5)
						|| (m_rfb.m_iCard.ISAutoScan == 3) || (m_rfb.m_iCard.ISAutoScan == 6)))
				{// skip mode
				} else {
					// In an auto-login launch the dialog stays hidden and the OSD hold flag is
					// cleared. Otherwise the dialog is shown, the hold flag is set, the beeper
					// command is sent and the dialog receives focus.
					if (m_bAP && m_bAutoLogin) {
						m_iCardOSD.setVisible(false);
						m_rfb.m_bHoldOSd = false;
					} else {
						m_iCardOSD.setVisible(true);
						m_rfb.m_bHoldOSd = true;
						m_rfb.sendKbBeeperState((byte) 1);
						m_iCardOSD.setFocus();
					}
					m_OSDPanel.showPanel(false);
					m_bShowOSDPanel = false;
					// ISSkipMode of 1 lasts for a single opening. showOSDPanel sets it, and this
					// line clears it once the dialog has been handled.
					if (m_rfb.m_iCard.ISSkipMode == 1) {
						m_rfb.m_iCard.ISSkipMode = 0;
					}
				}
			}
			return;
		}
	}
	
	// creation of OSD
	public void createOSD() {
		// Reuses an existing dialog by hiding it. Otherwise it creates a non-modal dialog at fixed
		// bounds. In both cases the dialog's text is refreshed for the current language.
		if (m_iCardOSD != null) {
			m_iCardOSD.setVisible(false);
		} else {
			m_iCardOSD = new IcardDialog(this, false);
			m_iCardOSD.setBounds(214, 71, 596, 665);
			m_iCardOSD.setVisible(false);
		}
		m_iCardOSD.updateLanguage();
	}
	
	public void doGrayScale() {
		toggleGrayScale();
	}
	
	/**
	 * Flips the decoder's gray-scale flag, records the new mode in the options, and saves it under
	 * the same GrayScale key that the constructor reads.
	 */
	final void toggleGrayScale() {
		m_rfb.m_jpeg.m_bGrayScale = !m_rfb.m_jpeg.m_bGrayScale;
		try {
			// Requests the whole framebuffer so the picture is redrawn in the new mode. If the
			// write fails, the exception is dropped, but the mode is still switched and saved.
			m_rfb.writeFramebufferUpdateRequest(0, 0, m_rfb.framebufferWidth,
					m_rfb.framebufferHeight, false);
		} catch (IOException e) {
		}
		m_opt.setGrayMode(m_rfb.m_jpeg.m_bGrayScale);
		m_opt.m_pref.putBoolean("GrayScale", m_rfb.m_jpeg.m_bGrayScale);
	}
	
	public void initApplet() {
	}
	
	/**
	 * Creates the key processor and the soft keyboard and restores the keyboard's visibility,
	 * position and layout from preferences. The default position uses the frame's bounds and the
	 * toolbar height, so it must run after the frame has been sized.
	 */
	public void initKeyboard() {
		// init kbd
		m_keyboard = new KeyProcessor(this, isKeyHookEnabled());
		m_kbd = new SKDlg(this, false);
		m_kbd.m_bShowKBD = m_opt.m_pref.getBoolean("ShowKeyboard", false);
		// Odd sentinel defaults show that no position was ever saved. Both values must match
		// before the computed default is used.
		int kx = m_opt.m_pref.getInt("KeyboardX", -12345);
		int ky = m_opt.m_pref.getInt("KeyboardY", -12347);
		if (kx == -12345 && ky == -12347) {
			// Places the keyboard near the frame's bottom-right corner. For example, a frame at
			// 100,50 sized 656x519 with a 42-pixel toolbar gives x=100+656-415=341 and
			// y=50+519-42-195=332.
			m_kbd.setBounds(getX() + getWidth() - 415,
					getY() + getHeight() - m_Tool.getHeight() - 195,
					413, 150);
		} else {
			m_kbd.setBounds(kx, ky, 413, 150);
		}
		m_kbd.keyboard.m_nLanguage = m_opt.m_pref.getInt("KeyboardLanguage", 0);
		if (m_kbd.m_bShowKBD) {
			m_kbd.keyboard.loadKeyboard(m_kbd.keyboard.m_nLanguage);
			m_kbd.setVisible(true);
			m_kbd.keyboard.setFocusable(true);
		} else {
			m_kbd.keyboard.setFocusable(false);
			m_kbd.setVisible(false);
		}
	}
	
	/**
	 * Sets m_rfb.m_bStretch from the menu item's state, resizes the video pane and asks for a full
	 * framebuffer update. Both branches revalidate before and after the request so the scroll pane
	 * picks up the new preferred size.
	 */
	public void doStretchAction() {
		if (m_itemStretch.isSelected()) {
			m_rfb.m_bStretch = true;
			// A zero preferred size means the viewport never needs scrollbars. The viewport
			// stretches the pane to its own size, and the stretched picture fills that area.
			m_Video.setPreferredSize(new Dimension(0, 0));
			m_Video.revalidate();
			try {
				m_rfb.writeFramebufferUpdateRequest(0, 0,
						m_rfb.framebufferWidth, m_rfb.framebufferHeight, false);
			} catch (IOException e) {
			}
			m_Video.revalidate();
			m_Video.repaint();
		} else {
			m_rfb.m_bStretch = false;
			m_Video.setPreferredSize(new Dimension(m_rfb.framebufferWidth,
					m_rfb.framebufferHeight));
			m_Video.revalidate();
			try {
				m_rfb.writeFramebufferUpdateRequest(0, 0,
						m_rfb.framebufferWidth, m_rfb.framebufferHeight, false);
			} catch (IOException e) {
			}
			m_Video.revalidate();
			m_Video.repaint();
		}
	}
	
	/**
	 * Switches between a borderless, screen-sized frame and the normal decorated frame. Calling it
	 * with false requires an earlier call with true, because the size and location restored here
	 * are saved only when entering full mode.
	 */
	public void showFullMode(boolean fullMode) {
		// Recorded before dispose() hides the frame's owned windows, so the OSD dialog can be
		// shown again afterwards.
		boolean isShowOSD = m_iCardOSD.isVisible();
		m_Tool.setFocusable(false);
		m_Video.requestFocusInWindow();
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice();
		Insets insets = getInsets();
		screenSize = MyGetScreenDimension();
		m_Video.setPreferredSize(new Dimension(screenSize.width,
				screenSize.height));
		if (fullMode) {
			savedSize = getSize();
			savedLocation = getLocation();
			// Taking the frame out of the maximized state first sets wasMaximized, which
			// SetFrameSize later treats as a request to maximize again.
			savedExtendedState = this.getExtendedState();
			if ((m_rfb.framebufferWidth <= screenSize.width)
					&& (m_rfb.framebufferHeight <= screenSize.height)) {
				if (this.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
					wasMaximized = true;
					this.setExtendedState(JFrame.NORMAL);
				} else
					wasMaximized = false;
				// Decorations can only be changed while the frame is not displayable, so the frame
				// is disposed, changed and shown again.
				dispose();
				setUndecorated(true);
				setVisible(true);
			} else {
				if (this.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
					wasMaximized = true;
					this.setExtendedState(JFrame.NORMAL);
				} else
					wasMaximized = false;
				dispose();
				setUndecorated(true);
				setVisible(true);
			}
		} else {
			dispose();
			setUndecorated(false);
			setVisible(true);
		}
		
		m_bFullMode = fullMode;
		if (!fullMode) {
			m_Video.setPreferredSize(new Dimension(m_rfb.framebufferWidth,
					m_rfb.framebufferHeight));
			// The frame and the scroll pane are both given the bounds saved on entry. The video
			// pane then goes back to the framebuffer size.
			setBounds(savedLocation.x, savedLocation.y, savedSize.width,
					savedSize.height);
			videoScroll.setBounds(savedLocation.x, savedLocation.y,
					savedSize.width, savedSize.height);
		} else {
			// m_bFullMode is already true at this point, so SetFrameSize takes its whole-screen
			// branch and places the frame at 0,0.
			SetFrameSize(screenSize.width, screenSize.height);
		}
		
		if (!fullMode) {
			m_Video.setPreferredSize(new Dimension(m_rfb.framebufferWidth,
					m_rfb.framebufferHeight));
			
		} else {
			m_Video.setPreferredSize(new Dimension(screenSize.width,
					screenSize.height));
			
		}
		m_Tool.setFocusable(false);
		m_Video.requestFocusInWindow();
		if (isShowOSD) {
			if (m_bAP && m_bAutoLogin)
				m_iCardOSD.setVisible(false);
			else
				m_iCardOSD.setVisible(true);
		}
		// the soft keyboard is owned by the frame too, so dispose() hid it
		if (m_kbd != null && m_kbd.m_bShowKBD)
			m_kbd.setVisible(true);
	}
	
	/**
	 * Makes the video pane fill the frame's inner area. For example, a 656x519 frame with insets
	 * of 31 at the top and 8 on the other sides gives 640x480.
	 */
	public void resetVideoPane() {
		Dimension dim = this.getSize();
		Insets insets = getInsets();
		dim.setSize(dim.width - insets.left - insets.right, dim.height
				- insets.top - insets.bottom);
		m_rfb.videoPane.setSize(dim);
		if ((m_rfb.m_iCard.ISAutoScan == 3)
				|| (m_rfb.m_iCard.ISAutoScan == 6)) {
			// Only when ISAutoScan is 3 or 6 does the preferred size follow as well, so in those
			// modes the scroll pane lays the video out at the window size.
			m_rfb.videoPane.setPreferredSize(dim);
		}
	}
	
	/**
	 * getSize() only supplies the Dimension object. Its value is replaced with the framebuffer
	 * size before it is applied.
	 */
	public void setVideoPane() {
		Dimension dim = this.getSize();
		dim.setSize(m_rfb.framebufferWidth, m_rfb.framebufferHeight);
		m_rfb.videoPane.setSize(dim);
		m_rfb.videoPane.repaint();
	}
	
	public void showToolbar(boolean show) {
		m_Tool.setVisible(show);
		m_bShowOSD = show;
	}
	
	/**
	 * When the OSD is disabled or an upgrade is running, this shows or hides the small status
	 * panel; if the dialog is already open, it is raised instead. When the OSD is enabled, it only
	 * flags the next OSD opening (skip mode, hold and query) and sends the beeper command. The
	 * panel itself is left alone in that case.
	 */
	public void showOSDPanel(boolean show) {
		if ((m_rfb.m_iCard.ISAutoScan == -127)
				&& (m_rfb.m_bBroadCastHost == false)) {
			return;
		}
		// The status text is set only when both the dialog and the panel are hidden, so text that
		// is already showing is not replaced.
		if ((m_rfb.m_iCard.ISOSDEnable == 0)
				|| (m_rfb.m_iCard.ISUpgrading == 1))
		{
			m_rfb.m_iCard.ISSkipMode = 0;
			m_bShowOSDPanel = show;
			if (m_iCardOSD.isVisible() == true) {
				m_iCardOSD.toFront();
			} else {
				if (m_OSDPanel.isVisible() == false) {
					if (m_rfb.m_iCard.ISUpgrading == 1) {
						m_OSDPanel
						.showText("Upgrading firmware, please wait...");
					} else {
						m_OSDPanel.showText("OSD occupied by other user");
					}
				}
			}
			m_OSDPanel.showPanel(show);
		} else {
			// Pending key state is flushed before the OSD flags are set. In an auto-login launch
			// no flags are set at all.
			if ((m_rfb.m_iCard.ISAutoScan == 2)
					|| (m_rfb.m_iCard.ISAutoScan == 5))
			{ // skip mode
			} else {
				m_rfb.flushKeyEvent();
				if (m_bAP && m_bAutoLogin) {
				} else {
					m_rfb.m_iCard.ISSkipMode = 1;
					m_rfb.m_bHoldOSd = true;
					m_rfb.m_bISQueryHoldOSd = true;
					// set keyboard beep
					m_rfb.sendKbBeeperState((byte) 1);
				}
			}
		}
	}
	
	/**
	 * Shows or hides the small panel with the port label from the connection, and clears the
	 * hold-query flag.
	 */
	public void showSmallOSD(boolean show) {
		// set keyboard beep
		if (m_bAP && m_bAutoLogin) {
		} else {
			m_rfb.sendKbBeeperState((byte) 1);
		}
		m_rfb.m_bISQueryHoldOSd = false;
		m_bShowOSDPanel = show;
		m_OSDPanel.showText(m_rfb.getOSDPortLabel());
		m_OSDPanel.showPanel(show);
	}
	
	/**
	 * Hides the local pointer with a 1x1 ARGB image. A new ARGB image is fully transparent, so the
	 * pointer disappears over the video while mouse events still arrive.
	 */
	public void showLocalCursor(boolean show) {
		if (show) {
			m_Video.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		} else {
			m_Video.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
					new BufferedImage(1, 1,
							BufferedImage.TYPE_INT_ARGB),
							new Point(0, 0), ""));
		}
		m_bShowCursor = show;
	}
	
	/**
	 * The same list model and document go to the connection and later to the chat window, so
	 * messages and users that the connection records appear in the chat.
	 */
	public void startRfb() {
		m_rfb.startRfb(this, m_Video, (CToolbar) m_Tool, m_Users, chatDocument);
	}
	
	/**
	 * Shutdown order: release the key hook, leave broadcast, close the OSD dialog, save the
	 * keyboard preferences, dispose the keyboard, flush keys, stop the protocol and disconnect,
	 * and finally save options.
	 */
	public void exitRfb() {
		if (keyHook != null) {
			keyHook.setKeyHook(false);
			keyHookActive = false;
			keyHook = null;
		}
		m_rfb.exitBroadcast();
		// When the OSD dialog is open, it is told to exit and given 50 ms before disconnecting. An
		// interrupted sleep is ignored.
		try {
			if (m_iCardOSD.isVisible()) {
				m_iCardOSD.exitiCardDialog();
				Thread.sleep(50);
			}
		} catch (InterruptedException e1) {
		}
		// In application mode, a checkReset result of 1 ends the method here. The keyboard,
		// preferences and connection are then left as they are.
		if (m_bAP && m_rfb.checkReset() == 1)
			return;
		if (m_kbd != null) {
			m_kbd.keyboard.mySetKeyState();
			m_kbd.setVisible(false);
			if (m_chat != null) {
				m_chat.setVisible(false);
			}
		}
		// The saved position and visibility are read back by initKeyboard at the next start.
		if (m_kbd != null) {
			m_opt.m_pref.putBoolean("ShowKeyboard", m_kbd.m_bShowKBD);
			m_opt.m_pref.putInt("KeyboardLanguage",
					m_kbd.keyboard.m_nLanguage);
			Rectangle r = m_kbd.getBounds();
			m_opt.m_pref.putInt("KeyboardX", r.x);
			m_opt.m_pref.putInt("KeyboardY", r.y);
			m_kbd.keyboard.mySetKeyState();
			m_kbd.setVisible(false);
			m_kbd.dispose();
			m_kbd = null;
		}
		if (m_rfb != null) {
			m_rfb.flushKeyEvent();
			m_rfb.inNormalProtocol = false;
			m_rfb.disconnect();
		}
		m_opt.saveOption();
	}
	
	/**
	 * Returns the default screen's current display mode size. It covers the full screen, including
	 * any taskbar, and on multiple monitors only the default screen counts.
	 */
	public Dimension MyGetScreenDimension() {
		GraphicsEnvironment graphicsEnv = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		Dimension sd = new Dimension(0, 0);
		
		// Size of the default screen device's current display mode.
		GraphicsDevice gs = graphicsEnv.getDefaultScreenDevice();
		gs.getDefaultConfiguration();
		DisplayMode dpm;
		dpm = gs.getDisplayMode();
		sd.setSize(dpm.getWidth(), dpm.getHeight());
		return sd;
	}
	
	/**
	 * Unlike MyGetScreenDimension, this size leaves out the space taken by taskbars and docks.
	 */
	public Dimension MygetMaximumWindowBounds() {
		GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Dimension dim = new Dimension(0, 0);
		Rectangle maximize = graphicsEnv.getMaximumWindowBounds();
		dim.setSize(maximize.width, maximize.height);
		return dim;
	}
	
	/**
	 * Sizes and places the frame for a content area of width x height, then adds the window
	 * insets. Non-positive sizes fall back to 640x480 centered. m_settingShow is true while the
	 * method runs.
	 */
	public void SetFrameSize(int width, int height) {
		int w;
		int h;
		int domHeight;
		m_settingShow = true;
		if ((width > 0) && (height > 0)) {
			Insets ins = getInsets();
			w = ins.left + ins.right;
			h = ins.top + ins.bottom;
			if (w < 0)
				w = 0;
			if (h < 0)
				h = 0;
			screenSize = MyGetScreenDimension();
			int sw = screenSize.width;
			domHeight = screenSize.height;
			// Centers the frame. For example, on a 1920x1080 screen with a 1024x768 request and
			// insets of 16 and 39, x=(1920-1024-16)/2=440 and y=(1080-768-39)/2=136.
			int x = (sw - width - w) / 2;
			int y = (domHeight - height - h) / 2;
			boolean needsResizeToFitOnScreen = false;
			boolean isMaximized = false;
			if (x < 0) {
				x = 0;
				needsResizeToFitOnScreen = true;
			}
			if (y < 0) {
				y = 0;
				needsResizeToFitOnScreen = true;
			}
			// The frame is maximized again at the end when it is maximized now, or when
			// showFullMode recorded that it was maximized.
			if (this.getExtendedState() == JFrame.MAXIMIZED_BOTH)
				isMaximized = true;
			if (wasMaximized)
				isMaximized = true;
			// In windowed mode, a framebuffer at least as large as the screen in both directions
			// gives the frame the maximum window bounds. Otherwise the frame is sized to the
			// request. If centering pushed an edge below zero, the frame is also maximized.
			if (!m_bFullMode && this.getExtendedState() != JFrame.MAXIMIZED_BOTH) {
				if ((sw <= m_rfb.framebufferWidth)
						&& (domHeight <= m_rfb.framebufferHeight)) {
					m_Video.setPreferredSize(new Dimension(
							m_rfb.framebufferWidth, m_rfb.framebufferHeight));
					setBounds(x, y, MygetMaximumWindowBounds().width, MygetMaximumWindowBounds().height);
					videoScroll.setBounds(x, y, width + w, height + h);
				} else {
					m_Video.setPreferredSize(new Dimension(
							m_rfb.framebufferWidth, m_rfb.framebufferHeight));
					setBounds(x, y, width + w, height + h);
				}
				if (needsResizeToFitOnScreen == true) {
					this.setExtendedState(JFrame.MAXIMIZED_BOTH);
				}
			} else {
				// In full mode or when maximized, the frame covers the whole screen at 0,0. The
				// video pane takes the screen size only when the framebuffer is at least that
				// large in both directions.
				if ((sw <= m_rfb.framebufferWidth)
						&& (domHeight <= m_rfb.framebufferHeight)) {
					m_Video.setPreferredSize(new Dimension(sw, domHeight));
					setBounds(0, 0, sw, domHeight);
					videoScroll.setBounds(0, 0, sw, domHeight);
				} else {
					m_Video.setPreferredSize(new Dimension(
							m_rfb.framebufferWidth, m_rfb.framebufferHeight));
					setBounds(0, 0, sw, domHeight);
				}
				if (isMaximized == true) {
					this.setExtendedState(JFrame.MAXIMIZED_BOTH);
				}
			}
		} else {
			// A zero or negative size leaves the window state alone and centers a 640x480 content
			// area.
			Insets ins = getInsets();
			w = ins.left + ins.right;
			h = ins.top + ins.bottom;
			if (w < 0) {
				w = 0;
			}
			if (h < 0) {
				h = 0;
			}
			screenSize = MyGetScreenDimension();
			int sw = screenSize.width;
			domHeight = screenSize.height;
			width = 640;
			height = 480;
			int x = (sw - width - w) / 2;
			int y = (domHeight - height - h) / 2;
			setBounds(x, y, width + w, height + h);
		}
		m_settingShow = false;
	}
	
	/**
	 * Rebuilds the title and all toolbar tooltips from the current map. Application mode (m_bAP)
	 * ends the title in JavaClient, and otherwise in JavaApplet.
	 */
	public void setFrameTitle() {
		String value = m_map.getString("Version");
		if (!"".equals(m_rfb.hostName)) {
			String title = (m_bAP == true) ? (m_rfb.hostName + " - "
					+ m_rfb.getDeviceMsg() + " "
					+ "JavaClient ") : (m_rfb.hostName + " - "
							+ m_rfb.getDeviceMsg() + " " + "JavaApplet ");
			setTitle(title);
		} else {
			setTitle("JavaClient");
		}
		// Every language change is followed by this call, so the toolbars' tooltips follow too.
		setToolTips();
		m_ArrayPanel.setToolTips();
	}
	
	/**
	 * Same size and position rules as SetFrameSize, but it never changes the extended state or
	 * m_settingShow. That suits a resize while the frame is already maximized.
	 */
	public void ReSetFrameSize(int width, int height) {
		int w;
		int h;
		int domHeight;
		if ((width > 0) && (height > 0)) {
			Insets ins = getInsets();
			w = ins.left + ins.right;
			h = ins.top + ins.bottom;
			if (w < 0)
				w = 0;
			if (h < 0)
				h = 0;
			screenSize = MyGetScreenDimension();
			int sw = screenSize.width;
			domHeight = screenSize.height;
			int x = (sw - width - w) / 2;
			int y = (domHeight - height - h) / 2;
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;
			// When the framebuffer covers the screen in both directions, the video pane is capped
			// at the screen size. Otherwise it keeps the framebuffer size and the scroll pane
			// supplies scrollbars.
			if (this.m_bFullMode || this.getExtendedState() == JFrame.MAXIMIZED_BOTH) {
				if ((sw <= m_rfb.framebufferWidth)
						&& (domHeight <= m_rfb.framebufferHeight)) {
					m_Video.setPreferredSize(new Dimension(sw, domHeight));
					setBounds(0, 0, sw, domHeight);
					videoScroll.setBounds(0, 0, sw, domHeight);
				} else {
					m_Video.setPreferredSize(new Dimension(
							m_rfb.framebufferWidth, m_rfb.framebufferHeight));
					setBounds(0, 0, sw, domHeight);
				}
			} else {
				if ((sw <= m_rfb.framebufferWidth)
						&& (domHeight <= m_rfb.framebufferHeight)) {
					m_Video.setPreferredSize(new Dimension(
							m_rfb.framebufferWidth, m_rfb.framebufferHeight));
					setBounds(x, y, MygetMaximumWindowBounds().width, MygetMaximumWindowBounds().height);
					videoScroll.setBounds(0, 0, sw, domHeight);
				} else {
					m_Video.setPreferredSize(new Dimension(
							m_rfb.framebufferWidth, m_rfb.framebufferHeight));
					setBounds(x, y, width + w, height + h);
				}
			}
		} else {
			Insets ins = getInsets();
			w = ins.left + ins.right;
			h = ins.top + ins.bottom;
			if (w < 0) {
				w = 0;
			}
			if (h < 0) {
				h = 0;
			}
			screenSize = MyGetScreenDimension();
			int sw = screenSize.width;
			domHeight = screenSize.height;
			width = 640;
			height = 480;
			int x = (sw - width - w) / 2;
			int y = (domHeight - height - h) / 2;
			setBounds(x, y, width + w, height + h);
		}
	}
	
	/**
	 * Hides chat, saves the keyboard position, detaches the hook and disposes the frame. The
	 * process ends only in application mode.
	 */
	public void closeWindow() {
		if (m_chat != null) {
			m_chat.setVisible(false);
		}
		if (m_kbd != null) {
			Rectangle r = new Rectangle(0, 0, 419, 109);
			// The position is saved only while the keyboard is on screen, so a hidden keyboard
			// keeps its older saved position.
			if(m_kbd.isVisible()) {
				r = m_kbd.getBounds();
				m_opt.m_pref.putInt("KeyboardX", r.x);
				m_opt.m_pref.putInt("KeyboardY", r.y);
			}
		}
		if(keyHook != null)
			keyHook.setHookComponent(null);
		dispose();
		if (m_bAP)
			System.exit(0);
	}
	
	public void initFrame() {
		m_Video.requestFocusInWindow();
	}
	
	
	/**
	 * Shows the toolbar when the pointer is within 4 pixels of the visible bottom edge and inside
	 * the rightmost 300 pixels. For example, a 1024x768 view needs y>764 and x>724. Anywhere else
	 * the toolbar is hidden only when auto-hide is on.
	 */
	public void onVideoMouseMove(MouseEvent evt) {
		Rectangle r = videoScroll.getViewport().getViewRect();
		if (evt.getY() > r.y + r.height - 4 && evt.getX() > r.x + r.width - 300) {
			showToolbar(true);
		} else if (m_opt.m_bAutoHide) {
			showToolbar(false);
		}
	}
	
	
	/**
	 * Bit 0x01 drives Num Lock, 0x02 Caps Lock and 0x04 Scroll Lock. For example, cmd=5 lights Num
	 * and Scroll and clears Caps.
	 */
	void setLED(int cmd) {
		if ((cmd & 0x01) == 1) {
			numLockButton.setIcon(new ImageIcon(getClass().getResource(
					"/res/num_on.gif")));
		} else {
			numLockButton
			.setIcon(new ImageIcon(getClass().getResource("/res/num.gif")));
		}
		if ((cmd & 0x02) == 2) {
			capsLockButton.setIcon(new ImageIcon(getClass().getResource(
					"/res/caps_on.gif")));
		} else {
			capsLockButton.setIcon(new ImageIcon(getClass().getResource(
					"/res/caps.gif")));
		}
		if ((cmd & 0x04) == 4) {
			scrollLockButton.setIcon(new ImageIcon(getClass().getResource(
					"/res/scr_on.gif")));
		} else {
			scrollLockButton.setIcon(new ImageIcon(getClass().getResource(
					"/res/scr.gif")));
		}
	}
	
	// Language table
	public static CsvUtil doc = null;
	/**
	 * Replaced as a whole by changeLanguage and never changed in place, so readers see either the
	 * old map or the new one.
	 */
	public static AssociativeArray m_map = null;
	
	/**
	 * Reads the language CSV. On an IOException, doc stays null and changeLanguage cannot build a
	 * map.
	 */
	public static void initLanguage() {
		try {
			doc = new CsvUtil("CS1716iutf");
		} catch (IOException e) {
		}
	}
	
	/**
	 * Used for a launch with parameters: connects to the given address and port, then logs in with
	 * the command string and an empty second value. Returns true only after the frame is shown and
	 * the connection is started.
	 */
	static boolean startFromParams(ClientFrameCommandParams params) {
		m_bAP = true;
		m_bAutoLogin = true;
		if (m_rfb == null) {
			m_rfb = new CRfbClient();
		}
		// When connect fails, it returns false without calling disconnect. That is only done after
		// a failed login.
		if (m_rfb.connect(params.arguments, params.mode)) {
			if (m_rfb.login(params.command, "")) // User ticket
			{
				if (theFrame == null)
					theFrame = new ClientFrame();
				theFrame.setVisible(true);
				theFrame.startRfb();
				return true;
			} else {
				if (m_rfb != null) {
					m_rfb.disconnect();
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Interactive launch: checks the serial number, shows the server dialog, logs in and starts
	 * the frame. Cancelling either dialog exits with status 0, and a failed login exits with
	 * status 1.
	 */
	static boolean startWithDialogs() {
		m_bAP = true;
		m_bAutoLogin = false;
		boolean valid = CSNDlg.CheckSN(m_opt.getSN());
		if (!valid) {
			CSNDlg sn = new CSNDlg(null);
			sn.setVisible(true);
			if (sn.m_bCancel) {
				System.exit(0);
			}
		}
		if (m_rfb == null) {
			m_rfb = new CRfbClient();
		}
		CServerDlg server = new CServerDlg(null);
		server.setVisible(true);
		if (!server.m_bCancel) {
			if (m_rfb.login()) {
				if (theFrame == null)
					theFrame = new ClientFrame();
				theFrame.setVisible(true);
				theFrame.startRfb();
			} else {
				System.exit(1);
			}
		} else {
			System.exit(0);
		}
		// Every failure path above calls System.exit, so reaching this line means the frame was
		// started.
		return true;// connected successfully...
	}
	
	/**
	 * The key hook is probed before anything else, so the frame's constructor can already attach
	 * it.
	 */
	public static void main(String[] args) {
		initKeyHook();
		final ClientFrameCommandParams params = new ClientFrameCommandParams();
		
		if (args.length == 3) {
			// args[0]: "ConnID=<id>", args[1]: "ServPt=<host>:<port>[,...]"
			String connKey = "ConnID=";
			int connIndex = args[0].indexOf(connKey);
			if (connIndex >= 0) {
				String connId = args[0].substring(connIndex + connKey.length());
				String portKey = "ServPt=";
				int portIndex = args[1].indexOf(portKey);
				if (portIndex >= 0) {
					String servPt = args[1].substring(portIndex + portKey.length());
					// The port lies between the first colon and the first comma, or runs to the
					// end when there is no comma. For example, ServPt=h:5900,h2:5901 gives 5900.
					// The host part is ignored, and the address is always 127.0.0.1.
					int colon = servPt.indexOf(":");
					int comma = servPt.indexOf(",");
					String port;
					if (comma > 0) {
						port = servPt.substring(colon + 1, comma);
					} else {
						port = servPt.substring(colon + 1);
					}
					if (args[1].indexOf(portKey) >= 0) {
						params.command = connId;
						params.mode = Integer.parseInt(port);
						params.arguments = "127.0.0.1";
					}
				}
			}
		}
		// Without exactly three arguments, or without the expected prefixes, the parameters stay
		// at their defaults when they are handed to startup.
		EventQueue.invokeLater(new ClientFrameStartup(params));
	}
	
	/**
	 * Gives every toolbar button the same border and shares one listener instance, and keeps
	 * buttons from taking focus away from the video pane when clicked.
	 */
	private static void styleButton(JButton request){
		request.setBorder(CoolButtonMouseListener.DEFAULT_BORDER);
		request.addMouseListener(CoolButtonMouseListener.getInstance());
		request.setRequestFocusEnabled(false);
		request.setContentAreaFilled(false);
		
	}
	/**
	 * Receives whether a hook existed when initKeyboard ran. A hook that is dropped later is not
	 * reported to it.
	 */
	public KeyProcessor m_keyboard;
	
	public boolean isKeyHookEnabled() {
		if (keyHook != null)
			return true;
		else 
			return false;
	}
	/**
	 * Loads the native library and creates the hook. On Linux it first reads the Fedora release
	 * from os.version, and releases above 10 get no hook. Non-Fedora systems keep version 0, so
	 * they pass the check.
	 */
	public static void initKeyHook() {
		double version = 0;
		String osName="";
		String ver="";
		int index;
		
		try {
			osName  = System.getProperty("os.name");
			osName  = osName.toLowerCase();
			ver = System.getProperty("os.version");
			ver = ver.toLowerCase();
		} catch (Exception e) {
		}
		if (osName.contains("linux")) 
		{
			if ((index = ver.indexOf("fc"))!= -1) // Fedora release number follows "fc"
			{
				int i = index+2;
				char tmp;
				// Reads characters up to and including the first non-digit. For example, fc10.i686
				// gives the substring 10., which parses as 10.0.
				do {
					tmp = ver.charAt(i);
					i++;
				} while (i < ver.length() && Character.isDigit(tmp));
				if (index+2 < i) {
					String tmpVersion = ver.substring(index+2, i);
					try {
						version = Double.parseDouble(tmpVersion);
					} catch (Exception ex) {
					}
				}
			}
		}
		
		boolean loadJni =  JniInterfaceClass.initLibrary2(m_opt.getClass());
		
		// The hook is created, given 500 ms, and then disabled. A result with bit 0x80 set is
		// treated as a failure: the hook is discarded and the library is closed.
		if (loadJni && (version <= 10.0)) {
			keyHook = new JniInterfaceClass();
			CTools.sleep((long) 500);
			int ret = keyHook.setKeyHook(false);
			if ((ret & 0x80) != 0)
			{
				keyHook = null;
				JniInterfaceClass.closeLibrary();
			}
		}
		else
			keyHook = null;
	}
	
	public static JniInterfaceClass getKeyHook() {
		return keyHook;
	}
	
	/**
	 * The state is saved before entering full mode so that leaving it can maximize the window
	 * again. showFullMode(false) alone restores only the saved bounds.
	 */
	void fullModeItemActionPerformed(ActionEvent evt) {
		if (fullModeItem.isSelected()) {
			savedExtendedState = getExtendedState();
			showFullMode(true);
		} else {
			showFullMode(false);
			if (savedExtendedState == JFrame.MAXIMIZED_BOTH) {
				setExtendedState(JFrame.MAXIMIZED_BOTH);
			}
		}
	}
	
	/**
	 * Only resizes the video pane. Unlike doStretchAction, it neither sets m_rfb.m_bStretch nor
	 * asks for a new frame.
	 */
	void stretchItemActionPerformed(ActionEvent evt) {
		if (m_itemStretch.isSelected()) {
			m_Video.setPreferredSize(new Dimension(0, 0));
			m_Video.revalidate();
		} else {
			m_Video.setPreferredSize(new Dimension(m_rfb.framebufferWidth,
					m_rfb.framebufferHeight));
			m_Video.revalidate();
		}
	}
	
	/**
	 * Sends a press and then a release, both carrying the Ctrl modifier mask. A write failure is
	 * ignored, and in that case no release is sent.
	 */
	void ctrlEscItemActionPerformed(ActionEvent evt) {
		try {
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0L,
					InputEvent.CTRL_MASK, KeyEvent.VK_ESCAPE));
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_RELEASED, 0L,
					InputEvent.CTRL_MASK, KeyEvent.VK_ESCAPE));
		} catch (IOException e) {
		}
	}
	
	void altTabItemActionPerformed(ActionEvent evt) {
		try {
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0L,
					InputEvent.ALT_MASK, KeyEvent.VK_TAB));
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_RELEASED, 0L,
					InputEvent.ALT_MASK, KeyEvent.VK_TAB));
		} catch (IOException e) {
		}
	}
	
	void printScreenItemActionPerformed(ActionEvent evt) {
		try {
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0L,
					0, KeyEvent.VK_PRINTSCREEN));
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_RELEASED, 0L,
					0, KeyEvent.VK_PRINTSCREEN));
		} catch (IOException e) {
		}
	}
	
	/**
	 * Both language items load a keyboard layout (1 or 2) and show the soft keyboard. They assume
	 * initKeyboard has already created it.
	 */
	void englishItemActionPerformed(ActionEvent evt) {
		m_kbd.keyboard.loadKeyboard(1);
		m_kbd.setVisible(true);
	}
	
	void chineseItemActionPerformed(ActionEvent evt) {
		m_kbd.keyboard.loadKeyboard(2);
		m_kbd.setVisible(true);
	}
	
	/**
	 * Each mouse move over the toolbar restarts its timer.
	 */
	void toolMouseMoved(MouseEvent evt) {
		((CToolbar) m_Tool).m_Timer1.restart();
	}
	
	/**
	 * Enables the hook once per activation. If the enable result has bit 0x80 set, the static hook
	 * is dropped for the rest of the run.
	 */
	void formWindowActivated(WindowEvent evt) {
		if (keyHook != null && !keyHookActive) {
			keyHook.setHookComponent(m_Video);
			int ret = keyHook.setKeyHook(true);
			keyHookActive = true;
			if ((ret & 0x80) != 0) {
				keyHookActive = false;
				keyHook = null;
			}
		}
	}
	
	void formWindowClosing(WindowEvent evt) {
		exitRfb();
	}
	
	/**
	 * When the opposite window is null, meaning focus went to another application, the hook is
	 * also released.
	 */
	void formWindowDeactivated(WindowEvent evt) {
		if (keyHook != null) {
			Window opposite = evt.getOppositeWindow();
			// keep the hook while focus stays in this frame or the soft keyboard
			if (opposite != this && m_kbd != opposite) {
				keyHook.setKeyHook(false);
				keyHookActive = false;
			}
		}
	}
	
	/**
	 * Minimizing always releases the hook. The next activation enables it again.
	 */
	void formWindowIconified(WindowEvent evt) {
		if (keyHook != null) {
			keyHook.setKeyHook(false);
			keyHookActive = false;
		}
	}
	
	/**
	 * When ISAutoScan is 3 or 6, every resize rebuilds the array view.
	 */
	void formComponentResized(ComponentEvent evt) {
		if (m_rfb.m_iCard.ISAutoScan == 3 || m_rfb.m_iCard.ISAutoScan == 6) {
			m_rfb.initArray();
		}
	}
	
	/**
	 * Moves focus on to the scroll pane and makes the soft keyboard focusable while the frame has
	 * focus.
	 */
	void formFocusGained(FocusEvent evt) {
		requestFocus();
		videoScroll.requestFocusInWindow();
		if (m_rfb.m_frm.m_kbd != null) {
			m_rfb.m_frm.m_kbd.keyboard.setFocusable(true);
		}
		if (!m_settingShow) {
			m_settingShow = true;
			m_settingShow = false;
		}
	}
	
	/**
	 * Flushes key state whenever the frame loses focus.
	 */
	void formFocusLost(FocusEvent evt) {
		m_rfb.flushKeyEvent();
		if (m_rfb.m_frm.m_kbd != null) {
			m_rfb.m_frm.m_kbd.keyboard.setFocusable(true);
		}
	}
	
	void formWindowStateChanged(WindowEvent evt) {
		m_settingShow = true;
		m_settingShow = false;
	}
	
	/**
	 * Stores the grab point in toolbar coordinates. toolMouseDragged needs it, so a drag always
	 * starts with this press.
	 */
	void toolMousePressed(MouseEvent evt) {
		toolDragX = evt.getX();
		toolDragY = evt.getY();
	}
	
	/**
	 * New position = old position + pointer travel since the press. For example, a toolbar at
	 * 100,10 grabbed at 5,5 and dragged to 25,8 moves to 120,13.
	 */
	void toolMouseDragged(MouseEvent evt) {
		Point location = m_Tool.getLocation();
		Insets insets = getInsets();
		int maxWidth = getWidth() - (insets.left + insets.right);
		int maxHeight = getHeight() - (insets.top + insets.bottom);
		int x = location.x + evt.getX() - toolDragX;
		int y = location.y + evt.getY() - toolDragY;
		// The right and bottom limits are applied first and then the left and top limits. A
		// toolbar larger than the content area therefore stays pinned at 0.
		if (x + m_Tool.getWidth() > maxWidth) {
			x = maxWidth - m_Tool.getWidth();
		}
		if (y + m_Tool.getHeight() > maxHeight) {
			y = maxHeight - m_Tool.getHeight();
		}
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		m_Tool.setLocation(x, y);
	}
	
	void helpButtonActionPerformed(ActionEvent evt) {
		m_iCardOSD.printAllNodes(m_iCardOSD.jTree1);
		new CAboutDialog(this, true).setVisible(true);
	}
	
	void grayScaleButtonActionPerformed(ActionEvent evt) {
		toggleGrayScale();
	}
	
	/**
	 * Opens the layout menu so that its bottom touches the top of the drop-down button. The
	 * showing state and check marks are refreshed first so the menu matches the keyboard.
	 */
	void keyboardDropButtonActionPerformed(ActionEvent evt) {
		Point location = keyboardDropButton.getLocation();
		m_kbd.keyboard.isKeyboardShowing = m_kbd.isShowing();
		Dimension menuSize = m_kbd.keyboard.selectKeyboardMenu.getPreferredSize();
		m_kbd.keyboard.InitializeKeyboardLanguageCheckMark();
		m_kbd.keyboard.selectKeyboardMenu.show(m_Tool, location.x, location.y - menuSize.height);
	}
	
	/**
	 * A right-click on the video button starts auto-sync, just like the sync button.
	 */
	void videoButtonMousePressed(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON3) {
			m_rfb.sendRawCommand(0, 0);
			m_rfb.startAutoSync();
		}
	}
	
	void videoButtonActionPerformed(ActionEvent evt) {
		new COptionVideo(this, m_rfb.imageCenter).setVisible(true);
	}
	
	/**
	 * The chat window is created on first use and kept afterwards. It receives the same user list
	 * and document that were passed to the connection.
	 */
	void chatButtonActionPerformed(ActionEvent evt) {
		if (m_chat == null) {
			m_chat = new CChatFrame(m_Users, chatDocument, m_rfb);
			m_chat.updateUserList();
		}
		m_chat.setButtonStyle();
		m_chat.setVisible(true);
	}
	
	void cadButtonActionPerformed(ActionEvent evt) {
		m_kbd.keyboard.ProcessCtrlAltDelete();
	}
	
	void exitButtonActionPerformed(ActionEvent evt) {
		exitRfb();
	}
	
	/**
	 * Taps Num Lock on the remote side with a press and release. The button icon only changes when
	 * setLED reports the new LED state.
	 */
	void numLockButtonActionPerformed(ActionEvent evt) {
		try {
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0L,
					0, KeyEvent.VK_NUM_LOCK));
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_RELEASED, 0L,
					0, KeyEvent.VK_NUM_LOCK));
		} catch (IOException e) {
		}
	}
	
	void capsLockButtonActionPerformed(ActionEvent evt) {
		try {
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0L,
					0, KeyEvent.VK_CAPS_LOCK));
			m_rfb.writeKeyEvent(new KeyEvent(this, KeyEvent.KEY_RELEASED, 0L,
					0, KeyEvent.VK_CAPS_LOCK));
		} catch (IOException e) {
		}
	}
	
	/**
	 * Toggles the soft keyboard. Showing it reloads the saved layout first, and hiding it also
	 * makes it unfocusable.
	 */
	void keyboardButtonActionPerformed(ActionEvent evt) {
		if (m_kbd != null) {
			if (m_kbd.m_bShowKBD) {
				m_kbd.setVisible(false);
				m_kbd.keyboard.setFocusable(false);
				m_kbd.m_bShowKBD = false;
				return;
			}
			m_kbd.m_bShowKBD = true;
			m_kbd.keyboard.loadKeyboard(m_kbd.keyboard.m_nLanguage);
			m_kbd.setVisible(true);
			m_kbd.keyboard.setFocusable(true);
		}
	}
	
	void scrollLockButtonActionPerformed(ActionEvent evt) {
		m_kbd.keyboard.ProcessScrollLock();
	}
	
	void videoSyncButtonActionPerformed(ActionEvent evt) {
		m_rfb.sendRawCommand(0, 0);
		m_rfb.startAutoSync();
	}
	
	/**
	 * Uses the same clamping as toolMouseDragged. It relies on osdPanelMousePressed having stored
	 * the grab offset.
	 */
	void osdPanelMouseDragged(MouseEvent evt) {
		Point location = m_OSDPanel.getLocation();
		Insets insets = getInsets();
		int maxWidth = getWidth() - (insets.left + insets.right);
		int maxHeight = getHeight() - (insets.top + insets.bottom);
		int x = location.x + evt.getX() - osdDragX;
		int y = location.y + evt.getY() - osdDragY;
		if (x + m_OSDPanel.getWidth() > maxWidth) {
			x = maxWidth - m_OSDPanel.getWidth();
		}
		if (y + m_Tool.getHeight() > maxHeight) {
			y = maxHeight - m_OSDPanel.getHeight();
		}
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		m_OSDPanel.setLocation(x, y);
	}
	
	void osdPanelMousePressed(MouseEvent evt) {
		osdDragX = evt.getX();
		osdDragY = evt.getY();
	}
	
	/**
	 * Same clamped drag as the toolbar, using the offset stored by arrayPanelMousePressed.
	 */
	void arrayPanelMouseDragged(MouseEvent evt) {
		Point location = m_ArrayPanel.getLocation();
		Insets insets = getInsets();
		int maxWidth = getWidth() - (insets.left + insets.right);
		int maxHeight = getHeight() - (insets.top + insets.bottom);
		int x = location.x + evt.getX() - arrayDragX;
		int y = location.y + evt.getY() - arrayDragY;
		if (x + m_ArrayPanel.getWidth() > maxWidth) {
			x = maxWidth - m_ArrayPanel.getWidth();
		}
		if (y + m_ArrayPanel.getHeight() > maxHeight) {
			y = maxHeight - m_ArrayPanel.getHeight();
		}
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		m_ArrayPanel.setLocation(x, y);
	}
	
	void arrayPanelMousePressed(MouseEvent evt) {
		arrayDragX = evt.getX();
		arrayDragY = evt.getY();
	}
	
	/**
	 * Hotkeys are saved to preferences as soon as the dialog's setVisible call returns.
	 */
	void hotkeyButtonActionPerformed(ActionEvent evt) {
		new CHotkeyDlg(this).setVisible(true);
		CHotkey.g_hotkey.saveHotkey(m_opt.m_pref);
	}
}
