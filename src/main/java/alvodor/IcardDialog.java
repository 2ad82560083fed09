/*
 * Builds a three-page Swing dialog that mirrors the device data held by ClientFrame.m_rfb in its
 * controls and writes the user's edits back into those same objects before sending them. Every
 * translatable control keeps its text key as a client property and is listed in m_vTexts, so
 * updateLanguage can re-text all of them in one pass. Calls from other threads are reduced to bits
 * in m_nPendingPages under m_pendingLock, and one queued run() replays them on the event thread.
 * Before anything is sent, checkVerifiers runs the frame's registered verifiers for one page with
 * isClosingDlg raised. ValidateCounter is set to 9999 whenever focus is moved by the code, so
 * those moves raise no verifier message.
 */
package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The iCard OSD: a software copy of the switch's on-screen display. Page 1 lists the stations and
 * ports (switch, rename, broadcast, port attributes), page 2 holds the user's OSD
 * profile, page 3 the device configuration in six sub-pages. The listeners are the IcardDialog*Listener
 * classes; the buttons of this dialog report to actionPerformed and the sub-page tab headers to
 * focusGained. CRfbClient calls the showPage methods from its receiver thread; they do their work
 * on the event thread (run).
 */
public class IcardDialog extends JDialog implements ActionListener, FocusListener, Runnable {

	/**
	 * Owning frame; this dialog reads its verifier list (m_vIntVerifier) and video component from
	 * it and stores the attribute dialog into it.
	 */
	public ClientFrame m_frm;
	/** IPVerifier shows its message only while this is below 9999 (see the verifiers). */
	public int ValidateCounter = 0;
	/** Set while the pages are checked before sending; the verifiers then show their message. */
	public boolean isClosingDlg = false;
	/**
	 * Last node selected in jTree1, set by tree_valueChanged; it may be a station row, which
	 * getSelectedPort turns into null.
	 */
	public DefaultMutableTreeNode m_current_node;
	/**
	 * -1 until dialog_shown or the first initTreeView copies the device's current station;
	 * tree_valueChanged updates it only for port rows.
	 */
	public byte m_current_station = -1;
	public byte m_current_port = -1;
	/**
	 * Null until the first initTreeView, which creates it once and installs it as the tree's cell
	 * editor.
	 */
	EmailTreeCellEditor TreeCellEditor;

	/**
	 * jTabbedPane1 holds the three main pages; optionsTabbedPane holds the six sub-pages of page
	 * 3. All tabs are created with empty titles and get their text in updateLanguage or as tab
	 * components.
	 */
	JTabbedPane jTabbedPane1, optionsTabbedPane;
	JPanel icardTabPanel, displayTabPanel, optionsTabPanel, systemConfigPanel, usersPanel,
			networkPanel, windowPanel, securityPanel, fileLocationsPanel;
	/** Headers of the options sub-pages; focusing one selects its page. */
	JLabel usersSectionStart, networkSectionStart, windowSectionStart, securitySectionStart,
			filesSectionStart;
	/**
	 * Security page field; applyOptions copies its text unchanged into
	 * SYS_SECURITY_INFO.DefaultPage, and showPage35 shows it trimmed.
	 */
	JTextField defaultPageField;
	JTree jTree1;
	/**
	 * Each list's model is replaced as a whole by showPage32 or showFilterLists; the placeholder
	 * models set at construction only fill the time before the first refresh.
	 */
	JList userList, jListIPfilter, jListMacfilter;

	// page 1
	JButton broadcastButton, saveButton, attributeButton;
	// page 2
	JButton openConnectionButton, closeConnectionButton, reloadButton, saveCurrentButton;
	/**
	 * fullScreenCheckBox and allowOverrideCheckBox are passed to noPurpose; beeperCheckBox feeds
	 * setKBnBeeper in saveOsdProfile.
	 */
	JCheckBox fullScreenCheckBox, allowOverrideCheckBox, beeperCheckBox;
	/**
	 * Each combo keeps its String[] of text keys under TEXT_KEY, and the position in that array is
	 * the value stored in the profile.
	 */
	JComboBox languageComboBox, jComboBoxScanMode, osdListComboBox, hotkeyComboBox,
			portIdModeComboBox;
	/**
	 * Numeric page-2 fields; all except kbLangField are paired with an IntVerifier below, and
	 * saveOsdProfile parses each with Integer.parseInt.
	 */
	JTextField jTextFieldScanDuration, kbLangField, portIdDurationField, screenBlankField,
			logoutTimeoutField;
	// page 3
	JButton applyButton;
	/**
	 * Shown from SYS_GENERAL_INFO.infoString, trimmed; applyOptions writes it back as typed.
	 */
	JTextField icardNameField;
	JCheckBox autoLoginCheckBox;
	/**
	 * Read-only values of the System sub-page, filled by showPage31.
	 */
	JLabel versionValueLabel, macValueLabel, ipValueLabel;
	JButton addUserButton, deleteUserButton, editUserButton;
	JCheckBox reverseAuthCheckBox, dnsDhcpCheckBox, manualDnsCheckBox, adslCheckBox,
			bandwidthLimitCheckBox, utcTimeCheckBox, proxyCheckBox;
	/**
	 * All six are passed to noPurpose, so these text fields are read-only.
	 */
	JTextField webPortField, plcPortField, bandwidthUnitField, uploadLimitField, downloadLimitField,
			proxyAddressField;
	/**
	 * Passed to noPurpose; as a JPasswordField it is also a JTextField and so is read-only too.
	 */
	JPasswordField proxyCredentialsField;
	/**
	 * One ButtonGroup; their action events go to actionPerformed, which calls
	 * updateNetworkControls.
	 */
	JRadioButton autoDetectRadioButton, manualConfigRadioButton;
	/**
	 * Four-octet address fields; their m_frm is assigned after construction, and checkAddresses
	 * uses their CheckFilledIn and validIP4_0000.
	 */
	IpField manualAddressField;
	IP255Field manualMaskField;
	GatewayField manualGatewayField;
	DNSField primaryDnsField, alternateDnsField;
	/**
	 * Every control of the ANMS sub-page; noPurpose is applied to the whole panel.
	 */
	JCheckBox icardWindowCheckBox, dialogSizeCheckBox, lockDialogSizeCheckBox, midBarCheckBox,
			midBarAutoHideCheckBox, independentSetupCheckBox, undecoratedCheckBox, pdaSkinCheckBox;
	JTextField icardWidthField, icardHeightField, icardXField, icardYField, popupWidthField,
			popupHeightField, popupLocationField, dialogWidthField, dialogHeightField,
			midBarWidthField, midBarHeightField, bannerWidthField, bannerHeightField,
			bannerLocationField, bannerAutoHideWidthField, bannerAutoHideHeightField,
			bannerAutoHideLocationField;
	/**
	 * Enable switches of the two filters; applyOptions stores them as 1 or 0.
	 */
	JCheckBox ipFilterCheckBox, macFilterCheckBox;
	JButton addIpButton, removeIpButton, editIpButton, addMacButton, removeMacButton,
			editMacButton;
	JRadioButton ipIncludeRadioButton, ipExcludeRadioButton, macIncludeRadioButton,
			macExcludeRadioButton;
	/**
	 * Only jTextFieldMainboardfn feeds a task (the firmware upgrade); the remaining fields are
	 * passed to noPurpose.
	 */
	JTextField jTextFieldMainboardfn, homeImageField, detailColorField, backgroundField,
			styleSheetField, sampleStyleField, themeFileField, plcClassField, plcOptionsField,
			proxyFileField;
	/**
	 * jBtnBrowseFW fills jTextFieldMainboardfn; jBtnUpdate reports to its own listener instead of
	 * actionPerformed.
	 */
	JButton jBtnBrowseFW, jBtnUpdate, browseHomeImageButton, browseBackgroundButton,
			browseStyleButton, browseThemeButton, browsePlcClassButton, browseProxyFileButton;

	/**
	 * Range checkers of page 2, kept so updateLanguage can set their m_errMsg; they start with an
	 * empty message.
	 */
	private IntVerifier m_vScanDuration, m_vPortIdDuration, m_vScreenBlank, m_vLogoutTimeout,
			m_vKbLang;
	/**
	 * One renderer shared by the tree and the cell editor built in initTreeView.
	 */
	private IconNodeRenderer m_treeRenderer = new IconNodeRenderer();
	/**
	 * Loaded on the first initTreeView and reused for every unpowered port.
	 */
	private ImageIcon m_iconPowerOff;
	/**
	 * Set while initTreeView runs; a nested call during that time returns at once and is not
	 * queued.
	 */
	private boolean m_bInTreeView = false;
	// pages asked for from another thread; bit n is refreshed by run()
	private int m_nPendingPages = 0;
	/**
	 * Guards m_nPendingPages between the receiver thread and run().
	 */
	private final Object m_pendingLock = new Object();
	// every component whose text comes from ClientFrame.m_map, with its key as "textKey"
	private Vector m_vTexts = new Vector();
	/**
	 * Client-property name holding a String key for labels and buttons, or a String[] of keys for
	 * combos.
	 */
	private static final String TEXT_KEY = "textKey";
	/**
	 * Serves both the OSD list and scan mode combos; position is the stored value, so choosing
	 * "Powered On" stores 2.
	 */
	private static final String[] SCAN_MODES = { "All", "Quick View", "Powered On", "Quick View + Powered On" };
	/**
	 * Position is the port ID mode stored in the low nibble of OsdPidMode.
	 */
	private static final String[] PORT_ID_MODES = { "Port Number + Port Name", "Port Number", "Port Name" };
	/**
	 * Index 1 sets OSD_PROF.osdHotKey in HotKeyMode, index 0 clears it.
	 */
	private static final String[] HOTKEYS = { "Scroll Lock", "Ctrl" };
	/**
	 * Position is the language number stored in ptIDXYposit and passed to
	 * ClientFrame.changeLanguage.
	 */
	private static final String[] LANGUAGES = { "English", "Simplified Chinese", "Traditional Chinese", "Japanese", "German" };

