package alvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client started as from the command line against the device stand-in; the picture is read
 * as the video pane paints it. The stand-in's port 00-00 is a checkerboard of 16x16 cells in two
 * reds, with the label "01-01" in white from cell (1,1) and a dark gray typing area in the cell
 * rows 43-46.
 */
public class VideoTest {

	static Device device;
	static final int LIGHT = Color.HSBtoRGB(0f, 0.55f, 0.80f) & 0xFFFFFF;
	static final int DARK = Color.HSBtoRGB(0f, 0.65f, 0.45f) & 0xFFFFFF;

	@BeforeClass
	public static void start() throws Exception {
		Ui.answerMessageBoxes();
		device = new Device("-u", "admin:secret", "-t", "abc:admin");
		Ui.startClient(device.port);
		device.await("FRAME full port=00-00 .*");
		for (long end = System.currentTimeMillis() + 10000; pixel(1023, 767) < 0; Thread.sleep(50))
			assertTrue("the pane never took the frame's size", System.currentTimeMillis() < end);
	}

	@AfterClass
	public static void stop() {
		// the lost connection then only closes the window instead of ending the test's JVM
		ClientFrame.m_bAP = false;
		device.close();
	}

	/** The video pane's picture as it paints. */
	static BufferedImage paintPane() throws Exception {
		return Ui.onEdt(() -> {
			CVideoPane pane = ClientFrame.theFrame.m_Video;
			BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
			pane.paint(image.getGraphics());
			return image;
		});
	}

	/** A pixel of the pane's picture, or -1 while the pane is smaller. */
	static int pixel(int x, int y) throws Exception {
		BufferedImage image = paintPane();
		return x < image.getWidth() && y < image.getHeight() ? image.getRGB(x, y) & 0xFFFFFF : -1;
	}

	static boolean near(int rgb, int expected) {
		for (int shift = 0; shift <= 16; shift += 8)
			if (Math.abs((rgb >> shift & 0xFF) - (expected >> shift & 0xFF)) > 6)
				return false;
		return true;
	}

	static void awaitPixel(int x, int y, int expected) throws Exception {
		int rgb = 0;
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
			if (near(rgb = pixel(x, y), expected))
				return;
		throw new AssertionError(String.format("pixel %d,%d is %06x, not %06x", x, y, rgb, expected));
	}

