package alvodor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The device's configuration blocks: read once the start-up answers are in, written back by
 * SetConf. The tests share one client and read the device's lines in order (by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigTest {

	static Device device;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "-t", "abc:admin");
		Ui.startClient(device.port);
	}

	@AfterClass
	public static void stop() {
		ClientFrame.m_bAP = false;
		device.close();
	}

	@Test
	public void configurationIsRequestedOnceTheStartUpAnswersAreIn() throws Exception {
		device.await("STARTED .*");
		for (String block : new String[] {"0x60 get-config general", "0x61 get-config network", "0x62 get-config users",
				"0x63 get-config security", "0x64 get-config customization", "0x65 get-config anms"})
			device.await("MSG " + block + " .*");
	}

	/** Runs SetConf as the OSD dialog's Apply does, until the blocks read from the device let it send. */
	static void setConfUntil(String sent, Runnable edit) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !device.saw(sent, 200);) {
			assertTrue("SetConf never sent " + sent, System.currentTimeMillis() < end);
			Ui.onEdt(() -> {
				edit.run();
				return ClientFrame.m_rfb.SetConf();
			});
		}
	}

	@Test
	public void setConfSendsTheChangedBlockOnly() throws Exception {
		setConfUntil("MSG 0x50 set-config general name=RACK-7 .*", () -> ClientFrame.m_rfb.m_Config_gen.infoString = "RACK-7");
		device.await("MSG 0x50 set-config general name=RACK-7 .*");
		assertFalse(device.saw("MSG 0x5[1-4] .*", 500));
		// a MAC byte changed in place differs from the snapshot taken when the block was read
		setConfUntil("MSG 0x51 set-config network .*", () -> ClientFrame.m_rfb.m_config_net.mac_addr[5]++);
	}

	/** The old firmware's security layout: the IPv4 (0x4) rows alone, the same on every call. */
	@Test
	public void oldSecurityLayoutLeavesOutIpv6Rows() {
		SYS_SECURITY_INFO sec = new SYS_SECURITY_INFO();
		sec.IPListNum = 4;
		for (int i = 0; i < 4; i++) {
			sec.IPFromList[i][0] = sec.IPToList[i][0] = i < 2 ? 4 : 6;
			sec.IPFromList[i][1] = sec.IPToList[i][1] = i + 1;
		}
		sec.MACFilterEnable = 1;
		byte[] out = sec.ToByteArrayOld().clone();
		assertArrayEquals(out, sec.ToByteArrayOld());
		// count, second To row, then the MAC filter flag after the two 100-row lists
		assertArrayEquals(new byte[] {2, 2, 1}, new byte[] {out[8], out[12 + 400 + 4], out[812]});
	}

	/** The OSD dialog deletes a user so: the list may become empty, and later blocks still go. */
	@Test
	public void deletingTheLastUserStillSendsTheLaterBlocks() throws Exception {
		setConfUntil("MSG 0x54 set-config customization.*", () -> {
			CRfbClient rfb = ClientFrame.m_rfb;
			if (rfb.m_vUsers.size() == 1) {
				rfb.m_nUserListIndex = 0;
				rfb.m_nUserOperator = 0;
				rfb.m_vUsers.remove(0);
			}
			rfb.m_config_CUST.timeout++;
		});
		device.await("MSG 0x55 set-user index=0 op=0 name=admin .*");
		device.await("MSG 0x54 set-config customization.*");
	}
}