	/**
	 * Builds every page with blank texts; the texts appear when updateLanguage runs and the data
	 * when the showPage methods run.
	 */
	public IcardDialog(ClientFrame frame, boolean modal) {
		super(frame, modal);
		m_frm = frame;
		// Runs inside the ClientFrame constructor, before m_frm.m_iCardOSD is set and before any
		// configuration has arrived: build the controls only.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Null layout: every control below is placed by explicit setBounds through place,
		// addButton and the direct calls.
		getContentPane().setLayout(null);
		// With DO_NOTHING_ON_CLOSE, the window's close box acts only through this listener.
		addWindowListener(new IcardDialogWindowCloseListener(this));
		addComponentListener(new IcardDialogShownListener(this));

		jTabbedPane1 = new JTabbedPane();
		icardTabPanel = new JPanel(null);
		displayTabPanel = new JPanel(null);
		optionsTabPanel = new JPanel(null);
		// Titles stay empty here; updateLanguage sets all three by index, so the order of these
		// addTab calls must match it.
		jTabbedPane1.addTab("", icardTabPanel);
		jTabbedPane1.addTab("", displayTabPanel);
		jTabbedPane1.addTab("", optionsTabPanel);
		jTabbedPane1.addChangeListener(new IcardDialogTabChangeListener(this));
		jTabbedPane1.addKeyListener(new IcardDialogKeyPressListener(this));
		getContentPane().add(jTabbedPane1);
		// 575 by 620 pixels, leaving room for the 25-pixel buttons at y=540 inside each page.
		jTabbedPane1.setBounds(5, 5, 575, 620);

		// initOptionsPage must follow construction of the fields used by sectionStart, since
		// sectionStart writes into optionsTabbedPane, which initOptionsPage creates first.
		initPortsPage();
		initDisplayPage();
		initOptionsPage();

		setFocusTraversalPolicy(new IcardDialogFocusTraversalPolicy(this));
	}

