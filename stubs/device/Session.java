/*
 * Part of the device stand-in (see KvmDevice): one client connection. Its thread does the
 * handshake and login, then reads the client's messages and answers them from the KvmDevice
 * model; a second thread sends the video. Byte layouts follow the client's builders and readers
 * (CRfbClient): integers on the socket are big-endian, those inside configuration blocks
 * little-endian.
 *
 * Streams: the client makes an RC4 key K and sends it RSA-encrypted; bytes from the client
 * marked encrypted below are decrypted with one RC4(K) keystream in arrival order, and every
 * byte of every 0xC9 message to the client is encrypted with a second RC4(K) keystream, in the
 * order sent (outLock keeps encrypt-and-write in one piece). Video rectangles are encrypted with
 * RC4(V), V the video key given at login, restarted for every rectangle.
 *
 * Messages handled. From the client: 0x00 pixel format, 0x02 encodings, 0x03 frame request,
 * 0x04 X11 key, 0x05 pointer, 0x10 status request (the first one is answered with the init
 * block, later ones with a full frame), 0xCB keep-alive, 0xCE upload, 0xD0 raw command (0 =
 * AutoSync, answered with 0xD0; 5 = video quality and tolerance, used from the next frame on),
 * 0xD3 USB key, 0xFF disconnect, and 0xC9 commands: 0x00 chat, 0x31 access row (echo 49),
 * 0x34 OSD profile (echo 52), 0x35 switch (answer 53 and a full frame), 0x36 port name (echo 54)
 * or refresh, 0x37 QuickView (echo 55), 0x39 OS types (echo 57), 0x3A/0x41/0x44/0x47/0x49/0x4A/
 * 0x4D reads (answers 58/65/68/71/73/74/77), 0x3B user id (logged), 0x3F state (answer 63),
 * 0x50-0x54 configuration writes (answers 80/81/83/85/84), 0x55 user write (answer 82),
 * 0x60-0x65 configuration reads (answers 96-101). To the client also: 0 frame updates, 0xCA user
 * list, 0xCF LEDs, 0xC9 ids 0 (chat), 3/4 (holds keyboard, video and mouse / released), 5/6
 * (occupies keyboard and mouse / released), 9/10/11 (firmware upgrade), 12 (video in gray, at
 * start-up when the display mode is gray) and 13 (configuration).
 *
 * Decisions where the client's code alone does not settle a format (each follows what the
 * client's own reader parses or what its builder sends):
 * - Login: both the MD5 digest MD5(0x00, password, challenge) and the decrypted password are
 *   checked; a connection ID (ticket) logs in with the ID as name, an empty password and the
 *   digest MD5(0x00, challenge). A wrong password gets status 1 and a new challenge, up to
 *   --tries times, then the connection is closed (the client then fails its login). Names and
 *   passwords use the default charset, like the client's String.getBytes().
 * - Request 0x47 is answered with message 71 in the QuickView layout (the layout of 55, whose
 *   reader loadQuickView sets the flag that 0x47 polls for), and the ANMS block goes out as
 *   85/101 and as the last section of 13 (the client's "device info" reader, which reads the
 *   section the other readers leave: the ANMS one).
 * - LED state 0xCF: bit 0 Num Lock, bit 1 Caps Lock, bit 2 Scroll Lock, as the toolbar's setLED
 *   and the soft keyboard read it (the order of a USB keyboard's LED report).
 * - Chat from a client (0xC9 id 0, built by sendEncryptedMsg: user id, 1, payload, UTF-16LE
 *   text): an odd number of bytes after "user id, 1" is one target user id byte (0xFF = all)
 *   then the text; an even number is text to all. It is relayed as id 0 (sender's id, 1, text),
 *   which the client's reader shows, to every other client (or the target user's).
 * - 0x3F state 1 (OSD shown) gives the OSD to the first client that asks; it is answered with 63
 *   to every client: the holder reads scan state 0 (its 63 reader shows the small OSD on that
 *   after asking), the others "OSD disabled". State 0 from the holder frees it, answered alike.
 * - 0x35 operation: 1, 2, 3 and 5 set the scan state; 6 on the current port toggles array mode
 *   between running (3) and paused (6), 6 on another port (the array's navigation while paused)
 *   moves there paused; others leave it. 0x36 with station and port 0xFF is a refresh request
 *   (a new full frame). 0x55: operator 0 deletes the user at the index, others add or replace.
 * - Firmware upload (0xCE, body = length LE32 and the file): taken, then answered with 9 (flag
 *   0x02, "upgraded, log in again"); a length that does not match gets 10, an empty file 11.
 *   An upload with no body is answered with 13, the whole configuration. For 10 s after a
 *   firmware upload the other clients' 63 says "upgrading" (then a 63 says it is over). A network
 *   write (0x51) is also answered with 9, flag 0x01: the device resets when the client logs out.
 * - After the start-up requests (on the first 0x49) the device sends 53 (current port and scan
 *   state), the LED state and the 202 user list, as the client needs a 53 to leave "NULL Port".
 */
