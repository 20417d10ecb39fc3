package com.norvazo.csjposlib.receipt;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.norvazo.csjposlib.core.error.PrinterException;

import java.util.ArrayList;
import java.util.List;

/**
 * A black and white image, one dot per pixel, ready for the printer's image commands.
 */
public final class RasterImage {

	public int width;

	public int height;

	// -1 left, -2 center, -3 right, or a position in dots
	public int position = -1;

	// Printed through the graphics commands instead of bit images
	public boolean useGraphics;

	public Dots bitmap;

	public Dots graphics;

	// Pixels darker than middle grey (and not transparent) print black
	public RasterImage(Bitmap pImage) {
		width = pImage.getWidth();
		height = pImage.getHeight();
		int[] pixels = new int[width * height];
		pImage.getPixels(pixels, 0, width, 0, 0, width, height);
		boolean[] black = new boolean[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			black[i] = Color.alpha(p) >= 128
					&& Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114 < 128000;
		}
		bitmap = new Dots(black);
		graphics = bitmap;
	}

	public final class Dots {

		private final boolean[] black;

		Dots(boolean[] pBlack) {
			black = pBlack;
		}

		private boolean dot(int x, int y) {
			return x < width && y < height && black[y * width + x];
		}

		// Column by column, 8 dots per byte from the top, for GS * with
		// (width + 7) / 8 by (height + 31) / 32 * 4 bytes
		public byte[] rasterBytes() throws PrinterException {
			int columns = (width + 7) / 8 * 8;
			int rows = (height + 31) / 32 * 4;
			byte[] result = new byte[columns * rows];
			for (int x = 0; x < columns; x++) {
				for (int r = 0; r < rows; r++) {
					result[x * rows + r] = verticalByte(x, r * 8);
				}
			}
			return result;
		}

		// Strips 24 dots high, 3 bytes per column
		public List<byte[]> columnStrips() throws PrinterException {
			int columns = (width + 7) / 8 * 8;
			List<byte[]> strips = new ArrayList<byte[]>();
			for (int top = 0; top < height; top += 24) {
				byte[] strip = new byte[columns * 3];
				for (int x = 0; x < columns; x++) {
					for (int k = 0; k < 3; k++) {
						strip[x * 3 + k] = verticalByte(x, top + k * 8);
					}
				}
				strips.add(strip);
			}
			return strips;
		}

		/**
		 * The GS 8 L command that stores the image as graphics under key code pKey (two digits):
		 * in the print buffer's download area, or in non-volatile memory.
		 */
		public byte[] encode(int pKey, boolean pNonVolatile) throws PrinterException {
			int rowBytes = (width + 7) / 8;
			int size = 11 + rowBytes * height;
			CommandBuffer buffer = new CommandBuffer();
			buffer.append(new byte[]{29, '8', 'L', (byte) size, (byte) (size >> 8), (byte) (size >> 16),
					(byte) (size >> 24), 48, (byte) (pNonVolatile ? 67 : 83), 48,
					(byte) ('0' + pKey / 10 % 10), (byte) ('0' + pKey % 10), 1,
					(byte) (width % 256), (byte) (width / 256), (byte) (height % 256), (byte) (height / 256), 49});
			byte[] data = new byte[rowBytes * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (dot(x, y)) {
						data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
					}
				}
			}
			buffer.append(data);
			return buffer.toByteArray();
		}

		private byte verticalByte(int x, int top) {
			int b = 0;
			for (int i = 0; i < 8; i++) {
				if (dot(x, top + i)) {
					b |= 0x80 >> i;
				}
			}
			return (byte) b;
		}
	}
}
