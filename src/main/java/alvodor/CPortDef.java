package alvodor;

/**
 * One port of the device (station and port number), with its OSD coordinates and video size.
 */
public class CPortDef
{
	public byte stationId;
	public byte portId;
	public int x;
	public int y;
	public int w;
	public int h;
	public int video_w;
	public int video_h;
}