	/** Opens Video Settings as the toolbar's video button does; the dialog is modal. */
	static COptionVideo openVideoSettings() throws Exception {
		SwingUtilities.invokeLater(() -> ClientFrame.theFrame.m_btnVideo.doClick());
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof COptionVideo && w.isShowing())
					return (COptionVideo) w;
		throw new AssertionError("Video Settings did not open");
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container && button((Container) child, text) != null)
				return button((Container) child, text);
		}
		return null;
	}

	@Test
	public void frameDecodesToTheColoursSent() throws Exception {
		// the picture is rendered from the top down: the last cell comes last
		awaitPixel(1016, 760, LIGHT);
		int[][] expected = {{8, 8, LIGHT}, {24, 8, DARK}, {24, 24, 0xFFFFFF}, {8, 43 * 16 + 8, 0x202020}, {1000, 760, DARK},
				{1016, 760, LIGHT}};
		// each one awaited: the pane may be laid out again meanwhile
		for (int[] e : expected)
			awaitPixel(e[0], e[1], e[2]);
	}

	@Test
	public void pictureFollowsTheDevicesUpdates() throws Exception {
		awaitPixel(200, 200, LIGHT);
		// the stand-in inverts the cell under its pointer and sends that cell, with the one the pointer left
		Ui.onEdt(() -> {
			CVideoPane pane = ClientFrame.theFrame.m_Video;
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 200, 200, 0,
					false));
			return null;
		});
		device.await("PTR mask=0x00 x=200 y=200 .*");
		device.await("FRAME update port=00-00 mcus=[12] .*");
		awaitPixel(200, 200, ~LIGHT & 0xFFFFFF);
	}

	/** Stretch (Alt+S), then full mode (Alt+F), which draws without stretching: a click still lands under the pointer. */
	@Test
	public void clickInFullModeWithStretchMarksTheCellUnderThePointer() throws Exception {
		ClientFrame frame = ClientFrame.theFrame;
		try {
			Ui.onEdt(() -> {
				CHotkey.g_hotkey.ProcessHotkey(frame, 7, true);
				CHotkey.g_hotkey.ProcessHotkey(frame, 0, true);
				return null;
			});
			int x = Ui.onEdt(() -> frame.m_Video.getWidth() / 2 + 5), y = Ui.onEdt(() -> frame.m_Video.getHeight() / 2 + 5);
			paintPane();
			Ui.onEdt(() -> {
				CVideoPane pane = frame.m_Video;
				pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
				pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1,
						false, MouseEvent.BUTTON1));
				return null;
			});
			// the left button paints the cell white, shown inverted while the pointer is on it
			awaitPixel(x, y, 0x000000);
		} finally {
			Ui.onEdt(() -> {
				CHotkey.g_hotkey.ProcessHotkey(frame, 0, true);
				CHotkey.g_hotkey.ProcessHotkey(frame, 7, true);
				return null;
			});
		}
	}

	@Test
	public void gainAndCurveChangeTheRenderedPixelsAndCancelRestoresThem() throws Exception {
		// each pixel is awaited: after the full-mode test the picture can still be black for a moment
		awaitPixel(8, 8, LIGHT);
		COptionVideo dialog = openVideoSettings();
		try {
			// red gain +64 (x 1.5), set as a released drag of the red slider does
			Ui.onEdt(() -> {
				dialog.redSlider.setValue(64);
				dialog.redSlider.dispatchEvent(new MouseEvent(dialog.redSlider, MouseEvent.MOUSE_RELEASED,
						System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
				return null;
			});
			int gained = Math.min(255, (LIGHT >> 16) * 3 / 2) << 16 | LIGHT & 0xFFFF;
			awaitPixel(8, 8, gained);

			// curve preset 1 lowers the middle tones
			Ui.onEdt(() -> {
				dialog.curvePresetCombo.setSelectedIndex(1);
				return null;
			});
			int curved;
			for (long end = System.currentTimeMillis() + 10000; ((curved = pixel(8, 8)) & 0xFF00) >= (gained & 0xFF00); Thread.sleep(50))
				assertTrue(String.format("%06x", curved), System.currentTimeMillis() < end);
		} finally {
			// closing the window is Cancel
			Ui.onEdt(() -> {
				dialog.setVisible(false);
				return null;
			});
		}
		awaitPixel(8, 8, LIGHT);
	}

	@Test
	public void okSendsQualityAndToleranceAndStartsTheRefreshTimer() throws Exception {
		COptionVideo dialog = openVideoSettings();
		// an interval other than the one the timer waits now, which applies at once
		int seconds = ClientFrame.m_rfb.m_RefreshTimer.getInitialDelay() == 1000 ? 2 : 1;
		try {
			Ui.onEdt(() -> {
				dialog.qualitySlider.setValue(3);
				dialog.toleranceSlider.setValue(9);
				dialog.refreshCheckBox.setSelected(true);
				dialog.refreshIntervalField.setText("" + seconds);
				button(dialog, "OK").doClick();
				return null;
			});
			assertEquals(1000 * seconds, ClientFrame.m_rfb.m_RefreshTimer.getInitialDelay());
			device.await("MSG 0xD0 raw cmd=5 arg=0x004b .*");
			device.await("MSG 0x10 status-request .*");
			// the device's next frame carries the quality, and the dialog shows it
			device.await("FRAME full .*");
			Thread.sleep(200);
			COptionVideo again = openVideoSettings();
			int[] shown = Ui.onEdt(() -> {
				int[] values = {again.qualitySlider.getValue(), again.toleranceSlider.getValue()};
				again.setVisible(false);
				return values;
			});
			assertEquals(3, shown[0]);
			assertEquals(9, shown[1]);
		} finally {
			Ui.onEdt(() -> {
				ClientFrame.m_opt.setEnableRefresh(false);
				ClientFrame.m_rfb.m_RefreshTimer.stop();
				return null;
			});
		}
	}

	@Test
	public void videoButtonRightClickStartsAutoSyncAndTheDevicesAnswerClosesIt() throws Exception {
		Ui.onEdt(() -> {
			AbstractButton video = ClientFrame.theFrame.m_btnVideo;
			video.dispatchEvent(new MouseEvent(video, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
			return null;
		});
		device.await("MSG 0xD0 raw cmd=0 .*");
		assertTrue(Ui.onEdt(() -> ClientFrame.theAutoSync != null && ClientFrame.theAutoSync.isShowing()));
		device.await("AUTOSYNC done .*");
		for (long end = System.currentTimeMillis() + 5000; Ui.onEdt(() -> ClientFrame.theAutoSync != null); Thread.sleep(50))
			assertTrue("the AutoSync notice stayed open", System.currentTimeMillis() < end);
	}

	@Test
	public void grayScaleButtonRendersGray() throws Exception {
		int r = LIGHT >> 16, g = LIGHT >> 8 & 0xFF, b = LIGHT & 0xFF;
		int y = (int) Math.round(0.298737 * r + 0.587426 * g + 0.113842 * b);
		try {
			Ui.onEdt(() -> {
				ClientFrame.theFrame.m_btnGrayScale.doClick();
				return null;
			});
			awaitPixel(8, 8, y << 16 | y << 8 | y);
			int rgb = pixel(24, 8);
			assertTrue(String.format("%06x", rgb), (rgb >> 16) == (rgb & 0xFF) && (rgb >> 8 & 0xFF) == (rgb & 0xFF));
		} finally {
			Ui.onEdt(() -> {
				ClientFrame.theFrame.m_btnGrayScale.doClick();
				return null;
			});
		}
		awaitPixel(8, 8, LIGHT);
	}
}
