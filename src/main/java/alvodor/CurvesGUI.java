package alvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * The tone curve editor of the Video Settings dialog. It shows the curve of channel 0 over a grid;
 * pressing the mouse grabs the nearest point (or adds one), dragging moves it. Point i of the
 * 17-point table stays within 8 of x = 16 * i, so a point dragged into the next point's range takes
 * that slot over. Every change is reported to the CurvesObserver.
 */
public class CurvesGUI extends JPanel
{
	private Curves m_curves;
	private CurvesObserver m_observer;
	private int m_nWidth;
	private int m_nHeight;
	private Color m_curveColor;
	private BufferedImage m_background;
	private BufferedImage m_image;
	// the point being dragged, or -1
	private int m_nGrabbed;

	public CurvesGUI()
	{
		m_curves = new Curves(1);
		m_curveColor = Color.BLACK;
		m_nGrabbed = -1;
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				int x = toCurveX(e.getX());
				int[][] points = m_curves.getPointsTable(0);
				m_nGrabbed = -1;
				int best = 9;
				for (int i = 0; i < Curves.POINTS; i++)
				{
					if (points[i][0] != -1 && Math.abs(points[i][0] - x) < best)
					{
						best = Math.abs(points[i][0] - x);
						m_nGrabbed = i;
					}
				}
				if (m_nGrabbed == -1)
					movePoint(x, toCurveY(e.getY()));
			}

			public void mouseDragged(MouseEvent e)
			{
				if (m_nGrabbed != -1)
					movePoint(toCurveX(e.getX()), toCurveY(e.getY()));
			}

			public void mouseReleased(MouseEvent e)
			{
				m_nGrabbed = -1;
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public void setObserver(CurvesObserver observer)
	{
		m_observer = observer;
	}

	/**
	 * Size of the drawing area in pixels.
	 */
	public void init(int width, int height)
	{
		m_nWidth = width;
		m_nHeight = height;
		Dimension d = new Dimension(width, height);
		setPreferredSize(d);
		setMinimumSize(d);
		setMaximumSize(d);
	}

	/**
	 * Draws the background: a white square with a grid in quarters.
	 */
	public void drawInterface()
	{
		m_background = new BufferedImage(m_nWidth, m_nHeight, BufferedImage.TYPE_INT_RGB);
		Graphics g = m_background.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, m_nWidth, m_nHeight);
		g.setColor(Color.LIGHT_GRAY);
		for (int i = 1; i < 4; i++)
		{
			g.drawLine(i * (m_nWidth - 1) / 4, 0, i * (m_nWidth - 1) / 4, m_nHeight - 1);
			g.drawLine(0, i * (m_nHeight - 1) / 4, m_nWidth - 1, i * (m_nHeight - 1) / 4);
		}
		g.setColor(Color.GRAY);
		g.drawRect(0, 0, m_nWidth - 1, m_nHeight - 1);
		g.dispose();
	}

	/**
	 * Draws the curve and its points over the background.
	 */
	public void drawCurves()
	{
		if (m_background == null)
			drawInterface();
		m_image = new BufferedImage(m_nWidth, m_nHeight, BufferedImage.TYPE_INT_RGB);
		Graphics g = m_image.getGraphics();
		g.drawImage(m_background, 0, 0, null);
		g.setColor(m_curveColor);
		int[] curve = m_curves.getCurve(0);
		for (int x = 1; x < 256; x++)
			g.drawLine(toScreenX(x - 1), toScreenY(curve[x - 1]), toScreenX(x), toScreenY(curve[x]));
		int[][] points = m_curves.getPointsTable(0);
		for (int i = 0; i < Curves.POINTS; i++)
			if (points[i][0] != -1)
				g.fillRect(toScreenX(points[i][0]) - 3, toScreenY(points[i][1]) - 3, 7, 7);
		g.dispose();
		repaint();
	}

	/**
	 * The colour the curve is drawn in, as 0xRRGGBB.
	 */
	public void setColorMode(int rgb)
	{
		m_curveColor = new Color(rgb);
		drawCurves();
	}

	public void setCurvesPointTable(int channel, int[][] points)
	{
		m_curves.setPointsTable(channel, points);
		drawCurves();
		notifyObserver();
	}

	public void resetCurves()
	{
		m_curves.reset(0);
		drawCurves();
		notifyObserver();
	}

	public Curves getCurvesObject()
	{
		return m_curves;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (m_image != null)
			g.drawImage(m_image, 0, 0, null);
	}

	/**
	 * Puts the grabbed point (or a new one, when none is grabbed) at x, y; the slot follows x.
	 */
	private void movePoint(int x, int y)
	{
		int slot = (x + 8) / 16;
		if (m_nGrabbed != -1 && m_nGrabbed != slot)
			m_curves.setPoint(0, m_nGrabbed, -1, -1);
		m_nGrabbed = slot;
		m_curves.setPoint(0, slot, x, y);
		m_curves.calculateCurve(0);
		drawCurves();
		notifyObserver();
	}

	private void notifyObserver()
	{
		if (m_observer != null)
			m_observer.CurvesChanged(m_curves.getCurve(0).clone());
	}

	private int toCurveX(int px)
	{
		int x = px * 255 / (m_nWidth - 1);
		return x < 0 ? 0 : (x > 255 ? 255 : x);
	}

	private int toCurveY(int py)
	{
		int y = 255 - py * 255 / (m_nHeight - 1);
		return y < 0 ? 0 : (y > 255 ? 255 : y);
	}

	private int toScreenX(int x)
	{
		return x * (m_nWidth - 1) / 255;
	}

	private int toScreenY(int y)
	{
		return (255 - y) * (m_nHeight - 1) / 255;
	}
}
