/*
 * Decodes a bit stream of 16x16 macroblocks (MCUs) into packed 0xRRGGBB pixels in a
 * WritableRaster. Each MCU holds four 8x8 luma blocks plus one Cb and one Cr block, coded with the
 * Huffman tables that the constructor builds from Huffman_table's std_ arrays. decode reads a
 * two-word big-endian header, rebuilds four dequantization tables from the quantizer fields, and
 * then walks the stream. Each 2-bit block code either continues at the next MCU position or jumps
 * to an explicit one, and it selects dequant pair 0/1 or 2/3. decodeMcu runs decodeBlock and then
 * inverseDct for each of the six blocks, which hand data over through the shared coefficients and
 * mcuPixels arrays, and then converts the tile to RGB. The bit reader state and the three DC
 * predictors persist across MCUs within one decode call, so an instance holds one decode's state
 * at a time.
 */
package alvodor;

import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;

public class JpegDecoder
{
	
	/**
	 * Compressed input; byteAt reads positions outside it as zero bytes, so the bit reader keeps
	 * running on short input.
	 */
	private byte[] data;
	/**
	 * Byte offset of the next 4-byte read; decode resets it to 0 and stops with 1 once it is more
	 * than 8 bytes past the end of data.
	 */
	public int index;
	/**
	 * Header quantizer divisors, each 1..31 after decode replaces 0 with 16; the A pair feeds
	 * dequant tables 0 and 1, the B pair tables 2 and 3.
	 */
	private int lumaQuantA;
	private int chromaQuantA;
	private int lumaQuantB;
	private int chromaQuantB;
	/**
	 * Reference-table indices 0..7 taken from quantInfo; A is used for tables 0/1 and B for tables
	 * 2/3.
	 */
	private int tableIdxA;
	private int tableIdxB;
	/**
	 * 1 when chroma dequant tables 1 and 3 are built from the Y reference tables instead of the UV
	 * ones.
	 */
	private int useLumaTable;
	/**
	 * Bit reader: bitBuffer holds the next 32 unread bits MSB first, and nextWord holds the
	 * bitsLeft bits that follow, left-aligned.
	 */
	private int bitBuffer;
	private int nextWord;
	private int bitsLeft;
	/**
	 * signOffsets[k] is 1 - 2^k, for example -7 for k = 3.
	 */
	private int[] signOffsets;
	private int[] limitTable;
	/**
	 * Width and height rounded up to multiples of 16; nextMcu wraps its position at these sizes
	 * divided by 16.
	 */
	private int paddedWidth;
	private int paddedHeight;
	/**
	 * Number of block codes handled so far, compared against the header's block count.
	 */
	private int blockIndex;
	/**
	 * Current MCU column and row, advanced by nextMcu or overwritten by a skip code.
	 */
	private int mcuX;
	private int mcuY;
	/**
	 * DC predictors, reset at the start of decode and carried across every MCU, including those
	 * reached through a skip code.
	 */
	private int dcPredY;
	private int dcPredCb;
	private int dcPredCr;
	/**
	 * Huffman table selectors per component: 0 picks the luma pair and 1 the chroma pair.
	 */
	private int lumaDcSel;
	private int cbDcTable;
	private int crDcTable;
	private int lumaAcSel;
	private int cbAcTable;
	private int crAcTable;
	
	private Huffman_table[] dcTables;
	private Huffman_table[] acTables;
	private float[][] dequantTables;
	/**
	 * Natural-order coefficients of the last block decodeBlock produced; inverseDct must consume
	 * them before the next decodeBlock call overwrites them.
	 */
	private int[] coefficients;
	/**
	 * Samples of one MCU, 0..255 each: luma blocks at 0, 64, 128 and 192, then Cb at 256 and Cr at
	 * 320, each 8x8 row-major.
	 */
	private int[] mcuPixels;
	private YUV2RGB yuvConverter;
	
	/**
	 * Either flag makes decodeMcu write R = G = B from the luma term alone.
	 */
	public boolean m_bGrayScale;
	public boolean m_bFourceAllGrayScale;	

	/**
	 * Type codes are read from the top two bits of bitBuffer. Codes 1 and 3 decode with dequant
	 * tables 0/1, codes 0 and 2 with tables 2/3, and codes 2 and 3 also carry a 7-bit column and a
	 * 7-bit row.
	 */
	public static final int BLOCK_START_MASK = 3;
	public static final int BLOCK_START_LENGTH = 2;
	public static final int JPEG_BLOCK_START_CODE = 1;
	public static final int VQ_BLOCK_START_CODE = 0;
	public static final int VQ_BLOCK_SKIP_CODE = 2;
	public static final int JPEG_BLOCK_SKIP_CODE = 3;

	/**
	 * Builds the per-instance tables once: signOffsets, four empty dequant tables that each decode
	 * fills, limitTable, and the DC/AC Huffman pairs, with index 0 for luma and 1 for chroma.
	 */
	public JpegDecoder()
	{
		m_bGrayScale = false;
		m_bFourceAllGrayScale = false;
		index = 0;
		lumaDcSel = 0;
		cbDcTable = 1;
		crDcTable = 1;
		lumaAcSel = 0;
		cbAcTable = 1;
		crAcTable = 1;
		dcPredCr = (dcPredCb = (dcPredY = 0));
		dcTables = new Huffman_table[2];
		dcTables[0] = new Huffman_table();
		dcTables[1] = new Huffman_table();
		acTables = new Huffman_table[2];
		acTables[0] = new Huffman_table();
		acTables[1] = new Huffman_table();
		coefficients = new int[64];
		mcuPixels = new int[768];
		signOffsets = new int[17];
		int i = 0;
		signOffsets[0] = 0;
		// Offsets that turn a k-bit value with a clear top bit into its negative value
		for (int j = 0; j <= 15; j++) {
			// Each step adds -(2^j), so after step j the running sum is 1 - 2^(j+1).
			i = (1 << j) - (1 << j + 1) + i;
			signOffsets[(j + 1)] = i;
		}
		dequantTables = new float[4][];
		yuvConverter = new YUV2RGB();
		initDequantTables();
		initLimitTable();
		dcTables[0].buildTable(Huffman_table.std_dc_luminance_nrcodes, Huffman_table.std_dc_luminance_values);
		acTables[0].buildTable(Huffman_table.std_ac_luminance_nrcodes, Huffman_table.std_ac_luminance_values);
		dcTables[1].buildTable(Huffman_table.std_dc_chrominance_nrcodes, Huffman_table.std_dc_chrominance_values);
		acTables[1].buildTable(Huffman_table.std_ac_chrominance_nrcodes, Huffman_table.std_ac_chrominance_values);
	}
	
