package alvodor;

/**
 * Told by CurvesGUI when the tone curve changes.
 */
public interface CurvesObserver
{
	/**
	 * curve maps each input level 0..255 to an output level 0..255.
	 */
	public void CurvesChanged(int[] curve);
}
