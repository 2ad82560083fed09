/*
 * Holds a card's OSD profile state as public fields, with no methods of its own: two OSD_PROF
 * configurations, per-port byte tables, access matrices, a port-name grid, mode flags, the current
 * selection and message-received flags. Every array is allocated at construction, so callers fill
 * them in place rather than replace them.
 */
package alvodor;

/** 
class CiCardOSDProfile holds the OSD profile
************************************************ */

public class CiCardOSDProfile
{
	/**
	 * A compile-time constant, so code guarded by it is fixed when compiled.
	 */
	public static final boolean _GENERIC_MODEL_VERSION_ = false;

	/**
	 * Static, so one value is shared by all profiles.
	 */
	public static String genericModel = "";

	public OSD_PROF OSDProfCfg = new OSD_PROF();
	public OSD_PROF OSDProfCfg2 = new OSD_PROF();

	public byte 	ModelString;
	public char[]  sVersion = new char[6];
	public String strVersion = "";
	public byte[] portNo = new byte[16];
	public byte 	userID;
	public byte[] Power  = new byte[32];
	public byte[] QuickView  = new byte[32];
	public byte[] QuickView2  = new byte[32];
	public byte[] PortSetCfg  = new byte[64];
	public byte[] PortSetCfg2  = new byte[64];
	/**
	 * Both access matrices are 64 by 64, taking 4096 bytes each, and start all zero.
	 */
	public byte[][] Access = new byte[64][64];
	public byte[][] Access2 = new byte[64][64];
	public byte[] currentUserAccess = new byte[64];
	/**
	 * The 16 by 16 name grid starts with every entry null, unlike strVersion, which starts empty.
	 */
	public String[][] PortName = new String [16][16];
	
	public byte 	ISOSDEnable =  1;		 //enable OSD
	public byte 	ISAutoScan =  1;
	public byte 	ISUpgrading =  1;
	public byte 	ISUserListRestting =  1;
	public byte 	ISArrayMode =  0;
	public byte 	ISArrayMaster =  0;
	public byte 	NumArrayPanel =  3;
	public byte 	ArrayPlay =  1;
	public byte 	RatioArrayPanel =  0;
	public byte 	ISSkipMode =  0;
	public byte 	KbLangID =  0;
	public byte 	beepEnb =  0;

	/**
	 * byte is signed, so these start at -1, and any value above 127 stored here reads back
	 * negative; for example, 200 reads back as -56.
	 */
	public byte 	m_nCurrentStation = -1;
	public byte 	m_nCurrentPort = -1;
	public byte 	m_nCurrentField = 0;
	public byte 	m_nOldScanMode = 1;
	public byte 	m_nCurrentPanel = 0;
	/**
	 * Station (card) of the last port switch the client asked for.
	 */
	public byte 	setCurrentCard = 0;
	/**
	 * The six message flags all start false.
	 */
	public boolean m_bMsg4AOk = false;
	public boolean m_bMsg47Ok = false;
	public boolean m_bMsg3AOk = false;
	public boolean m_bMsg4DOk = false;
	public boolean m_bMsg44Ok = false;
	public boolean m_bMsg41Ok = false;

}
