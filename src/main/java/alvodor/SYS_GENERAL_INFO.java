/*
 * Holds four integer system fields and a text string and packs them into a 36-byte little-endian
 * record in out.
 */
package alvodor;

/************************************************************************
* **  It contains the information of GENERAL.                           **
*************************************************************************/
public class SYS_GENERAL_INFO {

	int  infoVersion;
	int  sysType;
	int  sysId;
	int  sysFlags;
	/**
	 * Starts as an empty string so equals and isValidGenInfo can call methods on it before any
	 * value is set.
	 */
	String  infoString=new String();
	
	public byte[] in = new byte[36]; 
	public byte[] out = new byte[36]; 
	public int outPtr=0;
	
	public SYS_GENERAL_INFO clone()
	{
		SYS_GENERAL_INFO newp= new SYS_GENERAL_INFO();
		newp.infoVersion=this.infoVersion;
		newp.sysType=this.sysType;
		newp.sysId=this.sysId;
		newp.sysFlags=this.sysFlags;
		newp.infoString=this.infoString;
		return newp;
	}
	/**
	 * Returns false only when infoString equals one fixed literal; any other text, empty included,
	 * is accepted.
	 */
	public boolean isValidGenInfo()
	{
		if (this.infoString.equals("Example.ca.1.0.092"))
		{
			return false;
		}
		return true;
	}
	public byte[] ToByteArray()
	{
		
		String src;
		outPtr=0;
		writeInt(infoVersion);
		writeInt(sysType);
		writeInt(sysId);
		writeInt(sysFlags);

		int maxlen=20;
		src=infoString;
		// After 16 bytes of ints the string gets exactly 20 bytes: longer text is cut, shorter
		// text is padded with zeros, and each char keeps its low 8 bits.
		for(int i=0; i< maxlen ; i++ ){
            if (src==null||i>=src.length())
            {
                out[ outPtr ] = 0  ;advanceOutPtr();
            }
            else
            {
                out[ outPtr ] = (byte)src.charAt(i)  ;advanceOutPtr();
            }

        }		

		return out;
	}

	public boolean equals(SYS_GENERAL_INFO other)
	{
		if(this.infoVersion==other.infoVersion&&
				this.sysType==other.sysType&&
				this.sysId==other.sysId&&
				this.sysFlags==other.sysFlags&&
				this.infoString.compareTo(other.infoString)==0)
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	private void advanceOutPtr()
	{
		outPtr++;
		if (outPtr>36)
		{
			outPtr =35;
		}
	}
	private void writeInt(int data)
	{
	
		out[outPtr]=(byte)data;
		advanceOutPtr();
		out[outPtr]=(byte)(data>>8);
		advanceOutPtr();
		out[outPtr]=(byte)(data>>16);
		advanceOutPtr();
		out[outPtr]=(byte)(data>>>24);
		advanceOutPtr();
	}

}
