package com.norvazo.csjposlib.receipt;

import com.norvazo.csjposlib.core.error.PrinterException;

import java.util.ArrayList;
import java.util.List;

/**
 * The receipt settings a ReceiptCommandBuilder lays out with; sizes are in dots.
 */
public final class PrinterSettings {

	// Character widths, character heights and line spacings of fonts A, B and C
	private static final int[][] SIZE_TABLES = {{12, 9, 9}, {24, 17, 17}, {30, 24, 24}};

	public boolean barcodeSupported = true;

	// A line feed is still owed before the next text
	public boolean pendingLineFeed;

	// Images are printed in page mode
	public boolean stripImages;

	// 932 Shift JIS, 65001 UTF-8, anything else a single-byte code page
	public int codePage;

	public int density;

	public int font;

	public int widthTable = 0;

	public int heightTable = 1;

	public int spacingTable = 2;

	// 2 prints upside-down
	public int inversion;

	public int leftMargin;

	public int lineHeight = 24;

	public int lineSpacing = 30;

	public int lineWidth = 576;

	public int topMargin;

	public int model;

	// 1 to 4: left to right, bottom to top, right to left, top to bottom
	public int pageDirection = 1;

	// Error correction level of QR codes: 0 L, 1 M, 2 Q, 3 H
	public int qrOption;

	public int storedCommandCount;

	// x, y, width, height
	public int[] pageArea = {0, 0, 576, 0};

	public List userCharacterList = new ArrayList();

	public static int[] sizeTable(int pTableId) {
		return SIZE_TABLES[pTableId];
	}

	public void setFont(int pFont) {
		font = pFont;
	}

	// The image as 24-dot bit images at its position; single density doubles its width
	public byte[] imageCommand(RasterImage pImage, boolean pDoubleDensity)
			throws PrinterException {
		PrinterCommands commands = new PrinterCommands();
		CommandBuffer buffer = new CommandBuffer();
		if (pImage.position == -2) {
			buffer.append(commands.alignCenter());
		} else if (pImage.position == -3) {
			buffer.append(commands.alignRight());
		} else {
			buffer.append(commands.alignLeft());
			if (pImage.position > 0) {
				buffer.append(commands.absolutePosition(pImage.position));
			}
		}
		buffer.append(commands.lineSpacing(24));
		List<byte[]> strips = pImage.bitmap.columnStrips();
		for (int i = 0; i < strips.size(); i++) {
			byte[] strip = strips.get(i);
			int columns = strip.length / 3;
			buffer.append(new byte[]{27, '*', (byte) (pDoubleDensity ? 33 : 32),
					(byte) (columns % 256), (byte) (columns / 256)});
			buffer.append(strip);
			buffer.append(commands.printLine());
		}
		buffer.append(new byte[]{27, '2'});
		buffer.append(commands.alignLeft());
		return buffer.toByteArray();
	}
}