	/**
	 * Queues a runnable on the event thread; no dialog is built here.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new IcardDialogEmptyRunnable());
	}

	// ------------------------------------------------------------------ construction

	private void initPortsPage() {
		// Reacts whenever the ports page is shown again.
		icardTabPanel.addComponentListener(new IcardDialogScanListShownListener(this));
		// The root starts as a plain DefaultMutableTreeNode; updateLanguage checks for an IconNode
		// root to tell whether the tree has ever been built.
		jTree1 = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
		// The root is hidden and root handles are shown, so each station appears as a top-level
		// row that can be folded.
		jTree1.setRootVisible(false);
		jTree1.setShowsRootHandles(true);
		jTree1.setFont(new java.awt.Font("Monospaced", 0, 12));
		// Single selection, so getLastSelectedPathComponent in tree_valueChanged names exactly one
		// node.
		jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		jTree1.setCellRenderer(m_treeRenderer);
		jTree1.addMouseListener(new IcardDialogTreeMouseListener(this));
		jTree1.addTreeSelectionListener(new IcardDialogTreeSelectionListener(this));
		jTree1.addKeyListener(new IcardDialogTreeKeyListener(this));
		// Two key listeners: the tree's own (Enter switches port) and the dialog-wide one (Esc
		// closes).
		jTree1.addKeyListener(new IcardDialogKeyPressListener(this));
		JScrollPane scroll = new JScrollPane(jTree1);
		icardTabPanel.add(scroll);
		// Tree scroll area 550 by 515, above the button row at y=540.
		scroll.setBounds(10, 10, 550, 515);

		// addButton registers this dialog as the listener, so the click lands in actionPerformed,
		// which tells buttons apart by source.
		broadcastButton = addButton(icardTabPanel, "Broadcast", 10, 540, 160);
		saveButton = addButton(icardTabPanel, "Save", 180, 540, 100);
		attributeButton = addButton(icardTabPanel, "Port Attributes", 290, 540, 160);
		// the dialog acts on the port selected in the tree, which keeps the focus
		attributeButton.setFocusable(false);
	}

	private void initDisplayPage() {
		JPanel p = displayTabPanel;
		// Labels at x=20, controls at x=240, rows 34 pixels apart; for example, the third row sits
		// at y = 15 + 2*34 = 83.
		int x = 240, w = 250, y = 15, dy = 34;
		addLabel(p, "OSD Hotkey", 20, y, 210);
		hotkeyComboBox = addCombo(p, HOTKEYS, x, y, w);
		y += dy;
		addLabel(p, "Keyboard Language", 20, y, 210);
		kbLangField = addField(p, x, y, 60);
		// Accepts 0..255, the range of the unsigned byte it is saved into; its message stays empty
		// until updateLanguage.
		m_vKbLang = new IntVerifier(m_frm, 0, 255, "", kbLangField);
		kbLangField.setInputVerifier(m_vKbLang);
		kbLangField.addFocusListener(new IcardDialogField5FocusListener(this));
		y += dy;
		addLabel(p, "Language", 20, y, 210);
		languageComboBox = addCombo(p, LANGUAGES, x, y, w);
		y += dy;
		addLabel(p, "Port ID Display", 20, y, 210);
		portIdModeComboBox = addCombo(p, PORT_ID_MODES, x, y, w);
		y += dy;
		addLabel(p, "Port ID Display Duration", 20, y, 210);
		portIdDurationField = addField(p, x, y, 60);
		m_vPortIdDuration = new IntVerifier(m_frm, 0, 255, "", portIdDurationField);
		portIdDurationField.setInputVerifier(m_vPortIdDuration);
		portIdDurationField.addFocusListener(new IcardDialogField2FocusListener(this));
		y += dy;
		addLabel(p, "OSD List", 20, y, 210);
		osdListComboBox = addCombo(p, SCAN_MODES, x, y, w);
		y += dy;
		addLabel(p, "Scan Mode", 20, y, 210);
		jComboBoxScanMode = addCombo(p, SCAN_MODES, x, y, w);
		y += dy;
		addLabel(p, "Scan Duration", 20, y, 210);
		jTextFieldScanDuration = addField(p, x, y, 60);
		// The only page-2 field with a lower bound of 1; updateLanguage formats its message with 1
		// and 255 to match.
		m_vScanDuration = new IntVerifier(m_frm, 1, 255, "", jTextFieldScanDuration);
		jTextFieldScanDuration.setInputVerifier(m_vScanDuration);
		jTextFieldScanDuration.addFocusListener(new IcardDialogField1FocusListener(this));
		y += dy;
		addLabel(p, "Screen Blanker", 20, y, 210);
		screenBlankField = addField(p, x, y, 60);
		m_vScreenBlank = new IntVerifier(m_frm, 0, 255, "", screenBlankField);
		screenBlankField.setInputVerifier(m_vScreenBlank);
		screenBlankField.addFocusListener(new IcardDialogField3FocusListener(this));
		y += dy;
		addLabel(p, "Logout Timeout", 20, y, 210);
		logoutTimeoutField = addField(p, x, y, 60);
		m_vLogoutTimeout = new IntVerifier(m_frm, 0, 255, "", logoutTimeoutField);
		logoutTimeoutField.setInputVerifier(m_vLogoutTimeout);
		logoutTimeoutField.addFocusListener(new IcardDialogField4FocusListener(this));
		y += dy;
		beeperCheckBox = addCheck(p, "Beeper", 20, y, 300);
		y += dy;
		// no known purpose (see the focus policy); shown, but without a job
		fullScreenCheckBox = addCheck(p, "Full Screen", 20, y, 250);
		allowOverrideCheckBox = addCheck(p, "Allow Override", 280, y, 250);
		openConnectionButton = addButton(p, "Open Connection", 10, 540, 150);
		closeConnectionButton = addButton(p, "Close Connection", 165, 540, 150);
		// These four keep their place in the layout and Tab order but do nothing.
		noPurpose(new Component[] { fullScreenCheckBox, allowOverrideCheckBox, openConnectionButton,
				closeConnectionButton });
		// Reload re-reads the profile into the controls through showPage2, discarding unsaved
		// edits on this page.
		reloadButton = addButton(p, "Reload", 330, 540, 110);
		// Reports to actionPerformed, which runs saveOsdProfile.
		saveCurrentButton = addButton(p, "Save", 450, 540, 110);
	}

	private void initOptionsPage() {
		// Reacts whenever the options page is shown.
		optionsTabPanel.addComponentListener(new IcardDialogOptionsShownListener(this));
		optionsTabbedPane = new JTabbedPane();
		systemConfigPanel = new JPanel(null);
		usersPanel = new JPanel(null);
		networkPanel = new JPanel(null);
		windowPanel = new JPanel(null);
		securityPanel = new JPanel(null);
		fileLocationsPanel = new JPanel(null);
		optionsTabbedPane.addTab("", systemConfigPanel);
		optionsTabbedPane.addTab("", usersPanel);
		optionsTabbedPane.addTab("", networkPanel);
		optionsTabbedPane.addTab("", windowPanel);
		optionsTabbedPane.addTab("", securityPanel);
		optionsTabbedPane.addTab("", fileLocationsPanel);
		// Tab 0 gets a plain label; tabs 1 to 5 get focusable headers from sectionStart, so
		// focusGained can select them.
		optionsTabbedPane.setTabComponentAt(0, textLabel("System"));
		usersSectionStart = sectionStart(1, "Users");
		networkSectionStart = sectionStart(2, "Network");
		windowSectionStart = sectionStart(3, "ANMS");
		securitySectionStart = sectionStart(4, "Security");
		filesSectionStart = sectionStart(5, "Customization");
		// Both sub-tab changes and key presses are handled outside this class by the
		// IcardDialog*Listener classes.
		optionsTabbedPane.addChangeListener(new IcardDialogSubTabChangeListener(this));
		optionsTabbedPane.addKeyListener(new IcardDialogKeyPressListener(this));
		optionsTabPanel.add(optionsTabbedPane);
		optionsTabbedPane.setBounds(5, 5, 560, 525);
		// Sits outside the sub-pages and applies all of them at once through applyOptions.
		applyButton = addButton(optionsTabPanel, "Apply", 435, 540, 125);

		// 0 system: general block
		JPanel p = systemConfigPanel;
		addLabel(p, "Device Name", 20, 20, 180);
		// The focus listener selects the field's text on entry and resets ValidateCounter.
		icardNameField = addField(p, 210, 20, 220);
		icardNameField.addFocusListener(new IcardDialogField6FocusListener(this));
		autoLoginCheckBox = addCheck(p, "Auto Login", 20, 55, 300);
		noPurpose(new Component[] { autoLoginCheckBox });
		addLabel(p, "Firmware Version", 20, 100, 180);
		versionValueLabel = new JLabel();
		p.add(versionValueLabel);
		versionValueLabel.setBounds(210, 100, 220, 22);
		addLabel(p, "MAC Address", 20, 130, 180);
		macValueLabel = new JLabel();
		p.add(macValueLabel);
		macValueLabel.setBounds(210, 130, 220, 22);
		addLabel(p, "IP Address", 20, 160, 180);
		ipValueLabel = new JLabel();
		p.add(ipValueLabel);
		ipValueLabel.setBounds(210, 160, 220, 22);

		// 1 users
		p = usersPanel;
		// Placeholder model until showPage32 puts the user names in.
		userList = new JList(new IcardDialogPlaceholderListModel(this));
		userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		userList.addKeyListener(new IcardDialogUserListKeyListener(this));
		JScrollPane scroll = new JScrollPane(userList);
		p.add(scroll);
		scroll.setBounds(20, 20, 330, 440);
		// Add is at y=20, Edit at y=55 and Delete at y=90, so the field order in code differs from
		// the screen order.
		addUserButton = addButton(p, "Add", 370, 20, 150);
		deleteUserButton = addButton(p, "Delete", 370, 90, 150);
		editUserButton = addButton(p, "Edit", 370, 55, 150);
		addUserButton.addKeyListener(new IcardDialogAddKeyListener(this));

		// 2 network block
		p = networkPanel;
		// Left column at x=10, rows 30 pixels apart; the right column restarts at y=10 and x=305
		// further down.
		int y = 10, dy = 30;
		reverseAuthCheckBox = addCheck(p, "Reverse Authentication", 10, y, 285);
		y += dy;
		addLabel(p, "Web Port", 10, y, 160);
		webPortField = addField(p, 175, y, 80);
		webPortField.addFocusListener(new IcardDialogField7FocusListener(this));
		y += dy;
		addLabel(p, "PLC Port", 10, y, 160);
		plcPortField = addField(p, 175, y, 80);
		plcPortField.addFocusListener(new IcardDialogSecondField1FocusListener(this));
		y += dy;
		ButtonGroup dhcp = new ButtonGroup();
		autoDetectRadioButton = addRadio(p, "Obtain IP address automatically", 10, y, 285, dhcp);
		y += dy;
		manualConfigRadioButton = addRadio(p, "Use the following IP address", 10, y, 285, dhcp);
		// Both radio buttons report to actionPerformed so the address fields follow the choice at
		// once.
		autoDetectRadioButton.addActionListener(this);
		manualConfigRadioButton.addActionListener(this);
		y += dy;
		addLabel(p, "IP Address", 30, y, 140);
		manualAddressField = new IpField();
		manualAddressField.ipFlag = true;
		// Address fields are 115 pixels wide at x=175, beside 140-pixel labels.
		place(p, manualAddressField, 175, y, 115);
		y += dy;
		addLabel(p, "Subnet Mask", 30, y, 140);
		manualMaskField = new IP255Field();
		place(p, manualMaskField, 175, y, 115);
		y += dy;
		addLabel(p, "Default Gateway", 30, y, 140);
		manualGatewayField = new GatewayField();
		place(p, manualGatewayField, 175, y, 115);
		y += dy;
		dnsDhcpCheckBox = addCheck(p, "Obtain DNS server automatically", 10, y, 290);
		// Action events go to actionPerformed, which calls updateNetworkControls.
		dnsDhcpCheckBox.addActionListener(this);
		y += dy;
		manualDnsCheckBox = addCheck(p, "Use the following DNS servers", 10, y, 290);
		// actionPerformed makes dnsDhcpCheckBox the opposite of this box, when that box is
		// enabled.
		manualDnsCheckBox.addActionListener(this);
		y += dy;
		addLabel(p, "Preferred DNS", 30, y, 140);
		primaryDnsField = new DNSField();
		primaryDnsField.primary_dns = true;
		place(p, primaryDnsField, 175, y, 115);
		y += dy;
		addLabel(p, "Alternate DNS", 30, y, 140);
		alternateDnsField = new DNSField();
		place(p, alternateDnsField, 175, y, 115);
		// Assigned after all five fields exist, since they are built with no-argument
		// constructors.
		manualAddressField.m_frm = m_frm;
		manualMaskField.m_frm = m_frm;
		manualGatewayField.m_frm = m_frm;
		primaryDnsField.m_frm = m_frm;
		alternateDnsField.m_frm = m_frm;
		// a DNS server set by hand may not be 0.0.0.0; the alternate one may (no second server)
		new IPVerifier(m_frm, 0, 0, "Invalid primary DNS server address. Please try again.", primaryDnsField);
		// Starts the right-hand column at the top again.
		y = 10;
		adslCheckBox = addCheck(p, "ADSL", 305, y, 245);
		y += dy;
		bandwidthLimitCheckBox = addCheck(p, "Bandwidth Limit", 305, y, 245);
		y += dy;
		addLabel(p, "Bandwidth Unit", 325, y, 115);
		bandwidthUnitField = addField(p, 445, y, 100);
		y += dy;
		addLabel(p, "Upload Limit", 325, y, 115);
		uploadLimitField = addField(p, 445, y, 100);
		y += dy;
		addLabel(p, "Download Limit", 325, y, 115);
		downloadLimitField = addField(p, 445, y, 100);
		y += dy;
		utcTimeCheckBox = addCheck(p, "UTC Time", 305, y, 245);
		y += dy;
		proxyCheckBox = addCheck(p, "Proxy", 305, y, 245);
		y += dy;
		addLabel(p, "Proxy Address", 325, y, 115);
		proxyAddressField = addField(p, 445, y, 100);
		y += dy;
		addLabel(p, "Proxy Credentials", 325, y, 115);
		proxyCredentialsField = new JPasswordField();
		place(p, proxyCredentialsField, 445, y, 100);
		// Every control of the network page's right column, plus the reverse-authentication box
		// and the two port fields.
		noPurpose(new Component[] { reverseAuthCheckBox, webPortField, plcPortField, adslCheckBox,
				bandwidthLimitCheckBox, bandwidthUnitField, uploadLimitField, downloadLimitField,
				utcTimeCheckBox, proxyCheckBox, proxyAddressField, proxyCredentialsField });

		// 3 ANMS block (the "window" controls of the focus policy)
		p = windowPanel;
		// Two columns, at x=10 and x=280, both starting at y=10 with 30-pixel rows.
		y = 10;
		icardWindowCheckBox = addCheck(p, "Icard Window", 10, y, 250);
		y += dy;
		icardWidthField = addLabeledField(p, "Icard Width", 10, y);
		y += dy;
		icardHeightField = addLabeledField(p, "Icard Height", 10, y);
		y += dy;
		icardXField = addLabeledField(p, "Icard X", 10, y);
		y += dy;
		icardYField = addLabeledField(p, "Icard Y", 10, y);
		y += dy;
		popupWidthField = addLabeledField(p, "Popup Width", 10, y);
		y += dy;
		popupHeightField = addLabeledField(p, "Popup Height", 10, y);
		y += dy;
		popupLocationField = addLabeledField(p, "Popup Location", 10, y);
		y += dy;
		dialogSizeCheckBox = addCheck(p, "Dialog Size", 10, y, 250);
		y += dy;
		dialogWidthField = addLabeledField(p, "Dialog Width", 10, y);
		y += dy;
		dialogHeightField = addLabeledField(p, "Dialog Height", 10, y);
		y += dy;
		lockDialogSizeCheckBox = addCheck(p, "Lock Dialog Size", 10, y, 250);
		y = 10;
		midBarCheckBox = addCheck(p, "Mid Bar", 280, y, 250);
		y += dy;
		midBarWidthField = addLabeledField(p, "Mid Bar Width", 280, y);
		y += dy;
		midBarHeightField = addLabeledField(p, "Mid Bar Height", 280, y);
		y += dy;
		midBarAutoHideCheckBox = addCheck(p, "Mid Bar Auto Hide", 280, y, 250);
		y += dy;
		bannerWidthField = addLabeledField(p, "Banner Width", 280, y);
		y += dy;
		bannerHeightField = addLabeledField(p, "Banner Height", 280, y);
		y += dy;
		bannerLocationField = addLabeledField(p, "Banner Location", 280, y);
		y += dy;
		bannerAutoHideWidthField = addLabeledField(p, "Banner Auto Hide Width", 280, y);
		y += dy;
		bannerAutoHideHeightField = addLabeledField(p, "Banner Auto Hide Height", 280, y);
		y += dy;
		bannerAutoHideLocationField = addLabeledField(p, "Banner Auto Hide Location", 280, y);
		y += dy;
		independentSetupCheckBox = addCheck(p, "Independent Setup", 280, y, 250);
		y += dy;
		undecoratedCheckBox = addCheck(p, "Undecorated", 280, y, 250);
		y += dy;
		pdaSkinCheckBox = addCheck(p, "PDA Skin", 280, y, 250);
		// Applied to every component of the panel; only the JTextFields change, so labels and
		// check boxes stay live but serve no task.
		noPurpose(windowPanel.getComponents());

		// 4 security block
		p = securityPanel;
		ipFilterCheckBox = addCheck(p, "IP Filter Enable", 10, 10, 250);
		// Placeholder model until showFilterLists replaces it.
		jListIPfilter = new JList(new IcardDialogSecondPlaceholderListModel(this));
		jListIPfilter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scroll = new JScrollPane(jListIPfilter);
		p.add(scroll);
		scroll.setBounds(10, 40, 250, 300);
		ButtonGroup ipInclude = new ButtonGroup();
		// Include and exclude share a group, so one is selected at a time; applyOptions stores
		// IPInclude as 1 for Include.
		ipIncludeRadioButton = addRadio(p, "Include", 10, 350, 120, ipInclude);
		ipExcludeRadioButton = addRadio(p, "Exclude", 140, 350, 120, ipInclude);
		addIpButton = addButton(p, "Add", 10, 385, 75);
		editIpButton = addButton(p, "Edit", 90, 385, 80);
		removeIpButton = addButton(p, "Delete", 175, 385, 85);
		// Enter on this button presses it, through jBtnAdd_keyReleased.
		addIpButton.addKeyListener(new IcardDialogAddKeyListener(this));
		macFilterCheckBox = addCheck(p, "MAC Filter Enable", 285, 10, 250);
		jListMacfilter = new JList(new IcardDialogThirdPlaceholderListModel(this));
		jListMacfilter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scroll = new JScrollPane(jListMacfilter);
		p.add(scroll);
		scroll.setBounds(285, 40, 250, 300);
		ButtonGroup macInclude = new ButtonGroup();
		macIncludeRadioButton = addRadio(p, "Include", 285, 350, 120, macInclude);
		macExcludeRadioButton = addRadio(p, "Exclude", 415, 350, 120, macInclude);
		addMacButton = addButton(p, "Add", 285, 385, 75);
		editMacButton = addButton(p, "Edit", 365, 385, 80);
		removeMacButton = addButton(p, "Delete", 450, 385, 85);
		addMacButton.addKeyListener(new IcardDialogAddKeyListener(this));
		addLabel(p, "Default Page", 10, 430, 120);
		// Wide field, 395 pixels, at x=140 under the filter buttons.
		defaultPageField = addField(p, 140, 430, 395);

		// 5 customization block and firmware
		p = fileLocationsPanel;
		y = 10;
		addLabel(p, "Firmware File", 10, y, 150);
		jTextFieldMainboardfn = addField(p, 170, y, 250);
		jBtnBrowseFW = addButton(p, "Browse", 430, y, 110);
		// Not focusable, so Tab moves from the file field straight to the upgrade button.
		jBtnBrowseFW.setFocusable(false);
		y += dy;
		// Built by hand rather than with addButton, so its click goes only to the firmware update
		// listener, while text() still registers it for translation.
		jBtnUpdate = new JButton();
		text(jBtnUpdate, "Upgrade");
		jBtnUpdate.addActionListener(new IcardDialogFirmwareUpdateListener(this));
		p.add(jBtnUpdate);
		jBtnUpdate.setBounds(430, y, 110, 25);
		// An extra 10-pixel gap separates the firmware rows from the customization rows.
		y += dy + 10;
		homeImageField = addLabeledField(p, "Home Image", 10, y);
		browseHomeImageButton = addButton(p, "Browse", 430, y, 110);
		y += dy;
		detailColorField = addLabeledField(p, "Detail Color", 10, y);
		y += dy;
		backgroundField = addLabeledField(p, "Background", 10, y);
		browseBackgroundButton = addButton(p, "Browse", 430, y, 110);
		y += dy;
		styleSheetField = addLabeledField(p, "Style Sheet", 10, y);
		y += dy;
		sampleStyleField = addLabeledField(p, "Sample Style", 10, y);
		browseStyleButton = addButton(p, "Browse", 430, y, 110);
		y += dy;
		themeFileField = addLabeledField(p, "Theme File", 10, y);
		browseThemeButton = addButton(p, "Browse", 430, y, 110);
		y += dy;
		plcClassField = addLabeledField(p, "PLC Class", 10, y);
		browsePlcClassButton = addButton(p, "Browse", 430, y, 110);
		y += dy;
		plcOptionsField = addLabeledField(p, "PLC Options", 10, y);
		y += dy;
		proxyFileField = addLabeledField(p, "Proxy File", 10, y);
		browseProxyFileButton = addButton(p, "Browse", 430, y, 110);
		noPurpose(new Component[] { homeImageField, browseHomeImageButton, detailColorField,
				backgroundField, browseBackgroundButton, styleSheetField, sampleStyleField,
				browseStyleButton, themeFileField, browseThemeButton, plcClassField,
				browsePlcClassButton, plcOptionsField, proxyFileField, browseProxyFileButton });
	}

	/**
	 * The label stays empty until updateLanguage gives it the translation of key.
	 */
	private JLabel textLabel(String key) {
		JLabel l = new JLabel();
		text(l, key);
		return l;
	}

