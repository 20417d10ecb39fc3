package com.norvazo.csjposlib.receipt;

import java.util.HashMap;
import java.util.Map;

/**
 * Unit conversions, print time estimates and stored images of one printer model.
 */
public final class FontTable {

	// Milliseconds per character, line, cut, feed and cut, barcode, 100 image bytes, stored image
	private static final int[] MILLIS = {0, 1, 20, 300, 500, 200, 1, 200};

	private int resolution;

	public int maxImageNumber = 255;

	// Image number -> RasterImage
	public Map storedImages = new HashMap();

	// Texts put in place of the top and bottom logo tokens
	public StringBuffer primaryText = new StringBuffer();

	public StringBuffer secondaryText = new StringBuffer();

	public PrinterCommands commands = new PrinterCommands();

	public FontTable(int pResolution) {
		resolution = pResolution;
	}

	/**
	 * pValue in units of pUnit (1 dots, 2 twips, 3 1/1000 inch, 4 1/100 mm) as dots at
	 * pResolution dots per inch.
	 */
	public int toHorizontalDots(int pResolution, int pUnit, int pValue) {
		switch (pUnit) {
		case 2:
			return pValue * pResolution / 1440;
		case 3:
			return pValue * pResolution / 1000;
		case 4:
			return pValue * pResolution / 2540;
		default:
			return pValue;
		}
	}

	public int toVerticalDots(int pResolution, int pUnit, int pValue) {
		return toHorizontalDots(pResolution, pUnit, pValue);
	}

	// Printer dots per image pixel
	public int dotScale() {
		return 1;
	}

	// Dots per feed unit
	public int feedUnit() {
		return 1;
	}

	public int horizontalUnits() {
		return resolution;
	}

	public int verticalUnits() {
		return resolution;
	}

	/**
	 * Kind 1 characters, 2 lines, 3 cuts, 4 feeds and cuts, 5 barcodes, 6 image bytes, 7 stored
	 * images.
	 */
	public long estimateTime(int pKind, int pCount) {
		if (pKind == 6) {
			return pCount / 100 * MILLIS[6];
		}
		return (long) pCount * MILLIS[pKind];
	}
}
