/*
 * Builds one borderless, centred octet box with a fixed size of 30 by 17 and three columns, tied
 * to the owning IpField through a key listener. getFormat creates a DecimalFormat on the first
 * call and keeps it in the owner's format field, so all four octets of one control share the same
 * instance.
 */
package alvodor;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.Format;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;

class IpFieldIpFormattedField extends JFormattedTextField {

	private Dimension fieldSize = new Dimension(30,17);

	final IpField owner;

	IpFieldIpFormattedField(IpField owner){
		this.owner=owner;
		setBorder(null);
		setSize(fieldSize);
		setPreferredSize(fieldSize);
		setHorizontalAlignment(SwingConstants.CENTER);
		setColumns(3);
		addKeyListener(new IpFieldOctetKeyListener(this, owner));
	}

	public Format getFormat()
	{
		if (owner.format == null)
		{
			try
			{
				// The pattern "##0" prints whole numbers with at least one digit, so 7 prints as
				// "7" and 0 as "0".
				owner.format = new DecimalFormat("##0");
			}
			catch (Exception ex)
			{
			}
		}
		return owner.format;
	}

}
