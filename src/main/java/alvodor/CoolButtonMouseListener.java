package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Flat "cool" toolbar buttons: no border at rest, a thin raised bevel while the pointer is over an
 * enabled button and a thin lowered bevel while it is pressed. One instance is shared by every
 * button.
 */
public class CoolButtonMouseListener extends MouseAdapter
{
	/** Empty, with the same 2-pixel insets as the bevels, so the icon never moves. */
	public static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(2, 2, 2, 2);
	private static final Border RAISED_BORDER = new ThinBevelBorder(BevelBorder.RAISED);
	private static final Border LOWERED_BORDER = new ThinBevelBorder(BevelBorder.LOWERED);
	private static final CoolButtonMouseListener instance = new CoolButtonMouseListener();

	private CoolButtonMouseListener()
	{
	}

	public static CoolButtonMouseListener getInstance()
	{
		return instance;
	}

	public void mouseEntered(MouseEvent e)
	{
		AbstractButton button = (AbstractButton) e.getSource();
		if (button.isEnabled()) {
			button.setBorder(RAISED_BORDER);
		}
	}

	public void mouseExited(MouseEvent e)
	{
		((AbstractButton) e.getSource()).setBorder(DEFAULT_BORDER);
	}

	public void mousePressed(MouseEvent e)
	{
		AbstractButton button = (AbstractButton) e.getSource();
		if (button.isEnabled()) {
			button.setBorder(LOWERED_BORDER);
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		AbstractButton button = (AbstractButton) e.getSource();
		if (button.isEnabled() && button.contains(e.getPoint())) {
			button.setBorder(RAISED_BORDER);
		} else {
			button.setBorder(DEFAULT_BORDER);
		}
	}
}