	/**
	 * Returns the next peek bits as an unsigned value without consuming them; a peek of 0 returns
	 * the whole buffer, because Java masks shift counts to five bits.
	 */
	private int peekBits(int peek)
	{
		return bitBuffer >>> 32 - peek;
	}
	
	/**
	 * Consumes i bits by shifting them out of bitBuffer and refilling its low end from nextWord.
	 * When nextWord holds no more than i bits, a fresh little-endian word is read first and placed
	 * after them. Example: with bitsLeft 3 and i 5, word j is read, 3 bits come from nextWord and
	 * 2 from j, and nextWord becomes j << 2 with 30 bits left.
	 */
	private void advanceBits(int i)
	{
		if (bitsLeft - i <= 0)
		{
			int j = readWord();
			bitBuffer = (bitBuffer << i | (nextWord | j >>> bitsLeft) >>> 32 - i);
			nextWord = (j << i - bitsLeft);
			bitsLeft = (32 + bitsLeft - i);
		}
		else
		{
			bitBuffer = (bitBuffer << i | nextWord >>> 32 - i);
			nextWord <<= i;
			bitsLeft -= i;
		}
	}

	/**
	 * Reads i magnitude bits and sign-extends them: a set top bit keeps the value as read, and a
	 * clear top bit adds signOffsets[i]. Example: for i = 3, bits 010 give 2 - 7 = -5 and bits 110
	 * give 6.
	 */
	int getKbits(int i)
	{
		int j = peekBits(i);
		if ((1 << i - 1 & j) == 0)
			j += signOffsets[i];
		advanceBits(i);
		return j;
	}

	/**
	 * Decodes one 8x8 block. The DC difference is added to dcPred, AC run/size codes fill zigzag
	 * slots, and the block is then reordered into coefficients in row-major order. Returns the
	 * updated predictor, which the caller must keep for the next block of the same component.
	 */
	private int decodeBlock(int dcTable, int acTable, int dcPred)
	{
		int[] 	block = new int[64];
		int[]	minCodes = dcTables[dcTable].minCode;
		int[]	maxCodes = dcTables[dcTable].maxCode;
		int[]	codeValues = dcTables[dcTable].huffVal;
		// block is indexed in zigzag order, and slot 0 holds DC.
		for (int blockElementIndex = 0; blockElementIndex < 64; blockElementIndex++)
			block[blockElementIndex] = 0;
		// This is a canonical Huffman lookup: a code of length len is valid when it lies between
		// that length's minCode and maxCode, and huffVal is read as 256 slots per length. If no
		// length matches, no bits are consumed, block[0] stays 0 and the predictor is returned
		// unchanged.
		for (int len = 1; len <= 16; len++)
		{
			int code = peekBits(len);
			int maxCode = maxCodes[len];
			int minCode = minCodes[len];
			if ((code <= maxCode) && (code >= minCode))
			{
				advanceBits(len);
				int m = code - minCode;
				int ss = 0;
				if ((ss = codeValues[(len << 8 | m)]) == 0)
					block[0] = dcPred;
				else
				{
					// Example: ss = 3 with bits 101 adds 5, so a predictor of 10 becomes 15 and is
					// carried forward.
					block[0] = (dcPred + getKbits(ss));
					dcPred = block[0];
				}
				break;
			}
		}
		minCodes = acTables[acTable].minCode;
		maxCodes = acTables[acTable].maxCode;
		codeValues = acTables[acTable].huffVal;
        boolean loopAbort = false;
        int blockElementIndex;
        // blockElementIndex is the next zigzag slot; the loop ends at an end-of-block code or once
        // slot 63 is passed.
        for (blockElementIndex = 1; (blockElementIndex <= 63) && (!loopAbort); )
        {
          int len;
          for (len = 1; len <= 16; len++)
          {
            int code = peekBits(len);
            int maxCode = maxCodes[len];
            int minCode = minCodes[len];
            if ((code <= maxCode) && (code >= minCode))
            {
              advanceBits(len);
              int diff = code - minCode;
              int runSize = codeValues[(len << 8 | diff)];
              // The low nibble is the bit size of the value, and the high nibble is the count of
              // zeros before it.
              int size = runSize & 0xF;
              int nZeroes = runSize >>> 4;
              if (size == 0)
              {
                // A zero run/size byte ends the block, and run 15 with size 0 skips 16 zero slots;
                // other size-0 bytes consume their code and change nothing.
                if (nZeroes == 0) {
                  loopAbort = true;
                }
                else if (nZeroes == 15) {
                  blockElementIndex += 16;
                }
              }
              else
              {
                // Example: at index 5, run 2 with size 3 writes a 3-bit value at slot 7 and
                // continues at 8.
                blockElementIndex += nZeroes;
                // An index beyond 63 is set to 0, so the write stays inside block.
                if (blockElementIndex > 63) {
                  blockElementIndex = 0;
                }
                block[(blockElementIndex++)] = getKbits(size);
              }
              break;
            }
          }
          // When no code length matched, no bits were consumed, so the index moves on by one to
          // keep the loop finite.
          if (len > 16) {
            blockElementIndex++;
          }
        }
		// zigzag[i] is the zigzag slot of natural position i; for example, zigzag[8] = 2 puts the
		// third coded coefficient at row 1, column 0.
		for (int i = 0; i <= 63; i++)
			coefficients[i] = block[zigzag[i]];
		return dcPred;
	}
	
