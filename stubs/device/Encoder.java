/*
 * Part of the device stand-in (see KvmDevice): an encoder for the payload of an encoding-21
 * rectangle, the only video encoding the client decodes (its JpegDecoder). Written from that
 * decoder's reading of the stream:
 *   [0..3] big-endian count of MCU records, [4..7] big-endian quantiser word, then a bit stream
 *   in 32-bit words stored little-endian whose bits are read from the top. Each record is a
 *   2-bit code (01 = 16x16 MCU at the next position in raster order, 11 = 7-bit column and
 *   7-bit row follow, then the MCU there; both with dequantiser set 0), then four 8x8 Y blocks,
 *   one Cb and one Cr block (4:2:0), each a Huffman DC category with its extra bits and then AC
 *   codes. DC predictors (one for Y, one each for Cb and Cr) run over the whole rectangle.
 * This encoder makes DC-only blocks (each block one flat colour, ended by the AC end-of-block
 * code), so the picture is a grid of 16x16 cells, each of one colour. The Huffman tables are the
 * standard JPEG tables, taken from the JDK (javax.imageio.plugins.jpeg.JPEGHuffmanTable); the
 * client's decoder is built from the same standard tables.
 * The caller encrypts the bytes from offset 8 with the session's video key (see Session).
 */
package device;

import java.io.ByteArrayOutputStream;

import javax.imageio.plugins.jpeg.JPEGHuffmanTable;

final class Encoder
{
	/*
	 * Quantiser word: bits 8-10 and 21-23 pick the client's reference tables (the video quality
	 * 0..7, 7 = the finest) and bits 16-20 and 24-28 their scale (16 = as they stand); bits 11-15,
	 * which the decoder leaves alone, carry the detect tolerance (the client shows both in its
	 * Video Settings). The decoder's DC dequantiser is then the first entry of the chosen Y and
	 * UV reference table.
	 */
	private static final int[] DC_STEP_Y = {20, 17, 14, 11, 9, 6, 3, 2}, DC_STEP_C = {31, 27, 22, 18, 13, 9, 4, 3};
	int quality = 7, tolerance = 4;

	private final int[][] dcY = codes(JPEGHuffmanTable.StdDCLuminance);
	private final int[][] dcC = codes(JPEGHuffmanTable.StdDCChrominance);
	private final int[] eobY = codes(JPEGHuffmanTable.StdACLuminance)[0x00];
	private final int[] eobC = codes(JPEGHuffmanTable.StdACChrominance)[0x00];

	/** Canonical Huffman codes: for each symbol {code, length}. */
	private static int[][] codes(JPEGHuffmanTable t)
	{
		short[] lengths = t.getLengths();
		short[] values = t.getValues();
		int[][] out = new int[256][];
		int code = 0, k = 0;
		for (int len = 1; len <= 16; len++)
		{
			for (int i = 0; i < lengths[len - 1]; i++)
				out[values[k++] & 0xFF] = new int[] {code++, len};
			code <<= 1;
		}
		return out;
	}

	private static final class Bits
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int word, filled;

		void put(int value, int len)
		{
			for (int i = len - 1; i >= 0; i--)
			{
				word = (word << 1) | ((value >>> i) & 1);
				if (++filled == 32)
					flushWord();
			}
		}

		private void flushWord()
		{
			out.write(word);
			out.write(word >>> 8);
			out.write(word >>> 16);
			out.write(word >>> 24);
			word = 0;
			filled = 0;
		}

		byte[] finish()
		{
			if (filled > 0)
			{
				word <<= 32 - filled;
				flushWord();
			}
			// one spare word: the decoder reads a word ahead
			flushWord();
			return out.toByteArray();
		}
	}

	private int predY, predCb, predCr;

	private void dc(Bits b, int[][] table, int diff)
	{
		int mag = Math.abs(diff);
		int cat = mag == 0 ? 0 : 32 - Integer.numberOfLeadingZeros(mag);
		b.put(table[cat][0], table[cat][1]);
		if (cat > 0)
			b.put(diff >= 0 ? diff : diff + (1 << cat) - 1, cat);
	}

	/*
	 * Colour: the inverse of the client's YUV2RGB (full-range Y; R = Y + 1.597656(Cr-128),
	 * B = Y + 2.015625(Cb-128), G = Y - 0.390625(Cb-128) - 0.8125(Cr-128)). A flat 8x8 block of
	 * value v has the DC coefficient 8(v-128), quantised by the dequantiser step.
	 */
	private void mcu(Bits b, int rgb)
	{
		int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, bl = rgb & 0xFF;
		double y = 0.298737 * r + 0.587426 * g + 0.113842 * bl;
		double cb = (bl - y) / 2.015625 + 128;
		double cr = (r - y) / 1.597656 + 128;
		int qy = (int) Math.round(8 * (y - 128) / DC_STEP_Y[quality]);
		int qcb = (int) Math.round(8 * (clamp(cb) - 128) / DC_STEP_C[quality]);
		int qcr = (int) Math.round(8 * (clamp(cr) - 128) / DC_STEP_C[quality]);
		for (int i = 0; i < 4; i++)
		{
			dc(b, dcY, qy - predY);
			predY = qy;
			b.put(eobY[0], eobY[1]);
		}
		dc(b, dcC, qcb - predCb);
		predCb = qcb;
		b.put(eobC[0], eobC[1]);
		dc(b, dcC, qcr - predCr);
		predCr = qcr;
		b.put(eobC[0], eobC[1]);
	}

	private static double clamp(double v)
	{
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	/**
	 * Encodes the cells (one RGB colour per 16x16 MCU, row by row, cols x rows) that differ from
	 * prev, or all of them when prev is null. Returns the payload, or null when nothing differs.
	 * The record count is returned in count[0].
	 */
	byte[] encode(int cols, int rows, int[] cells, int[] prev, int[] count)
	{
		Bits b = new Bits();
		predY = predCb = predCr = 0;
		int n = 0;
		int nextX = 0, nextY = 0; // where the decoder puts a record without a position
		for (int cy = 0; cy < rows; cy++)
		{
			for (int cx = 0; cx < cols; cx++)
			{
				int i = cy * cols + cx;
				if (prev != null && prev[i] == cells[i])
					continue;
				if (cx == nextX && cy == nextY)
				{
					b.put(1, 2);
				}
				else
				{
					b.put(3, 2);
					b.put(cx, 7);
					b.put(cy, 7);
				}
				mcu(b, cells[i]);
				n++;
				nextX = cx + 1;
				nextY = cy;
				if (nextX >= cols)
				{
					nextX = 0;
					nextY = (cy + 1 >= rows) ? 0 : cy + 1;
				}
			}
		}
		count[0] = n;
		if (n == 0)
			return null;
		byte[] bits = b.finish();
		byte[] out = new byte[8 + bits.length];
		int word = (quality << 8) | ((tolerance & 31) << 11) | (16 << 16) | (quality << 21) | (16 << 24);
		out[0] = (byte) (n >>> 24);
		out[1] = (byte) (n >> 16);
		out[2] = (byte) (n >> 8);
		out[3] = (byte) n;
		out[4] = (byte) (word >>> 24);
		out[5] = (byte) (word >> 16);
		out[6] = (byte) (word >> 8);
		out[7] = (byte) word;
		System.arraycopy(bits, 0, out, 8, bits.length);
		return out;
	}
}
