package com.norvazo.csjposlib.receipt;

import com.norvazo.csjposlib.core.error.PrinterException;

/**
 * ESC/POS command bytes.
 */
public final class PrinterCommands {

	private static final byte ESC = 27;

	private static final byte GS = 29;

	private static final byte FS = 28;

	public byte[] alignLeft() {
		return new byte[]{ESC, 'a', 0};
	}

	public byte[] alignCenter() {
		return new byte[]{ESC, 'a', 1};
	}

	public byte[] alignRight() {
		return new byte[]{ESC, 'a', 2};
	}

	public byte[] boldOn() {
		return new byte[]{ESC, 'E', 1};
	}

	public byte[] boldOff() {
		return new byte[]{ESC, 'E', 0};
	}

	public byte[] underlineOn() {
		return new byte[]{ESC, '-', 1};
	}

	public byte[] underlineOff() {
		return new byte[]{ESC, '-', 0};
	}

	// White on black
	public byte[] reverseOn() {
		return new byte[]{GS, 'B', 1};
	}

	public byte[] reverseOff() {
		return new byte[]{GS, 'B', 0};
	}

	// Upside-down printing
	public byte[] invertOn() {
		return new byte[]{ESC, '{', 1};
	}

	public byte[] invertOff() {
		return new byte[]{ESC, '{', 0};
	}

	// Width and height magnification 1 to 8; 0 counts as 1
	public byte[] characterSize(int pWidth, int pHeight) {
		int w = Math.min(Math.max(pWidth, 1), 8) - 1;
		int h = Math.min(Math.max(pHeight, 1), 8) - 1;
		return new byte[]{GS, '!', (byte) (w << 4 | h)};
	}

	// Double width when pWidth is 2, double height when pHeight is 2
	public byte[] scaleCharacters(int pWidth, int pHeight) {
		int mode = (pWidth == 2 ? 0x20 : 0) | (pHeight == 2 ? 0x10 : 0);
		return new byte[]{ESC, '!', (byte) mode};
	}

	// Font A, B or C
	public byte[] selectFont(int pFont) throws PrinterException {
		if (pFont < 0 || pFont > 2) {
			throw new PrinterException(106, "The input value is wrong.");
		}
		return new byte[]{ESC, 'M', (byte) pFont};
	}

	// Character code table
	public byte[] selectTypeface(int pTable) {
		return new byte[]{ESC, 't', (byte) pTable};
	}

	// Full cut at 100 percent, partial cut below
	public byte[] cut(int pPercent) {
		return new byte[]{GS, 'V', (byte) (pPercent >= 100 ? 0 : 1)};
	}

	// Feeds to the cutting position, then cuts
	public byte[] feedCut(int pPercent) {
		return new byte[]{GS, 'V', (byte) (pPercent >= 100 ? 65 : 66), 0};
	}

	public byte[] feedDots(int pDots) {
		return new byte[]{ESC, 'J', (byte) pDots};
	}

	public byte[] feedLines(int pLines) {
		CommandBuffer buffer = new CommandBuffer();
		for (; pLines > 255; pLines -= 255) {
			buffer.append(new byte[]{ESC, 'd', (byte) 255});
		}
		buffer.append(new byte[]{ESC, 'd', (byte) pLines});
		return buffer.toByteArray();
	}

	public byte[] printLine() {
		return new byte[]{'\n'};
	}

	// Left margin
	public byte[] horizontalPosition(int pDots) {
		return new byte[]{GS, 'L', (byte) (pDots % 256), (byte) (pDots / 256)};
	}

	// Position from the start of the line
	public byte[] absolutePosition(int pDots) {
		return new byte[]{ESC, '$', (byte) (pDots % 256), (byte) (pDots / 256)};
	}

	public byte[] lineSpacing(int pDots) {
		return new byte[]{ESC, '3', (byte) Math.min(pDots, 255)};
	}

	// Motion units of 1/x and 1/y inch
	public byte[] motionUnits(int pX, int pY) {
		return new byte[]{GS, 'P', (byte) pX, (byte) pY};
	}

	// Print density -6 to 6
	public byte[] density(int pDensity) throws PrinterException {
		if (pDensity < -6 || pDensity > 6) {
			throw new PrinterException(106, "The input value is wrong.");
		}
		return new byte[]{GS, '(', 'K', 2, 0, 49, (byte) pDensity};
	}

	public byte[] defaultCharacters() {
		return new byte[]{ESC, '%', 0};
	}

	public byte[] userCharacters() {
		return new byte[]{ESC, '%', 1};
	}

	// Multi-byte character mode; code system 1 is Shift JIS
	public byte[] multiByteMode(int pSystem) {
		if (pSystem == 1) {
			return new byte[]{FS, 'C', 1, FS, '&'};
		}
		return new byte[]{FS, '&'};
	}

	// Characters are sent as UTF-8
	public byte[] utf8Mode() {
		return new byte[]{FS, '(', 'C', 2, 0, 48, 2};
	}

	// Prints NV image pNumber of the pCount images stored in the printer
	public byte[] storedCommand(int pNumber, int pCount) {
		if (pNumber < 1 || pNumber > pCount) {
			return new byte[0];
		}
		return new byte[]{FS, 'p', (byte) pNumber, 0};
	}
}