	/**
	 * Scales each reference entry by 16/range with integer division, clamps it to 0..255 and
	 * stores it at table[zigzag[i]]. decode reads it back through zigzag, so entry i still matches
	 * reference index i. Example: reference 20 stays 20 at range 16, becomes 40 at range 8 and 106
	 * at range 3. range must be nonzero.
	 */
	private static void buildQuantTable(int[] refT, int range, int[] table)
	{
	    for (int i = 0; i < 64; i++)
	    {
	      int entry = refT[i];

	      entry = entry << 4;
	      entry /= range;
	     
	      if (entry <= 0)
	      {
	        entry = 0;
	      }
	      if (entry > 255)
	      {
	        entry = 255;
	      }
	      table[zigzag[i]] = entry;
	    }
	}

	/**
	 * Dequantizes coeffs with dequantTables[dqTable], runs a separable 8-point integer inverse DCT
	 * over columns and then rows, and writes 64 level-shifted, clamped samples to mcuPixels from
	 * dest. Row and column scale factors are already folded into the dequant tables. The
	 * butterflies therefore need only 362/256 ≈ 1.414, 473/256 ≈ 1.848, 277/256 ≈ 1.082 and
	 * -669/256 ≈ -2.613, each applied as a multiply followed by a shift of 8.
	 */
	private void inverseDct(int[] coeffs, int dest, int dqTable)
	{
		int[] in = new int[64];
		int index = 0;
		int col = 0; 
		for (int count = 8; count > 0; count--)
		{
			// This is the column pass. When every AC entry of column col is zero, all eight outputs
			// equal the dequantized DC, so the butterflies are skipped. Results stay in the same
			// layout in in[], and the row pass reads them eight at a time.
			if ((coeffs[(index + 8)] | coeffs[(index + 16)] | coeffs[(index + 24)] | coeffs[(index + 32)] | coeffs[(index + 40)] | coeffs[(index + 48)] | coeffs[(index + 56)]) == 0)
			{
				// The (int) cast truncates the float product toward zero.
				int dcval = (int)(coeffs[index] * dequantTables[dqTable][col]);
				in[col] = dcval;
				in[(col + 8)] = dcval;
				in[(col + 16)] = dcval;
				in[(col + 24)] = dcval;
				in[(col + 32)] = dcval;
				in[(col + 40)] = dcval;
				in[(col + 48)] = dcval;
				in[(col + 56)] = dcval;

				index++;
				col++;
			}
			else
			{
				int c0 = (int)(coeffs[index] * dequantTables[dqTable][col]);
				int c2 = (int)(coeffs[(index + 16)] * dequantTables[dqTable][(col + 16)]);
				int c4 = (int)(coeffs[(index + 32)] * dequantTables[dqTable][(col + 32)]);
				int c6 = (int)(coeffs[(index + 48)] * dequantTables[dqTable][(col + 48)]);

				// cK is the dequantized coefficient of row K. The even rows give even0..even3 and
				// the odd rows odd4..odd7, and output rows k and 7 - k are evenK + oddJ and evenK -
				// oddJ with J = 7 - k.
				int sum04 = c0 + c4;
				int diff04 = c0 - c4;
				int sum26 = c2 + c6;
				int diff26 = c2 - c6;
				int rot26 = (diff26 * 362 >> 8) - sum26;
				int even0 = sum04 + sum26;
				int even3 = sum04 - sum26;
				int even1 = diff04 + rot26;
				int even2 = diff04 - rot26;
				int c1 = (int)(coeffs[(index + 8)] * dequantTables[dqTable][(col + 8)]);
				int c3 = (int)(coeffs[(index + 24)] * dequantTables[dqTable][(col + 24)]);
				int c5 = (int)(coeffs[(index + 40)] * dequantTables[dqTable][(col + 40)]);
				int c7 = (int)(coeffs[(index + 56)] * dequantTables[dqTable][(col + 56)]);

				int sum53 = c5 + c3;
				int diff53 = c5 - c3;
				int sum17 = c1 + c7;
				int diff17 = c1 - c7;
				int odd7 = sum17 + sum53;
				int diffSums = sum17 - sum53;
				int rotSums = diffSums * 362 >> 8;
				int sumDiffs = diff53 + diff17;
				int rotDiffs = sumDiffs * 473 >> 8;
				int rot17 = (diff17 * 277 >> 8) - rotDiffs;
				int odd6 = (diff53 * -669 >> 8) + rotDiffs - odd7;
				int odd5 = rotSums - odd6;
				int odd4 = rot17 + odd5;
				in[(col + 0)] = (even0 + odd7);
				in[(col + 56)] = (even0 - odd7);
				in[(col + 8)] = (even1 + odd6);
				in[(col + 48)] = (even1 - odd6);
				in[(col + 16)] = (even2 + odd5);
				in[(col + 40)] = (even2 - odd5);
				in[(col + 32)] = (even3 + odd4);
				in[(col + 24)] = (even3 - odd4);

				index++;
				col++;
			}
		}
		// Each row of in[] goes through the same butterflies as the columns and becomes one row of
		// eight pixels.
		int inOffset = 0;
		for (int row = 0; row < 8; row++)
		{
			int rowOffset = row << 3;
			int sum04 = in[(inOffset + 0)] + in[(inOffset + 4)];
			int diff04 = in[(inOffset + 0)] - in[(inOffset + 4)];
			int sum26 = in[(inOffset + 2)] + in[(inOffset + 6)];
			int diff26 = in[(inOffset + 2)] - in[(inOffset + 6)];
			int rot26 = (diff26 * 362 >> 8) - sum26;
			int even0 = sum04 + sum26;
			int even3 = sum04 - sum26;
			int even1 = diff04 + rot26;
			int even2 = diff04 - rot26;
			int sum53 = in[(inOffset + 5)] + in[(inOffset + 3)];
			int diff53 = in[(inOffset + 5)] - in[(inOffset + 3)];
			int sum17 = in[(inOffset + 1)] + in[(inOffset + 7)];
			int diff17 = in[(inOffset + 1)] - in[(inOffset + 7)];
			int odd7 = sum17 + sum53;
			int diffSums = sum17 - sum53;
			int rotSums = diffSums * 362 >> 8;
			int sumDiffs = diff53 + diff17;
			int rotDiffs = sumDiffs * 473 >> 8;
			int rot17 = (diff17 * 277 >> 8) - rotDiffs;
			int odd6 = (diff53 * -669 >> 8) + rotDiffs - odd7;
			int odd5 = rotSums - odd6;
			int odd4 = rot17 + odd5;
			// The output is x = sum >> 3, looked up at slot (384 + x) & 0x3FF. x from -128 to 127
			// maps to x + 128, x from 128 to 511 gives 255, and x from -384 to -129 gives 0.
			// Example: a sum of 80 gives x 10, slot 394 and pixel 138.
			mcuPixels[(dest + rowOffset + 0)] = limitTable[(384 + (even0 + odd7 >> 3) & 0x3FF)];
			mcuPixels[(dest + rowOffset + 7)] = limitTable[(384 + (even0 - odd7 >> 3) & 0x3FF)];
			mcuPixels[(dest + rowOffset + 1)] = limitTable[(384 + (even1 + odd6 >> 3) & 0x3FF)];
			mcuPixels[(dest + rowOffset + 6)] = limitTable[(384 + (even1 - odd6 >> 3) & 0x3FF)];
			mcuPixels[(dest + rowOffset + 2)] = limitTable[(384 + (even2 + odd5 >> 3) & 0x3FF)];
			mcuPixels[(dest + rowOffset + 5)] = limitTable[(384 + (even2 - odd5 >> 3) & 0x3FF)];
			mcuPixels[(dest + rowOffset + 4)] = limitTable[(384 + (even3 + odd4 >> 3) & 0x3FF)];
			mcuPixels[(dest + rowOffset + 3)] = limitTable[(384 + (even3 - odd4 >> 3) & 0x3FF)];

			inOffset += 8;
		}
	}

