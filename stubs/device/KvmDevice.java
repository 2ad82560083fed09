/*
 * Stand-in for the KVM-over-IP device that the alvodor client talks to. It is NOT the device: no
 * device can be had here, so this small program speaks the client's protocol on this machine so
 * that the client can be started, tried and tested against something. It was written from the
 * client's own code alone (CRfbClient, JpegDecoder, the SYS_* classes,
 * CiCardOSDProfile, OSD_PROF).
 * It uses nothing but the JDK and none of the client's classes, so it compiles and runs alone.
 *
 * What it does: it listens on 127.0.0.1, serves several clients at once (a thread per client, the
 * model below shared under this object's lock), does the version / RSA+RC4 key exchange /
 * challenge-MD5 login, then keeps a model of stations, ports (names, OS type, power, access,
 * quick view), users, OSD profiles and the SYS_* configuration blocks, answers the client's
 * requests from it, stores the client's writes and echoes them, relays chat between clients,
 * and sends each port's own picture as encoding-21 video (see Encoder) that changes where the
 * client's keys and mouse act (see Screen).
 *
 * Usage:
 *   java -cp target/classes device.KvmDevice [PORT] [options]
 *     PORT               TCP port on 127.0.0.1 (default 9000, the client's default; 0 takes a
 *                        free one, printed on the LISTEN line)
 *     -u NAME:PASSWORD   a user; repeat for more. Ids 0, 1, ... in the order given. The first
 *                        (the default user) has every right the client's user editor shows (Win
 *                        Client, Java Applet, Log, Configure), the others Win Client and Java
 *                        Applet. Without any -u there is one user admin:password.
 *     -t ID[:NAME]       a connection ID (ticket): logging in with ID as the user name and an
 *                        empty password logs in as user NAME (default: the first user)
 *     --blocked          answer every connection with "blocked" (greeting 255)
 *     --single           multi-user operation disabled: while one client is logged in, refuse
 *                        another right login with code 3
 *     --tries N          password attempts per connection before it is closed (default 3)
 *     --scan MODE        scan state each session starts in: 1 normal (default), 2 auto-scan,
 *                        3 array mode, 6 array mode paused
 *     --ports N[,N...]   ports per station, stations from 0 (default 8: one station, 8 ports)
 *     --size WxH         screen size in pixels, 64x128 up to 2048x2048 (default 1024x768); a
 *                        side that is no multiple of 16 ends in part of a 16x16 block
 *     --exclusive        the earliest logged-in client holds keyboard, video and mouse; the
 *                        others are told so (status 3) and their input is ignored
 *     --gray             display mode gray: the customization block's display mode has bit 0
 *                        set (the client then disables its gray-scale button) and each session
 *                        is told at start-up to show the video in gray (message 12)
 *
 * Output: one plain line per event on stdout, for tests and tries to wait on, e.g.
 *   LISTEN 127.0.0.1:9000 ...            once, when it accepts connections
 *   LOGIN ok user=admin id=0 session=1   LOGIN refused user=admin reason=password try=1/3 session=1
 *   MSG 0x35 switch station=0 port=2 op=1 session=1   (one line per received message)
 *   KEY down usb=0x04 mod=0x02 session=1   KEY up ...   KEY modifiers mod=0x02   KEY release-all
 *   PTR mask=0x01 x=100 y=200 session=1    KEYSYM down sym=0xff0d session=1
 *   FRAME full port=00-02 mcus=3072 bytes=12345 session=1   CHAT from=admin to=all text=...
 * Stations and ports are printed as on the wire, counted from 0.
 */
