/*
 * Holds server, port, timeout and credential settings and packs them into a fixed 892-byte
 * little-endian record in out. ToByteArray writes the fields in a fixed order through writeInt and
 * writeString, which share outPtr as the write position. ToByteArrayOld keeps the same order but
 * uses 36-byte server names instead of 48-byte ones. clone and equals cover the settings fields
 * but not the buffers.
 */
package alvodor;

/************************************************************************
 * **  It contains the information of ANMS.                         **
*************************************************************************/
public class SYS_ANMS_INFO {
	public static final int	RADIUS_SECRET_LEN	=64;	
	public static final int	LDAP_BASEDN_LEN	=256;	
	public static final int	SYS_USER_NAME_LEN	=32;
	public static final int	SYS_USER_PASS_LEN	=32;

	
	int   authMode;
	String   primaryServer;
	int	radiusPort;
	String secondaryServer;
	int	ldapPort;
	int	ldapScope;
	int	ldapFlags;
	String radiusSecret;
	int	radiusTimeout;	
	String backupServer;
	int	radiusRetries;
	int	sessionTimeout;
	String ldapServer;
	int	ldapTlsMode;
	String ldapBaseDn;
	String ldapBindDn;
	String userName;
	String userPassword;
	int lockoutCount;
	int lockoutDuration;
	
	public byte[] in = new byte[892]; 
	/**
	 * out is returned itself, not a copy, so a later serialize call overwrites bytes a caller may
	 * still hold.
	 */
	public byte[] out = new byte[892]; 
	public int outPtr=0;
	public SYS_ANMS_INFO clone()
	{
		// The new object gets its own fresh buffers with outPtr 0; the String fields refer to the
		// same String objects.
		SYS_ANMS_INFO newp= new SYS_ANMS_INFO();
		newp.authMode=this.authMode;
		newp.primaryServer=this.primaryServer;
		newp.radiusPort=this.radiusPort;
		newp.secondaryServer=this.secondaryServer;
		newp.ldapPort=this.ldapPort;
		newp.ldapScope=this.ldapScope;
		newp.ldapFlags=this.ldapFlags;
		newp.radiusSecret=this.radiusSecret;
		newp.radiusTimeout=this.radiusTimeout;
		newp.backupServer=this.backupServer;
		newp.radiusRetries=this.radiusRetries;
		newp.sessionTimeout=this.sessionTimeout;
		newp.ldapServer=this.ldapServer;
		newp.ldapTlsMode=this.ldapTlsMode;
		newp.ldapBaseDn=this.ldapBaseDn;
		newp.ldapBindDn=this.ldapBindDn;
		newp.userName=this.userName;
		newp.userPassword=this.userPassword;
        newp.lockoutCount=this.lockoutCount;
        newp.lockoutDuration=this.lockoutDuration; 
		return newp;
	}
	/**
	 * Every String field on both objects must be non-null, since compareTo is called on them.
	 */
	public boolean equals(SYS_ANMS_INFO other)
	{
		if(this.authMode==other.authMode&&
				this.primaryServer.compareTo(other.primaryServer)==0&&
				this.radiusPort==other.radiusPort&&
				this.secondaryServer.compareTo(other.secondaryServer)==0&&
				this.ldapPort==other.ldapPort&&
				this.ldapScope==other.ldapScope&&
				this.ldapFlags==other.ldapFlags&&
				this.radiusSecret.compareTo(other.radiusSecret)==0&&
				this.radiusTimeout==other.radiusTimeout&&
				this.backupServer.compareTo(other.backupServer)==0&&
				this.radiusRetries==other.radiusRetries&&
				this.sessionTimeout==other.sessionTimeout&&
				this.ldapServer.compareTo(other.ldapServer)==0&&
				this.ldapTlsMode==other.ldapTlsMode&&
				this.ldapBaseDn.compareTo(other.ldapBaseDn)==0&&
				this.ldapBindDn.compareTo(other.ldapBindDn)==0&&
				this.userName.compareTo(other.userName)==0&&
				this.userPassword.compareTo(other.userPassword)==0&&
				this.lockoutCount==other.lockoutCount&&
				this.lockoutDuration==other.lockoutDuration)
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
		// Resetting the position lets the buffer be reused; the fields below fill 44 bytes of ints
		// and 848 of strings, exactly 892.
		outPtr=0;
		writeInt(authMode);
		writeString(primaryServer,48);
		
		writeInt(radiusPort);
		writeString(secondaryServer,48);
		
		writeInt(ldapPort);
		writeInt(ldapScope);
		writeInt(ldapFlags);
		
		// The secret, both DN fields and the user name take their limit plus 4 bytes, e.g. 68 for
		// the secret, while the password takes exactly 32.
		writeString(radiusSecret,RADIUS_SECRET_LEN+4);
		
		writeInt(radiusTimeout);
		writeString(backupServer,48);
		
		writeInt(radiusRetries);
		writeInt(sessionTimeout);

		writeString(ldapServer,48);
		writeInt(ldapTlsMode);
		writeString(ldapBaseDn,LDAP_BASEDN_LEN+4);
		
		writeString(ldapBindDn,LDAP_BASEDN_LEN+4);
		writeString(userName,SYS_USER_NAME_LEN+4);
		writeString(userPassword,SYS_USER_PASS_LEN);
        writeInt(lockoutCount);
        writeInt(lockoutDuration);
		return out;
	}
	public byte[] ToByteArrayOld()
	{
		// With 36-byte names this layout fills only the first 844 bytes; the rest of out keeps
		// what an earlier call wrote.
		outPtr=0;
		writeInt(authMode);
		// Zeroing the last byte written keeps a terminating zero, so at most 35 characters of the
		// name survive.
		writeString(primaryServer,36);out[outPtr-1]=0;
		
		writeInt(radiusPort);
		writeString(secondaryServer,36);out[outPtr-1]=0;
		
		writeInt(ldapPort);
		writeInt(ldapScope);
		writeInt(ldapFlags);
		
		writeString(radiusSecret,RADIUS_SECRET_LEN+4);
		
		writeInt(radiusTimeout);
		writeString(backupServer,36);out[outPtr-1]=0;
		
		writeInt(radiusRetries);
		writeInt(sessionTimeout);

		writeString(ldapServer,36);out[outPtr-1]=0;
		writeInt(ldapTlsMode);
		writeString(ldapBaseDn,LDAP_BASEDN_LEN+4);
		
		writeString(ldapBindDn,LDAP_BASEDN_LEN+4);
		writeString(userName,SYS_USER_NAME_LEN+4);
		writeString(userPassword,SYS_USER_PASS_LEN);
        writeInt(lockoutCount);
        writeInt(lockoutDuration);
		return out;
	}

	private void advanceOutPtr()
	{
		outPtr++;
		if (outPtr>892)
		{
			outPtr =891;
		}
	}
	/**
	 * Little-endian: 0x12345678 is written as 78 56 34 12.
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

	/**
	 * Each char keeps only its low 8 bits; the value is cut to len or padded with zeros, so "abc"
	 * with len 48 gives 3 bytes and 45 zeros, and null gives all zeros.
	 */
	private void writeString(String data,int len) {
		int i;
		for (i=0;i<len;i++)
		{
			if (data==null||i>=data.length())
			{
				 out[ outPtr ] = 0; advanceOutPtr();
			}
			else
			{
				out[ outPtr ] = (byte)data.charAt(i); advanceOutPtr();
			}
		}
	}
	
}
