package alvodor;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.Timer;
import javax.swing.text.Document;

public class CRfbClient implements Runnable {
    String hostName;

    private int msgCounter;
    private Socket socket;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    public CToolbar m_Tool;

    CVideoPane videoPane;

    DefaultListModel listModel;
    private Document chatDocument;
    String currentUser;

    private byte[] buffer;
    private int bufferPos;
    int localUserId;
    public int framebufferWidth;
    public int framebufferHeight;
    private double scaleX;
    private double scaleY;
    private int colorDepth;
    private int configState = 1;
    private long lastConfigCheckTime = 0L;
    public int m_treeViewMode;

    Timer arrayScanTimer;
    public boolean m_bRefreshArray = false;

    private AbstractAction keyAction;
    Timer arrayRedrawTimer;
    public Timer m_RefreshTimer;
    private int confFlags;
    public int conf_flag = 0;
    public boolean m_bBroadCastHost = false;

    public boolean inNormalProtocol = false;
    int encodingMode;
    int lastEncoding;
    public JpegDecoder m_jpeg;

    boolean isConnected;
    boolean busy;
    boolean isActive;
    List messageList;
    int frameWidth;
    int heartbeatCount = 0;

    boolean arrayModeActive = false;
    Timer arrayCheckTimer;
    private int bitsPerPixel;
    private int depth;
    private int rectWidth;
    private int fbLength;
    private int lastPort;
    public byte[] out = new byte[100];
    public int m_nMsgLength;
    public int m_nMsgID;
    public int m_nMsgIndex;
    public String m_sFW = "";
    public CiCardOSDProfile m_iCard = new CiCardOSDProfile();
    public SYS_CUST_INFO m_config_CUST = new SYS_CUST_INFO();
    public SYS_CUST_INFO m_config_CUST2 = null;
    public Vector m_panels = new Vector();
    private Cipher decryptCipher;
    public Cipher m_vidcipher;
    public int m_nLed;
    public static CUpgradingDlg theUpgrading = null;
    public int m_dwFlag = 0;
    public ClientFrame m_frm;
    public boolean m_bUserExit;
    CImageCenter imageCenter;
    public boolean m_bHostSwUpgrading = false;
    public boolean m_bISQueryHoldOSd = false;
    public boolean m_bFirst35 = true;
    public boolean m_bFirst3F = true;

