package com.norvazo.csjposlib.receipt;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.norvazo.csjposlib.core.error.PrinterException;
import com.norvazo.csjposlib.core.session.PrintSession;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Barcodes through the zxing encoders: the size of a QR code, a barcode as a raster image, and the
 * printer's own QR code command.
 */
public final class BarcodeEncoder2D {

	private int width;

	private int height;

	public BarcodeEncoder2D(PrintSession pSession, boolean pRemoveUnmappable) {
	}

	// The size in dots of the QR code the printer makes of pData
	public void measure(byte[] pData, int pLength, int pModuleSize)
			throws WriterException {
		int modules = Encoder.encode(new String(pData, 0, pLength, StandardCharsets.ISO_8859_1),
				ErrorCorrectionLevel.L).getMatrix().getWidth();
		width = modules * pModuleSize;
		height = modules * pModuleSize;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	/**
	 * A GS v 0 raster image of the barcode: bars pModuleSize dots wide, a linear code pHeight dots
	 * high. The text position and font are not used; no text is drawn.
	 */
	public byte[] encode(String pData, int pSymbology, int pHeight,
			int pModuleSize, int pTextPosition, int pFontIndex)
			throws PrinterException, WriterException {
		BarcodeFormat format = format(pSymbology);
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix = new MultiFormatWriter().encode(pData, format, 0, 0, hints);
		boolean linear = matrix.getHeight() == 1;
		width = matrix.getWidth() * pModuleSize;
		height = linear ? pHeight : matrix.getHeight() * pModuleSize;
		int rowBytes = (width + 7) / 8;
		CommandBuffer buffer = new CommandBuffer();
		buffer.append(new byte[]{29, 'v', '0', 0, (byte) (rowBytes % 256), (byte) (rowBytes / 256),
				(byte) (height % 256), (byte) (height / 256)});
		byte[] data = new byte[rowBytes * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x / pModuleSize, linear ? 0 : y / pModuleSize)) {
					data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		buffer.append(data);
		return buffer.toByteArray();
	}

	/**
	 * GS ( k commands that store pData as a model 2 QR code and print it: pModuleSize dots per
	 * module, error correction level pQrOption (0 L, 1 M, 2 Q, 3 H).
	 */
	public static byte[] qrCommand(byte[] pData, int pLength, int pModuleSize, int pQrOption) {
		CommandBuffer buffer = new CommandBuffer();
		buffer.append(new byte[]{29, '(', 'k', 4, 0, 49, 65, 50, 0});
		buffer.append(new byte[]{29, '(', 'k', 3, 0, 49, 67, (byte) pModuleSize});
		buffer.append(new byte[]{29, '(', 'k', 3, 0, 49, 69, (byte) (48 + pQrOption)});
		int size = pLength + 3;
		buffer.append(new byte[]{29, '(', 'k', (byte) (size % 256), (byte) (size / 256), 49, 80, 48});
		byte[] data = new byte[pLength];
		System.arraycopy(pData, 0, data, 0, pLength);
		buffer.append(data);
		buffer.append(new byte[]{29, '(', 'k', 3, 0, 49, 81, 48});
		return buffer.toByteArray();
	}

	// Symbologies numbered as in printBarCode
	private static BarcodeFormat format(int pSymbology) throws PrinterException {
		switch (pSymbology) {
		case 101:
			return BarcodeFormat.UPC_A;
		case 102:
			return BarcodeFormat.UPC_E;
		case 103:
			return BarcodeFormat.EAN_8;
		case 104:
			return BarcodeFormat.EAN_13;
		case 106:
			return BarcodeFormat.ITF;
		case 107:
			return BarcodeFormat.CODABAR;
		case 108:
			return BarcodeFormat.CODE_39;
		case 109:
			return BarcodeFormat.CODE_93;
		case 110:
			return BarcodeFormat.CODE_128;
		case 201:
			return BarcodeFormat.PDF_417;
		case 203:
			return BarcodeFormat.DATA_MATRIX;
		case 204:
			return BarcodeFormat.QR_CODE;
		default:
			throw new PrinterException(106, "Barcode is not supported.");
		}
	}
}
