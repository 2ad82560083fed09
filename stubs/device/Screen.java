/*
 * Part of the device stand-in (see KvmDevice): the picture of one port's computer, a grid of
 * 16x16-pixel cells of one colour each (what Encoder sends). Each port has its own colour and
 * block pattern, and its number "SS-PP" (from 1, as the client shows it) drawn in large digits
 * top left. Input changes it where it acts: the cell under the mouse pointer is inverted, held
 * buttons paint cells (left white, middle yellow, right red), and each key press puts a coloured
 * cell in the typing area at the bottom (Enter: next line, Backspace: erase the last one, Esc:
 * clear all marks). Guarded by the KvmDevice lock; version counts the changes.
 */
package device;

import java.awt.Color;

final class Screen
{
	final int cols, rows;
	private final int[] base;
	private final int[] paint;    // 0 = none, else 0x1000000 | RGB
	private int cursor = -1;
	private int typeCol, typeRow;
	private final int typeTop, typeLeft;
	int version;
	int leds;                     // keyboard LEDs of this computer: 0x01 Num, 0x02 Caps, 0x04 Scroll

	// 3x5 digits, one row per entry, bit 2 = left column
	private static final int[][] FONT = {
		{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
		{7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

	Screen(int cols, int rows, int station, int port)
	{
		this.cols = cols;
		this.rows = rows;
		base = new int[cols * rows];
		paint = new int[cols * rows];
		typeTop = rows - 5;
		typeLeft = 1;
		typeRow = typeTop;
		typeCol = typeLeft;

		int n = station * 16 + port;
		float hue = ((n * 67) % 360) / 360f;
		int light = Color.HSBtoRGB(hue, 0.55f, 0.80f) & 0xFFFFFF;
		int dark = Color.HSBtoRGB(hue, 0.65f, 0.45f) & 0xFFFFFF;
		int k = 1 + port % 4;          // pattern block size in cells
		int kind = (port / 4 + station) % 3;
		for (int y = 0; y < rows; y++)
		{
			for (int x = 0; x < cols; x++)
			{
				boolean on;
				if (kind == 0)
					on = ((x / k) + (y / k)) % 2 == 0;       // checkerboard
				else if (kind == 1)
					on = (x / k) % 2 == 0;                   // vertical stripes
				else
					on = ((x + y) / k) % 2 == 0;             // diagonal stripes
				base[y * cols + x] = on ? light : dark;
			}
		}
		// typing area
		for (int y = typeTop; y < rows - 1; y++)
			for (int x = 0; x < cols; x++)
				base[y * cols + x] = 0x202020;
		// label "SS-PP"
		String label = String.format("%02d-%02d", station + 1, port + 1);
		int px = 1;
		for (int c = 0; c < label.length(); c++)
		{
			char ch = label.charAt(c);
			for (int r = 0; r < 5; r++)
			{
				int bits = ch == '-' ? (r == 2 ? 7 : 0) : FONT[ch - '0'][r];
				for (int b = 0; b < 3; b++)
				{
					if ((bits & (4 >> b)) != 0 && px + b < cols && 1 + r < typeTop)
						base[(1 + r) * cols + px + b] = 0xFFFFFF;
				}
			}
			px += 4;
		}
	}

	/** The picture as cells, with the input marks and the pointer. */
	int[] render()
	{
		int[] out = new int[base.length];
		for (int i = 0; i < out.length; i++)
			out[i] = paint[i] != 0 ? paint[i] & 0xFFFFFF : base[i];
		if (cursor >= 0)
			out[cursor] ^= 0xFFFFFF;
		return out;
	}

	void pointer(int mask, int x, int y)
	{
		int cx = Math.min(cols - 1, Math.max(0, x / 16));
		int cy = Math.min(rows - 1, Math.max(0, y / 16));
		int cell = cy * cols + cx;
		int colour = 0;
		if ((mask & 1) != 0)
			colour = 0xFFFFFF;
		else if ((mask & 2) != 0)
			colour = 0xFFE020;
		else if ((mask & 4) != 0)
			colour = 0xFF3030;
		if (colour != 0 && paint[cell] != (0x1000000 | colour))
		{
			paint[cell] = 0x1000000 | colour;
			version++;
		}
		if (cursor != cell)
		{
			cursor = cell;
			version++;
		}
	}

	/** A key press: usb is a USB HID usage code, mods the HID modifier byte. */
	void key(int usb, int mods)
	{
		if (usb == 0x29) // Esc: clear the marks
		{
			for (int i = 0; i < paint.length; i++)
				paint[i] = 0;
			typeRow = typeTop;
			typeCol = typeLeft;
		}
		else if (usb == 0x28 || usb == 0x58) // Enter
		{
			newLine();
		}
		else if (usb == 0x2A) // Backspace
		{
			if (typeCol > typeLeft)
				typeCol--;
			else if (typeRow > typeTop)
			{
				typeRow--;
				typeCol = cols - 2;
			}
			paint[typeRow * cols + typeCol] = 0;
		}
		else
		{
			boolean shift = (mods & 0x22) != 0;
			int colour = Color.HSBtoRGB(((usb * 47) % 360) / 360f, shift ? 0.35f : 0.9f, 1f) & 0xFFFFFF;
			paint[typeRow * cols + typeCol] = 0x1000000 | colour;
			if (++typeCol >= cols - 1)
				newLine();
		}
		version++;
	}

	private void newLine()
	{
		typeCol = typeLeft;
		if (++typeRow >= rows - 1)
			typeRow = typeTop;
		for (int x = 0; x < cols; x++)
			paint[typeRow * cols + x] = 0;
	}
}