	/**
	 * Makes the header focusable and listens to it with this dialog; focusGained finds its tab
	 * again through indexOfTabComponent.
	 */
	private JLabel sectionStart(int index, String key) {
		JLabel l = textLabel(key);
		l.setFocusable(true);
		l.addFocusListener(this);
		optionsTabbedPane.setTabComponentAt(index, l);
		return l;
	}

	/**
	 * Keeps the key on the component itself and lists it for updateLanguage; nothing removes
	 * entries from m_vTexts.
	 */
	private void text(JComponent c, String key) {
		c.putClientProperty(TEXT_KEY, key);
		m_vTexts.add(c);
	}

	/**
	 * Uses a fixed height of 22 pixels for every labelled control.
	 */
	private void place(Container p, JComponent c, int x, int y, int w) {
		p.add(c);
		c.setBounds(x, y, w, 22);
	}

	private JLabel addLabel(Container p, String key, int x, int y, int w) {
		JLabel l = textLabel(key);
		place(p, l, x, y, w);
		return l;
	}

	/**
	 * Buttons are 25 pixels high, against 22 for the other controls.
	 */
	private JButton addButton(Container p, String key, int x, int y, int w) {
		JButton b = new JButton();
		text(b, key);
		b.addActionListener(this);
		p.add(b);
		b.setBounds(x, y, w, 25);
		return b;
	}

	private JCheckBox addCheck(Container p, String key, int x, int y, int w) {
		JCheckBox c = new JCheckBox();
		text(c, key);
		place(p, c, x, y, w);
		return c;
	}

	private JRadioButton addRadio(Container p, String key, int x, int y, int w, ButtonGroup g) {
		JRadioButton r = new JRadioButton();
		text(r, key);
		g.add(r);
		place(p, r, x, y, w);
		return r;
	}

	private JTextField addField(Container p, int x, int y, int w) {
		JTextField f = new JTextField();
		place(p, f, x, y, w);
		return f;
	}

	/**
	 * Label 150 pixels wide at x, field 90 pixels wide at x+160; for x=280 the field spans 440 to
	 * 530.
	 */
	private JTextField addLabeledField(Container p, String key, int x, int y) {
		addLabel(p, key, x, y, 150);
		return addField(p, x + 160, y, 90);
	}

	/**
	 * Stores the key array instead of items; the combo is empty until translateCombo builds its
	 * model.
	 */
	private JComboBox addCombo(Container p, String[] keys, int x, int y, int w) {
		JComboBox c = new JComboBox();
		c.putClientProperty(TEXT_KEY, keys);
		place(p, c, x, y, w);
		return c;
	}

	/**
	 * Controls the focus policy names but whose purpose nothing in the code shows: they stay in
	 * the Tab order the policy gives, hold no data and start nothing; their text fields are read
	 * only.
	 */
	private static void noPurpose(Component[] list) {
		// Only JTextFields are touched; other components in the array are left as they are.
		for (int i = 0; i < list.length; i++)
			if (list[i] instanceof JTextField)
				((JTextField) list[i]).setEditable(false);
	}

	/**
	 * Every visible text goes through this single lookup in ClientFrame.m_map.
	 */
	private static String tr(String key) {
		return ClientFrame.m_map.getString(key);
	}

	// ------------------------------------------------------------------ lifecycle

	/**
	 * Every text of the dialog through ClientFrame.m_map; called after the language changed.
	 */
	public void updateLanguage() {
		// Off the event thread this records bit 10, and run() calls this method again later.
		if (!onEventThread(10))
			return;
		// JLabel and AbstractButton cover every component text() registers; check boxes and radio
		// buttons are AbstractButtons.
		for (int i = 0; i < m_vTexts.size(); i++) {
			JComponent c = (JComponent) m_vTexts.elementAt(i);
			String key = (String) c.getClientProperty(TEXT_KEY);
			if (c instanceof JLabel)
				((JLabel) c).setText(tr(key));
			else if (c instanceof AbstractButton)
				((AbstractButton) c).setText(tr(key));
		}
		// Combos carry a key array instead of one key, so they are translated separately.
		translateCombo(hotkeyComboBox);
		translateCombo(languageComboBox);
		translateCombo(portIdModeComboBox);
		translateCombo(osdListComboBox);
		translateCombo(jComboBoxScanMode);
		jTabbedPane1.setTitleAt(0, tr("Port List"));
		jTabbedPane1.setTitleAt(1, tr("OSD Preferences"));
		jTabbedPane1.setTitleAt(2, tr("Options"));
		// The translated text holds two %d slots; for scan duration it becomes the message with 1
		// and 255.
		String range = tr("Please enter a value from %d to %d.");
		m_vScanDuration.m_errMsg = String.format(range, 1, 255);
		m_vPortIdDuration.m_errMsg = String.format(range, 0, 255);
		m_vScreenBlank.m_errMsg = String.format(range, 0, 255);
		m_vLogoutTimeout.m_errMsg = String.format(range, 0, 255);
		m_vKbLang.m_errMsg = String.format(range, 0, 255);
		setDlgTitle();
		// Skipped until the first initTreeView has installed an IconNode root, so no tree is built
		// before the device data has arrived.
		if (jTree1.getModel().getRoot() instanceof IconNode)
			showPage1();
	}

	/**
	 * A new model replaces the old one, so the selection is read first and restored by index; -1,
	 * as on a fresh combo, becomes 0.
	 */
	private void translateCombo(JComboBox c) {
		String[] keys = (String[]) c.getClientProperty(TEXT_KEY);
		String[] items = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			items[i] = tr(keys[i]);
		int sel = c.getSelectedIndex();
		c.setModel(new DefaultComboBoxModel(items));
		c.setSelectedIndex(sel < 0 ? 0 : sel);
	}

	/** Model, firmware version and the dialog's name, once message 58 has told them. */
	public void setDlgTitle() {
		// Bit 11 when called off the event thread.
		if (!onEventThread(11))
			return;
		// Builds "<model> OSD - Version <v>" from translated parts; an empty model or blank
		// version drops that part.
		String title = tr("OSD");
		String model = ClientFrame.m_rfb.getDeviceMsg();
		if (model != null && model.length() > 0)
			title = model + " " + title;
		String version = ClientFrame.m_rfb.m_iCard.strVersion;
		if (version != null && version.trim().length() > 0)
			title = title + " - " + tr("Version") + " " + version.trim();
		setTitle(title);
	}

	/**
	 * The ports page focuses the tree so the arrow keys and Enter work at once; the other pages
	 * focus the tab strip.
	 */
	public void setFocus() {
		if (jTabbedPane1.getSelectedIndex() == 0)
			jTree1.requestFocusInWindow();
		else
			jTabbedPane1.requestFocusInWindow();
	}

	/**
	 * Hides the OSD and undoes what ClientFrame.invokeOSD did: the OSD hold, the beeper state and
	 * the stopped frame-buffer requests (the receiver asks for none while this is visible).
	 */
	public void closeiCardDialog() {
		// focus leaves the pages; the verifiers stay quiet
		ValidateCounter = 9999;
		// Cancelling instead of stopping drops a half-typed port name instead of committing it.
		if (jTree1.isEditing())
			jTree1.cancelEditing();
		setVisible(false);
		CRfbClient rfb = ClientFrame.m_rfb;
		// Cleared together with the beeper state before the frame-buffer request, all after the
		// dialog is hidden.
		rfb.m_bHoldOSd = false;
		rfb.sendKbBeeperState((byte) 0);
		try {
			// Asks for the whole frame, from 0,0 to the full width and height; a failure is
			// ignored and the dialog still closes.
			rfb.writeFramebufferUpdateRequest(0, 0, rfb.framebufferWidth, rfb.framebufferHeight, false);
		} catch (IOException e) {
		}
		// Keyboard input returns to the video view when it exists.
		if (m_frm.m_Video != null)
			m_frm.m_Video.requestFocusInWindow();
	}

