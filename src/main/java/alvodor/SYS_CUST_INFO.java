/*
 * Holds device identity fields and packs them into a fixed 68-byte little-endian record in out,
 * with a field-wise copy and comparison.
 */
package alvodor;

/************************************************************************
* **  It contains the information of Customer.                         **
*************************************************************************/
public class SYS_CUST_INFO {


	int  custId;
	int  modelId;
	int  version;
	int  flags;
	int  region;
	int  language;
	int  panelType;
	int	brandId;
	byte deviceKey[]=new  byte[8];
	int serialNo;
	int buildNo;
	byte logLevel;
	byte displayMode;
	short timeout;
	byte deviceName[]=new  byte[16];

	public byte[] in = new byte[68]; 
	public byte[] out = new byte[68]; 
	public int outPtr=0;

	/**
	 * Copies the arrays element by element, so the new object owns its own deviceKey and
	 * deviceName arrays.
	 */
	public SYS_CUST_INFO clone()
	{
		SYS_CUST_INFO newp= new SYS_CUST_INFO();
		newp.custId=this.custId;
		newp.modelId=this.modelId;
		newp.version=this.version;
		newp.flags=this.flags;
		newp.region=this.region;
		newp.language=this.language;
		newp.panelType=this.panelType;
		newp.brandId=this.brandId;
		newp.serialNo=this.serialNo;
		newp.buildNo=this.buildNo;
		newp.logLevel=this.logLevel;
		newp.displayMode=this.displayMode;
		newp.timeout=this.timeout;
		for (int i=0;i<deviceKey.length;i++)
		{
			newp.deviceKey[i]=this.deviceKey[i];
		}
		for (int i=0;i<deviceName.length;i++)
		{
			newp.deviceName[i]=this.deviceName[i];
		}

		return newp;
	}
	public boolean equals(SYS_CUST_INFO other)
	{
		// Compares the scalar fields first and checks the byte arrays only when those all match.
		if(this.custId==other.custId&&
				this.modelId==other.modelId&&
				this.version==other.version&&
				this.flags==other.flags&&
				this.region==other.region&&
				this.language==other.language&&
				this.panelType==other.panelType&&
				this.brandId==other.brandId&&
				this.serialNo==other.serialNo&&
				this.buildNo==other.buildNo&&
				this.logLevel==other.logLevel&&
				this.displayMode==other.displayMode&&
				this.timeout==other.timeout)
		{
			for (int i=0;i<6;i++)
			{
				if (this.deviceKey[i]!=other.deviceKey[i])
				{
					return false;
				}			
			}

			for (int i=0;i<16;i++)
			{
				if (this.deviceName[i]!=other.deviceName[i])
				{
					return false;
				}			
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	public byte[] ToByteArray()
	{

		// The layout totals 68: eight ints (32), the 8-byte key, two ints (8), two single bytes,
		// the 2-byte timeout and the 16-byte name.
		outPtr=0;
		writeInt(custId);
		writeInt(modelId);
		writeInt(version);
		writeInt(flags);

		writeInt(region);
		writeInt(language);
		writeInt(panelType);
		writeInt(brandId);

		writeBytes(deviceKey);
		writeInt(serialNo);
		writeInt(buildNo);	

		writeByte(logLevel);	
		writeByte(displayMode);
		// The short timeout is written low byte first, so 300 (0x012C) becomes 2C 01.
		out[ outPtr ] = (byte)timeout;advanceOutPtr();
		out[ outPtr ] = (byte)(timeout>>8);advanceOutPtr();
		writeBytes(deviceName);
		return out;
	}
	private void advanceOutPtr()
	{
		outPtr++;
		if (outPtr>68)
		{
			outPtr =67;
		}
	}
	/**
	 * Writes the whole array, so the key contributes 8 bytes and the name 16.
	 */
	private void writeBytes(byte[] data)
	{
		int i;
		for (i=0;i<data.length;i++)
		{
			out[outPtr ] = data[i];advanceOutPtr();
		}
	}
	private void writeByte(byte data)
	{
		out[outPtr ] = data ;advanceOutPtr();
	}
	/**
	 * Little-endian, four bytes per int.
	 */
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
