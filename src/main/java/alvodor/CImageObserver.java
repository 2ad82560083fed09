package alvodor;

/**
 * The video settings COptionVideo previews: the tone curve and the red, green and blue gains
 * (each -128..128, 0 = unchanged).
 */
public interface CImageObserver extends CurvesObserver
{
	public void RGBGainChanged(int red, int green, int blue);
}
