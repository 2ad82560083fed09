package alvodor;

/**
 * The tone curves CurvesGUI edits, one per channel. Each curve is given by a table of 17 points
 * {x, y} (0..255); a point with x = -1 is unused. Point i stays near x = 16 * i, so the used
 * points are in x order. The curve is a smooth spline through the used points (a cubic Hermite
 * with Catmull-Rom slopes), flat before the first and after the last point.
 */
public class Curves
{
	public static final int POINTS = 17;

	private int[][][] points;
	private int[][] curve;

	public Curves(int channels)
	{
		points = new int[channels][POINTS][2];
		curve = new int[channels][256];
		for (int i = 0; i < channels; i++)
			reset(i);
	}

	/**
	 * The straight line from (0,0) to (255,255).
	 */
	public void reset(int channel)
	{
		for (int i = 0; i < POINTS; i++)
		{
			points[channel][i][0] = -1;
			points[channel][i][1] = -1;
		}
		points[channel][0][0] = 0;
		points[channel][0][1] = 0;
		points[channel][POINTS - 1][0] = 255;
		points[channel][POINTS - 1][1] = 255;
		calculateCurve(channel);
	}

	public int[][] getPointsTable(int channel)
	{
		return points[channel];
	}

	public void setPointsTable(int channel, int[][] table)
	{
		for (int i = 0; i < POINTS; i++)
		{
			points[channel][i][0] = table[i][0];
			points[channel][i][1] = table[i][1];
		}
		calculateCurve(channel);
	}

	public void setPoint(int channel, int index, int x, int y)
	{
		points[channel][index][0] = x;
		points[channel][index][1] = y;
	}

	public int[] getCurve(int channel)
	{
		return curve[channel];
	}

	public void calculateCurve(int channel)
	{
		int[][] p = points[channel];
		int[] c = curve[channel];
		int[] used = new int[POINTS];
		int n = 0;
		for (int i = 0; i < POINTS; i++)
			if (p[i][0] != -1)
				used[n++] = i;
		if (n == 0)
		{
			for (int x = 0; x < 256; x++)
				c[x] = x;
			return;
		}
		for (int x = 0; x < 256; x++)
		{
			if (x <= p[used[0]][0])
				c[x] = p[used[0]][1];
			else if (x >= p[used[n - 1]][0])
				c[x] = p[used[n - 1]][1];
		}
		for (int i = 0; i < n - 1; i++)
		{
			int[] p1 = p[used[i == 0 ? 0 : i - 1]];
			int[] p2 = p[used[i]];
			int[] p3 = p[used[i + 1]];
			int[] p4 = p[used[i == n - 2 ? n - 1 : i + 2]];
			int dx = p3[0] - p2[0];
			if (dx <= 0)
				continue;
			double m2 = (double) (p3[1] - p1[1]) / (p3[0] - p1[0]);
			double m3 = (double) (p4[1] - p2[1]) / (p4[0] - p2[0]);
			for (int x = p2[0]; x <= p3[0]; x++)
			{
				double t = (double) (x - p2[0]) / dx;
				double t2 = t * t;
				double t3 = t2 * t;
				double y = (2 * t3 - 3 * t2 + 1) * p2[1] + (t3 - 2 * t2 + t) * dx * m2
						+ (-2 * t3 + 3 * t2) * p3[1] + (t3 - t2) * dx * m3;
				int v = (int) Math.round(y);
				c[x] = v < 0 ? 0 : (v > 255 ? 255 : v);
			}
		}
	}
}
