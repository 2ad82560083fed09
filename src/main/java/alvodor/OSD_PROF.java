/*
 * Holds a profile of ten public byte fields, with a copy and a field-wise comparison.
 */
package alvodor;

public class OSD_PROF implements Cloneable {
	/**
	 * Distinct single-bit masks, so they combine with OR; quickHotkeyEnb | beepEnb gives 0x09.
	 */
	public static final int quickHotkeyEnb = 0x01;
	public static final int quickHotKey  =  0x02;
	public static final int osdHotKey   =   0x04;
	public static final int beepEnb      =  0x08;
	public static final int reserve      =  0x00;

	public byte  HotKeyMode;
	public byte  KbLangID;
	public byte  OsdPidMode;
	public byte  PtIDispDuration; 
	public byte  ptIDXYposit;
	public byte  ptIDHVposit;
	public byte  zPosit_scanMd;
	public byte  ScanDuration;
	public byte  ScreenBlank;
	public byte  LogoutTimeout; 
	
	public OSD_PROF clone()
	{
		try {
		    // Object.clone copies every byte field, which is a full copy because none of them is a
		    // reference.
		    return (OSD_PROF) super.clone();
		} catch (CloneNotSupportedException ex) {
			
		}
		return null;
	}
	/**
	 * Overloads rather than overrides Object.equals, so it runs only when called with an OSD_PROF
	 * argument; other must not be null.
	 */
	public boolean equals(OSD_PROF other)
	{
		if (HotKeyMode==other.HotKeyMode&&
			OsdPidMode==other.OsdPidMode&&
			PtIDispDuration==other.PtIDispDuration&&
			ptIDXYposit==other.ptIDXYposit&&
			ptIDHVposit==other.ptIDHVposit&&
			zPosit_scanMd==other.zPosit_scanMd&&
			ScanDuration==other.ScanDuration&&
			ScreenBlank==other.ScreenBlank&&
			LogoutTimeout==other.LogoutTimeout)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