package device;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Session implements Runnable
{
	final KvmDevice dev;
	final Socket sock;
	final int no;
	private DataInputStream in;
	private OutputStream out;
	private final Object outLock = new Object();
	private Cipher c2s, s2c, video;
	private final Encoder encoder = new Encoder();

	// guarded by the dev lock
	KvmDevice.User user;
	int uid = -1;
	boolean loggedIn, ready, started;
	volatile boolean closed;
	int station, port, mode, savedMode;
	int modifiers;
	long nextScan, nextArrayFrame, occupiedUntil;
	boolean occupying, toldUpgrading;

	// video request state, guarded by this
	private boolean fbRequested, forceFull;
	private int[] sent;
	private boolean custSent;

	Session(KvmDevice dev, Socket sock, int no)
	{
		this.dev = dev;
		this.sock = sock;
		this.no = no;
	}

	private void log(String line)
	{
		KvmDevice.log(line + " session=" + no);
	}

	// ------------------------------------------------------------------ connection

	public void run()
	{
		log("CONNECT from=" + sock.getRemoteSocketAddress());
		try
		{
			in = new DataInputStream(sock.getInputStream());
			out = sock.getOutputStream();
			if (login())
				messages();
		}
		catch (EOFException e)
		{
			// the client closed the connection
		}
		catch (IOException e)
		{
			if (!closed)
				log("CLOSED error=" + e.getMessage());
		}
		catch (Exception e)
		{
			log("CLOSED error=" + e);
		}
		finally
		{
			logout();
			close();
		}
	}

	void close()
	{
		closed = true;
		try
		{
			sock.close();
		}
		catch (IOException e)
		{
		}
		synchronized (this)
		{
			notifyAll();
		}
	}

	private void write(byte[] b) throws IOException
	{
		synchronized (outLock)
		{
			out.write(b);
			out.flush();
		}
	}

	private static byte[] int32(int v)
	{
		return new byte[] {(byte) (v >>> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
	}

	private byte[] readEncrypted(int n) throws IOException
	{
		byte[] b = new byte[n];
		in.readFully(b);
		if (n > 0)
			rc4(c2s, b, 0, n);
		return b;
	}

	/** RC4 in place (encrypting and decrypting are the same). */
	private static void rc4(Cipher c, byte[] b, int off, int len) throws IOException
	{
		try
		{
			c.update(b, off, len, b, off);
		}
		catch (javax.crypto.ShortBufferException e)
		{
			throw new IOException(e);
		}
	}

	private static byte[] md5(byte[] password, byte[] challenge) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update((byte) 0);
		md.update(password);
		md.update(challenge);
		return md.digest();
	}

	// ------------------------------------------------------------------ handshake and login

	private boolean login() throws Exception
	{
		write("RFB 009.963\n".getBytes(StandardCharsets.US_ASCII));
		byte[] v = new byte[12];
		in.readFully(v);
		String version = new String(v, StandardCharsets.ISO_8859_1);
		log("VERSION \"" + version.trim() + "\"");
		if (!version.equals("RFB 009.963\n"))
		{
			log("LOGIN refused reason=version");
			return false;
		}

		// public key (X.509), then the client's RC4 key encrypted with it (modulus-length bytes)
		byte[] pub = dev.rsa.getPublic().getEncoded();
		byte[] msg = new byte[4 + pub.length];
		System.arraycopy(int32(pub.length), 0, msg, 0, 4);
		System.arraycopy(pub, 0, msg, 4, pub.length);
		write(msg);
		byte[] wrapped = new byte[(((RSAPublicKey) dev.rsa.getPublic()).getModulus().bitLength() + 7) / 8];
		in.readFully(wrapped);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, dev.rsa.getPrivate());
		SecretKeySpec key = new SecretKeySpec(rsa.doFinal(wrapped), "RC4");
		c2s = Cipher.getInstance("RC4");
		c2s.init(Cipher.DECRYPT_MODE, key);
		s2c = Cipher.getInstance("RC4");
		s2c.init(Cipher.ENCRYPT_MODE, key);

		if (dev.blocked)
		{
			write(int32(255));
			log("LOGIN refused reason=blocked");
			return false;
		}
		write(int32(52));

		Charset cs = Charset.defaultCharset();
		for (int attempt = 1;; attempt++)
		{
			byte[] challenge = new byte[16];
			dev.random.nextBytes(challenge);
			write(challenge);
			byte[] name = new byte[in.readUnsignedShort()];
			in.readFully(name);
			byte[] pass = readEncrypted(in.readUnsignedShort());
			byte[] digest = new byte[16];
			in.readFully(digest);
			String userName = new String(name, cs);

			String how = null;
			String refusal = null;
			synchronized (dev)
			{
				KvmDevice.User u = dev.userByName(userName);
				if (u != null && Arrays.equals(digest, md5(u.password.getBytes(cs), challenge))
						&& Arrays.equals(pass, u.password.getBytes(cs)))
				{
					how = "password";
				}
				else if (dev.tickets.containsKey(userName) && pass.length == 0
						&& Arrays.equals(digest, md5(new byte[0], challenge)))
				{
					u = dev.userByName(dev.tickets.get(userName));
					how = "ticket";
				}
				if (how != null && u != null)
				{
					if (dev.single && loggedInCount() > 0)
					{
						refusal = "multi-user-disabled";
					}
					else
					{
						user = u;
						uid = u.id;
						loggedIn = true;
						station = 0;
						port = 0;
						mode = dev.startScan;
						savedMode = mode;
						dev.sessions.add(this);
						if (dev.exclusive && dev.holder == null)
							dev.holder = this;
					}
				}
				else
				{
					how = null;
				}
			}
			if (refusal != null)
			{
				write(int32(3));
				log("LOGIN refused user=" + userName + " reason=" + refusal);
				return false;
			}
			if (how == null)
			{
				write(int32(1));
				log("LOGIN refused user=" + userName + " reason=password try=" + attempt + "/" + dev.tries);
				if (attempt >= dev.tries)
					return false;
				continue;
			}

			// status: code 0, user id, flag 0x80 (may use the system); then an int the client
			// skips and the video key, encrypted
			byte[] videoKey = new byte[16];
			dev.random.nextBytes(videoKey);
			video = Cipher.getInstance("RC4");
			video.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(videoKey, "RC4"));
			byte[] ok = new byte[24];
			ok[1] = (byte) 0x80;
			ok[2] = (byte) uid;
			System.arraycopy(int32(no), 0, ok, 4, 4);
			synchronized (outLock)
			{
				s2c.update(videoKey, 0, 16, ok, 8);
				out.write(ok);
				out.flush();
			}
			log("LOGIN ok user=" + user.name + " id=" + uid + " by=" + how);
			broadcastUserList(this);
			return true;
		}
	}

	private int loggedInCount()
	{
		int n = 0;
		for (Session s : dev.sessions)
			if (s.loggedIn)
				n++;
		return n;
	}

	private void logout()
	{
		boolean wasHolder, osdReleased, broadcastEnded;
		Session newHolder = null;
		boolean wasOccupying;
		synchronized (dev)
		{
			if (!loggedIn)
				return;
			loggedIn = false;
			dev.sessions.remove(this);
			wasHolder = dev.holder == this;
			if (wasHolder)
			{
				dev.holder = null;
				for (Session s : dev.sessions)
				{
					if (s.loggedIn)
					{
						dev.holder = newHolder = s;
						break;
					}
				}
			}
			osdReleased = dev.osdHolder == this;
			if (osdReleased)
				dev.osdHolder = null;
			broadcastEnded = dev.broadcastHost == this;
			if (broadcastEnded)
				endBroadcast();
			wasOccupying = occupying;
			occupying = false;
		}
		log("LOGOUT user=" + user.name + " id=" + uid);
		broadcastUserList(null);
		for (Session s : dev.sessions)
		{
			if (!s.started)
				continue;
			if (wasHolder)
				s.safe(() -> s.sendStatus(4, uid));
			if (newHolder != null)
			{
				final int h = newHolder.uid;
				s.safe(() -> s.sendStatus(3, h));
			}
			if (wasOccupying)
				s.safe(() -> s.sendStatus(6, uid));
			if (osdReleased || broadcastEnded)
				s.safe(() -> s.send63());
		}
	}

	interface Send
	{
		void run() throws IOException;
	}

	/** Sends to this session; a failed send closes it (its own thread then logs it out). */
	void safe(Send send)
	{
		if (closed)
			return;
		try
		{
			send.run();
		}
		catch (IOException e)
		{
			close();
		}
	}

	// ------------------------------------------------------------------ messages from the client

	private void messages() throws Exception
	{
		while (true)
		{
			int type = in.read();
			if (type < 0)
				throw new EOFException();
			switch (type)
			{
			case 0x00:
			{
				byte[] b = new byte[19];
				in.readFully(b);
				log(String.format("MSG 0x00 set-pixel-format bpp=%d depth=%d", b[3] & 0xFF, b[4] & 0xFF));
				break;
			}
			case 0x02:
			{
				byte[] b = new byte[3];
				in.readFully(b);
				int n = (b[1] & 0xFF) << 8 | (b[2] & 0xFF);
				StringBuilder encs = new StringBuilder();
				for (int i = 0; i < n; i++)
					encs.append(i == 0 ? "" : ",").append(in.readInt());
				log("MSG 0x02 set-encodings " + encs);
				break;
			}
			case 0x03:
			{
				byte[] b = new byte[9];
				in.readFully(b);
				boolean inc = b[0] != 0;
				log(String.format("MSG 0x03 fb-request incremental=%d x=%d y=%d w=%d h=%d", inc ? 1 : 0,
						u16(b, 1), u16(b, 3), u16(b, 5), u16(b, 7)));
				synchronized (this)
				{
					fbRequested = true;
					if (!inc)
						forceFull = true;
					notifyAll();
				}
				break;
			}
			case 0x04:
			{
				byte[] b = readEncrypted(7);
				int sym = (b[3] & 0xFF) << 24 | (b[4] & 0xFF) << 16 | (b[5] & 0xFF) << 8 | (b[6] & 0xFF);
				keysym(b[0] != 0, sym);
				break;
			}
			case 0x05:
			{
				byte[] b = readEncrypted(5);
				pointer(b[0] & 0xFF, u16(b, 1), u16(b, 3));
				break;
			}
			case 0x10:
				statusRequest();
				break;
			case 0xC9:
			{
				byte[] h = readEncrypted(3);
				int len = u16(h, 1);
				byte[] body = readEncrypted(len);
				command(h[0] & 0xFF, body);
				break;
			}
			case 0xCB:
				in.readFully(new byte[3]);
				log("MSG 0xCB keep-alive");
				break;
			case 0xCE:
			{
				byte[] h = readEncrypted(3);
				int len = (h[0] & 0xFF) << 16 | (h[1] & 0xFF) << 8 | (h[2] & 0xFF);
				upload(readEncrypted(len));
				break;
			}
			case 0xD0:
			{
				byte[] b = new byte[3];
				in.readFully(b);
				int cmd = b[0] & 0xFF;
				int arg = (b[1] & 0xFF) | (b[2] & 0xFF) << 8;
				log(String.format("MSG 0xD0 raw cmd=%d arg=0x%04x", cmd, arg));
				if (cmd == 0)
				{
					// AutoSync: the picture is synchronised within two seconds; the client's
					// dialog, shown after the request, waits for 208
					Thread sync = new Thread(() -> {
						try
						{
							Thread.sleep(2000);
						}
						catch (InterruptedException e)
						{
							return;
						}
						safe(() -> write(new byte[] {(byte) 0xD0, 0, 0, 0}));
						log("AUTOSYNC done");
					});
					sync.setDaemon(true);
					sync.start();
				}
				else if (cmd == 5)
				{
					// video settings: (tolerance << 3) + quality; the picture is sent again with them
					synchronized (this)
					{
						encoder.quality = arg & 7;
						encoder.tolerance = arg >> 3;
					}
					requestFullFrame();
				}
				break;
			}
			case 0xD3:
			{
				byte[] b = readEncrypted(3);
				usbKey(b[0] & 0xFF, b[1] & 0xFF, b[2] & 0xFF);
				break;
			}
			case 0xFF:
				in.readFully(new byte[3]);
				log("MSG 0xFF disconnect");
				return;
			default:
				// every message's length follows from its first byte: an unknown one loses the
				// stream
				log(String.format("MSG unknown type=0x%02x, closing", type));
				return;
			}
		}
	}

	private static int u16(byte[] b, int off)
	{
		return (b[off] & 0xFF) << 8 | (b[off + 1] & 0xFF);
	}

	private void statusRequest() throws IOException
	{
		boolean first;
		synchronized (dev)
		{
			first = !ready;
		}
		if (!first)
		{
			// a later one comes from the client's refresh timer: the picture is sent again whole
			log("MSG 0x10 status-request");
			requestFullFrame();
			return;
		}
		// ServerInit: width, height, pixel format, colour depth, a 16-bit field, name
		byte[] name = "KVM device stand-in".getBytes(StandardCharsets.US_ASCII);
		byte[] b = new byte[24 + name.length];
		b[0] = (byte) (dev.width >> 8);
		b[1] = (byte) dev.width;
		b[2] = (byte) (dev.height >> 8);
		b[3] = (byte) dev.height;
		b[4] = 32;
		b[5] = 24;
		b[6] = 0;
		b[7] = 1;
		b[9] = (byte) 255;
		b[11] = (byte) 255;
		b[13] = (byte) 255;
		b[14] = 16;
		b[15] = 8;
		b[16] = 0;
		b[17] = 24; // colour depth the client shows
		System.arraycopy(int32(name.length), 0, b, 20, 4);
		System.arraycopy(name, 0, b, 24, name.length);
		write(b);
		synchronized (dev)
		{
			ready = true;
		}
		log("MSG 0x10 status-request init=" + dev.width + "x" + dev.height);
		Thread t = new Thread(this::videoLoop, "video-" + no);
		t.setDaemon(true);
		t.start();
	}

	// ------------------------------------------------------------------ keyboard and mouse

	/** Why input from this session does not reach the computer, or null. Under the dev lock. */
	private String inputBlocked()
	{
		if (dev.exclusive && dev.holder != this)
			return "occupied";
		int a = dev.accessLevel(uid, station, port);
		if (a == 1)
			return "view-only";
		if (a >= 2)
			return "no-access";
		return null;
	}

	/** The screens that this session's input acts on: the current port, or all in broadcast. */
	private List<Screen> targets()
	{
		List<Screen> r = new ArrayList<Screen>();
		if (dev.broadcastHost == this)
		{
			for (Screen[] row : dev.screens)
				for (Screen s : row)
					if (s != null)
						r.add(s);
		}
		else if (dev.portExists(station, port))
		{
			r.add(dev.screens[station][port]);
		}
		return r;
	}

	private void usbKey(int ev, int b2, int b3) throws IOException
	{
		// Only the last byte carries the code (the client's builders put 0 or a stale byte in
		// the middle one), except 0xFFFF, which the client sends for an unmapped key.
		int code = (b2 == 0xFF && b3 == 0xFF) ? 0xFFFF : b3;
		// auto-scan (2) and its pause (5) take the keys the client's OSD panel sends for them: P
		// pauses and resumes, Esc ends the scan
		int scan = 0;
		synchronized (dev)
		{
			if (ev == 1 && (mode == 2 || mode == 5) && (code == 0x13 || code == 0x29))
				scan = mode = code == 0x29 ? 1 : mode == 2 ? 5 : 2;
		}
		if (scan != 0)
		{
			log(String.format("KEY scan usb=0x%02x mode=%d", code, scan));
			send53();
			return;
		}
		String blocked;
		int led = 0;
		List<Screen> screens;
		synchronized (dev)
		{
			blocked = inputBlocked();
			if (ev == 2)
				modifiers = b3;
			else if (ev == 3)
				modifiers = 0;
			screens = blocked == null ? targets() : new ArrayList<Screen>();
			if (ev == 1)
			{
				led = code == 0x53 ? 0x01 : code == 0x39 ? 0x02 : code == 0x47 ? 0x04 : 0;
				for (Screen s : screens)
				{
					if (led != 0)
						s.leds ^= led;
					else
						s.key(code, modifiers);
				}
			}
		}
		String tail = blocked == null ? "" : " ignored=" + blocked;
		switch (ev)
		{
		case 1:
			log(String.format("KEY down usb=0x%02x mod=0x%02x", code, modifiers) + tail);
			break;
		case 0:
			log(String.format("KEY up usb=0x%02x mod=0x%02x", code, modifiers) + tail);
			break;
		case 2:
			log(String.format("KEY modifiers mod=0x%02x", modifiers) + tail);
			break;
		case 3:
			log("KEY release-all" + tail);
			break;
		default:
			log(String.format("KEY event=%d b2=0x%02x b3=0x%02x", ev, b2, b3) + tail);
		}
		if (blocked == null && (ev == 1 || ev == 0))
			activity();
		if (led != 0 && !screens.isEmpty())
			sendLedsToViewers();
		wakeAll();
	}

	private void keysym(boolean down, int sym) throws IOException
	{
		String blocked;
		int led = 0;
		synchronized (dev)
		{
			blocked = inputBlocked();
			if (blocked == null && down)
			{
				led = sym == 0xFF7F ? 0x01 : sym == 0xFFE5 ? 0x02 : sym == 0xFF14 ? 0x04 : 0;
				int usb = sym == 0xFF0D ? 0x28 : sym == 0xFF08 ? 0x2A : sym == 0xFF1B ? 0x29 : (sym & 0xFF);
				boolean modifier = sym >= 0xFFE1 && sym <= 0xFFEE;
				for (Screen s : targets())
				{
					if (led != 0)
						s.leds ^= led;
					else if (!modifier)
						s.key(usb, 0);
				}
			}
		}
		log(String.format("KEYSYM %s sym=0x%04x", down ? "down" : "up", sym)
				+ (blocked == null ? "" : " ignored=" + blocked));
		if (blocked == null)
			activity();
		if (led != 0)
			sendLedsToViewers();
		wakeAll();
	}

	private void pointer(int mask, int x, int y) throws IOException
	{
		String blocked;
		synchronized (dev)
		{
			blocked = inputBlocked();
			if (blocked == null)
				for (Screen s : targets())
					s.pointer(mask & 7, x, y);
		}
		log(String.format("PTR mask=0x%02x x=%d y=%d", mask, x, y) + (blocked == null ? "" : " ignored=" + blocked));
		if (blocked == null)
			activity();
		wakeAll();
	}

	/**
	 * Input arrived: while another client watches the same port, this user occupies keyboard and
	 * mouse (status 5) until 3 s without input (status 6).
	 */
	private void activity()
	{
		boolean tell = false;
		synchronized (dev)
		{
			occupiedUntil = System.currentTimeMillis() + 3000;
			if (!occupying && !dev.exclusive)
			{
				for (Session s : dev.sessions)
				{
					if (s != this && s.started && s.station == station && s.port == port)
						tell = true;
				}
				occupying = tell;
			}
		}
		if (tell)
		{
			for (Session s : dev.sessions)
				if (s != this && s.started)
					s.safe(() -> s.sendStatus(5, uid));
		}
	}

	private void sendLedsToViewers()
	{
		for (Session s : dev.sessions)
		{
			boolean same;
			synchronized (dev)
			{
				same = s.ready && (dev.broadcastHost == this || (s.station == station && s.port == port));
			}
			if (same)
				s.safe(s::sendLeds);
		}
	}

	private void sendLeds() throws IOException
	{
		int leds;
		synchronized (dev)
		{
			leds = dev.portExists(station, port) ? dev.screens[station][port].leds : 0;
		}
		write(new byte[] {(byte) 0xCF, (byte) leds, 0, 0});
		log(String.format("LED leds=0x%02x port=%02d-%02d", leds, station, port));
	}

	private void wakeAll()
	{
		for (Session s : dev.sessions)
		{
			synchronized (s)
			{
				s.notifyAll();
			}
		}
	}

	// ------------------------------------------------------------------ video

	private void videoLoop()
	{
		while (!closed)
		{
			synchronized (this)
			{
				try
				{
					wait(40);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
			try
			{
				scanTick();
				arrayTick();
				occupancyTick();
				upgradeTick();
				frame();
			}
			catch (IOException e)
			{
				close();
			}
		}
	}

	private void frame() throws IOException
	{
		boolean full;
		synchronized (this)
		{
			if (!fbRequested && !forceFull)
				return;
			full = forceFull || sent == null;
		}
		int cols = (dev.width + 15) / 16, rows = (dev.height + 15) / 16;
		int[] cells;
		String where;
		synchronized (dev)
		{
			if (dev.portExists(station, port) && dev.accessLevel(uid, station, port) < 2)
				cells = dev.screens[station][port].render();
			else
				cells = new int[cols * rows]; // no port or no access: black
			where = String.format("%02d-%02d", station, port);
		}
		int[] count = new int[1];
		byte[] payload;
		synchronized (this)
		{
			payload = encoder.encode(cols, rows, cells, full ? null : sent, count);
			if (payload == null)
				return; // nothing changed: the request waits
			fbRequested = false;
			forceFull = false;
			sent = cells;
		}
		int cmp = payload.length;
		byte[] msg = new byte[4 + 12 + 4 + cmp];
		msg[3] = 1; // one rectangle
		msg[8] = (byte) (dev.width >> 8);
		msg[9] = (byte) dev.width;
		msg[10] = (byte) (dev.height >> 8);
		msg[11] = (byte) dev.height;
		System.arraycopy(int32(21), 0, msg, 12, 4);
		System.arraycopy(int32(cmp), 0, msg, 16, 4);
		System.arraycopy(payload, 0, msg, 20, cmp);
		synchronized (outLock)
		{
			try
			{
				video.doFinal(msg, 20 + 8, (cmp - 8) & ~15, msg, 20 + 8);
			}
			catch (Exception e)
			{
				throw new IOException(e);
			}
			out.write(msg);
			out.flush();
		}
		log("FRAME " + (full ? "full" : "update") + " port=" + where + " mcus=" + count[0] + " bytes=" + cmp);
	}

	private void requestFullFrame()
	{
		synchronized (this)
		{
			forceFull = true;
			notifyAll();
		}
	}

	/** Auto-scan (2) and array mode (3) move on to the next port after the scan time. */
	private void scanTick() throws IOException
	{
		boolean moved = false;
		synchronized (dev)
		{
			if (!started || (mode != 2 && mode != 3))
				return;
			long now = System.currentTimeMillis();
			if (now < nextScan)
				return;
			int dwell = Math.max(3, dev.profile(uid)[7] & 0xFF);
			nextScan = now + dwell * 1000L;
			int cur = station * 16 + port;
			for (int i = 1; i <= 256; i++)
			{
				int n = (cur + i) % 256;
				if (scannable(n / 16, n % 16))
				{
					moved = n != cur;
					station = n / 16;
					port = n % 16;
					break;
				}
			}
		}
		if (moved)
		{
			log(String.format("SCAN port=%02d-%02d mode=%d", station, port, mode));
			send53();
			sendLeds();
			requestFullFrame();
		}
	}

	/**
	 * Array mode (3, paused 6) sends the port's picture again each second: the client takes a
	 * panel's thumbnail only from a picture that comes once the switch has settled (2.5 s after it).
	 */
	private void arrayTick()
	{
		synchronized (dev)
		{
			long now = System.currentTimeMillis();
			if (!started || (mode != 3 && mode != 6) || now < nextArrayFrame)
				return;
			nextArrayFrame = now + 1000;
		}
		requestFullFrame();
	}

	/** Ports the scan visits: the user's scan filter (zPosit_scanMd), array mode only powered. */
	private boolean scannable(int s, int p)
	{
		if (!dev.portExists(s, p) || dev.accessLevel(uid, s, p) >= 2)
			return false;
		int filter = dev.profile(uid)[6] & 0x0F;
		boolean qv = (dev.quickView[2 * s + p / 8] & (1 << (p % 8))) != 0;
		if ((filter & 1) != 0 && !qv)
			return false;
		if (((filter & 2) != 0 || mode == 3) && !dev.powered(s, p))
			return false;
		return true;
	}

	/** The firmware has been written: a client told of the upgrade (63) hears that it is over. */
	private void upgradeTick() throws IOException
	{
		synchronized (dev)
		{
			if (!toldUpgrading || System.currentTimeMillis() < dev.upgradingUntil)
				return;
		}
		send63();
	}

	private void occupancyTick()
	{
		boolean release = false;
		synchronized (dev)
		{
			if (occupying && System.currentTimeMillis() > occupiedUntil)
			{
				occupying = false;
				release = true;
			}
		}
		if (release)
		{
			for (Session s : dev.sessions)
				if (s != this && s.started)
					s.safe(() -> s.sendStatus(6, uid));
		}
	}

	// ------------------------------------------------------------------ messages to the client

	/** 0xC9: id, length, body, all encrypted with the server-to-client stream. */
	void sendC9(int id, byte[] body) throws IOException
	{
		byte[] msg = new byte[4 + body.length];
		msg[0] = (byte) 0xC9;
		msg[1] = (byte) id;
		msg[2] = (byte) (body.length >> 8);
		msg[3] = (byte) body.length;
		System.arraycopy(body, 0, msg, 4, body.length);
		synchronized (outLock)
		{
			rc4(s2c, msg, 1, msg.length - 1);
			out.write(msg);
			out.flush();
		}
	}

	/** A body: [0] the user id it comes from, [1] 1, [2] a filler byte the readers skip. */
	private static byte[] body(int from, int len)
	{
		byte[] b = new byte[len];
		b[0] = (byte) from;
		b[1] = 1;
		if (len > 2)
			b[2] = (byte) 0xFF;
		return b;
	}

	private void send58() throws IOException
	{
		byte[] b = body(uid, 26);
		synchronized (dev)
		{
			b[3] = dev.modelString;
			Config.putString(b, 4, 5, dev.version);
			System.arraycopy(dev.portNo, 0, b, 9, 16);
		}
		b[25] = (byte) uid;
		sendC9(58, b);
	}

	private void send74() throws IOException
	{
		byte[] b;
		synchronized (dev)
		{
			int k = 0;
			for (int s = 0; s < 16; s++)
				if (dev.portNo[s] > 0)
					k++;
			b = body(uid, 3 + 192 * k);
			int off = 3;
			for (int s = 0; s < 16; s++)
			{
				if (dev.portNo[s] <= 0)
					continue;
				for (int p = 0; p < 16; p++, off += 12)
					Config.putString(b, off, 12, dev.portNames[s][p]);
			}
		}
		sendC9(74, b);
	}

	/** 77 (start-up) or 61: power, one bit per port. */
	private void sendPower(int id) throws IOException
	{
		byte[] b = body(uid, 35);
		synchronized (dev)
		{
			System.arraycopy(dev.power, 0, b, 3, 32);
		}
		sendC9(id, b);
	}

	/** 71 (answer to 0x47) or 55: QuickView, one bit per port. */
	private void sendQuickView(int id, int from) throws IOException
	{
		byte[] b = body(from, 35);
		synchronized (dev)
		{
			System.arraycopy(dev.quickView, 0, b, 3, 32);
		}
		sendC9(id, b);
	}

	/** 73 (answer to 0x49) or 57: OS type, two bits per port. */
	private void sendPortSetCfg(int id, int from) throws IOException
	{
		byte[] b = body(from, 67);
		synchronized (dev)
		{
			System.arraycopy(dev.portSetCfg, 0, b, 3, 64);
		}
		sendC9(id, b);
	}

	/** 68 (answer to 0x44) or 52: the OSD profile of user profileId. */
	private void sendProfile(int id, int from, int profileId) throws IOException
	{
		byte[] b = body(from, 13);
		b[2] = (byte) profileId;
		synchronized (dev)
		{
			System.arraycopy(dev.profile(profileId), 0, b, 3, 10);
			b[4] = dev.kbLangId;
		}
		sendC9(id, b);
	}

	/** 65: the access rows of every user id. */
	private void send65() throws IOException
	{
		byte[] b = body(uid, 4 + 64 * 64);
		b[3] = 64;
		synchronized (dev)
		{
			for (int i = 0; i < 64; i++)
				System.arraycopy(dev.access[i], 0, b, 4 + 64 * i, 64);
		}
		sendC9(65, b);
	}

	/** 63: OSD enabled, scan state, upgrading (0), user list resetting (0), keyboard language, beeper. */
	void send63() throws IOException
	{
		byte[] b = body(uid, 9);
		synchronized (dev)
		{
			b[3] = (byte) (dev.osdHolder == null || dev.osdHolder == this ? 1 : 0);
			// scan state 0 tells the holder of the OSD that it holds it (the client then shows its
			// small OSD); the broadcast host reads its broadcast state (0x81) all the same
			b[4] = (byte) (dev.broadcastHost != null ? (dev.broadcastHost != this ? 0x86 : mode) : dev.osdHolder == this ? 0 : mode);
			b[5] = (byte) ((toldUpgrading = System.currentTimeMillis() < dev.upgradingUntil) ? 1 : 0);
			b[6] = 0;
			b[7] = dev.kbLangId;
			b[8] = dev.beepEnb;
		}
		sendC9(63, b);
	}

	/** 53: the current station, port and scan state. */
	private void send53() throws IOException
	{
		byte[] b = body(uid, 6);
		synchronized (dev)
		{
			b[3] = (byte) station;
			b[4] = (byte) port;
			b[5] = (byte) mode;
		}
		sendC9(53, b);
	}

	/** Chat-group status (1-6): length 2, the user it is about. */
	void sendStatus(int id, int aboutUid) throws IOException
	{
		sendC9(id, body(aboutUid, 2));
		log("STATUS id=" + id + " user=" + aboutUid);
	}

	/** 202: the logged-in users, {id, status, name length, name}, ended by 0xFF. */
	void sendUserList() throws IOException
	{
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		b.write(0xCA);
		StringBuilder names = new StringBuilder();
		synchronized (dev)
		{
			for (Session s : dev.sessions)
			{
				if (!s.loggedIn)
					continue;
				byte[] name = s.user.name.getBytes(Charset.defaultCharset());
				int len = Math.min(255, name.length);
				b.write(s.uid & 0x7F);
				b.write((dev.holder == s ? 0x02 : 0) | (s.occupying ? 0x04 : 0));
				b.write(len);
				b.write(name, 0, len);
				names.append(names.length() == 0 ? "" : ",").append(s.user.name);
			}
		}
		b.write(0xFF);
		write(b.toByteArray());
		log("USERS " + names);
	}

	/** Sends the user list to every started session except the given one. */
	private void broadcastUserList(Session except)
	{
		for (Session s : dev.sessions)
			if (s != except && s.started)
				s.safe(s::sendUserList);
	}

	/** The configuration reads 96-101 and their write echoes 80-85. */
	private void sendConfig(int id) throws IOException
	{
		byte[] block;
		synchronized (dev)
		{
			switch (id % 16)
			{
			case 0:
				block = dev.config.general.clone();
				break;
			case 1:
				block = dev.config.net.clone();
				break;
			case 2:
				block = usersBlock();
				break;
			case 3:
				block = dev.config.security.clone();
				break;
			case 4:
				block = dev.config.cust.clone();
				break;
			default:
				block = dev.config.anms.clone();
				break;
			}
		}
		byte[] b = body(uid, 3 + block.length);
		System.arraycopy(block, 0, b, 3, block.length);
		sendC9(id, b);
		if (id % 16 == 4)
		{
			synchronized (this)
			{
				custSent = true;
			}
		}
	}

	/** The user count (LE32) and the 196-byte records. Under the dev lock. */
	private byte[] usersBlock()
	{
		byte[] b = new byte[4 + Config.USER_LEN * dev.users.size()];
		Config.putInt(b, 0, dev.users.size());
		for (int i = 0; i < dev.users.size(); i++)
			System.arraycopy(Config.userRecord(dev.users.get(i)), 0, b, 4 + Config.USER_LEN * i, Config.USER_LEN);
		return b;
	}

	/** 13: every section, each after a byte the client's readers skip. */
	private void send13() throws IOException
	{
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		b.write(uid);
		b.write(1);
		synchronized (dev)
		{
			byte[][] parts = {dev.config.general, dev.config.net, usersBlock(), dev.config.security, dev.config.cust,
					dev.config.anms};
			for (byte[] p : parts)
			{
				b.write(0xFF);
				b.write(p, 0, p.length);
			}
		}
		sendC9(13, b.toByteArray());
		synchronized (this)
		{
			custSent = true;
		}
	}

	// ------------------------------------------------------------------ 0xC9 commands

	private void command(int cmd, byte[] b) throws IOException
	{
		switch (cmd)
		{
		case 0x00:
			chat(b);
			break;
		case 0x31:
			accessRow(b);
			break;
		case 0x34:
			osdProfile(b);
			break;
		case 0x35:
			switchPort(b);
			break;
		case 0x36:
			portName(b);
			break;
		case 0x37:
		{
			synchronized (dev)
			{
				System.arraycopy(Config.slice(b, 4, 32), 0, dev.quickView, 0, 32);
			}
			log("MSG 0x37 quick-view");
			for (Session s : dev.sessions)
				if (s.started)
					s.safe(() -> s.sendQuickView(55, uid));
			break;
		}
		case 0x39:
		{
			synchronized (dev)
			{
				System.arraycopy(Config.slice(b, 4, 64), 0, dev.portSetCfg, 0, 64);
			}
			log("MSG 0x39 port-os-types");
			for (Session s : dev.sessions)
				if (s.started)
					s.safe(() -> s.sendPortSetCfg(57, uid));
			break;
		}
		case 0x3A:
			log("MSG 0x3A get-device");
			send58();
			break;
		case 0x3B:
			log("MSG 0x3B user-id user=" + (b.length > 3 ? b[3] & 0xFF : -1));
			break;
		case 0x3F:
			state(b);
			break;
		case 0x41:
			log("MSG 0x41 get-access");
			send65();
			break;
		case 0x44:
			log("MSG 0x44 get-osd-profile user=" + (b.length > 3 ? b[3] & 0xFF : -1));
			sendProfile(68, uid, uid);
			break;
		case 0x47:
			log("MSG 0x47 get-quick-view");
			sendQuickView(71, uid);
			break;
		case 0x49:
		{
			log("MSG 0x49 get-port-os-types");
			sendPortSetCfg(73, uid);
			boolean first;
			synchronized (dev)
			{
				first = !started;
			}
			if (first)
				startupDone();
			break;
		}
		case 0x4A:
			log("MSG 0x4A get-port-names");
			send74();
			break;
		case 0x4D:
			log("MSG 0x4D get-power");
			sendPower(77);
			break;
		case 0x50:
		case 0x51:
		case 0x52:
		case 0x53:
		case 0x54:
			configWrite(cmd, b);
			break;
		case 0x55:
			userWrite(b);
			break;
		case 0x60:
		case 0x61:
		case 0x62:
		case 0x63:
		case 0x64:
		case 0x65:
		{
			String[] names = {"general", "network", "users", "security", "customization", "anms"};
			log(String.format("MSG 0x%02X get-config %s", cmd, names[cmd - 0x60]));
			sendConfig(cmd);
			break;
		}
		default:
			log(String.format("MSG 0x%02X unknown-command len=%d", cmd, b.length));
		}
	}

	/** After the start-up requests: the current port, the LEDs, the user list, who holds what. */
	private void startupDone() throws IOException
	{
		synchronized (dev)
		{
			started = true;
			nextScan = System.currentTimeMillis() + Math.max(3, dev.profile(uid)[7] & 0xFF) * 1000L;
		}
		send53();
		sendLeds();
		sendUserList();
		boolean gray;
		synchronized (dev)
		{
			gray = (dev.config.cust[Config.CUST_DISPLAY_MODE] & 1) != 0;
		}
		if (gray)
		{
			// 12: user id, 1, then 1 = show the video in gray (big-endian 16 bits)
			byte[] b = body(uid, 4);
			b[2] = 0;
			b[3] = 1;
			sendC9(12, b);
			log("GRAY forced");
		}
		Session h;
		List<Integer> busy = new ArrayList<Integer>();
		synchronized (dev)
		{
			h = dev.holder;
			for (Session s : dev.sessions)
				if (s != this && s.occupying)
					busy.add(s.uid);
		}
		if (h != null)
			sendStatus(3, h.uid);
		for (int id : busy)
			sendStatus(5, id);
		log("STARTED port=" + String.format("%02d-%02d", station, port) + " mode=" + mode);
	}

	private void chat(byte[] b)
	{
		int rest = b.length - 2;
		int target = 0xFF;
		int from = 2;
		if (rest % 2 == 1)
		{
			target = b[2] & 0xFF;
			from = 3;
		}
		final String text = new String(b, from, Math.max(0, b.length - from), StandardCharsets.UTF_16LE);
		log("CHAT from=" + user.name + " to=" + (target == 0xFF ? "all" : String.valueOf(target)) + " text=" + text);
		for (Session s : dev.sessions)
		{
			if (s == this || !s.started || (target != 0xFF && s.uid != target))
				continue;
			s.safe(() -> {
				byte[] t = text.getBytes(StandardCharsets.UTF_16LE);
				byte[] m = body(uid, 2 + t.length);
				System.arraycopy(t, 0, m, 2, t.length);
				s.sendC9(0, m);
			});
		}
	}

	private void accessRow(byte[] b) throws IOException
	{
		int idx = b.length > 3 ? b[3] & 0xFF : 0xFF;
		if (idx >= 64)
		{
			log("MSG 0x31 access bad-user=" + idx);
			return;
		}
		final byte[] row = Config.slice(b, 4, 64);
		synchronized (dev)
		{
			System.arraycopy(row, 0, dev.access[idx], 0, 64);
		}
		log("MSG 0x31 access user=" + idx);
		for (Session s : dev.sessions)
		{
			if (!s.started)
				continue;
			s.safe(() -> {
				byte[] m = body(uid, 67);
				m[2] = (byte) idx;
				System.arraycopy(row, 0, m, 3, 64);
				s.sendC9(49, m);
			});
			if (s.uid == idx)
				s.requestFullFrame();
		}
	}

	private void osdProfile(byte[] b) throws IOException
	{
		final int who = b.length > 3 ? b[3] & 0x3F : uid;
		synchronized (dev)
		{
			System.arraycopy(Config.slice(b, 4, 10), 0, dev.profile(who), 0, 10);
			dev.kbLangId = dev.profile(who)[1];
		}
		byte[] p = Config.slice(b, 4, 10);
		log(String.format("MSG 0x34 osd-profile user=%d hotkey=%d language=%d scan-mode=%d scan-time=%d", who, p[0],
				p[4], p[6], p[7]));
		for (Session s : dev.sessions)
			if (s.started)
				s.safe(() -> s.sendProfile(52, uid, who));
	}

	private void switchPort(byte[] b) throws IOException
	{
		byte[] p = Config.slice(b, 4, 3);
		int sta = p[0], prt = p[1], op = p[2];
		boolean ok, same;
		synchronized (dev)
		{
			ok = dev.portExists(sta, prt);
			same = sta == station && prt == port;
			if (ok)
			{
				station = sta;
				port = prt;
			}
			if (op == 1 || op == 2 || op == 3 || op == 5)
				mode = op;
			else if (op == 6)
				mode = mode == 6 && same ? 3 : 6;
			if (dev.broadcastHost != null)
				mode = 0x81;
			nextScan = System.currentTimeMillis() + Math.max(3, dev.profile(uid)[7] & 0xFF) * 1000L;
		}
		log(String.format("MSG 0x35 switch station=%d port=%d op=%d mode=%d%s", sta, prt, op, mode, ok ? "" : " no-such-port"));
		send53();
		sendLeds();
		requestFullFrame();
	}

	private void portName(byte[] b) throws IOException
	{
		byte[] p = Config.slice(b, 4, 14);
		int sta = p[0], prt = p[1];
		if (b.length < 18 || sta < 0 || prt < 0)
		{
			log("MSG 0x36 refresh");
			requestFullFrame();
			return;
		}
		final String name = Config.getString(p, 2, 12);
		synchronized (dev)
		{
			if (sta >= 16 || prt >= 16)
				return;
			dev.portNames[sta][prt] = name;
		}
		log(String.format("MSG 0x36 port-name station=%d port=%d name=%s", sta, prt, name));
		for (Session s : dev.sessions)
		{
			if (!s.started)
				continue;
			s.safe(() -> {
				byte[] m = body(uid, 17);
				m[3] = (byte) sta;
				m[4] = (byte) prt;
				Config.putString(m, 5, 12, name);
				s.sendC9(54, m);
			});
		}
	}

	/** 0x3F: 0 OSD closed, 1 OSD open, 2 session start, 3/4 broadcast on/off, 5 language and beeper. */
	private void state(byte[] b) throws IOException
	{
		byte[] p = Config.slice(b, 4, 3);
		int st = p[0];
		log(String.format("MSG 0x3F state=%d lang=%d beep=%d", st, p[1], p[2]));
		List<Session> others = new ArrayList<Session>();
		boolean toSelf = false;
		synchronized (dev)
		{
			for (Session s : dev.sessions)
				if (s != this && s.started)
					others.add(s);
			switch (st)
			{
			case 0:
				if (dev.osdHolder != this)
					others.clear();
				else
				{
					dev.osdHolder = null;
					toSelf = true;
				}
				break;
			case 1:
				if (dev.osdHolder == null || dev.osdHolder == this)
					dev.osdHolder = this;
				else
					others.clear();
				toSelf = true;
				break;
			case 2:
				others.clear();
				toSelf = true;
				break;
			case 3:
				if (dev.broadcastHost == null)
				{
					for (Session s : dev.sessions)
						s.savedMode = s.mode;
				}
				dev.broadcastHost = this;
				for (Session s : dev.sessions)
					s.mode = 0x81;
				toSelf = true;
				break;
			case 4:
				if (dev.broadcastHost != null)
					endBroadcast();
				toSelf = true;
				break;
			case 5:
				dev.kbLangId = p[1];
				dev.beepEnb = p[2];
				toSelf = true;
				break;
			default:
				others.clear();
			}
		}
		for (Session s : others)
			s.safe(s::send63);
		if (toSelf)
			send63();
	}

	/** Under the dev lock. */
	private void endBroadcast()
	{
		dev.broadcastHost = null;
		for (Session s : dev.sessions)
			s.mode = s.savedMode;
	}

	private void configWrite(int cmd, byte[] b) throws IOException
	{
		String what;
		int reply;
		synchronized (dev)
		{
			Config c = dev.config;
			switch (cmd)
			{
			case 0x50:
				c.general = Config.slice(b, 4, Config.GENERAL_LEN);
				what = "general name=" + Config.getString(c.general, 16, 20);
				reply = 80;
				break;
			case 0x51:
				c.net = Config.slice(b, 4, Config.NET_LEN);
				what = String.format("network ip=%d.%d.%d.%d", c.net[7] & 0xFF, c.net[6] & 0xFF, c.net[5] & 0xFF,
						c.net[4] & 0xFF);
				reply = 81;
				break;
			case 0x52:
				c.security = Config.slice(b, 4, Config.SECURITY_LEN);
				what = "security ip-filter=" + Config.getInt(c.security, 0) + " ips=" + Config.getInt(c.security, 8)
						+ " mac-filter=" + Config.getInt(c.security, 12 + 4000);
				reply = 83;
				break;
			case 0x53:
				c.anms = Config.slice(b, 4, Config.ANMS_LEN);
				what = "anms";
				reply = 85;
				break;
			default:
				c.cust = Config.slice(b, 4, Config.CUST_LEN);
				what = "customization";
				reply = 84;
				break;
			}
		}
		log(String.format("MSG 0x%02X set-config %s", cmd, what));
		sendConfig(reply);
		if (cmd == 0x51)
		{
			// new network settings take effect when the device restarts: 9 with flag 0x01 makes
			// the client offer the reset when it logs out
			sendC9(9, body(0x01, 2));
			log("RESET on-logout");
		}
	}

	private void userWrite(byte[] b) throws IOException
	{
		b = Config.slice(b, 0, 8 + Config.USER_LEN + 64);
		int index = (b[4] & 0xFF) | (b[5] & 0xFF) << 8;
		int op = (b[6] & 0xFF) | (b[7] & 0xFF) << 8;
		KvmDevice.User rec = Config.parseUser(Config.slice(b, 8, Config.USER_LEN), 0);
		byte[] row = Config.slice(b, 8 + Config.USER_LEN, 64);
		String result;
		synchronized (dev)
		{
			List<KvmDevice.User> users = dev.users;
			if (op == 0)
			{
				int at = index < users.size() && users.get(index).name.equals(rec.name) ? index : -1;
				for (int i = 0; at < 0 && i < users.size(); i++)
					if (users.get(i).name.equals(rec.name))
						at = i;
				if (at >= 0 && users.size() > 1)
				{
					users.remove(at);
					// ids are positions, as the client indexes its access table by list position
					for (int i = at; i < users.size(); i++)
					{
						users.get(i).id = i;
						dev.access[i] = dev.access[i + 1].clone();
						dev.osdProfile[i] = dev.osdProfile[i + 1];
					}
					dev.access[users.size()] = new byte[64];
					dev.osdProfile[users.size()] = null;
					result = "deleted";
				}
				else
					result = "not-deleted";
			}
			else if (index < users.size())
			{
				rec.id = index;
				users.set(index, rec);
				System.arraycopy(row, 0, dev.access[index], 0, 64);
				result = "changed";
			}
			else if (users.size() < 64)
			{
				rec.id = users.size();
				users.add(rec);
				System.arraycopy(row, 0, dev.access[rec.id], 0, 64);
				result = "added";
			}
			else
				result = "full";
		}
		log(String.format("MSG 0x55 set-user index=%d op=%d name=%s %s", index, op, rec.name, result));
		sendConfig(82);
	}

	private void upload(byte[] body) throws IOException
	{
		if (body.length == 0)
		{
			log("MSG 0xCE config");
			send13();
			return;
		}
		int len = body.length >= 4 ? Config.getInt(body, 0) : -1;
		if (len != body.length - 4)
		{
			log("MSG 0xCE firmware bad-length=" + len + " body=" + body.length);
			sendC9(10, body(uid, 2));
			return;
		}
		if (len == 0)
		{
			log("MSG 0xCE firmware empty");
			sendC9(11, body(uid, 2));
			return;
		}
		String digest;
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(body, 4, len);
			StringBuilder sb = new StringBuilder();
			for (byte x : md.digest())
				sb.append(String.format("%02x", x));
			digest = sb.toString();
		}
		catch (Exception e)
		{
			digest = "?";
		}
		synchronized (dev)
		{
			dev.firmwareCount++;
			dev.version = String.format("1.0.%d", dev.firmwareCount % 10);
			dev.upgradingUntil = System.currentTimeMillis() + 10000;
		}
		log("MSG 0xCE firmware bytes=" + len + " md5=" + digest + " version=" + dev.version);
		// the other clients read "upgrading" (63) while it is written
		for (Session s : dev.sessions)
			if (s != this && s.started)
				s.safe(s::send63);
		boolean haveCust;
		synchronized (this)
		{
			haveCust = custSent;
		}
		if (!haveCust)
			sendConfig(100); // message 9 sets a field of the customization block the client holds
		byte[] m = body(0x02, 2); // flags: 0x02 upgraded, log in again
		sendC9(9, m);
	}
}
