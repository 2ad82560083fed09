package alvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * Holds the two pictures of the remote screen: the decode image JpegDecoder writes into (network
 * thread) and the render image the video pane draws (event thread). commitUpdate copies the updated
 * area from one to the other through the video settings: each channel is scaled by its gain
 * ((128 + gain) / 128, gain -128..128), then mapped through the tone curve, and in gray-scale mode
 * turned into its luma. The images are made when the first frame of a size is decoded, as large as
 * the frame rounded up to whole 16x16 MCUs.
 */
public class CImageCenter implements CImageObserver
{
	private BufferedImage m_decodeImage;
	private volatile BufferedImage m_renderImage;
	private int m_nWidth;
	private int m_nHeight;
	private Rectangle m_dirty;
	private boolean m_bFullUpdate;

	private int m_nRedGain;
	private int m_nGreenGain;
	private int m_nBlueGain;
	private int[] m_curve;
	private int[] m_redTable = new int[256];
	private int[] m_greenTable = new int[256];
	private int[] m_blueTable = new int[256];

	/**
	 * Starts with the gains and the curve saved in the options.
	 */
	public synchronized void init(COption opt)
	{
		m_nRedGain = opt.getRedGain();
		m_nGreenGain = opt.getGreenGain();
		m_nBlueGain = opt.getBlueGain();
		Curves curves = new Curves(1);
		curves.setPointsTable(0, opt.getCurveData()[opt.getCurveIndex()]);
		m_curve = curves.getCurve(0);
		buildTables();
	}

	/**
	 * The image for the current frame size, or null while the size is unknown.
	 */
	public synchronized BufferedImage getDecodeImage()
	{
		int w = ClientFrame.m_rfb.framebufferWidth;
		int h = ClientFrame.m_rfb.framebufferHeight;
		if (w <= 0 || h <= 0)
			return null;
		if (m_decodeImage == null || w != m_nWidth || h != m_nHeight)
		{
			m_nWidth = w;
			m_nHeight = h;
			m_decodeImage = new BufferedImage(w + 15 & ~15, h + 15 & ~15, BufferedImage.TYPE_INT_RGB);
			m_renderImage = new BufferedImage(w + 15 & ~15, h + 15 & ~15, BufferedImage.TYPE_INT_RGB);
			m_bFullUpdate = true;
		}
		return m_decodeImage;
	}

	public BufferedImage getRenderImage()
	{
		return m_renderImage;
	}

	/**
	 * Paints the image black; for the render image the decode image too, so that a later change
	 * of the settings does not bring the old picture back.
	 */
	public synchronized void clearImage(BufferedImage image)
	{
		if (image == null)
			return;
		fillBlack(image);
		if (image == m_renderImage && m_decodeImage != null)
			fillBlack(m_decodeImage);
	}

	/**
	 * Drops both images; the next frame makes new ones.
	 */
	public synchronized void reset()
	{
		m_decodeImage = null;
		m_renderImage = null;
		m_nWidth = 0;
		m_nHeight = 0;
		m_dirty = null;
	}

	/**
	 * Marks a decoded rectangle for the next commitUpdate. The decoder places MCUs from the
	 * origin, so the area from (0,0) to the rectangle's far corner is marked. Returns false when
	 * more than the rectangle changes (new images, or x or y not 0): the whole screen is then to
	 * be repainted.
	 */
	public synchronized boolean updateImageRect(int x, int y, int w, int h)
	{
		if (m_renderImage == null)
			return false;
		Rectangle bounds = new Rectangle(0, 0, m_renderImage.getWidth(), m_renderImage.getHeight());
		if (m_bFullUpdate)
		{
			m_bFullUpdate = false;
			m_dirty = bounds;
			return false;
		}
		Rectangle r = new Rectangle(0, 0, x + w, y + h).intersection(bounds);
		m_dirty = (m_dirty == null) ? r : m_dirty.union(r);
		return x == 0 && y == 0;
	}

	public synchronized void commitUpdate()
	{
		if (m_dirty != null && m_decodeImage != null)
			render(m_dirty);
		m_dirty = null;
	}

	public void RGBGainChanged(int red, int green, int blue)
	{
		synchronized (this)
		{
			m_nRedGain = red;
			m_nGreenGain = green;
			m_nBlueGain = blue;
			buildTables();
			renderAll();
		}
		repaintVideo();
	}

	public void CurvesChanged(int[] curve)
	{
		synchronized (this)
		{
			m_curve = curve;
			buildTables();
			renderAll();
		}
		repaintVideo();
	}

	private void buildTables()
	{
		for (int i = 0; i < 256; i++)
		{
			m_redTable[i] = m_curve[clamp(i * (128 + m_nRedGain) / 128)];
			m_greenTable[i] = m_curve[clamp(i * (128 + m_nGreenGain) / 128)];
			m_blueTable[i] = m_curve[clamp(i * (128 + m_nBlueGain) / 128)];
		}
	}

	private void renderAll()
	{
		if (m_decodeImage != null)
			render(new Rectangle(0, 0, m_decodeImage.getWidth(), m_decodeImage.getHeight()));
	}

	private void render(Rectangle r)
	{
		if (r.isEmpty())
			return;
		// ClientApplet.stop clears the client while the receiver may still be decoding a frame
		CRfbClient rfb = ClientFrame.m_rfb;
		if (rfb == null)
			return;
		JpegDecoder jpeg = rfb.m_jpeg;
		boolean gray = jpeg.m_bGrayScale || jpeg.m_bFourceAllGrayScale;
		WritableRaster src = m_decodeImage.getRaster();
		WritableRaster dst = m_renderImage.getRaster();
		int[] row = new int[r.width];
		for (int y = r.y; y < r.y + r.height; y++)
		{
			src.getDataElements(r.x, y, r.width, 1, row);
			for (int i = 0; i < r.width; i++)
			{
				int red = m_redTable[row[i] >> 16 & 0xFF];
				int green = m_greenTable[row[i] >> 8 & 0xFF];
				int blue = m_blueTable[row[i] & 0xFF];
				if (gray)
					red = green = blue = (77 * red + 150 * green + 29 * blue + 128) >> 8;
				row[i] = red << 16 | green << 8 | blue;
			}
			dst.setDataElements(r.x, y, r.width, 1, row);
		}
	}

	private void repaintVideo()
	{
		CVideoPane pane = ClientFrame.m_rfb.videoPane;
		if (pane != null)
			pane.repaint();
	}

	private static void fillBlack(BufferedImage image)
	{
		Graphics g = image.getGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
	}

	private static int clamp(int v)
	{
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
