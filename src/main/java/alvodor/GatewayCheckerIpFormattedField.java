/*
 * Builds one borderless, centered, three-column octet field of 30 by 17 pixels, with a key
 * listener for navigation. getFormat creates the DecimalFormat ##0 on first use and stores it in
 * the shared checker, so all four octets return one instance.
 */
package alvodor;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.Format;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

class GatewayCheckerIpFormattedField extends JFormattedTextField
{
	private Dimension size = new Dimension(30,17);
	final GatewayChecker checker;

	GatewayCheckerIpFormattedField(GatewayChecker checker)
	{
		super();

		this.checker = checker;
		setBorder(null);
		setSize(size);
		setPreferredSize(size);
		setHorizontalAlignment(JTextField.CENTER);
		setColumns(3);

		addKeyListener(new GatewayCheckerOctetKeyListener(this, checker));
	} // GatewayCheckerIpFormattedField

	public Format getFormat()
	{
		if(checker.format == null)
			try
			{
				checker.format = new DecimalFormat("##0");
			} // try
			catch(Exception ell)
			{
			} // catch
		return checker.format;
	} // getFormat

} // GatewayCheckerIpFormattedField