	/** Logout: the same as closing; ClientFrame then drops the connection. */
	public void exitiCardDialog() {
		closeiCardDialog();
	}

	/** The array scan timer settled (m_bRefreshArray): the port tree follows the device again. */
	public void updateUnOSDelements() {
		showPage1();
	}

	/** Writes every node of the tree to the log (the About button calls it). */
	public void printAllNodes(JTree tree) {
		// Preorder: root, then each station followed by its ports; the level is logged first (0
		// root, 1 station, 2 port).
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Enumeration e = root.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			ClientFrame.logger.debug(node.getLevel() + " " + node.getUserObject());
		}
	}

	/**
	 * True on the event thread. Elsewhere the page is noted and refreshed later by run(), so the
	 * receiver thread never touches the controls.
	 */
	private boolean onEventThread(int page) {
		// Each showPage method and the two text methods call this first with their own bit number.
		if (EventQueue.isDispatchThread())
			return true;
		synchronized (m_pendingLock) {
			// Only the first request after run() schedules run(); later ones just add bits. For
			// example, showPage2 and then showPage31 from the receiver give one run() with mask
			// 0x0C.
			if (m_nPendingPages == 0)
				EventQueue.invokeLater(this);
			m_nPendingPages |= 1 << page;
		}
		return false;
	}

	/**
	 * Runs on the event thread, so every method it calls passes onEventThread and does its work
	 * directly.
	 */
	public void run() {
		int pages;
		// Takes and clears the mask under the lock, so a request arriving during the refresh
		// schedules a new run().
		synchronized (m_pendingLock) {
			pages = m_nPendingPages;
			m_nPendingPages = 0;
		}
		// ClientApplet.stop clears the client: a refresh queued before it has nothing to show
		if (ClientFrame.m_rfb == null)
			return;
		// Language and title come first, so the pages that follow are rebuilt with the new texts;
		// pages then follow in bit order.
		if ((pages & (1 << 10)) != 0) updateLanguage();
		if ((pages & (1 << 11)) != 0) setDlgTitle();
		if ((pages & (1 << 1)) != 0) showPage1();
		if ((pages & (1 << 2)) != 0) showPage2();
		if ((pages & (1 << 3)) != 0) showPage31();
		if ((pages & (1 << 4)) != 0) showPage32();
		if ((pages & (1 << 5)) != 0) showPage33();
		if ((pages & (1 << 6)) != 0) showPage34();
		if ((pages & (1 << 7)) != 0) showPage35();
		if ((pages & (1 << 8)) != 0) showPage36();
		if ((pages & (1 << 9)) != 0) showPage37();
	}

	// ------------------------------------------------------------------ page 1: ports

	public void showPage1() {
		if (!onEventThread(1))
			return;
		// The tree rebuild is the whole of page 1.
		initTreeView();
	}

	/**
	 * Rebuilds jTree1: one row per station (up to the first empty portNo entry), under it the
	 * ports the list mode wants (isItemWanted also drops "no access" ports). Unpowered ports carry
	 * the power-off icon. The selected port is kept, else the device's current port is selected.
	 */
	public void initTreeView() {
		// Rebuilding sets a new model and selection, which fires the tree listeners; this guard
		// keeps such a nested call from starting a second rebuild.
		if (m_bInTreeView)
			return;
		m_bInTreeView = true;
		try {
			if (jTree1.isEditing())
				jTree1.cancelEditing();
			if (TreeCellEditor == null) {
				// EmailEditor reads m_frm.m_iCardOSD, which is set once this dialog is built
				TreeCellEditor = new EmailTreeCellEditor(jTree1, m_treeRenderer, new EmailEditor(m_frm));
				TreeCellEditor.addCellEditorListener(new IcardDialogPortNameEditListener(this));
				jTree1.setCellEditor(TreeCellEditor);
				jTree1.setEditable(true);
			}
			if (m_iconPowerOff == null)
				m_iconPowerOff = new ImageIcon(getClass().getResource("/res/poweroff.gif"));
			CRfbClient rfb = ClientFrame.m_rfb;
			CiCardOSDProfile card = rfb.m_iCard;
			// Root and station nodes carry port 255, which setTreeUI and getSelectedPort use to
			// tell them from port rows (port below 16).
			IconNode root = new IconNode(new iCardTreeNode("root", 255, 255));
			// At most 16 stations: a portNo of 0 ends the list, and a value outside 1..16 skips
			// that station. For example, portNo {8, 0, ...} gives one station with eight ports.
			for (int i = 0; i < 16; i++) {
				if (card.portNo[i] == 0)
					break;
				if (card.portNo[i] < 0 || card.portNo[i] > 16)
					continue;
				// Station numbers are shown 1-based with two digits, so index 0 reads "
				// Station[01]".
				IconNode station = new IconNode(new iCardTreeNode(String.format(" Station[%02d]", i + 1), i, 255));
				for (int j = 0; j < card.portNo[i]; j++) {
					// Ports the current list mode leaves out add no row, but their station row
					// stays even if it ends up empty.
					if (!rfb.isItemWanted(i, j))
						continue;
					IconNode port = new IconNode(new iCardTreeNode(getPortLabel(i, j), i, j));
					// Only power status 1 keeps the default icon; any other value shows the
					// power-off icon.
					if (rfb.getPowerStatus(i, j) != 1)
						port.setIcon(m_iconPowerOff);
					station.add(port);
				}
				root.add(station);
			}
			// A new model drops the old selection and expansion, so both are set again below.
			jTree1.setModel(new DefaultTreeModel(root));
			// getRowCount is read again on each pass, so station rows expanded earlier in the loop
			// have their port rows included as it goes on.
			for (int row = 0; row < jTree1.getRowCount(); row++)
				jTree1.expandRow(row);
			// A station and port already chosen survive the rebuild; only the -1 start values take
			// the device's current port.
			if (m_current_station < 0 || m_current_port < 0) {
				m_current_station = card.m_nCurrentStation;
				m_current_port = card.m_nCurrentPort;
			}
			setTreeUI(root);
			// ISAutoScan -127 labels the button "Stop Broadcast", any other value "Broadcast".
			broadcastButton.setText(tr(card.ISAutoScan == -127 ? "Stop Broadcast" : "Broadcast"));
		} finally {
			m_bInTreeView = false;
		}
	}

	/** The label EmailEditor also builds, plus the access right where it is not full access. */
	private String getPortLabel(int station, int port) {
		CRfbClient rfb = ClientFrame.m_rfb;
		String name = rfb.m_iCard.PortName[station][port];
		// Station and port are 1-based with two digits, and the name is padded or cut to 12
		// characters; station 0, port 2, name "Server" gives "[01-03]" then spaces, then "Server"
		// padded to 12.
		String label = String.format("[%02d-%02d]              %-12.12s", station + 1, port + 1, name == null ? "" : name);
		// Access level 0 adds nothing; any other level appends its text after two spaces.
		if (rfb.getAccessLevel(station, port, rfb.m_iCard.userID) != 0)
			label = label + "  " + rfb.getAccessRightText(station, port, rfb.m_iCard.userID);
		return label;
	}

	private void setTreeUI(IconNode root) {
		Enumeration e = root.preorderEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			iCardTreeNode item = (iCardTreeNode) node.getUserObject();
			// Picks the first node in preorder matching the remembered station and port; port < 16
			// rules out the root and station rows.
			if (item.port < 16 && item.station == m_current_station && item.port == m_current_port) {
				TreePath path = new TreePath(node.getPath());
				jTree1.setSelectionPath(path);
				jTree1.scrollPathToVisible(path);
				return;
			}
		}
		// With no match, row 0, the first station, is selected.
		if (jTree1.getRowCount() > 0)
			jTree1.setSelectionRow(0);
	}

	/** The selected port row, or null for a station row or no selection. */
	private iCardTreeNode getSelectedPort() {
		// Null before any selection or when the node holds another user object.
		if (m_current_node == null || !(m_current_node.getUserObject() instanceof iCardTreeNode))
			return null;
		iCardTreeNode item = (iCardTreeNode) m_current_node.getUserObject();
		// Station rows carry port 255 and so yield null.
		return (item.port >= 0 && item.port < 16) ? item : null;
	}

	/** Switches the KVM to the selected port and leaves the OSD, as the switch's own OSD does. */
	private void switchToSelectedPort() {
		iCardTreeNode item = getSelectedPort();
		// Nothing happens while a port name is being edited, so Enter confirms the edit instead of
		// switching.
		if (item == null || jTree1.isEditing())
			return;
		try {
			// The current ISAutoScan is sent along; if sending fails, the dialog stays open.
			ClientFrame.m_rfb.sendPortCommand((byte) item.station, (byte) item.port, ClientFrame.m_rfb.m_iCard.ISAutoScan);
		} catch (IOException e) {
			return;
		}
		closeiCardDialog();
	}

	void tree_valueChanged(TreeSelectionEvent e) {
		// A station row still becomes m_current_node but leaves the remembered station and port as
		// they were.
		m_current_node = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
		iCardTreeNode item = getSelectedPort();
		if (item != null) {
			m_current_station = (byte) item.station;
			m_current_port = (byte) item.port;
		}
	}

	void tree_mouseClicked(MouseEvent e) {
		// Only a double left click on a row switches; a double click on empty space does nothing.
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
				&& jTree1.getPathForLocation(e.getX(), e.getY()) != null)
			switchToSelectedPort();
	}

	void tree_keyPressed(KeyEvent e) {
		// Enter on the tree switches to the selected port.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			switchToSelectedPort();
	}

	/** OS type and QuickView of the ports; the dialog sends them itself when saved. */
	private void openAttributeDialog() {
		// The dialog is modal, so setVisible below blocks until it closes; showPage1 then shows
		// the changed attributes.
		AttributeDialog dlg = new AttributeDialog(m_frm, true);
		m_frm.m_AttributeDlg = dlg;
		// Without a port row selected, the attribute dialog keeps its own start values.
		if (getSelectedPort() != null) {
			dlg.m_current_station = m_current_station;
			dlg.m_current_port = m_current_port;
		}
		dlg.translateContents();
		dlg.initTreeView();
		dlg.setVisible(true);
		showPage1();
	}

	// ------------------------------------------------------------------ page 2: OSD profile

	/** The user's OSD profile (m_iCard.OSDProfCfg) and the keyboard language and beeper. */
	public void showPage2() {
		if (!onEventThread(2))
			return;
		CiCardOSDProfile card = ClientFrame.m_rfb.m_iCard;
		OSD_PROF p = card.OSDProfCfg;
		// Index 1 when the osdHotKey bit is set, else 0.
		hotkeyComboBox.setSelectedIndex((p.HotKeyMode & OSD_PROF.osdHotKey) != 0 ? 1 : 0);
		// & 0xff shows the byte unsigned, so a stored -1 reads as 255.
		kbLangField.setText(Integer.toString(card.KbLangID & 0xff));
		languageComboBox.setSelectedIndex(inRange(p.ptIDXYposit, LANGUAGES.length));
		// The port ID mode is the low nibble; saveOsdProfile writes the OSD list mode into the
		// high nibble.
		portIdModeComboBox.setSelectedIndex(inRange(p.OsdPidMode & 0x0f, PORT_ID_MODES.length));
		portIdDurationField.setText(Integer.toString(p.PtIDispDuration & 0xff));
		// Taken from getOSDListMode and not passed through inRange, unlike the other combos.
		osdListComboBox.setSelectedIndex(ClientFrame.m_rfb.getOSDListMode());
		// The scan mode is the low nibble of zPosit_scanMd; the high nibble is left alone on
		// saving.
		jComboBoxScanMode.setSelectedIndex(inRange(p.zPosit_scanMd & 0x0f, SCAN_MODES.length));
		jTextFieldScanDuration.setText(Integer.toString(p.ScanDuration & 0xff));
		screenBlankField.setText(Integer.toString(p.ScreenBlank & 0xff));
		logoutTimeoutField.setText(Integer.toString(p.LogoutTimeout & 0xff));
		beeperCheckBox.setSelected(card.beepEnb != 0);
	}

	/**
	 * Returns the index if it fits the list, else 0; for example, (7, 5) gives 0 and (3, 5) gives
	 * 3.
	 */
	private static int inRange(int value, int count) {
		return (value >= 0 && value < count) ? value : 0;
	}

	/**
	 * Checks page 2 with its verifiers, writes the controls into the profile and sends it
	 * (sendOsdProfile, then setKBnBeeper for keyboard language and beeper). The interface
	 * language follows the profile's language at once, as on message 52.
	 */
	private void saveOsdProfile() {
		// Nothing is written to the profile unless every page-2 verifier passes.
		if (!checkVerifiers(displayTabPanel))
			return;
		CRfbClient rfb = ClientFrame.m_rfb;
		OSD_PROF p = rfb.m_iCard.OSDProfCfg;
		// Kept to tell after the save whether the interface language must change.
		int oldLanguage = p.ptIDXYposit;
		int kbLang = Integer.parseInt(kbLangField.getText().trim());
		// Clears only the hotkey bit and sets it again from the combo, keeping the other bits of
		// HotKeyMode.
		p.HotKeyMode = (byte) ((p.HotKeyMode & ~OSD_PROF.osdHotKey)
				| (hotkeyComboBox.getSelectedIndex() == 1 ? OSD_PROF.osdHotKey : 0));
		p.KbLangID = (byte) kbLang;
		// OSD list in the high nibble, port ID mode in the low one; list 2 and mode 1 give 0x21.
		p.OsdPidMode = (byte) ((osdListComboBox.getSelectedIndex() << 4) | portIdModeComboBox.getSelectedIndex());
		p.PtIDispDuration = (byte) Integer.parseInt(portIdDurationField.getText().trim());
		p.ptIDXYposit = (byte) languageComboBox.getSelectedIndex();
		// Keeps the high nibble and replaces the low one with the scan mode.
		p.zPosit_scanMd = (byte) ((p.zPosit_scanMd & 0xf0) | jComboBoxScanMode.getSelectedIndex());
		// The cast stores values above 127 as negative bytes; 200 becomes -56 and shows as 200
		// again through & 0xff.
		p.ScanDuration = (byte) Integer.parseInt(jTextFieldScanDuration.getText().trim());
		p.ScreenBlank = (byte) Integer.parseInt(screenBlankField.getText().trim());
		p.LogoutTimeout = (byte) Integer.parseInt(logoutTimeoutField.getText().trim());
		// Takes the OSD list mode from the high nibble just written, before showPage1 below
		// rebuilds the tree.
		rfb.m_treeViewMode = (p.OsdPidMode & 0xf0) >> 4;
		try {
			// A failed send is ignored; keyboard language and beeper are still sent.
			rfb.sendOsdProfile();
		} catch (IOException e) {
		}
		rfb.setKBnBeeper(kbLang, beeperCheckBox.isSelected());
		// Only a changed language re-texts the frame and this dialog.
		if (oldLanguage != p.ptIDXYposit) {
			ClientFrame.changeLanguage(p.ptIDXYposit);
			m_frm.setFrameTitle();
			updateLanguage();
		}
		showPage1();
	}

	// ------------------------------------------------------------------ page 3: options

	/** System: device name (general block), firmware version, MAC and IP address. */
	public void showPage31() {
		if (!onEventThread(3))
			return;
		CRfbClient rfb = ClientFrame.m_rfb;
		SYS_GENERAL_INFO gen = rfb.m_Config_gen;
		// A null name shows as an empty field.
		icardNameField.setText(gen.infoString == null ? "" : gen.infoString.trim());
		versionValueLabel.setText(rfb.m_iCard.strVersion);
		SYS_NET_INFO net = rfb.m_config_net;
		macValueLabel.setText(CTools.convertMac2String(net.mac_addr));
		// Bytes are printed from index 3 down to 0; {1, 0, 168, 192} shows as 192.168.0.1.
		ipValueLabel.setText(String.format("%d.%d.%d.%d", net.ip_addr[3] & 0xff, net.ip_addr[2] & 0xff,
				net.ip_addr[1] & 0xff, net.ip_addr[0] & 0xff));
	}

	/** Users: the names of m_vUsers (after device info, and after the user editor). */
	public void showPage32() {
		if (!onEventThread(4))
			return;
		// A fresh model of user names replaces the old one.
		Vector users = ClientFrame.m_rfb.m_vUsers;
		DefaultListModel model = new DefaultListModel();
		for (int i = 0; i < users.size(); i++)
			model.addElement(((SYS_USER_INFO) users.elementAt(i)).userName);
		// The selection is restored by index if it still exists; after a delete at the end, the
		// list has no selection.
		int sel = userList.getSelectedIndex();
		userList.setModel(model);
		if (sel >= 0 && sel < model.size())
			userList.setSelectedIndex(sel);
	}

	/** Network: DHCP or fixed address, mask, gateway and DNS of the network block. */
	public void showPage33() {
		if (!onEventThread(5))
			return;
		SYS_NET_INFO net = ClientFrame.m_rfb.m_config_net;
		// Both radio buttons are set explicitly from bDhcp.
		autoDetectRadioButton.setSelected(net.bDhcp != 0);
		manualConfigRadioButton.setSelected(net.bDhcp == 0);
		manualAddressField.setIP(net.ip_addr);
		manualMaskField.setIP(net.subnetmask);
		manualGatewayField.setIP(net.gateway_addr);
		dnsDhcpCheckBox.setSelected(net.dns_dhcp != 0);
		manualDnsCheckBox.setSelected(net.dns_dhcp == 0);
		primaryDnsField.setIP(net.dns_addr);
		alternateDnsField.setIP(net.dns_addr2);
		// Editable states are derived only after all values are set.
		updateNetworkControls();
	}

	/** Also after net info; the network page is filled by showPage33. */
	public void showPage34() {
		if (!onEventThread(6))
			return;
		showPage33();
	}

	/** Security: IP and MAC filter lists of the security block. */
	public void showPage35() {
		if (!onEventThread(7))
			return;
		SYS_SECURITY_INFO sec = ClientFrame.m_rfb.m_config_SECURITY;
		ipFilterCheckBox.setSelected(sec.IPFilterEnable != 0);
		ipIncludeRadioButton.setSelected(sec.IPInclude != 0);
		ipExcludeRadioButton.setSelected(sec.IPInclude == 0);
		macFilterCheckBox.setSelected(sec.MACFilterEnable != 0);
		macIncludeRadioButton.setSelected(sec.MACInclude != 0);
		macExcludeRadioButton.setSelected(sec.MACInclude == 0);
		defaultPageField.setText(sec.DefaultPage == null ? "" : sec.DefaultPage.trim());
		showFilterLists();
	}

	/** The filter lists alone, after an edit: the page's other controls keep what is not applied yet. */
	private void showFilterLists() {
		SYS_SECURITY_INFO sec = ClientFrame.m_rfb.m_config_SECURITY;
		DefaultListModel ips = new DefaultListModel();
		// One row per used entry, written as "from - to"; only IPListNum entries are read.
		for (int i = 0; i < sec.IPListNum; i++)
			ips.addElement(formatIP(sec.IPFromList[i]) + " - " + formatIP(sec.IPToList[i]));
		jListIPfilter.setModel(ips);
		DefaultListModel macs = new DefaultListModel();
		for (int i = 0; i < sec.MACListNum; i++)
			macs.addElement(CTools.convertMac2String(sec.MACList[i]));
		jListMacfilter.setModel(macs);
	}

	/** One IP filter row: [0] the family (4 or 6), [1..4] the address words, as InputIDDialog shows it. */
	private static String formatIP(int[] ip) {
		// ip[0] is the family and ip[1..4] the four words, copied so the converters get a
		// four-word array.
		int[] words = new int[4];
		System.arraycopy(ip, 1, words, 0, 4);
		if (ip[0] == 6)
			return CTools.convertColonFormatIPv6(words);
		// IPv4 uses only the first word: >>> 24 gives the top byte unsigned, so 0xC0A80001 shows
		// as 192.168.0.1.
		return String.format("%d.%d.%d.%d", words[0] >>> 24, (words[0] >> 16) & 0xff, (words[0] >> 8) & 0xff, words[0] & 0xff);
	}

	/** After user info: the user list, as showPage32. */
	public void showPage36() {
		if (!onEventThread(8))
			return;
		showPage32();
	}

	/** Customization and firmware: after cust info and after an upgrade finished. */
	public void showPage37() {
		if (!onEventThread(9))
			return;
		// Disabled while an upgrade runs; jBtnUpdate_actionPerformed calls this before and after
		// its modal dialog.
		jBtnUpdate.setEnabled(!ClientFrame.m_rfb.m_bHostSwUpgrading);
	}

	private void updateNetworkControls() {
		// Example: with automatic address and DNS-by-DHCP ticked, the address fields and DNS
		// fields are read-only; choosing manual clears the DNS box and makes the DNS fields
		// editable.
		boolean manual = manualConfigRadioButton.isSelected();
		manualAddressField.setEditable(manual);
		manualMaskField.setEditable(manual);
		manualGatewayField.setEditable(manual);
		// DNS from DHCP only when the address comes from DHCP
		dnsDhcpCheckBox.setEnabled(!manual);
		if (manual)
			dnsDhcpCheckBox.setSelected(false);
		// The manual DNS box always ends as the opposite of the DHCP DNS box.
		manualDnsCheckBox.setSelected(!dnsDhcpCheckBox.isSelected());
		primaryDnsField.setEditable(manualDnsCheckBox.isSelected());
		alternateDnsField.setEditable(manualDnsCheckBox.isSelected());
	}

	/** Every verifier of the options pages; false (with its message) at the first failure. */
	public boolean check_Config() {
		// Address checks run only after every verifier on the options pages has passed.
		return checkVerifiers(optionsTabPanel) && checkAddresses();
	}

	/** The verifiers of the options sub-page being left. */
	public boolean check_Config1() {
		// Only the visible sub-page is checked; the address checks apply only when that page is
		// the network page.
		Container page = (Container) optionsTabbedPane.getSelectedComponent();
		return checkVerifiers(page) && (page != networkPanel || checkAddresses());
	}

	/**
	 * The four-octet fields' own checks on the addresses set by hand: every octet filled in (the
	 * field's message), and no 0.0.0.0 address, mask or gateway (validIP4_0000 shows its message).
	 */
	private boolean checkAddresses() {
		// The address, mask and gateway are checked only for a manual address, in that order; the
		// first failure stops the check.
		if (manualConfigRadioButton.isSelected()) {
			if (!manualAddressField.CheckFilledIn())
				return refuse(manualAddressField.tf1, "Invalid IP address. Please try again.");
			if (!manualAddressField.validIP4_0000(manualAddressField.getText()))
				return refuse(manualAddressField.tf1, null);
			if (!manualMaskField.CheckFilledIn())
				return refuse(manualMaskField.tf1, "Invalid subnet mask address. Please try again.");
			if (!manualMaskField.validIP4_0000(manualMaskField.getText()))
				return refuse(manualMaskField.tf1, null);
			if (!manualGatewayField.CheckFilledIn())
				return refuse(manualGatewayField.tf1, "Invalid default gateway address. Please try again.");
			if (!manualGatewayField.validIP4_0000(manualGatewayField.getText()))
				return refuse(manualGatewayField.tf1, null);
		}
		// Both DNS fields must be filled when manual DNS is chosen.
		if (manualDnsCheckBox.isSelected() && !primaryDnsField.CheckFilledIn())
			return refuse(primaryDnsField.tf1, "Invalid primary DNS server address. Please try again.");
		if (manualDnsCheckBox.isSelected() && !alternateDnsField.CheckFilledIn())
			return refuse(alternateDnsField.tf1, "Invalid alternate DNS server address. Please try again.");
		return true;
	}

	/** Shows message (unless the field showed its own) and puts the focus on field. */
	private boolean refuse(Component field, String message) {
		// A null message means the field's own check already spoke.
		if (message != null)
			ClientFrame.m_rfb.MyMessageBox(message);
		showComponent(field);
		return false;
	}

	/**
	 * Runs MyshouldYieldFocus of each registered verifier whose field lies on page; on the first
	 * failure its page is selected and the field focused.
	 */
	private boolean checkVerifiers(Container page) {
		// The verifier list lives in the frame, so it may hold verifiers of other windows;
		// isDescendingFrom keeps only those whose field lies on page.
		Vector list = m_frm.m_vIntVerifier;
		for (int i = 0; i < list.size(); i++) {
			Object v = list.elementAt(i);
			JComponent field;
			boolean ok;
			if (v instanceof IntVerifier) {
				field = ((IntVerifier) v).tf;
				// Disabled fields are skipped, as are verifiers with no field.
				if (field == null || !SwingUtilities.isDescendingFrom(field, page) || !field.isEnabled())
					continue;
				// Raised just before each check, so the verifier shows its message; lowered again
				// both on failure and at the end.
				isClosingDlg = true;
				ok = ((IntVerifier) v).MyshouldYieldFocus(field);
			} else if (v instanceof IPVerifier) {
				field = ((IPVerifier) v).tf;
				if (field == null || !SwingUtilities.isDescendingFrom(field, page) || !field.isEnabled())
					continue;
				isClosingDlg = true;
				ok = ((IPVerifier) v).MyshouldYieldFocus(field);
			} else {
				continue;
			}
			if (!ok) {
				isClosingDlg = false;
				showComponent(field);
				return false;
			}
		}
		isClosingDlg = false;
		return true;
	}

	/** Selects the pages holding c and puts the focus on it. */
	private void showComponent(Component c) {
		// The tab switches below move the focus, and 9999 keeps the verifiers from raising a
		// second message during them.
		ValidateCounter = 9999;
		// The main tab is selected first, then the sub-tab, so the field is on screen before it
		// asks for the focus.
		for (int i = 0; i < jTabbedPane1.getTabCount(); i++)
			if (SwingUtilities.isDescendingFrom(c, jTabbedPane1.getComponentAt(i)))
				jTabbedPane1.setSelectedIndex(i);
		for (int i = 0; i < optionsTabbedPane.getTabCount(); i++)
			if (SwingUtilities.isDescendingFrom(c, optionsTabbedPane.getComponentAt(i)))
				optionsTabbedPane.setSelectedIndex(i);
		c.requestFocusInWindow();
	}

	/** Copies the options pages into the blocks and sends the changed ones (SetConf). */
	private void applyOptions() {
		// Nothing is copied unless every check passes.
		if (!check_Config())
			return;
		CRfbClient rfb = ClientFrame.m_rfb;
		// The name is taken as typed, not trimmed.
		rfb.m_Config_gen.infoString = icardNameField.getText();
		SYS_NET_INFO net = rfb.m_config_net;
		net.bDhcp = autoDetectRadioButton.isSelected() ? 1 : 0;
		// With an automatic address, the stored address, mask and gateway keep their old values.
		if (manualConfigRadioButton.isSelected()) {
			net.ip_addr = manualAddressField.getIP();
			net.subnetmask = manualMaskField.getIP();
			net.gateway_addr = manualGatewayField.getIP();
		}
		net.dns_dhcp = dnsDhcpCheckBox.isSelected() ? 1 : 0;
		// DNS addresses are copied only for manual DNS; otherwise the old ones stay.
		if (manualDnsCheckBox.isSelected()) {
			net.dns_addr = primaryDnsField.getIP();
			net.dns_addr2 = alternateDnsField.getIP();
		}
		SYS_SECURITY_INFO sec = rfb.m_config_SECURITY;
		sec.IPFilterEnable = ipFilterCheckBox.isSelected() ? 1 : 0;
		sec.IPInclude = ipIncludeRadioButton.isSelected() ? 1 : 0;
		sec.MACFilterEnable = macFilterCheckBox.isSelected() ? 1 : 0;
		sec.MACInclude = macIncludeRadioButton.isSelected() ? 1 : 0;
		sec.DefaultPage = defaultPageField.getText();
		// The filter lists are not copied here; they were changed in place by the add, edit and
		// delete actions.
		rfb.SetConf();
	}

	private void addOrEditUser(int operator) {
		CRfbClient rfb = ClientFrame.m_rfb;
		int index = userList.getSelectedIndex();
		// Operator 1 adds and needs no selection; editing (2) needs a valid selected row.
		if (operator != 1 && (index < 0 || index >= rfb.m_vUsers.size()))
			return;
		rfb.m_nUserOperator = operator;
		// a new user is sent (SaveConfigToMem) from the place it takes at the end of the list
		rfb.m_nUserListIndex = operator == 1 ? rfb.m_vUsers.size() : index;
		// The editor is modal and reads m_nUserOperator and m_nUserListIndex set above.
		new CDialogUserManageEditor(m_frm, true).setVisible(true);
	}

	private void deleteUser() {
		CRfbClient rfb = ClientFrame.m_rfb;
		int index = userList.getSelectedIndex();
		if (index < 0 || index >= rfb.m_vUsers.size())
			return;
		// Marks delete (operator 0) and the index before the user leaves the vector and SetConf
		// sends the change.
		rfb.m_nUserListIndex = index;
		rfb.m_nUserOperator = 0;
		rfb.m_vUsers.remove(index);
		showPage32();
		rfb.SetConf();
	}

	private void editIpFilter(boolean add) {
		SYS_SECURITY_INFO sec = ClientFrame.m_rfb.m_config_SECURITY;
		int index = jListIPfilter.getSelectedIndex();
		// Adding stops when the list is full; editing needs a selected row inside IPListNum.
		if (add ? sec.IPListNum >= SYS_SECURITY_INFO.SYS_IP_LIST_LEN : (index < 0 || index >= sec.IPListNum))
			return;
		InputIDDialog dlg = new InputIDDialog(m_frm, true);
		if (!add)
			dlg.showIPs(sec.IPFromList[index], sec.IPToList[index]);
		dlg.setVisible(true);
		if (dlg.getIPFilterResult()) {
			// A new entry takes the first free row, index IPListNum, and the count rises only
			// after readIPs has filled it.
			int row = add ? sec.IPListNum : index;
			dlg.readIPs(sec.IPFromList[row], sec.IPToList[row]);
			if (add)
				sec.IPListNum++;
			showFilterLists();
		}
		// Disposed after its result and IPs have been read.
		dlg.dispose();
	}

	private void editMacFilter(boolean add) {
		CRfbClient rfb = ClientFrame.m_rfb;
		SYS_SECURITY_INFO sec = rfb.m_config_SECURITY;
		int index = jListMacfilter.getSelectedIndex();
		if (add ? sec.MACListNum >= SYS_SECURITY_INFO.SYS_MAC_LIST_LEN : (index < 0 || index >= sec.MACListNum))
			return;
		// Set before the modal dialog opens: 0 for add, 1 for edit; the list is refreshed after it
		// closes whatever the outcome.
		rfb.m_nIPFilterOperator = add ? 0 : 1;
		new InputMacDialog(m_frm, true).setVisible(true);
		showFilterLists();
	}

	/** Chooses a file for field (the firmware file). */
	private void browseFile(JTextField field) {
		// The chooser starts from the path already typed in the field; cancelling leaves the field
		// unchanged.
		JFileChooser chooser = new JFileChooser(field.getText());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			field.setText(chooser.getSelectedFile().getPath());
	}

	/**
	 * Sends the firmware file named on the customization page with the configuration (SetConf
	 * carries m_sFW) and shows the modal upgrade dialog until the device answers (messages 9, 10,
	 * 11 hide it).
	 */
	void jBtnUpdate_actionPerformed(ActionEvent e) {
		CRfbClient rfb = ClientFrame.m_rfb;
		String path = jTextFieldMainboardfn.getText().trim();
		// An empty path or one that is not an existing file stops here with a message.
		if (path.length() == 0 || !new File(path).isFile()) {
			rfb.MyMessageBox(tr("Please select a firmware file."));
			return;
		}
		rfb.m_sFW = path;
		// Set before showPage37, so the upgrade button is disabled at once.
		rfb.m_bHostSwUpgrading = true;
		final CUpgradingDlg upgrading = new CUpgradingDlg(m_frm);
		CRfbClient.theUpgrading = upgrading;
		upgrading.updateMsgContent(tr("Upgrading firmware, please wait..."));
		showPage37();
		// sent once the modal dialog is up, so that the device's answer (9, 10, 11) always finds
		// it shown and hides it
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CRfbClient rfb = ClientFrame.m_rfb;
				// A non-zero result undoes the upgrade state and hides the dialog, which ends the
				// blocking setVisible(true) below.
				if (rfb.SetConf() != 0) {
					rfb.m_sFW = "";
					rfb.m_bHostSwUpgrading = false;
					upgrading.setVisible(false);
				}
			}
		});
		// Blocks until the device's answer or a failed SetConf hides the dialog.
		upgrading.setVisible(true);
		// Enables the button again once the flag has been cleared.
		showPage37();
	}

	// ------------------------------------------------------------------ listeners

	/** The buttons and controls of this dialog that no IcardDialog*Listener class serves. */
	public void actionPerformed(ActionEvent e) {
		// Tells the controls apart by source; sends that fail with IOException are ignored and the
		// dialog stays as it is.
		Object src = e.getSource();
		CRfbClient rfb = ClientFrame.m_rfb;
		try {
			if (src == broadcastButton) {
				rfb.setBroadcast();
			} else if (src == saveButton) {
				rfb.sendPortSetConfig();
				rfb.sendQuickView();
			} else if (src == attributeButton) {
				openAttributeDialog();
			} else if (src == reloadButton) {
				showPage2();
			} else if (src == saveCurrentButton) {
				saveOsdProfile();
			} else if (src == applyButton) {
				applyOptions();
			} else if (src == addUserButton) {
				addOrEditUser(1);
			} else if (src == editUserButton) {
				addOrEditUser(2);
			} else if (src == deleteUserButton) {
				deleteUser();
			} else if (src == autoDetectRadioButton || src == manualConfigRadioButton
					|| src == dnsDhcpCheckBox) {
				// The DHCP DNS box also calls updateNetworkControls, which sets the manual DNS box
				// to its opposite.
				updateNetworkControls();
			} else if (src == manualDnsCheckBox) {
				// With a manual address the DHCP DNS box is disabled, so it stays unticked
				// whatever the manual DNS box shows.
				dnsDhcpCheckBox.setSelected(!manualDnsCheckBox.isSelected() && dnsDhcpCheckBox.isEnabled());
				updateNetworkControls();
			} else if (src == addIpButton || src == editIpButton) {
				editIpFilter(src == addIpButton);
			} else if (src == removeIpButton) {
				// The list is redrawn only when deleteIP reports a removed row; -1 for no
				// selection is passed through.
				if (rfb.m_config_SECURITY.deleteIP(jListIPfilter.getSelectedIndex()))
					showFilterLists();
			} else if (src == addMacButton || src == editMacButton) {
				editMacFilter(src == addMacButton);
			} else if (src == removeMacButton) {
				if (rfb.m_config_SECURITY.deleteMac(jListMacfilter.getSelectedIndex()))
					showFilterLists();
			} else if (src == jBtnBrowseFW) {
				browseFile(jTextFieldMainboardfn);
			}
		} catch (IOException ex) {
		}
	}

	/** A sub-page header got the focus: show its page (the focus policy's section starts). */
	public void focusGained(FocusEvent e) {
		// -1 for any source that is not a tab header, which then changes nothing.
		int index = optionsTabbedPane.indexOfTabComponent((Component) e.getSource());
		if (index >= 0)
			optionsTabbedPane.setSelectedIndex(index);
	}

	/**
	 * Leaving a sub-page header needs no action.
	 */
	public void focusLost(FocusEvent e) {
	}

	void dialog_window_closing(WindowEvent e) {
		closeiCardDialog();
	}

	void dialog_shown(ComponentEvent e) {
		// Re-arms the verifiers and takes the device's current port afresh, so the tree choice
		// from the last visit is dropped on each showing.
		ValidateCounter = 0;
		CiCardOSDProfile card = ClientFrame.m_rfb.m_iCard;
		m_current_station = card.m_nCurrentStation;
		m_current_port = card.m_nCurrentPort;
		// Title, ports and profile are refreshed before the focus is placed, so the tree already
		// holds its rows.
		setDlgTitle();
		showPage1();
		showPage2();
		setFocus();
	}

	/** The ports page is shown again. */
	void scanlist_shown(ComponentEvent e) {
		// Rebuilds the tree each time the ports page becomes visible.
		showPage1();
	}

	/** The options page is shown: the pages with data that arrives without a refresh call. */
	void dialog2_shown(ComponentEvent e) {
		// Pages 34 and 36 only repeat 33 and 32, so they are not called here.
		showPage31();
		showPage32();
		showPage33();
		showPage35();
		showPage37();
	}

	void tabbox_state_changed(ChangeEvent e) {
		// the focus leaves the page; the verifiers stay quiet until a field is entered again
		ValidateCounter = 9999;
		// A tab change also drops an unfinished port-name edit.
		if (jTree1.isEditing())
			jTree1.cancelEditing();
	}

	void tabbox2_state_changed(ChangeEvent e) {
		// A sub-page change silences the verifiers too, without touching the tree.
		ValidateCounter = 9999;
	}

	/** Esc leaves the OSD. */
	void keyPressed(KeyEvent e) {
		// Only Esc is handled; other keys pass.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			closeiCardDialog();
	}

	void menubar_quit(ActionEvent e) {
		// Quitting only closes the dialog.
		closeiCardDialog();
	}

	/** Enter on an Add button presses it. */
	void jBtnAdd_keyReleased(KeyEvent e) {
		// doClick fires the button's action listeners, the same as a mouse click.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			((AbstractButton) e.getSource()).doClick();
	}

	/** Delete removes the selected user, Enter edits it. */
	void userList_keyPressed(KeyEvent e) {
		// Delete needs no confirmation: the user is removed and sent at once.
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
			deleteUser();
		else if (e.getKeyCode() == KeyEvent.VK_ENTER)
			addOrEditUser(2);
	}

	/** A text field was entered: its text is selected and the verifiers speak again. */
	private void fieldFocusGained(FocusEvent e) {
		// Entering a field re-arms the verifiers after any code-driven focus move had silenced
		// them.
		ValidateCounter = 0;
		if (e.getSource() instanceof JTextField)
			((JTextField) e.getSource()).selectAll();
	}

	/**
	 * The seven numbered focus listeners all share fieldFocusGained.
	 */
	void field1_focusGained(FocusEvent e) { fieldFocusGained(e); }
	void field2_focusGained(FocusEvent e) { fieldFocusGained(e); }
	void field3_focusGained(FocusEvent e) { fieldFocusGained(e); }
	void field4_focusGained(FocusEvent e) { fieldFocusGained(e); }
	void field5_focusGained(FocusEvent e) { fieldFocusGained(e); }
	void field6_focusGained(FocusEvent e) { fieldFocusGained(e); }
	void field7_focusGained(FocusEvent e) { fieldFocusGained(e); }

	// Handlers of the IcardDialog*Listener classes whose purpose nothing in the code shows. They
	// exist so that those classes compile; no control is wired to them.
	void button1_actionPerformed(ActionEvent e) { }
	/**
	 * Empty handlers like button1_actionPerformed above.
	 */
	void msgmenu_deliver(ActionEvent e) { }
	void icard_menu_show_editor(ActionEvent e) { }
	void icard_menu_reply(ActionEvent e) { }
	void icard_menu_send(ActionEvent e) { }
	void show_editor(ActionEvent e) { }
	void buttonreask_actionPerformed(ActionEvent e) { }
	void buttonabort_actionPerformed(ActionEvent e) { }
	void buttonyes_actionPerformed(ActionEvent e) { }
	void buttonabort1_actionPerformed(ActionEvent e) { }
	void buttoncomplete1_actionPerformed(ActionEvent e) { }
	void multi_window_closing(ActionEvent e) { }
	void list_abort(ActionEvent e) { }
	void list_next(ActionEvent e) { }
	void list_scanlist(ActionEvent e) { }
	void menub_delete_actionPerformed(ActionEvent e) { }
	void menub_transfer_actionPerformed(ActionEvent e) { }
	void calloff_disconnect1_actionPerformed(ActionEvent e) { }
	void calloff_disconnect2_actionPerformed(ActionEvent e) { }
	void calloff_holdup1_actionPerformed(ActionEvent e) { }
	void calloff_holdup2_actionPerformed(ActionEvent e) { }
	void calloff_ok_actionPerformed(ActionEvent e) { }
	void calloff_next_actionPerformed(ActionEvent e) { }
	void buttonb1_actionPerformed(ActionEvent e) { }
	void buttonb2_actionPerformed(ActionEvent e) { }
	void buttonb3_actionPerformed(ActionEvent e) { }
	void buttonb4_actionPerformed(ActionEvent e) { }
	void buttonb5_actionPerformed(ActionEvent e) { }
	void jBtnDeletePhoto_actionPerformed(ActionEvent e) { }
	void jBtnImportAlbum_actionPerformed(ActionEvent e) { }
	void jBtnExportAlbum_actionPerformed(ActionEvent e) { }
	void jChkExportOrder_actionPerformed(ActionEvent e) { }
	void jBtnDisplaySize_actionPerformed(ActionEvent e) { }
	void jBtnCompositeUpdate_actionPerformed(ActionEvent e) { }
	void jBtnCompositeExport_actionPerformed(ActionEvent e) { }
}