	  /**
	   * Positions outside data read as 0; a byte inside data keeps Java's sign extension, so
	   * callers mask each byte.
	   */
	  private int byteAt(int pos)
	  {
	    return (pos >= 0 && pos < data.length) ? data[pos] : 0;
	  }

	  /**
	   * Little-endian read: bytes 01 02 03 04 at index give 0x04030201; index advances by 4.
	   */
	  private int readWord()
	  {
	    int ret = byteAt(index) & 0xFF | byteAt(index + 1) << 8 & 0xFF00 | byteAt(index + 2) << 16 & 0xFF0000 | byteAt(index + 3) << 24 & 0xFF000000;
	    index += 4;
	    return ret;
	  }
	  
	  /**
	   * Big-endian counterpart of readWord: the same bytes give 0x01020304.
	   */
	  public int readBigInt()
	  {
	    int result = byteAt(index + 3) & 0xFF | byteAt(index + 2) << 8 & 0xFF00 | byteAt(index + 1) << 16 & 0xFF0000 | byteAt(index) << 24 & 0xFF000000;
	    index += 4;
	    return result;
	  }


	/**
	 * Same bit consumption as advanceBits; decode uses it for the 2-bit type codes and the 16-bit
	 * skip headers.
	 */
	private void shiftBits(int numBits)
	{
		if (bitsLeft - numBits <= 0)
		{
			int j = readWord();
			bitBuffer = (bitBuffer << numBits | (nextWord | j >>> bitsLeft) >>> 32 - numBits);
			nextWord = (j << numBits - bitsLeft);
			bitsLeft = (32 + bitsLeft - numBits);
		}
		else
		{
			bitBuffer = (bitBuffer << numBits | nextWord >>> 32 - numBits);
			nextWord <<= numBits;
			bitsLeft -= numBits;
		}
	}

	/**
	 * Steps through the padded grid in raster order, sending the row back to 0 after the last one,
	 * and counts the block in blockIndex. Example: width 40 pads to 48, which is three columns, so
	 * mcuX goes from 2 back to 0 while mcuY advances.
	 */
	private void nextMcu()
	{
		mcuX += 1;
		if (mcuX >= paddedWidth >> 4)
		{
			mcuY += 1;
			if (mcuY >= paddedHeight >> 4)
				mcuY = 0;
			mcuX = 0;
		}
		blockIndex += 1;
	}

