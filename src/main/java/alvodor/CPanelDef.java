package alvodor;

import java.awt.image.BufferedImage;

/**
 * One tile of the array view: the port it shows, where it is drawn in the video pane, its place
 * in the grid (row, column, page) and the last picture of that port, scaled to the tile.
 */
public class CPanelDef
{
	public byte stationId;
	public byte portId;
	public int x;
	public int y;
	public int w;
	public int h;
	public byte row;
	public byte column;
	public byte page;
	public BufferedImage image;
}
