package com.norvazo.csjposlib.receipt;

/**
 * A barcode written in a receipt text as "symbology,position,height,moduleSize,textPosition,data"
 * (symbologies numbered as in printBarCode: 101 UPC-A ... 201 PDF417, 204 QR code).
 */
public final class BarcodeSpec {

	private int resolution;

	private FontTable fontTable;

	public int symbology;

	// -1 left, -2 center, -3 right, or a position
	public int position = -1;

	public int height;

	public int moduleSize;

	// Text (human readable) position modulo 48: 1 above, 2 below
	public int textPosition;

	public String data = "";

	// The text under or above the code is not drawn, so the font path is not kept
	public BarcodeSpec(String pFontPath, int pResolution, FontTable pFontTable) {
		resolution = pResolution;
		fontTable = pFontTable;
	}

	public void parse(String pSpec) {
		String[] fields = pSpec.split(",", 6);
		symbology = Integer.parseInt(fields[0].trim());
		position = Integer.parseInt(fields[1].trim());
		height = fontTable.toVerticalDots(resolution, 1, Integer.parseInt(fields[2].trim()));
		moduleSize = Integer.parseInt(fields[3].trim());
		textPosition = Integer.parseInt(fields[4].trim());
		data = fields[5];
	}
}