	/**
	 * Returns 0 after blockCount block codes. Returns 1 when a block position falls outside the
	 * grid or reading has run more than 8 bytes past data. decodeMcu writes whole 16x16 tiles at a
	 * row stride of raster.getWidth(), so the raster's buffer needs room for the padded image.
	 */
	public int decode(byte[] data, int width, int height, WritableRaster raster)
	{
		this.data = data;
		
		paddedWidth = width;
		paddedHeight = height;
		// mcuCols and mcuRows bound the MCU column and row a block may use: both round up, as the
		// padded grid of nextMcu and the caller's raster do. A block outside them ends decoding
		// with 1.
		int mcuCols = width + 15 >> 4;
		int mcuRows = height + 15 >> 4;
		index = 0;
		lumaDcSel = 0;
		cbDcTable = 1;
		crDcTable = 1;
		lumaAcSel = 0;
		cbAcTable = 1;
		crAcTable = 1;
		dcPredCr = (dcPredCb = (dcPredY = 0));
		// Rounds up to the next multiple of 16, so 40 becomes 48; the result equals mcuCols * 16.
		if (paddedWidth % 16 != 0) {
			paddedWidth = (paddedWidth + 16 - paddedWidth % 16);
		}
		if (paddedHeight % 16 != 0) {
			paddedHeight = (paddedHeight + 16 - paddedHeight % 16);
		}
		// The header is two big-endian words, and blockCount is the number of block codes the loop
		// below processes. The bit stream that follows is read as little-endian 32-bit words.
		int blockCount = readBigInt();
		int quantInfo = readBigInt();
		// quantInfo packs bits 16-20 as quantizer A, bits 24-28 as quantizer B, bits 8-10 and 21-23
		// as the two reference-table indices, and bit 31 as whether chroma also uses the Y
		// tables. Luma and chroma always receive the same quantizer here.
		lumaQuantA = ((quantInfo & 0x1F0000) >> 16);
		chromaQuantA = ((quantInfo & 0x1F0000) >> 16);
		lumaQuantB = (quantInfo >>> 24 & 0x1F);
		chromaQuantB = (quantInfo >>> 24 & 0x1F);
		tableIdxA = ((quantInfo & 0x700) >> 8);
		tableIdxB = ((quantInfo & 0xE00000) >> 21);
		useLumaTable = (quantInfo >>> 31 & 0x1);

		// A zero quantizer becomes 16, which makes buildQuantTable copy the reference table
		// unscaled and keeps its divisor nonzero.
		if (lumaQuantB == 0) {
			lumaQuantB = 16;
			chromaQuantB = 16;
		}
		if (lumaQuantA == 0) {
			lumaQuantA = 16;
			chromaQuantA = 16;
		}
		{
			{
				// Dequant table 0 is luma for codes 1 and 3; each entry is the scaled reference
				// value times the scale factors of its row and column.
				float[] tempTable = dequantTables[0];
				// The entries are √2·cos(kπ/16) for k = 1..7, and 1 for k = 0.
				float[] iSqrt2Table = {
					1.0F, 1.3870399F, 1.306563F, 1.1758755F, 1.0F, 0.78569496F, 0.5411961F, 0.27589938F };
				int[] quantTable = new int[64];
				int[] shiftedTable = Tbl_000Y;
				// tableIdxA has three bits, so each value 0..7 picks one of the eight Y reference
				// tables.
				switch (tableIdxA) {
				case 0:
					shiftedTable = Tbl_000Y;
					break;
				case 1:
					shiftedTable = Tbl_014Y;
					break;
				case 2:
					shiftedTable = Tbl_029Y;
					break;
				case 3:
					shiftedTable = Tbl_043Y;
					break;
				case 4:
					shiftedTable = Tbl_057Y;
					break;
				case 5:
					shiftedTable = Tbl_071Y;
					break;
				case 6:
					shiftedTable = Tbl_086Y;
					break;
				case 7:
					shiftedTable = Tbl_100Y;
				}
				buildQuantTable(shiftedTable, lumaQuantA, quantTable);
				// Reading back through zigzag undoes buildQuantTable's placement, so tempTable is
				// row-major like coefficients.
				for (int i = 0; i <= 63; i++)
					tempTable[i] = quantTable[zigzag[i]];
				int i = 0;
				for (int i16 = 0; i16 <= 7; i16++)
					for (int i15 = 0; i15 <= 7; i15++) {
						// Example: the entry at row 1, column 0 is multiplied by 1.3870399 * 1.0.
						tempTable[i] *= iSqrt2Table[i16] * iSqrt2Table[i15];
						i++;
					}
			}
			{
				// Dequant table 1 is chroma for codes 1 and 3; bit 31 picks the Y or UV reference
				// family, and the index and quantizer come from the A fields.
				float[] tempTable = dequantTables[1];
				float[] iSqrt2Table = {
					1.0F, 1.3870399F, 1.306563F, 1.1758755F, 1.0F, 0.78569496F, 0.5411961F, 0.27589938F };
				int[] quantTable = new int[64];
				int[] shiftedTable = Tbl_000Y;
				if (useLumaTable == 1) {
					switch (tableIdxA) {
					case 0:
						shiftedTable = Tbl_000Y;
						break;
					case 1:
						shiftedTable = Tbl_014Y;
						break;
					case 2:
						shiftedTable = Tbl_029Y;
						break;
					case 3:
						shiftedTable = Tbl_043Y;
						break;
					case 4:
						shiftedTable = Tbl_057Y;
						break;
					case 5:
						shiftedTable = Tbl_071Y;
						break;
					case 6:
						shiftedTable = Tbl_086Y;
						break;
					case 7:
						shiftedTable = Tbl_100Y;
					}
				} else {
					switch (tableIdxA) {
					case 0:
						shiftedTable = Tbl_000UV;
						break;
					case 1:
						shiftedTable = Tbl_014UV;
						break;
					case 2:
						shiftedTable = Tbl_029UV;
						break;
					case 3:
						shiftedTable = Tbl_043UV;
						break;
					case 4:
						shiftedTable = Tbl_057UV;
						break;
					case 5:
						shiftedTable = Tbl_071UV;
						break;
					case 6:
						shiftedTable = Tbl_086UV;
						break;
					case 7:
						shiftedTable = Tbl_100UV;
					}
				}
				buildQuantTable(shiftedTable, chromaQuantA, quantTable);
				for (int i = 0; i <= 63; i++)
					tempTable[i] = quantTable[zigzag[i]];
				int i = 0;
				for (int i16 = 0; i16 <= 7; i16++)
					for (int i15 = 0; i15 <= 7; i15++) {
						tempTable[i] *= iSqrt2Table[i16] * iSqrt2Table[i15];
						i++;
					}
			}
			{
				// Dequant table 2 is luma for codes 0 and 2, built from tableIdxB and quantizer B.
				float[] tempTable = dequantTables[2];
				float[] iSqrt2Table = {
					1.0F, 1.3870399F, 1.306563F, 1.1758755F, 1.0F, 0.78569496F, 0.5411961F, 0.27589938F };
				int[] quantTable = new int[64];
				int[] shiftedTable = Tbl_000Y;
				switch (tableIdxB) {
				case 0:
					shiftedTable = Tbl_000Y;
					break;
				case 1:
					shiftedTable = Tbl_014Y;
					break;
				case 2:
					shiftedTable = Tbl_029Y;
					break;
				case 3:
					shiftedTable = Tbl_043Y;
					break;
				case 4:
					shiftedTable = Tbl_057Y;
					break;
				case 5:
					shiftedTable = Tbl_071Y;
					break;
				case 6:
					shiftedTable = Tbl_086Y;
					break;
				case 7:
					shiftedTable = Tbl_100Y;
				}
				buildQuantTable(shiftedTable, lumaQuantB, quantTable);
				for (int i = 0; i <= 63; i++)
					tempTable[i] = quantTable[zigzag[i]];
				int i = 0;
				for (int i16 = 0; i16 <= 7; i16++)
					for (int i15 = 0; i15 <= 7; i15++) {
						tempTable[i] *= iSqrt2Table[i16] * iSqrt2Table[i15];
						i++;
					}
			}
			{
				// Dequant table 3 is chroma for codes 0 and 2, with the same Y/UV choice as table
				// 1.
				float[] tempTable = dequantTables[3];
				float[] iSqrt2Table = {
					1.0F, 1.3870399F, 1.306563F, 1.1758755F, 1.0F, 0.78569496F, 0.5411961F, 0.27589938F };
				int[] quantTable = new int[64];
				int[] shiftedTable = Tbl_000Y;
				if (useLumaTable == 1) {
					switch (tableIdxB) {
					case 0:
						shiftedTable = Tbl_000Y;
						break;
					case 1:
						shiftedTable = Tbl_014Y;
						break;
					case 2:
						shiftedTable = Tbl_029Y;
						break;
					case 3:
						shiftedTable = Tbl_043Y;
						break;
					case 4:
						shiftedTable = Tbl_057Y;
						break;
					case 5:
						shiftedTable = Tbl_071Y;
						break;
					case 6:
						shiftedTable = Tbl_086Y;
						break;
					case 7:
						shiftedTable = Tbl_100Y;
					}
				} else
					switch (tableIdxB) {
					case 0:
						shiftedTable = Tbl_000UV;
						break;
					case 1:
						shiftedTable = Tbl_014UV;
						break;
					case 2:
						shiftedTable = Tbl_029UV;
						break;
					case 3:
						shiftedTable = Tbl_043UV;
						break;
					case 4:
						shiftedTable = Tbl_057UV;
						break;
					case 5:
						shiftedTable = Tbl_071UV;
						break;
					case 6:
						shiftedTable = Tbl_086UV;
						break;
					case 7:
						shiftedTable = Tbl_100UV;
					}
				buildQuantTable(shiftedTable, chromaQuantB, quantTable);
				for (int i = 0; i <= 63; i++)
					tempTable[i] = quantTable[zigzag[i]];
				int i = 0;
				for (int i16 = 0; i16 <= 7; i16++)
					for (int i15 = 0; i15 <= 7; i15++) {
						tempTable[i] *= iSqrt2Table[i16] * iSqrt2Table[i15];
						i++;
					}
			}
		}
		// Primes the reader with the first two stream words after the header, putting 32 bits in
		// bitBuffer and 32 in nextWord.
		bitBuffer = readWord();
		nextWord = readWord();
		mcuY = 0;
		mcuX = 0;
		bitsLeft = 32;
		// Predictors restart here and then carry across every MCU of this call.
		dcPredCr = (dcPredCb = (dcPredY = 0));
		blockIndex = 0;
		// Each block starts with a 2-bit code; skip codes also carry the block position
		while (blockIndex < blockCount) {
			// byteAt returns zeros past the end, so this bound is what ends the loop once reading
			// has gone more than 8 bytes beyond the data.
			if (index > data.length + 8) {
				return 1;
			}
			// The top two bits of bitBuffer pick the block type without consuming them.
			int type = bitBuffer >>> 30 & BLOCK_START_MASK;
			int x, y;
			if (type == JPEG_BLOCK_START_CODE) {
				// Checks the running position before decoding, so a tile outside the grid ends
				// decoding instead of being written.
				if (mcuX >= mcuCols || mcuY >= mcuRows) {
					return 1;
				}
				shiftBits(BLOCK_START_LENGTH);
				decodeMcu(mcuX, mcuY, raster, 0);
				nextMcu();
			} else if (type == JPEG_BLOCK_SKIP_CODE) {
				// A skip header is 16 bits: the 2-bit type, a 7-bit column in bits 29..23 and a
				// 7-bit row in bits 22..16. Example: 0xC0850000 gives type 3, column 1, row 5.
				x = bitBuffer & 0x3F800000;
				x >>>= 23;
				mcuX = x;
				y = bitBuffer & 0x7F0000;
				y >>>= 16;
				mcuY = y;
				if (mcuX >= mcuCols || mcuY >= mcuRows) {
					return 1;
				}
				// Consumes the type, column and row together; the MCU data starts right after
				// them.
				shiftBits(16);
				decodeMcu(mcuX, mcuY, raster, 0);
				nextMcu();
			} else if (type == VQ_BLOCK_START_CODE) {
				if (mcuX >= mcuCols || mcuY >= mcuRows) {
					return 1;
				}
				shiftBits(BLOCK_START_LENGTH);
				// Offset 2 selects dequant tables 2 and 3 for this MCU.
				decodeMcu(mcuX, mcuY, raster, 2);
				nextMcu();
			} else {
				if (type != VQ_BLOCK_SKIP_CODE)
					break;
				x = bitBuffer & 0x3F800000;
				x >>>= 23;
				mcuX = x;
				y = bitBuffer & 0x7F0000;
				y >>>= 16;
				mcuY = y;
				if (mcuX >= mcuCols || mcuY >= mcuRows) {
					return 1;
				}
				shiftBits(16);
				decodeMcu(mcuX, mcuY, raster, 2);
				nextMcu();
			}
		}
		return 0;
	}

