package alvodor;

import javax.imageio.plugins.jpeg.JPEGHuffmanTable;

/**
 * One canonical Huffman decode table (ITU-T T.81 Annex C) as JpegDecoder walks it: a code of
 * length len (1..16) is valid when minCode[len] <= code <= maxCode[len], and its symbol is
 * huffVal[(len << 8) | (code - minCode[len])]. A length without codes has maxCode -1, so it never
 * matches. The std_* tables are the standard tables of T.81 Annex K.3, taken from the JDK;
 * *_nrcodes[len] is the number of codes of length len, [0] is unused.
 */
public class Huffman_table
{
	public static final int[] std_dc_luminance_nrcodes = nrcodes(JPEGHuffmanTable.StdDCLuminance);
	public static final int[] std_dc_luminance_values = values(JPEGHuffmanTable.StdDCLuminance);
	public static final int[] std_dc_chrominance_nrcodes = nrcodes(JPEGHuffmanTable.StdDCChrominance);
	public static final int[] std_dc_chrominance_values = values(JPEGHuffmanTable.StdDCChrominance);
	public static final int[] std_ac_luminance_nrcodes = nrcodes(JPEGHuffmanTable.StdACLuminance);
	public static final int[] std_ac_luminance_values = values(JPEGHuffmanTable.StdACLuminance);
	public static final int[] std_ac_chrominance_nrcodes = nrcodes(JPEGHuffmanTable.StdACChrominance);
	public static final int[] std_ac_chrominance_values = values(JPEGHuffmanTable.StdACChrominance);

	public int[] minCode;
	public int[] maxCode;
	public int[] huffVal;

	public Huffman_table()
	{
		minCode = new int[17];
		maxCode = new int[17];
		huffVal = new int[17 << 8];
	}

	/**
	 * Codes are handed out in order of length, counting up by one within a length and doubling
	 * on each step to the next length.
	 */
	public void buildTable(int[] nrcodes, int[] values)
	{
		int code = 0;
		int k = 0;
		for (int len = 1; len <= 16; len++)
		{
			int n = nrcodes[len];
			minCode[len] = code;
			maxCode[len] = -1;
			for (int i = 0; i < n; i++)
			{
				huffVal[(len << 8) | i] = values[k++];
				code++;
			}
			if (n > 0)
				maxCode[len] = code - 1;
			code <<= 1;
		}
	}

	private static int[] nrcodes(JPEGHuffmanTable table)
	{
		short[] lengths = table.getLengths();
		int[] counts = new int[17];
		for (int i = 0; i < lengths.length; i++)
			counts[i + 1] = lengths[i];
		return counts;
	}

	private static int[] values(JPEGHuffmanTable table)
	{
		short[] symbols = table.getValues();
		int[] values = new int[symbols.length];
		for (int i = 0; i < symbols.length; i++)
			values[i] = symbols[i] & 0xFF;
		return values;
	}
}
