/*
 * Keeps the client's settings in the user's java.util.prefs node for this package. Connection and
 * login values (user, password, save flag, server, port, the SN key) go straight to Preferences on
 * every get and put call. The video-quality, colour, curve, network-type and transparency values
 * live in fields: loadOption, which the constructor calls, fills them from Preferences, the
 * setters change only the fields, and nothing is persisted until saveOption runs. A caller that
 * changes settings therefore has to call saveOption to keep them.
 */
package alvodor;

import java.util.prefs.Preferences;

public class COption {
	public boolean m_bShowCursor; // preview local cursor
	public boolean m_bAutoHide; // auto hide tool bar
	/**
	 * Not read or written by loadOption or saveOption, so its value exists only for the lifetime
	 * of this object.
	 */
	public boolean m_bRefreshPara; // periodic refresh asks for the port parameters (message 54) instead of the status
	/**
	 * Kept only in memory; the stored "Pass" preference is reached through getPassword and
	 * putPassword instead.
	 */
	public String m_sPass;
	// first index of the user-defined curves in curvePoints
	public static final int curve_userdefindex = 11;

	public Preferences m_pref;

	// Quality and Network type
	private boolean enableRefresh;
	private int refreshTimeInterval;
	private int videoQuality;
	private int videoTolerance;
	private int redGain;
	private int greenGain;
	private int blueGain;
	private int curveIndex;
	private int networkType;
	private boolean grayMode;
	/**
	 * Sixteen curves of 17 points, each a pair of ints. Only curves 11 to 15, counting from
	 * curve_userdefindex, are read from or written to the "points" preference; curves 0 to 10
	 * always start from these literals.
	 */
	private int [][][]curvePoints = new int [][][] {
		{
			{0, 0},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{255, 255}
		},
		{
			{0, 0},{-1, 0},{-1, 3},{-1, 207},{-1, 170},{-1, 158},
			{-1, 165},{-1, 119},{133, 106},{-1, 108},{-1, 83},
			{-1, -1},{-1, -1},{-1, -1},{218, 255},{-1, 255},{-1, 254}
		},
		{
			{-1, 1},{-1, 2},{29, 2},{-1, 207},{-1, 170},
			{-1, 158},{-1, 165},{-1, 119},{133, 106},{-1, 108},
			{-1, 83},{-1, -1},{-1, -1},{-1, -1},{228, 255},
			{-1, 255},{-1, 254}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, 207},{-1, 170},
			{-1, 158},{-1, 165},{-1, 119},{-1, 106},{142, 100},
			{-1, 83},{-1, -1},{-1, -1},{-1, -1},{224, 255},
			{-1, 255},{-1, 254}
		},
		{
			{-1, 0},{-1, 0},{24, 0},{-1, 207},{-1, 170},
			{-1, 158},{-1, 165},{-1, 119},{-1, 106},{142, 100},
			{-1, 83},{-1, -1},{-1, -1},{-1, -1},{229, 255},
			{-1, 255},{-1, 254}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, 207},{-1, 170},
			{-1, 158},{-1, 165},{-1, 119},{-1, 106},{147, 96},
			{-1, 83},{-1, -1},{-1, -1},{-1, -1},{224, 255},
			{-1, 255},{-1, 254}
		},
		{
			{-1, 2},{20, 0},{-1, 1},{-1, 207},{-1, 170},{-1, 158},
			{-1, 165},{-1, 119},{-1, 106},{147, 96},{-1, 83},
			{-1, -1},{-1, -1},{-1, -1},{-1, 255},{235, 255},{-1, 254}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, 207},{-1, 170},
			{-1, 158},{-1, 165},{-1, 119},{-1, 106},{-1, 92},
			{152, 91},{-1, -1},{-1, -1},{210, 255},{-1, 255},
			{-1, 255},{-1, 254}
		},
		{
			{-1, 0},{15, 1},{-1, -1},{-1, 207},{-1, 170},{-1, 158},
			{-1, 165},{-1, 119},{-1, 106},{-1, 92},{152, 91},
			{-1, -1},{-1, -1},{-1, 255},{-1, 255},{240, 255},
			{-1, 254}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, 207},{-1, 170},{-1, 158},
			{-1, 165},{-1, 119},{-1, 106},{-1, 92},{156, 86},
			{-1, -1},{-1, -1},{204, 254},{-1, 255},{-1, 255},{-1, 254}
		},
		{
			{-1, 0},{10, 0},{-1, -1},{-1, 207},{-1, 170},
			{-1, 158},{-1, 165},{-1, 119},{-1, 106},
			{-1, 92},{156, 86},{-1, -1},{-1, -1},{-1, 255},
			{-1, 255},{245, 255},{-1, 254}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{255, 255}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{255, 255}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},{255, 255}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1,-1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{255, 255}
		},
		{
			{0, 0},{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},{-1, -1},
			{-1, -1},{-1, -1},{-1, -1},{-1, -1},{255, 255}
		}
	};
	// Color depth
	public boolean m_ColorDepthEnable; // En/Disable color depth
	public int m_ColorDepthValue;      // Color depth value if enabled
	public int m_transparency;   // transparency

	/**
	 * m_bShowCursor is set before loadOption and loadOption never touches it, so it always starts
	 * as true.
	 */
	public COption() {
		m_pref = Preferences.userNodeForPackage(COption.class);
		m_bShowCursor = true;
		loadOption();
	}

	public int getLanguage() {
		// Returns -1 when no language has been stored.
		return m_pref.getInt("Language", -1);
	}
	public String getSN() {
		return m_pref.get("SN_CS1716i", "");
	}
	public void putSN(String sn) {
		m_pref.put("SN_CS1716i", sn);
	}
	public String getUsername() {
		return m_pref.get("User", "");
	}
	public void putUsername(String sUser) {
		m_pref.put("User", sUser);
	}
	public void saveServer(String server) {
		m_pref.put("Server", server);
	}
	public String loadServer() {
		return m_pref.get("Server", "");
	}

	public void savePort(String port) {
		m_pref.put("Port", port);
	}
	public String loadPort() {
		// With no stored port the string "9000" is returned.
		return m_pref.get("Port", "9000");
	}

	public String getPassword() {
		return m_pref.get("Pass", "");
	}
	public void putPassword(String sPass) {
		m_pref.put("Pass", sPass);
	}
	public boolean getSavePassword() {
		// The default is true, so a fresh install behaves as if saving the password had been
		// chosen.
		return m_pref.getBoolean("SavePass", true);
	}
	public void putSavePassword(boolean bSave) {
		m_pref.putBoolean("SavePass", bSave);
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//                       load and save the options functions
	///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * during loading the options, any of the value is not retrieved successfully or the first time for loading from the registry, it will set as the default values.
	 */
	public void loadOption() {
		// quality related
		enableRefresh = false;
		refreshTimeInterval = 2;
		videoQuality = 5;
		videoTolerance = 3;
		blueGain = 0;
		greenGain = 0;
		redGain = 0;
		curveIndex = 0;
		networkType = 3;
		m_ColorDepthEnable = false;
		m_ColorDepthValue = 0;

		m_transparency = 0;

		// Each lookup falls back to the default just assigned above, so a missing or unreadable
		// key keeps that default.
		enableRefresh      = m_pref.getBoolean("EnableRefresh", enableRefresh);
		refreshTimeInterval = m_pref.getInt("RefreshTimeInterval", refreshTimeInterval);
		videoQuality       = m_pref.getInt("VideoQuality", videoQuality);
		videoTolerance     = m_pref.getInt("VideoTolerance", videoTolerance);
		// Null when no curve data has been stored; the user curves then keep their values in
		// curvePoints.
		byte data[] = m_pref.getByteArray("points", null);

		// user-defined curves are stored as big-endian shorts
		if (data != null)
		{
			// The write position starts at the first user curve and moves through component, then
			// point, then curve, the same order saveOption writes in.
			int offset = 0, curveno = curve_userdefindex, pntno = 0, compon = 0;
			int v = 0;

			while (offset < data.length)
			{
				v=CTools.getShortBig(data, offset);
				// Casting to short keeps only the low 16 bits as a signed value, so 65535 becomes
				// -1 and negative coordinates come back intact.
				v=(short) v;
				curvePoints[curveno][pntno][compon] = v;
				offset += 2;
				compon++;
				// After both components of a point, move to the next point; after all 17 points,
				// move to the next curve, so 68 bytes fill one curve.
				if (compon >= curvePoints[curveno][pntno].length)
				{
					compon = 0;
					pntno++;
				}
				if (pntno >= curvePoints[curveno].length)
				{
					pntno = 0;
					compon = 0;
					curveno++;
				}

			}
		}

		// grayMode gets no default assignment above, so its fallback is whatever value the field
		// holds when loadOption runs.
		grayMode           = m_pref.getBoolean("GrayScale", grayMode);
		redGain            = m_pref.getInt("RedGain", redGain);
		greenGain          = m_pref.getInt("GreenGain", greenGain);
		blueGain           = m_pref.getInt("BlueGain", blueGain);
		curveIndex         = m_pref.getInt("CurveIndex", curveIndex);
		networkType        = m_pref.getInt("NetworkType", networkType);

		m_ColorDepthEnable = m_pref.getBoolean("ColorDepthEnable", m_ColorDepthEnable);
		m_ColorDepthValue  = m_pref.getInt("ColorDepthValue", m_ColorDepthValue);
		m_transparency = m_pref.getInt("Transparency", m_transparency);
	}

	/**
	 * write all the values to the registry.
	 */
	public void saveOption() {
		// quality related
		m_pref.putBoolean("EnableRefresh", enableRefresh);
		m_pref.putInt("RefreshTimeInterval", refreshTimeInterval);
		m_pref.putInt("VideoQuality", videoQuality);
		m_pref.putInt("VideoTolerance", videoTolerance);
		// The size comes from curve 0's shape: 2 bytes times 17 points times 2 components times 5
		// curves gives 340 bytes, exactly curves 11 to 15.
		byte data[] = new byte [2 * curvePoints[0].length * curvePoints[0][0].length * 5];

		int offset = 0, curveno = curve_userdefindex, pntno = 0, compon = 0;
		while (offset < data.length)
		{
			// Each int goes out as two big-endian bytes, which is the form the signed cast in
			// loadOption reads back.
			CTools.putShortBig(data, offset, curvePoints[curveno][pntno][compon]);
			offset += 2;
			compon++;
			if (compon >= curvePoints[curveno][pntno].length)
			{
				compon = 0;
				pntno++;
			}
			if (pntno >= curvePoints[curveno].length)
			{
				pntno = 0;
				compon = 0;
				curveno++;
			}
		}
		// The whole set of user curves is stored as one byte array under the "points" key.
		m_pref.putByteArray("points", data);

		m_pref.putBoolean("GrayScale", grayMode);
		m_pref.putInt("RedGain", redGain);
		m_pref.putInt("GreenGain", greenGain);
		m_pref.putInt("BlueGain", blueGain);
		m_pref.putInt("CurveIndex", curveIndex);
		m_pref.putInt("NetworkType", networkType);

		m_pref.putBoolean("ColorDepthEnable", m_ColorDepthEnable);
		m_pref.putInt("ColorDepthValue", m_ColorDepthValue);
		m_pref.putInt("Transparency", m_transparency);
	}
	///////////////////////////////////////////////////////////////////////////////////////
	//                       Get & Set Methods
	///////////////////////////////////////////////////////////////////////////////////////
	public int getVideoQuality(){
		return videoQuality;
	}
	public void setVideoQuality(int quality){
		videoQuality = quality;
	}

	public int getVideoTolerance(){
		return videoTolerance;
	}
	public void setVideoTolerance(int tolerance){
		videoTolerance = tolerance;
	}

	public boolean getEnableRefresh(){
		return enableRefresh;
	}
	public void setEnableRefresh(boolean refresh){
		enableRefresh = refresh;
	}

	public int getRefreshTimeInterval(){
		return refreshTimeInterval;
	}
	public void setRefreshTimeInterval(int interval){
		refreshTimeInterval = interval;
	}

	public int getBlueGain(){
		return blueGain;
	}
	public void setBlueGain(int blueInput){
		blueGain = blueInput;
	}

	public int getGreenGain(){
		return greenGain;
	}
	public void setGreenGain(int greenInput){
		greenGain = greenInput;
	}

	public int getRedGain(){
		return redGain;
	}
	public void setRedGain(int redInput){
		redGain = redInput;
	}

	public int getCurveIndex(){
		return curveIndex;
	}
	public void setCurveIndex(int curveInput){
		curveIndex = curveInput;
	}

	public int getNetworkType(){
		return networkType;
	}
	public void setNetworkType(int netInput){
		networkType = netInput;
	}

	/**
	 * Deep copy: each curve and each point gets a new array, so the two structures share no inner
	 * arrays afterwards. dst must have at least as many slots as src has curves.
	 */
	private static void copyCurves(int src[][][], int dst[][][]) {
		for (int i = 0; i < src.length; ++i) {
			dst[i] = new int [src[i].length][];
			for (int j = 0; j < src[i].length; ++j) {
				dst[i][j] = new int [src[i][j].length];
				System.arraycopy(src[i][j], 0, dst[i][j], 0, src[i][j].length);
			}
		}
	}

	/**
	 * Callers get a private copy, so changing it does not touch curvePoints until setCurveData is
	 * called.
	 */
	public int[][][] getCurveData(){
		int curves[][][] = new int [curvePoints.length][][];
		copyCurves(curvePoints, curves);
		return curves;
	}

	public void setCurveData(int curves[][][]){
		// Rows are copied into the existing outer array; if the argument holds fewer curves, the
		// later curves in curvePoints keep their old values.
		copyCurves(curves, curvePoints);
	}

	public boolean getGrayMode(){
		return grayMode;
	}
	public void setGrayMode(boolean gray){
		grayMode = gray;
	}

	public boolean isColorDepthEnable(){
		return m_ColorDepthEnable;
	}
	public void setColorDepthEnable(boolean enable){
		m_ColorDepthEnable = enable;
	}


	public int getColorDepthValue(){
		return m_ColorDepthValue;
	}
	public void setColorDepthValue(int value){
		m_ColorDepthValue = value;
	}

	public int getTransparencyValue(){
		return m_transparency;
	}
	public void setTransparencyValue(int value){
		m_transparency = value;
	}



}