package device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class KvmDevice
{
	/** One user of the device: its list position (id) and the fields of the client's 196-byte SYS_USER_INFO record. */
	static final class User
	{
		int id;
		/** The record's first field, kept as the client sends it: 0x40 Win Client, 0x80 Java Applet, 0x10 Log, 0x04 Configure. */
		int rights;
		String name, description, password, secondPassword;

		User(int id, int rights, String name, String description, String password, String secondPassword)
		{
			this.id = id;
			this.rights = rights;
			this.name = name;
			this.description = description;
			this.password = password;
			this.secondPassword = secondPassword;
		}
	}

	// ---- options ----
	final int tcpPort;
	final int width, height;
	final boolean blocked, single, exclusive;
	final int tries;
	final int startScan;

	// ---- model, guarded by this object's lock ----
	final List<User> users = new ArrayList<User>();
	final Map<String, String> tickets = new LinkedHashMap<String, String>();
	final byte[] portNo = new byte[16];
	final String[][] portNames = new String[16][16];
	final byte[] portSetCfg = new byte[64];     // OS type, 2 bits per port, 4 bytes per station
	final byte[] power = new byte[32];          // 1 bit per port, 2 bytes per station
	final byte[] quickView = new byte[32];      // 1 bit per port, 2 bytes per station
	final byte[][] access = new byte[64][64];   // per user id: 2 bits per port, 4 bytes per station
	final byte[][] osdProfile = new byte[64][]; // per user id: the 10 bytes of OSD_PROF
	final Screen[][] screens = new Screen[16][16];
	byte kbLangId = 0, beepEnb = 0;
	String version = "1.0.0";                   // 5 characters, message 58
	final byte modelString = 0;
	Session osdHolder, broadcastHost, holder;
	final Config config = new Config();
	int firmwareCount;
	long upgradingUntil;                        // the firmware is being written until then

	final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	final KeyPair rsa;
	final SecureRandom random = new SecureRandom();
	private int nextSession = 1;

	KvmDevice(int tcpPort, int width, int height, boolean blocked, boolean single, boolean exclusive,
			int tries, int startScan, int[] ports, List<String[]> userList, List<String[]> ticketList)
			throws Exception
	{
		this.tcpPort = tcpPort;
		this.width = width;
		this.height = height;
		this.blocked = blocked;
		this.single = single;
		this.exclusive = exclusive;
		this.tries = tries;
		this.startScan = startScan;
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		rsa = gen.generateKeyPair();

		for (String[] u : userList)
		{
			users.add(new User(users.size(), users.isEmpty() ? 0xD4 : 0xC0, u[0], "", u[1], ""));
		}
		for (String[] t : ticketList)
		{
			tickets.put(t[0], t[1] != null ? t[1] : users.get(0).name);
		}
		for (int s = 0; s < ports.length; s++)
		{
			portNo[s] = (byte) ports[s];
			for (int p = 0; p < ports[s]; p++)
			{
				portNames[s][p] = String.format("Host %02d-%02d", s + 1, p + 1);
				power[2 * s + p / 8] |= (byte) (1 << (p % 8));
				quickView[2 * s + p / 8] |= (byte) (1 << (p % 8));
				screens[s][p] = new Screen((width + 15) / 16, (height + 15) / 16, s, p);
			}
		}
		for (int s = 0; s < 16; s++)
		{
			for (int p = 0; p < 16; p++)
			{
				if (portNames[s][p] == null)
					portNames[s][p] = "";
			}
		}
		config.init(users.get(0).name);
	}

	/** The OSD profile of a user id, made with the device's defaults on first use. */
	byte[] profile(int id)
	{
		if (osdProfile[id & 63] == null)
		{
			// HotKeyMode, KbLangID, OsdPidMode, PtIDispDuration (0: the client keeps the port
			// banner up), ptIDXYposit (also the client's UI language: 0 = the first), ptIDHVposit,
			// zPosit_scanMd (0: every port can be switched to), ScanDuration (s), ScreenBlank,
			// LogoutTimeout
			osdProfile[id & 63] = new byte[] {0, kbLangId, 0, 0, 0, 0, 0, 5, 0, 0};
		}
		return osdProfile[id & 63];
	}

	boolean portExists(int s, int p)
	{
		return s >= 0 && s < 16 && p >= 0 && p < 16 && p < portNo[s];
	}

	boolean powered(int s, int p)
	{
		return portExists(s, p) && (power[2 * s + p / 8] & (1 << (p % 8))) != 0;
	}

	/** Access level of a user to a port: 0 full, 1 view only, 2/3 none (the client's reading). */
	int accessLevel(int userId, int s, int p)
	{
		int v = (access[userId & 63][4 * s + p / 4] >> (2 * (p % 4))) & 3;
		return v;
	}

	User userByName(String name)
	{
		for (User u : users)
		{
			if (u.name.equals(name))
				return u;
		}
		return null;
	}

	User userById(int id)
	{
		for (User u : users)
		{
			if (u.id == id)
				return u;
		}
		return null;
	}

	synchronized int newSessionNumber()
	{
		return nextSession++;
	}

	static final Object LOG = new Object();

	static void log(String line)
	{
		synchronized (LOG)
		{
			System.out.println(line);
			System.out.flush();
		}
	}

	void serve() throws IOException
	{
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), tcpPort));
		StringBuilder ports = new StringBuilder();
		for (int s = 0; s < 16 && portNo[s] > 0; s++)
			ports.append(s == 0 ? "" : ",").append(portNo[s]);
		StringBuilder names = new StringBuilder();
		for (User u : users)
			names.append(names.length() == 0 ? "" : ",").append(u.name);
		log("LISTEN 127.0.0.1:" + server.getLocalPort() + " users=" + names + " tickets=" + tickets.size()
				+ " size=" + width + "x" + height + " ports=" + ports + " scan=" + startScan
				+ (blocked ? " blocked" : "") + (single ? " single" : "") + (exclusive ? " exclusive" : ""));
		while (true)
		{
			Socket s = server.accept();
			s.setTcpNoDelay(true);
			Session session = new Session(this, s, newSessionNumber());
			Thread t = new Thread(session, "session-" + session.no);
			t.start();
		}
	}

	private static void usage(String why)
	{
		System.err.println(why);
		System.err.println("usage: java device.KvmDevice [PORT] [-u NAME:PASSWORD]... [-t ID[:NAME]]... "
				+ "[--blocked] [--single] [--tries N] [--scan 1|2|3|6] [--ports N[,N...]] [--size WxH] [--exclusive] [--gray]");
		System.exit(2);
	}

	public static void main(String[] args) throws Exception
	{
		int tcpPort = 9000, width = 1024, height = 768, tries = 3, scan = 1;
		boolean blocked = false, single = false, exclusive = false, gray = false;
		int[] ports = {8};
		List<String[]> userList = new ArrayList<String[]>();
		List<String[]> ticketList = new ArrayList<String[]>();
		for (int i = 0; i < args.length; i++)
		{
			String a = args[i];
			String v = (i + 1 < args.length) ? args[i + 1] : null;
			if (a.equals("-u") || a.equals("-t") || a.equals("--tries") || a.equals("--scan")
					|| a.equals("--ports") || a.equals("--size"))
			{
				if (v == null)
					usage(a + " needs a value");
				i++;
			}
			if (a.equals("-u"))
			{
				int c = v.indexOf(':');
				if (c <= 0)
					usage("-u wants NAME:PASSWORD");
				userList.add(new String[] {v.substring(0, c), v.substring(c + 1)});
			}
			else if (a.equals("-t"))
			{
				int c = v.indexOf(':');
				ticketList.add(c < 0 ? new String[] {v, null} : new String[] {v.substring(0, c), v.substring(c + 1)});
			}
			else if (a.equals("--tries"))
				tries = Math.max(1, Integer.parseInt(v));
			else if (a.equals("--scan"))
			{
				scan = Integer.parseInt(v);
				if (scan != 1 && scan != 2 && scan != 3 && scan != 6)
					usage("--scan wants 1, 2, 3 or 6");
			}
			else if (a.equals("--ports"))
			{
				String[] parts = v.split(",");
				if (parts.length > 16)
					usage("at most 16 stations");
				ports = new int[parts.length];
				for (int k = 0; k < parts.length; k++)
				{
					ports[k] = Integer.parseInt(parts[k].trim());
					if (ports[k] < 1 || ports[k] > 16)
						usage("1 to 16 ports per station");
				}
			}
			else if (a.equals("--size"))
			{
				String[] wh = v.toLowerCase().split("x");
				width = Integer.parseInt(wh[0]);
				height = Integer.parseInt(wh[1]);
				// The client's decoder writes whole 16x16 blocks (the last row and column padded)
				// and addresses at most 128 of them per row and column (7-bit positions).
				if (width < 64 || height < 128 || width > 2048 || height > 2048)
					usage("--size wants 64x128 up to 2048x2048");
			}
			else if (a.equals("--blocked"))
				blocked = true;
			else if (a.equals("--single"))
				single = true;
			else if (a.equals("--exclusive"))
				exclusive = true;
			else if (a.equals("--gray"))
				gray = true;
			else if (a.matches("\\d+"))
				tcpPort = Integer.parseInt(a);
			else
				usage("unknown argument " + a);
		}
		if (userList.isEmpty())
			userList.add(new String[] {"admin", "password"});
		if (userList.size() > 64)
			usage("at most 64 users");
		for (String[] t : ticketList)
		{
			boolean found = t[1] == null;
			for (String[] u : userList)
				found |= u[0].equals(t[1]);
			if (!found)
				usage("-t " + t[0] + ": no user " + t[1]);
		}
		KvmDevice dev = new KvmDevice(tcpPort, width, height, blocked, single, exclusive, tries, scan, ports, userList,
				ticketList);
		if (gray)
			dev.config.cust[Config.CUST_DISPLAY_MODE] |= 1;
		dev.serve();
	}
}
