package alvodor;
import javax.swing.DefaultListModel;
import javax.swing.Timer;

public class CRfbClient implements Runnable {
	String hostName;
	private int msgCounter;
	CVideoPane videoPane;
	DefaultListModel listModel;
	String currentUser;
	int localUserId;
	private int colorDepth;
	private int configState = 1;
	boolean busy;
	int frameWidth;
	Timer arrayCheckTimer;
	public CiCardOSDProfile m_iCard = new CiCardOSDProfile();

	public SYS_ANMS_INFO m_config_ANMS = new SYS_ANMS_INFO();
	public SYS_ANMS_INFO m_config_ANMS2 = null;
	public boolean m_bGeneralInfoConfig = false;
	public boolean m_bNetInfoConfig = false;
	public boolean m_bSecurityInfoConfig = false;
	public boolean m_bAnmsInfoConfig = false;
	public boolean m_bUserInfoConfig = false;
	public boolean m_bCustInfoConfig = false;

	private boolean loadAnmsInfo() {
		// The leading byte is read and dropped before the fields. Field order and fixed widths
		// must match the incoming message exactly.
		readMsgByte();
		m_config_ANMS.primaryEnabled = readInt();
		m_config_ANMS.primaryAddress = readFixedString(48);
		m_config_ANMS.primaryPort = readInt();
		m_config_ANMS.secondaryAddress = readFixedString(48);
		m_config_ANMS.secondaryPort = readInt();
		m_config_ANMS.timeoutValue = readInt();
		m_config_ANMS.retryCount = readInt();
		m_config_ANMS.sharedSecret = readFixedString(68);
		m_config_ANMS.serverEnabled = readInt();
		m_config_ANMS.serverAddress = readFixedString(48);
		m_config_ANMS.serverPort = readInt();
		m_config_ANMS.authRequired = readInt();
		m_config_ANMS.accountName = readFixedString(48);
		m_config_ANMS.optionFlags = readInt();
		m_config_ANMS.firstPath = readFixedString(260);
		m_config_ANMS.secondPath = readFixedString(260);
		m_config_ANMS.shortName = readFixedString(36);
		m_config_ANMS.keyText = readFixedString(32);
		m_config_ANMS.firstOption = readInt();
		m_config_ANMS.secondOption = readInt();
		// ANMS2 is a separate snapshot of the values as loaded.
		m_config_ANMS2 = m_config_ANMS.clone();
		m_bAnmsInfoConfig = true;
		return true;
	}

	private void loadQuickView() {
		readMsgByte();
		// 32 bytes cover 16 cards × 2 bytes. QuickView2 keeps a copy of the values as loaded.
		for (int i = 0; i < 32; i++) {
			byte value = (byte) readMsgByte();
			m_iCard.QuickView[i] = value;
			m_iCard.QuickView2[i] = value;
		}

		m_iCard.m_bMsg47Ok = true;
	}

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
			if ((long) (portSetCfg & (1 << ((portId << 1) + 1))) != 0) {
				if ((long) (portSetCfg & (1 << (portId << 1))) != 0) {
					return 3;
				} // MAC2
				return 2;
			}
			if ((long) (portSetCfg & (1 << (portId << 1))) != 0) {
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
				sp = (long) (m_iCard.currentUserAccess[cardId << 2] & 0xff
						| ((m_iCard.currentUserAccess[(cardId << 2) + 1] & 0xff) << 8)
						| ((m_iCard.currentUserAccess[(cardId << 2) + 2] & 0xff) << 16) | ((long) (m_iCard.currentUserAccess[(cardId << 2) + 3] & 0xff) << 24));
				ClientFrame.logger.debug(String.format("sp=%x %d", sp, cardId));
				// Whenever the high bit is set the result is 2, so a stored 3 reads as 2 and
				// getAccessRightText only sees 0..2 from here.
				if ((long) (sp & (1 << ((portId << 1) + 1))) != 0) {
					if ((long) (sp & (1 << (portId << 1))) != 0) {
						return 2;
					}
					return 2;
				}
				if ((long) (sp & (1 << (portId << 1))) != 0) {
					return 1;
				}
				return 0;
			} else {
				sp = (long) (m_iCard.Access[channelId][cardId << 2] & 0xff
						| ((m_iCard.Access[channelId][(cardId << 2) + 1] & 0xff) << 8)
						| ((m_iCard.Access[channelId][(cardId << 2) + 2] & 0xff) << 16) | ((long) (m_iCard.Access[channelId][(cardId << 2) + 3] & 0xff) << 24));
				ClientFrame.logger.debug(String.format("userID:%d sp=%x %d", channelId,sp, cardId));

				if ((long) (sp & (1 << ((portId << 1) + 1))) != 0) {
					if ((long) (sp & (1 << (portId << 1))) != 0) {
						return 2;
					}
					return 2;
				}
				if ((long) (sp & (1 << (portId << 1))) != 0) {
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
			long portAccess = (long) (m_iCard.Access[channelId][cardId << 2] & 0xff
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

	final String getQuickViewText(int cardId, int portId) {
		String t = "Enable QV";
		if (getQuickViewStatus(cardId, portId) == 0) {
			t = "Disable QV";
		}
		return ClientFrame.m_map.getString(t);
	}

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
}
