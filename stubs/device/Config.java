/*
 * Part of the device stand-in (see KvmDevice): the device's configuration blocks in the byte
 * layouts of the client's SYS_* classes (their ToByteArray methods and CRfbClient's readers).
 * All integers in them are little-endian; strings are fixed width, NUL-padded, 8 bits per char.
 * The stand-in keeps each block as bytes: it builds them once from its own settings, sends them
 * on the reads and replaces them on the writes.
 */
package device;

import java.nio.charset.StandardCharsets;

final class Config
{
	static final int GENERAL_LEN = 36, NET_LEN = 180, USER_LEN = 196, SECURITY_LEN = 4660, ANMS_LEN = 892,
			CUST_LEN = 68;
	/** Offset of the display mode byte in the customization block (bit 0: gray only). */
	static final int CUST_DISPLAY_MODE = 49;

	byte[] general = new byte[GENERAL_LEN];
	byte[] net = new byte[NET_LEN];
	byte[] security = new byte[SECURITY_LEN];
	byte[] anms = new byte[ANMS_LEN];
	byte[] cust = new byte[CUST_LEN];

	void init(String adminName)
	{
		// SYS_GENERAL_INFO: infoVersion, sysType, sysId, sysFlags, name[20]. The client formats
		// "%d%d%03d" of the first three and parses it as a number; below 12113 it takes the
		// firmware for an old one, so these give exactly 12113.
		putInt(general, 0, 1);
		putInt(general, 4, 2);
		putInt(general, 8, 113);
		putInt(general, 12, 0);
		putString(general, 16, 20, "KVM-STANDIN");

		// SYS_NET_INFO: dhcp, ip, mask, gateway, mac[6]+2, dnsDhcp, dns, dns2, IPv6 fields,
		// VLANs, route metrics, MTU, routes. The client's isValidNetInfo wants a MAC starting
		// 00 10 74 67. IPv4 addresses are little-endian like the integers: the client's address
		// fields show the last byte first (IpField.setIP), so 127.0.0.1 is 1, 0, 0, 127.
		putInt(net, 0, 0);
		put(net, 4, new byte[] {1, 0, 0, 127});
		put(net, 8, new byte[] {0, 0, 0, (byte) 255});
		put(net, 12, new byte[] {1, 0, 0, 127});
		put(net, 16, new byte[] {0x00, 0x10, 0x74, 0x67, 0x00, 0x01});
		putInt(net, 24, 0);
		put(net, 28, new byte[] {53, 0, 0, 127});
		putInt(net, 36, 64);   // IPv6 prefix length
		putInt(net, 144, 1500); // MTU

		// SYS_SECURITY_INFO: filters off and empty (ipFilterEnable, ipInclude, ipListNum,
		// ipFrom[100][5], ipTo[100][5], macFilterEnable, macInclude, macListNum, mac[100][6],
		// defaultPage[36]).

		// SYS_ANMS_INFO (892 bytes): no authentication server configured; the account name
		// field (offset 816, 36 bytes) names the device's first user.
		putString(anms, 816, 36, adminName);

		// SYS_CUST_INFO: 8 ints, key[8], 2 ints, 2 bytes, a 16-bit value, name[16].
		putInt(cust, 8, 1);     // version
		putString(cust, 52, 16, "KVM-STANDIN");
	}

	/** The 196-byte SYS_USER_INFO record: rights, name[36], description[84], password[36], second[36]. */
	static byte[] userRecord(KvmDevice.User u)
	{
		byte[] b = new byte[USER_LEN];
		putInt(b, 0, u.rights);
		putString(b, 4, 36, u.name);
		putString(b, 40, 84, u.description);
		putString(b, 124, 36, u.password);
		putString(b, 160, 36, u.secondPassword);
		return b;
	}

	static KvmDevice.User parseUser(byte[] b, int off)
	{
		return new KvmDevice.User(-1, getInt(b, off), getString(b, off + 4, 36), getString(b, off + 40, 84),
				getString(b, off + 124, 36), getString(b, off + 160, 36));
	}

	static void putInt(byte[] b, int off, int v)
	{
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >>> 24);
	}

	static int getInt(byte[] b, int off)
	{
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	static void put(byte[] b, int off, byte[] v)
	{
		System.arraycopy(v, 0, b, off, v.length);
	}

	static void putString(byte[] b, int off, int len, String s)
	{
		for (int i = 0; i < len; i++)
			b[off + i] = (s != null && i < s.length()) ? (byte) s.charAt(i) : 0;
	}

	static String getString(byte[] b, int off, int len)
	{
		int n = 0;
		while (n < len && b[off + n] != 0)
			n++;
		return new String(b, off, n, StandardCharsets.ISO_8859_1);
	}

	static byte[] slice(byte[] b, int off, int len)
	{
		byte[] r = new byte[len];
		System.arraycopy(b, off, r, 0, Math.min(len, Math.max(0, b.length - off)));
		return r;
	}
}
