/*
 * Holds IPv4 and IPv6 addressing, DNS, VLAN and route fields and packs them into a fixed 180-byte
 * little-endian record in out. ToByteArray walks the fields in declaration order through writeInt
 * and writeBytes, which share outPtr as the write position. clone gives the new object its own
 * copy of every value array. equals compares field by field, and isValidNetInfo checks the
 * addressing values.
 */
package alvodor;

/************************************************************************
* **  It contains the information of Network.                          **
*************************************************************************/
public class SYS_NET_INFO {
	public int	bDhcp;
	/**
	 * These array lengths set how many bytes ToByteArray writes, so resizing one shifts every
	 * later field in the record.
	 */
	public byte	ip_addr[]=new byte[4];
	public byte	subnetmask[]=new byte[4];
	public byte	gateway_addr[]=new byte[4];
	public byte	mac_addr[]=new byte[8];
	public int	dns_dhcp;
	public byte	dns_addr[]=new byte[4];
	public byte	dns_addr2[]=new byte[4];
	
	int	ipv6PrefixLen;
	int	ipv6Dhcp;
	int	ipv6Gateway;
	int	ipv6DnsDhcp;
	public byte ipv6_addr[]=new byte[48];
	int	ipv6Flags;
	int	ipv6Status;
	int	vlanIds[]=new int[4];
	int	vlanCount;
    int routeMetrics[]=new int[4];  
    int   mtu;
    int routeTable[]=new int[4];
    int routeFlags[]=new int[4];
    public byte[] in = new byte[180]; 
	public byte[] out = new byte[180]; 
	public int outPtr=0;
    /**
     * arraycopy uses newp's length for each array, which matches because both objects start from
     * the same declarations; in, out and outPtr start fresh.
     */
    public SYS_NET_INFO clone()
    {
    	SYS_NET_INFO newp= new SYS_NET_INFO();
    	newp.bDhcp=this.bDhcp;
    	System.arraycopy(this.ip_addr,0,newp.ip_addr,0,newp.ip_addr.length);
    	System.arraycopy(this.subnetmask,0,newp.subnetmask,0,newp.subnetmask.length);
    	System.arraycopy(this.gateway_addr,0,newp.gateway_addr,0,newp.gateway_addr.length);
    	System.arraycopy(this.mac_addr,0,newp.mac_addr,0,newp.mac_addr.length);
    	

    	newp.dns_dhcp=this.dns_dhcp;
    	System.arraycopy(this.dns_addr,0,newp.dns_addr,0,newp.dns_addr.length);
    	System.arraycopy(this.dns_addr2,0,newp.dns_addr2,0,newp.dns_addr2.length);

    	newp.ipv6PrefixLen=this.ipv6PrefixLen;
    	newp.ipv6Dhcp=this.ipv6Dhcp;
    	newp.ipv6Gateway=this.ipv6Gateway;
    	newp.ipv6DnsDhcp=this.ipv6DnsDhcp;
    	System.arraycopy(this.ipv6_addr,0,newp.ipv6_addr,0,newp.ipv6_addr.length);
    	newp.ipv6Flags=this.ipv6Flags;
    	newp.ipv6Status=this.ipv6Status;	
    	
    	System.arraycopy(this.vlanIds,0,newp.vlanIds,0,newp.vlanIds.length);
    	newp.vlanCount=this.vlanCount;
    	System.arraycopy(this.routeMetrics,0,newp.routeMetrics,0,newp.routeMetrics.length);

        newp.mtu=this.mtu;
        System.arraycopy(this.routeTable,0,newp.routeTable,0,newp.routeTable.length);
 
        System.arraycopy(this.routeFlags,0,newp.routeFlags,0,newp.routeFlags.length);

    	return newp;
    }
	public boolean equals(SYS_NET_INFO other)
	{
		// Compares element by element and requires CTools.memcmp to return true over all 48 IPv6
		// address bytes.
		if(this.bDhcp==other.bDhcp&&
				this.ip_addr[0]==other.ip_addr[0]&&this.ip_addr[1]==other.ip_addr[1]&&this.ip_addr[2]==other.ip_addr[2]&&this.ip_addr[3]==other.ip_addr[3]&&
				this.subnetmask[0]==other.subnetmask[0]&&this.subnetmask[1]==other.subnetmask[1]&&this.subnetmask[2]==other.subnetmask[2]&&this.subnetmask[3]==other.subnetmask[3]&&
				this.gateway_addr[0]==other.gateway_addr[0]&&this.gateway_addr[1]==other.gateway_addr[1]&&this.gateway_addr[2]==other.gateway_addr[2]&&this.gateway_addr[3]==other.gateway_addr[3]&&
				this.mac_addr[0]==other.mac_addr[0]&&this.mac_addr[1]==other.mac_addr[1]&&this.mac_addr[2]==other.mac_addr[2]&&this.mac_addr[3]==other.mac_addr[3]&&
				this.mac_addr[4]==other.mac_addr[4]&&this.mac_addr[5]==other.mac_addr[5]&&
				this.dns_dhcp==other.dns_dhcp&&
				this.dns_addr[0]==other.dns_addr[0]&&this.dns_addr[1]==other.dns_addr[1]&&this.dns_addr[2]==other.dns_addr[2]&&this.dns_addr[3]==other.dns_addr[3]&&
				this.dns_addr2[0]==other.dns_addr2[0]&&this.dns_addr2[1]==other.dns_addr2[1]&&this.dns_addr2[2]==other.dns_addr2[2]&&this.dns_addr2[3]==other.dns_addr2[3]&&
				this.ipv6PrefixLen==other.ipv6PrefixLen&&this.ipv6Dhcp==other.ipv6Dhcp&&this.ipv6Gateway==other.ipv6Gateway&&this.ipv6DnsDhcp==other.ipv6DnsDhcp&&
				CTools.memcmp(this.ipv6_addr, 0, other.ipv6_addr, 0, 48)&&
				this.ipv6Flags==other.ipv6Flags&&this.ipv6Status==other.ipv6Status&&
				this.vlanIds[0]==other.vlanIds[0]&&this.vlanIds[1]==other.vlanIds[1]&&this.vlanIds[2]==other.vlanIds[2]&&this.vlanIds[3]==other.vlanIds[3]&&
				this.vlanCount==other.vlanCount&&
                this.routeMetrics[0]==other.routeMetrics[0]&&this.routeMetrics[1]==other.routeMetrics[1]&&this.routeMetrics[2]==other.routeMetrics[2]&&this.routeMetrics[3]==other.routeMetrics[3]&&
                this.mtu==other.mtu&&
                this.routeTable[0]==other.routeTable[0]&&this.routeTable[1]==other.routeTable[1]&&this.routeTable[2]==other.routeTable[2]&&this.routeTable[3]==other.routeTable[3]&&
                this.routeFlags[0]==other.routeFlags[0]&&this.routeFlags[1]==other.routeFlags[1]&&this.routeFlags[2]==other.routeFlags[2]&&this.routeFlags[3]==other.routeFlags[3]

 
			
	)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public byte[] ToByteArray()
	{
		// The layout is 36 bytes of IPv4 and DNS fields, 16 of IPv6 ints, 48 address bytes and 8
		// of IPv6 flags and status, then 72 of VLAN, metric, MTU, route table and route flag ints,
		// totalling 180.
		outPtr=0;
		writeInt(bDhcp);
		writeBytes(ip_addr);
		writeBytes(subnetmask);
		writeBytes(gateway_addr);
		writeBytes(mac_addr);
		writeInt(dns_dhcp);
		writeBytes(dns_addr);
		writeBytes(dns_addr2);
		
		writeInt(ipv6PrefixLen);
		writeInt(ipv6Dhcp);
		writeInt(ipv6Gateway);
		writeInt(ipv6DnsDhcp);
		writeBytes(ipv6_addr);
		writeInt(ipv6Flags);
		writeInt(ipv6Status);

        // Each four-element int array becomes 16 bytes, written in index order.
        for (int i=0;i<4;i++)
        {
            writeInt(vlanIds[i]);
        }

        writeInt(vlanCount);
        for (int i=0;i<4;i++)
        {
        	writeInt(routeMetrics[i]);
        }
        writeInt(mtu);
        for (int i=0;i<4;i++)
        {
            writeInt(routeTable[i]);
        }
        for (int i=0;i<4;i++)
        {
            writeInt(routeFlags[i]);
        }
     
       
		return out;
	}
    /**
     * After a full ToByteArray the position rests at 180, one past the last index.
     */
    private void advanceOutPtr()
    {
        outPtr++;
        if (outPtr>180)
        {
            outPtr =179;
        }
    }
    private void writeBytes(byte[] data)
    {
    	int i;
    	for (i=0;i<data.length;i++)
    	{
    		out[outPtr ] = data[i]  ;advanceOutPtr();
    	}
    }
    /**
     * Little-endian: an mtu of 1500 (0x05DC) is written as DC 05 00 00.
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
	public boolean isValidNetInfo()
	{
		// Rejects static addressing (bDhcp 0) with an all-zero IPv4 address; with bDhcp nonzero, a
		// zero address passes.
		if (this.bDhcp==0&&this.ip_addr[3]==0&&this.ip_addr[2]==0&&this.ip_addr[1]==0&&this.ip_addr[0]==0)
		{
			return false;
		}

		// Masking with 0xFF compares the bytes as unsigned values 0 to 255, and the first four MAC
		// bytes must equal fixed values or the info is rejected.
		if ((this.mac_addr[0]&0xFF)!=0)
		{
			return false;
		}
		if ((this.mac_addr[1]&0xFF)!=0x10)
		{
			return false;
		}
		if ((this.mac_addr[2]&0xFF)!=0x74)
		{
			return false;
		}

		if ((this.mac_addr[3]&0xFF)!=0x67)
		{
			return false;
		}

		return true;
	}

    
}