	/**
	 * Allocates the four 64-entry tables that decode refills in place on every call.
	 */
	private void initDequantTables()
	{
		for (int i = 0; i <= 3; i++)
			dequantTables[i] = new float[64];
	}

	/**
	 * Slots 0..255 hold 0, 256..511 hold 0..255, 512..895 hold 255, 896..1279 hold 0, and
	 * 1280..1407 hold 0..127. inverseDct indexes the table at 384 + x masked to 10 bits, and
	 * get_limittable at ix + 256.
	 */
	private void initLimitTable()
	{
		limitTable = new int[1408];
		for (int count = 0; count < 256; count++)
			limitTable[count] = 0;
		for (int count = 0; count < 256; count++)
			limitTable[(count + 256)] = count;
		for (int count = 256; count < 640; count++)
			limitTable[(count + 256)] = 255;
		for (int count = 0; count < 384; count++)
			limitTable[(count + 256 + 640)] = 0;
		for (int count = 0; count < 128; count++)
			limitTable[(count + 256 + 640 + 384)] = count;
	}

	/**
	 * Maps ix from -256..-1 to 0, 0..255 to itself, and 256..639 to 255.
	 */
	int get_limittable(int ix)
	{
		return limitTable[(ix + 256)];
	}
	/**
	 * Decodes the six blocks of one MCU in stream order (four Y, then Cb, then Cr). Each
	 * decodeBlock is followed immediately by inverseDct because both share coefficients. It then
	 * writes the 16x16 tile whose top-left pixel is (mcuX*16, mcuY*16). Chroma uses dequant table
	 * quantTableIdx + 1. Always returns 1.
	 */
	private int decodeMcu(int mcuX, int mcuY, WritableRaster raster, int quantTableIdx)
	{
		dcPredY = decodeBlock(0, 0, dcPredY);
		inverseDct(coefficients, 0, quantTableIdx);
		dcPredY = decodeBlock(0, 0, dcPredY);
		inverseDct(coefficients, 64, quantTableIdx);
		dcPredY = decodeBlock(0, 0, dcPredY);
		inverseDct(coefficients, 128, quantTableIdx);
		dcPredY = decodeBlock(0, 0, dcPredY);
		inverseDct(coefficients, 192, quantTableIdx);

		dcPredCb = decodeBlock(cbDcTable, cbAcTable, dcPredCb);
		inverseDct(coefficients, 256, quantTableIdx + 1);

		dcPredCr = decodeBlock(crDcTable, crAcTable, dcPredCr);
		inverseDct(coefficients, 320, quantTableIdx + 1);
		
		// Running read positions into the four luma blocks; quadrant (y >> 3) * 2 + (x >> 3)
		// selects one, and because each quadrant is visited row by row, its counter walks its
		// block in order.
		int[] lumaIndex = {
			0, 64, 128, 192 };
	
		int destinationIndex = 0; 
		DataBuffer dest = raster.getDataBuffer();
		
		int width = raster.getWidth();
		destinationIndex = (mcuY << 4) * width + (mcuX << 4);
		
		for (int y = 0; y < 16; y++)
		{
			for (int x = 0; x < 16; x++)
			{
				int lumaY = mcuPixels[(lumaIndex[((y >> 3 << 1) + (x >> 3))]++)];
				// Each 2x2 pixel group shares one chroma sample: pixel x 11, y 5 reads sample 2 *
				// 8 + 5 = 21.
				int chromaIndex = (y >> 1 << 3) + (x >> 1);
				int cb = mcuPixels[(chromaIndex + 256 + 0)];
				int cr = mcuPixels[(chromaIndex + 256 + 64)];
				int k = yuvConverter.get_Y(lumaY);
				short rby;
				short gby;
				short bby;
				if ((m_bGrayScale) || (m_bFourceAllGrayScale))
				{
					rby = (short)k;
					gby = rby;
					bby = rby;
				}
				else
				{
					bby = (short)(k + yuvConverter.get_CbtoB(cb));
					// The two green contributions are added first and then shifted right by 16
					// together.
					gby = (short)(k + (yuvConverter.get_CbtoG(cb) + yuvConverter.get_CrtoG(cr) >> 16));
					rby = (short)(k + yuvConverter.get_CrtoR(cr));
				}
				// Keeping bby at -256 or above makes get_limittable's index bby + 256
				// non-negative.
				if (bby < -256)
					bby = -256;
				// The three clamped channels are packed as 0xRRGGBB into one buffer element per
				// pixel.
				dest.setElem(destinationIndex + x, (get_limittable(rby) << 16) + (get_limittable(gby) << 8) + get_limittable(bby));
			}
			destinationIndex += width;
		}
		return 1;
	}
	