    // Main server-message loop: reads framebuffer updates and the OSD, port, user and chat
    // messages, and polls for the configuration until it is complete.
    public void run() {
        try {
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
            int len = inputStream.readInt();
            if (len < 0) {
                throw new IOException("Invalid session key length: " + len);
            }
            byte[] sessionKey = new byte[len];
            inputStream.readFully(sessionKey);
            updateDisplay();
            sendColorMap(new int[]{21}, 1);
            sendPixelFormat(32, 24, false, true, 255, 255, 255, 16, 8, 0);
            writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, false);
            initBlankerTimer();
            if(ClientFrame.m_opt.getEnableRefresh()) {
                m_RefreshTimer.restart();
            }

            inNormalProtocol = true;
            getServerdata();

            while(true) {
                switch(inputStream.readUnsignedByte()) {
                    case 0:
                        inputStream.readByte();
                        bitsPerPixel = inputStream.readUnsignedShort();

                        for(int i = 0; i < bitsPerPixel; ++i) {
                            int port = inputStream.readUnsignedShort();
                            depth = inputStream.readUnsignedShort();
                            rectWidth = inputStream.readUnsignedShort();
                            fbLength = inputStream.readUnsignedShort();
                            lastPort = inputStream.readInt();
                            if (rectWidth == 0 || fbLength == 0 || port != 0) {
                                colorDepth = port;
                            }

                            int portX = depth;
                            int portY = rectWidth;
                            int portW = fbLength;
                            // last-rectangle marker
                            if (lastPort == -224) {
                                break;
                            }

                            // desktop size change
                            if (lastPort == -223) {
                                framebufferWidth = portY;
                                framebufferHeight = portW;
                                updateDisplay();
                                break;
                            }

                            if (lastPort != -240 && lastPort != -239 && lastPort != -232) {
                                switch(lastPort) {
                                    case 21:
                                        // encrypted JPEG rectangle
                                        int h = portW;
                                        int w = portY;
                                        int y = portX;
                                        int x = 0;
                                        int cmpSize = inputStream.readInt();
                                        if (cmpSize < 0) {
                                            throw new IOException("Invalid rectangle data size: " + cmpSize);
                                        }
                                        if (buffer == null || bufferPos < cmpSize) {
                                            bufferPos = cmpSize;
                                            buffer = new byte[bufferPos];
                                        }

                                        inputStream.readFully(buffer, 0, cmpSize);

                                        try {
                                            m_vidcipher.doFinal(buffer, 8, cmpSize - 8 & -16, buffer, 8);
                                        } catch (ShortBufferException e) {
                                        } catch (IllegalBlockSizeException e) {
                                        } catch (BadPaddingException e) {
                                        }

                                        try {
                                            int val = readBigInt(0);
                                            val = readBigInt(4);
                                            BufferedImage bi = imageCenter.getDecodeImage();
                                            if (bi != null) {
                                                m_jpeg.decode(buffer, w, h, bi.getRaster());
                                                if (m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6) {
                                                    int index = findPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
                                                    CPanelDef panel = (CPanelDef)m_panels.get(index);
                                                    if (m_bRefreshArray) {
                                                        panel.image = resizeImage(imageCenter.getRenderImage(), panel.w - 10, panel.h - 10);
                                                    }
                                                }
                                            }

                                            encodingMode = val >> 8 & 7;
                                            lastEncoding = val >> 11 & 63;
                                        } catch (Exception e) {
                                        }

                                        if (!imageCenter.updateImageRect(x, y, w, h)) {
                                            repaintRegion(0, 0, framebufferWidth, framebufferHeight);
                                        } else {
                                            repaintRegion(x, y, w, h);
                                        }

                                        imageCenter.commitUpdate();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        if (!m_frm.m_iCardOSD.isVisible() && !m_bHostSwUpgrading) {
                            writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, true);
                        }
                        break;
                    case 1:
                    case 2:
                        Toolkit.getDefaultToolkit().beep();
                        break;
                    case 201:
                        int msgId = readEncryptedByte();
                        m_nMsgID = msgId;
                        int msgLength = readEncryptedShort();
                        m_nMsgLength = msgLength;
                        if (msgLength > 0) {
                            // OSD and configuration messages
                            if (msgId >= 48 && msgId < 111 || msgId == 13 || msgId == 9 || msgId == 10 || msgId == 11) {
                                readMsgBuffer(msgId);
                                m_nMsgIndex = 0;
                                confFlags = readMsgByte();
                                readMsgByte();
                                switch(msgId) {
                                    case 9:
                                        conf_flag = confFlags;
                                        theUpgrading.setVisible(false);
                                        if ((conf_flag & 2) != 0) {
                                            m_bHostSwUpgrading = false;
                                            MyMessageBox("The device has been successfully upgraded. Please log out and then log in again.");
                                        }

                                        if ((conf_flag & 1) != 0) {
                                            m_dwFlag |= 256;
                                            m_config_CUST.upgradeFlag = 1;
                                            m_config_CUST2.upgradeFlag = 1;
                                        } else {
                                            m_dwFlag &= -257;
                                        }

                                        theUpgrading.setVisible(false);
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage37();
                                        }
                                        break;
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
                                    case 13:
                                        m_sFW = "";
                                        readGeneralInfo();
                                        readNetInfo();
                                        readUserInfo();
                                        readSecurityInfo();
                                        readCustomConfig();
                                        if (readDeviceInfo()) {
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

                                        initArray();
                                        refreshFramebuffer();
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage1();
                                        }
                                        break;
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
                                    case 53:
                                        readMsgByte();
                                        m_bRefreshArray = false;
                                        m_iCard.m_nCurrentStation = readMsgSignedByte();
                                        m_iCard.m_nCurrentPort = readMsgSignedByte();
                                        m_iCard.ISAutoScan = (byte)readMsgByte();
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

                                        if (m_iCard.ISAutoScan == 3 || m_iCard.ISAutoScan == 6) {
                                            m_frm.m_ArrayPanel.showText(this.getArrayPortMsg());
                                            m_bRefreshArray = false;
                                            arrayScanTimer.restart();
                                            arrayRedrawTimer.restart();
                                        }

                                        if (this.getAccessLevel(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort, m_iCard.userID) == 2) {
                                            this.clearImg();

                                            try {
                                                writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, false);
                                            } catch (IOException e) {
                                            }
                                        }

                                        m_iCard.m_nOldScanMode = m_iCard.ISAutoScan;
                                        videoPane.repaint();
                                        break;
                                    case 54:
                                        this.readPortName();
                                        break;
                                    case 55:
                                        this.readQuickView();
                                        break;
                                    case 57:
                                        this.readMsgByte();
                                        this.readMessageBytes(m_iCard.PortSetCfg, 64);
                                        this.copyByteArray(m_iCard.PortSetCfg2, m_iCard.PortSetCfg, 64);
                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage1();
                                        }
                                        break;
                                    case 58:
                                        this.readMsgByte();
                                        m_iCard.ModelString = (byte)readMsgByte();
                                        m_iCard.strVersion = this.readFixedString(5);

                                        for(int i = 0; i < 16; ++i) {
                                            byte portCount = (byte)readMsgByte();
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
                                    case 61:
                                        this.readMsgByte();

                                        for(int i = 0; i < 32; ++i) {
                                            byte power = (byte)readMsgByte();
                                            m_iCard.Power[i] = power;
                                        }

                                        if (m_frm.m_iCardOSD != null) {
                                            m_frm.m_iCardOSD.showPage2();
                                            m_frm.m_iCardOSD.showPage1();
                                        }

                                        this.initArray();
                                        break;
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

                                        if (oldIsUpgrading == 1 && m_iCard.ISUpgrading == 0) {
                                            try {
                                                writeFramebufferUpdateRequest(0, 0, framebufferWidth, framebufferHeight, true);
                                            } catch (Exception e) {
                                            }
                                        }
                                        break;
                                    case 65:
                                        this.readMsgByte();
                                        int count = this.readMsgByte() & 255;
                                        if (count <= 64) {
                                            int i = 0;

                                            while(true) {
                                                if (i >= count) {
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
                                        this.loadAnmsInfo();
                                        break;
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
                                        if ((ClientFrame.m_rfb.m_config_CUST.videoFlags & 1) != 0) {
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
                                break;
                            }

                            // chat and user-status messages
                            int userId = readEncryptedByte();
                            --msgLength;
                            readEncryptedByte();
                            --msgLength;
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
                                chatDocument.insertString(chatDocument.getLength(), fullMsg, null);
                                if (m_frm.m_chat != null) {
                                    m_frm.m_chat.scrollToEnd();
                                } else {
                                    fullMsg = fullMsg.replace("\r\n", "");
                                    m_Tool.showText2(fullMsg);
                                }
                            } else if (msgId == 1) {
                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.id == userId) {
                                        listModel.set(i, new CUserInfo(info.id, info.name, info.status & -2));
                                        break;
                                    }
                                }

                                for(int i = 0; i < messageList.size(); ++i) {
                                    CUserInfo info = (CUserInfo)messageList.get(i);
                                    if (info.id == userId) {
                                        messageList.set(i, new CUserInfo(info.id, info.name, info.status & -2));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                            } else if (msgId == 2) {
                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.id == userId) {
                                        listModel.set(i, new CUserInfo(info.id, info.name, info.status | 1));
                                        break;
                                    }
                                }

                                for(int i = 0; i < messageList.size(); ++i) {
                                    CUserInfo info = (CUserInfo)messageList.get(i);
                                    if (info.id == userId) {
                                        messageList.set(i, new CUserInfo(info.id, info.name, info.status | 1));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                            } else if (msgId == 3) {
                                if (userId != localUserId) {
                                    currentUser = this.getUsername(userId) + " occupied keyboard, video and mouse";
                                } else {
                                    isConnected = true;
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.id == userId) {
                                        listModel.set(i, new CUserInfo(info.id, info.name, info.status | 2));
                                        break;
                                    }
                                }

                                for(int i = 0; i < messageList.size(); ++i) {
                                    CUserInfo info = (CUserInfo)messageList.get(i);
                                    if (info.id == userId) {
                                        messageList.set(i, new CUserInfo(info.id, info.name, info.status | 2));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 4) {
                                isConnected = false;
                                if (userId != localUserId) {
                                    currentUser = "";
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.id == userId) {
                                        listModel.set(i, new CUserInfo(info.id, info.name, info.status & -3));
                                        break;
                                    }
                                }

                                for(int i = 0; i < messageList.size(); ++i) {
                                    CUserInfo info = (CUserInfo)messageList.get(i);
                                    if (info.id == userId) {
                                        messageList.set(i, new CUserInfo(info.id, info.name, info.status & -3));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 5) {
                                if (userId != localUserId) {
                                    currentUser = this.getUsername(userId) + " occupied keyboard and mouse";
                                } else {
                                    busy = true;
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.id == userId) {
                                        listModel.set(i, new CUserInfo(info.id, info.name, info.status | 4));
                                        break;
                                    }
                                }

                                for(int i = 0; i < messageList.size(); ++i) {
                                    CUserInfo info = (CUserInfo)messageList.get(i);
                                    if (info.id == userId) {
                                        messageList.set(i, new CUserInfo(info.id, info.name, info.status | 4));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 6) {
                                busy = false;
                                if (userId != localUserId) {
                                    currentUser = "";
                                }

                                for(int i = 0; i < listModel.size(); ++i) {
                                    CUserInfo info = (CUserInfo)listModel.get(i);
                                    if (info.id == userId) {
                                        listModel.set(i, new CUserInfo(info.id, info.name, info.status & -5));
                                        break;
                                    }
                                }

                                for(int i = 0; i < messageList.size(); ++i) {
                                    CUserInfo info = (CUserInfo)messageList.get(i);
                                    if (info.id == userId) {
                                        messageList.set(i, new CUserInfo(info.id, info.name, info.status & -5));
                                        break;
                                    }
                                }

                                this.refreshChatButtons();
                                videoPane.repaint();
                            } else if (msgId == 12) {
                                int grayScale = readEncryptedShort();
                                ClientFrame.m_rfb.m_jpeg.m_bFourceAllGrayScale = grayScale == 1;
                                ClientFrame.m_rfb.writeFramebufferUpdateRequest(0, 0, ClientFrame.m_rfb.framebufferWidth, ClientFrame.m_rfb.framebufferHeight, false);
                            }
                        }
                        break;
                    case 202:
                        this.readUserList();
                        m_Tool.showText(this.getPortMsg());
                        break;
                    case 207:
                        // keyboard LED state
                        byte leds = inputStream.readByte();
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
                            if (ClientFrame.getKeyHook() != null) {
                                ClientFrame.getKeyHook().setKeyLed(bCapsLock, bNumLock, bScrLock);
                            }
                        }
                        break;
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

                boolean cfgOK = m_iCard.m_bMsg4DOk && m_iCard.m_bMsg3AOk && m_iCard.m_bMsg47Ok && m_iCard.m_bMsg41Ok && m_iCard.m_bMsg44Ok && m_iCard.m_bMsg4AOk;
                if (configState == 1 && cfgOK) {
                    configState = 2;
                    this.GetConf();
                }

                if (this.isReadConfigOK() && configState == 2) {
                    configState = 0;
                    m_frm.invokeOSD();
                }

                // re-request missing configuration every 3 seconds
                if (!cfgOK) {
                    long currentTime = System.currentTimeMillis();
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
                                this.sendPortAccess(68);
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

        if (!m_bUserExit) {
            MyMessageBox("Lost server connection.");
        }

        m_frm.closeWindow();
    }

}