	/**
	 * zigzag[i] is the zigzag scan position of row-major index i; decodeBlock uses it to reorder
	 * coefficients and buildQuantTable to place quantizer entries.
	 */
	public static final int[] zigzag = {
		0, 1, 5, 6, 14, 15, 27, 28, 2, 4, 7, 13, 16, 26, 29, 42,
		3, 8, 12, 17, 25, 30, 41, 43, 9, 11, 18, 24, 31, 40, 44, 53,
		10, 19, 23, 32, 39, 45, 52, 54, 20, 22, 33, 38, 46, 51, 55, 60,
		21, 34, 37, 47, 50, 56, 59, 61, 35, 36, 48, 49, 57, 58, 62, 63 };

	/**
	 * Reference quantizer tables in row-major order, one Y and one UV table for each index 0..7;
	 * buildQuantTable scales them by 16 over the header quantizer.
	 */
	public static final int[] Tbl_100Y = {
		2, 1, 1, 2, 3, 5, 6, 7, 1, 1, 1, 2, 3, 7, 7, 6,
		1, 1, 2, 3, 5, 7, 8, 7, 1, 2, 2, 3, 6, 10, 10, 7,
		2, 2, 4, 7, 8, 13, 12, 9, 3, 4, 6, 8, 10, 13, 14, 11,
		6, 8, 9, 10, 12, 15, 15, 12, 9, 11, 11, 12, 14, 12, 12, 12 };

	public static final int[] Tbl_100UV = {
		3, 3, 4, 8, 18, 18, 18, 18, 3, 3, 4, 12, 18, 18, 18, 18,
		4, 4, 10, 18, 18, 18, 18, 18, 8, 12, 18, 18, 18, 18, 18, 18,
		18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18,
		18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 18 };

	public static final int[] Tbl_086Y = {
		3, 2, 1, 3, 4, 7, 9, 11, 2, 2, 2, 3, 4, 10, 11, 10,
		2, 2, 3, 4, 7, 10, 12, 10, 2, 3, 4, 5, 9, 16, 15, 11,
		3, 4, 6, 10, 12, 20, 19, 14, 4, 6, 10, 12, 15, 19, 21, 17,
		9, 12, 14, 16, 19, 22, 22, 18, 13, 17, 17, 18, 21, 18, 19, 18 };

	public static final int[] Tbl_086UV = {
		4, 5, 6, 13, 27, 27, 27, 27, 5, 5, 7, 18, 27, 27, 27, 27,
		6, 7, 15, 27, 27, 27, 27, 27, 13, 18, 27, 27, 27, 27, 27, 27,
		27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27,
		27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27 };

	public static final int[] Tbl_071Y = {
		6, 4, 3, 6, 9, 15, 19, 22, 4, 4, 5, 7, 9, 21, 22, 20,
		5, 4, 6, 9, 15, 21, 25, 21, 5, 6, 8, 10, 19, 32, 30, 23,
		6, 8, 13, 21, 25, 40, 38, 28, 9, 13, 20, 24, 30, 39, 42, 34,
		18, 24, 29, 32, 38, 45, 45, 37, 27, 34, 35, 36, 42, 37, 38, 37 };

	public static final int[] Tbl_071UV = {
		9, 10, 13, 26, 55, 55, 55, 55, 10, 11, 14, 37, 55, 55, 55, 55,
		13, 14, 31, 55, 55, 55, 55, 55, 26, 37, 55, 55, 55, 55, 55, 55,
		55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55,
		55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55, 55 };

	public static final int[] Tbl_057Y = {
		9, 6, 5, 9, 13, 22, 28, 34, 6, 6, 7, 10, 14, 32, 33, 30,
		7, 7, 9, 13, 22, 32, 38, 31, 7, 9, 12, 16, 28, 48, 45, 34,
		10, 12, 20, 31, 38, 61, 57, 43, 13, 19, 30, 36, 45, 58, 63, 51,
		27, 36, 43, 48, 57, 68, 67, 56, 40, 51, 53, 55, 63, 56, 57, 55 };

	public static final int[] Tbl_057UV = {
		13, 14, 19, 38, 80, 80, 80, 80, 14, 17, 21, 53, 80, 80, 80, 80,
		19, 21, 45, 80, 80, 80, 80, 80, 38, 53, 80, 80, 80, 80, 80, 80,
		80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80,
		80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80 };

	public static final int[] Tbl_043Y = {
		11, 7, 7, 11, 17, 28, 36, 43, 8, 8, 10, 13, 18, 41, 43, 39,
		10, 9, 11, 17, 28, 40, 49, 40, 10, 12, 15, 20, 36, 62, 57, 44,
		12, 15, 26, 40, 48, 78, 74, 55, 17, 25, 39, 46, 58, 74, 81, 66,
		35, 46, 56, 62, 74, 86, 86, 72, 51, 66, 68, 70, 80, 71, 74, 71 };

	public static final int[] Tbl_043UV = {
		18, 19, 26, 51, 108, 108, 108, 108, 19, 22, 28, 72, 108, 108, 108, 108,
		26, 28, 61, 108, 108, 108, 108, 108, 51, 72, 108, 108, 108, 108, 108, 108,
		108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108,
		108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108, 108 };

	public static final int[] Tbl_029Y = {
		14, 9, 9, 14, 21, 36, 46, 55, 10, 10, 12, 17, 23, 52, 54, 49,
		12, 11, 14, 21, 36, 51, 62, 50, 12, 15, 19, 26, 46, 78, 72, 56,
		16, 19, 33, 50, 61, 98, 93, 69, 21, 31, 49, 58, 73, 94, 102, 83,
		44, 58, 70, 78, 93, 109, 108, 91, 65, 83, 86, 88, 101, 90, 93, 89 };

	public static final int[] Tbl_029UV = {
		22, 24, 32, 63, 133, 133, 133, 133, 24, 28, 34, 88, 133, 133, 133, 133,
		32, 34, 75, 133, 133, 133, 133, 133, 63, 88, 133, 133, 133, 133, 133, 133,
		133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133,
		133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133, 133 };

	public static final int[] Tbl_014Y = {
		17, 12, 10, 17, 26, 43, 55, 66, 13, 13, 15, 20, 28, 63, 65, 60,
		15, 14, 17, 26, 43, 62, 75, 61, 15, 18, 24, 31, 55, 95, 87, 67,
		19, 24, 40, 61, 74, 119, 112, 84, 26, 38, 60, 70, 88, 113, 123, 100,
		53, 70, 85, 95, 112, 132, 131, 110, 78, 100, 103, 107, 122, 109, 112, 108 };

	public static final int[] Tbl_014UV = {
		27, 29, 39, 76, 160, 160, 160, 160, 29, 34, 42, 107, 160, 160, 160, 160,
		39, 42, 91, 160, 160, 160, 160, 160, 76, 107, 160, 160, 160, 160, 160, 160,
		160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160,
		160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160 };

	public static final int[] Tbl_000Y = {
		20, 13, 12, 20, 30, 50, 63, 76, 15, 15, 17, 23, 32, 72, 75, 68,
		17, 16, 20, 30, 50, 71, 86, 70, 17, 21, 27, 36, 63, 108, 100, 77,
		22, 27, 46, 70, 85, 136, 128, 96, 30, 43, 68, 80, 101, 130, 141, 115,
		61, 80, 97, 108, 128, 151, 150, 126, 90, 115, 118, 122, 140, 125, 128, 123 };

	public static final int[] Tbl_000UV = {
		31, 33, 45, 88, 185, 185, 185, 185, 33, 39, 48, 123, 185, 185, 185, 185,
		45, 48, 105, 185, 185, 185, 185, 185, 88, 123, 185, 185, 185, 185, 185, 185,
		185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185,
		185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185 };
}
