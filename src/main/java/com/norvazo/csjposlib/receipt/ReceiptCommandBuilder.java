/*
 * Converts receipt text, stored images, barcodes and ready-made bytes into printer command bytes
 * gathered in the shared output buffer, and adds an estimated print time for each piece. buildText
 * walks the text and hands embedded markers to parseCommand. With measuring 0, bytes go straight
 * to output. buildPage and buildLines set measuring to 1, so each line collects in its own
 * CommandBuffer in pageList and breakLine closes it; they then write a page header in front of
 * those lines. configure and setSettings must come first, since every conversion reads fontTable,
 * resolution and settings. output only grows, so results of successive build calls accumulate.
 */
package com.norvazo.csjposlib.receipt;

import com.norvazo.csjposlib.core.error.PrinterException;
import com.norvazo.csjposlib.core.session.PrintSession;
import com.norvazo.csjposlib.text.TextMetrics;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReceiptCommandBuilder {

	/**
	 * Session handed to each BarcodeEncoder2D created in parseCommand; nothing else here uses it.
	 */
	private PrintSession encoder;

	/**
	 * Active settings, read by every builder; parseCommand also writes the chosen font back
	 * through setFont.
	 */
	private PrinterSettings settings;

	/**
	 * Source of the attribute, size, cut and feed command bytes that parseCommand,
	 * buildResetCommands and buildHeaderCommands splice in.
	 */
	private PrinterCommands printer;

	/**
	 * Supplies unit conversion, dot scale, stored images, inserted texts and time estimates. It is
	 * set only by configure, so configure must run before any build method.
	 */
	private FontTable fontTable;

	private int resolution;

	/**
	 * Emitted as a horizontal position command at the start of each direct-mode buildText call.
	 */
	private int horizontalPos;

	private String fontPath;

	/**
	 * Set to true once the current line is ended by a newline, carriage return, cut, feed, image
	 * or barcode, and to false after any printed character. Cuts and images prepend printLine when
	 * it is false.
	 */
	private boolean lineStarted;

	private String charset = "";

	/**
	 * Passed to each BarcodeEncoder2D as its second argument; comes from the constructor's
	 * pRemoveUnmappableChars flag.
	 */
	private boolean legacyCodec;

	/**
	 * Result buffer shared by every build method; fillMarkPosition patches parts of it in place
	 * after they have been appended.
	 */
	private CommandBuffer output;

	/**
	 * Number of characters printed since the line was last ended. A nonzero value means the line
	 * has content, which changes how cuts, carriage returns and the right-align marker behave.
	 */
	private int pendingFeeds;

	/**
	 * Alignment chosen by parseCommand markers: 0 left, 1 center, 2 right. Image and line
	 * positioning read it and let it override explicit positions.
	 */
	private int fontMode;

	/**
	 * Last width and height magnification sent with characterSize, so a change to one dimension
	 * re-sends the other unchanged; buildResetCommands sets both to 0.
	 */
	private int lastWidthScale;

	private int lastHeightScale;

	/**
	 * Header for the measured page modes. buildText writes its reset and setup commands here while
	 * measuring, and the page builders append direction and page area after them.
	 */
	private CommandBuffer pageBuffer;

	/**
	 * One CommandBuffer per measured line, in print order; while measuring, its last entry is
	 * currentPage.
	 */
	private List pageList;

	private CommandBuffer currentPage;

	/**
	 * 1 while buildPage or buildLines collects lines, 0 for direct output; the page and image
	 * builders reset it to 0 in a finally block.
	 */
	private int measuring;

	/**
	 * 1 while a page-mode layout is built; it enables the horizontal placement code in the image
	 * builders, parseCommand and breakLine.
	 */
	private int layoutMode;

	/**
	 * Index, within currentPage.parts, of the horizontal position command that buildBitmapBlock
	 * may overwrite with a center or right offset once the line's width is known.
	 */
	private int markIndex;

	/**
	 * Running vertical extent in dots of measured content, grown by images, barcodes and each
	 * closed line.
	 */
	private int lineOffset;

	/**
	 * Width in dots of the measured line so far; a character that would push it past
	 * printableWidth starts a new line.
	 */
	private int measuredX;

	/**
	 * Widest measured content, plus one dot when an image or barcode set it; buildLines sends it
	 * as the page area height field.
	 */
	private int maxWidth;

	/**
	 * Direct-mode running width in dots of the current line, reset on newline and advanced to tab
	 * stops.
	 */
	private int lineX;

	/**
	 * Direct-mode line position where the zero right-align offset was written (markX) and the
	 * width printed after it (markOffset). fillMarkPosition uses both; markX 0 means nothing is
	 * pending.
	 */
	private int markX;

	private int markOffset;

	// font -> code page -> byte width -> height scale -> width scale -> character count
	private HashMap barcodeGroups;

	/**
	 * True only while parseCommand handles a barcode. breakLine then closes the line even with no
	 * characters counted, and leaves the line spacing out of the feed.
	 */
	private boolean inBarcode;

	/**
	 * Font slot used to index the width and height size tables and as the top key of
	 * barcodeGroups.
	 */
	private int fontIndex;

	/**
	 * Width in single-byte units of the last encoded character, 1 or 2 outside UTF-8; any value
	 * other than 1 doubles the character's width.
	 */
	private int charByteCount;

	/**
	 * Dot width available for lines and images: pageArea[3] in vertical units for page directions
	 * other than 1 and 3, otherwise pageArea[2] in horizontal units.
	 */
	private int printableWidth;

	/**
	 * Code page key under which measured characters are counted; copied from settings at the start
	 * of each measured build.
	 */
	private int codePage;

	/**
	 * Sum of the fontTable time estimates for everything emitted since construction.
	 */
	private long elapsedTime;

	/**
	 * Line spacing in vertical dots that is added to each breakLine feed; buildLines sets it per
	 * entry.
	 */
	private int lineSpacing;

	/**
	 * Current magnification, read when measuring character width and used as keys in
	 * barcodeGroups.
	 */
	private int widthScale;

	private int heightScale;

	/**
	 * Alignment argument of buildLines; it chooses between the two alignment sequences in the page
	 * header.
	 */
	private int alignment;

	/**
	 * The output buffer is created here once and kept for the builder's lifetime; configure and
	 * setSettings are still required before any build.
	 */
	public ReceiptCommandBuilder(PrinterCommands pPrinter,
			PrintSession pEncoder,
			boolean pRemoveUnmappableChars) {
		printer = pPrinter;
		output = new CommandBuffer();
		encoder = pEncoder;
		legacyCodec = pRemoveUnmappableChars;
	}

	/**
	 * Converts a horizontal setting to dots through fontTable at the configured resolution.
	 * parseCommand, fillMarkPosition and the page builders all go through it, so fontTable must
	 * already be set.
	 */
	private int convertToDots(final int pInches) {
		return fontTable
				.toHorizontalDots(resolution, 1, pInches);
	}

	/**
	 * Builds one downloaded bit image command for pRasterImage, followed by a feed, an optional
	 * horizontal move and a print sequence. Returns null when the bitmap cannot supply raster
	 * bytes. parseCommand uses it for stored images while measuring.
	 */
	private byte[] buildRasterStrip(RasterImage pRasterImage,
			int pLeft) {
		final int widthPixels = pRasterImage.width;
		final int heightPixels = pRasterImage.height;
		// widthColumns is the byte count per row rounded up, so 100 pixels give 13. heightColumns
		// rounds the height up to a multiple of 32 and then shifts by 2, because a shift binds
		// looser than division: 50 pixels give 2 << 2 = 8.
		final int widthColumns = (widthPixels + 7) / 8;
		final int heightColumns = (heightPixels + 31) / 32 << 2;
		final int printableWidthPixels = pRasterImage.width
				* fontTable.dotScale();
		byte[] vertBytes = null;
		try {
			vertBytes = pRasterImage.bitmap.rasterBytes();
		} catch (PrinterException e) {
			return null;
		}
		if (vertBytes == null) {
			return null;
		}
		final CommandBuffer buffer = new CommandBuffer();
		buffer.append(new byte[]{GS, 0x2a,
				(byte) widthColumns, (byte) heightColumns});
		buffer.append(vertBytes);
		// The feed past the image is heightColumns times 8, minus the line height less 3. With
		// heightColumns 8 and a 24-dot line height this is 64 - 21 = 43, split into 255-dot
		// chunks.
		final int finalFeed = (heightColumns << 3)
				- (convertToPixels(settings.lineHeight) - 3);
		final int feedUnits = finalFeed / 255;
		for (int i = 0; i < feedUnits; i++) {
			buffer.append(new byte[]{});
		}
		buffer.append(new byte[]{});
		// Placement in page layout: center or right alignment from fontMode wins. Otherwise the
		// image's own position is used, where -2 centers, -3 right-aligns and any other value of
		// zero or below falls back to pLeft.
		if (layoutMode == 1) {
			int horizontalPosition;
			switch (fontMode) {
			case 1:
				horizontalPosition = (printableWidth
						- printableWidthPixels) / 2;
				break;
			case 2:
				horizontalPosition = printableWidth
						- printableWidthPixels;
				break;
			default:
				horizontalPosition = pRasterImage.position;
				if (horizontalPosition == -2) {
					horizontalPosition = (printableWidth
							- printableWidthPixels) / 2;
				} else if (horizontalPosition == -3) {
					horizontalPosition = printableWidth
							- printableWidthPixels;
				} else if (horizontalPosition <= 0) {
					horizontalPosition = pLeft;
				}
				break;
			}
			if (horizontalPosition != 0) {
				final int horizontalOffset = horizontalPosition;
				// The offset is split into low and high bytes, e.g. 300 dots give 44 and 1;
				// nothing is sent for an offset of 0.
				int nl = horizontalOffset % 256;
				int nh = horizontalOffset / 256;
				buffer.append(new byte[]{ESC, 0x24,
						(byte) 0, (byte) 0, ESC, 0x5c,
						(byte) nl, (byte) nh});
			}
		}
		buffer.append(new byte[]{GS, 0x2f,
				(byte) 0});
		buffer.append(new byte[]{GS, 0x4c,
				(byte) 0, (byte) 0});
		return buffer.toByteArray();
	}

	/**
	 * Page-mode version of the strip image. Each 24-dot column strip is preceded by a full copy of
	 * pTypingBuffer and a feed to pTop, then followed by a feed, an optional horizontal move and a
	 * print command. Returns null when the strips are unavailable.
	 */
	private byte[] buildGraphicsStrips(RasterImage pRasterImage,
			int pLeft, int pTop, CommandBuffer pTypingBuffer) {
		int printableWidthPixels = pRasterImage.width
				* fontTable.dotScale();
		int maxPrintableWidth;
		// The limit for pTop is pageArea[2] in horizontal dots for directions other than 1 and 3,
		// and pageArea[3] in vertical dots otherwise.
		if (settings.pageDirection != 1
				&& settings.pageDirection != 3) {
			maxPrintableWidth = convertToDots(settings.pageArea[2]);
		} else {
			maxPrintableWidth = convertToPixels(settings.pageArea[3]);
		}
		List vertSlices = null;
		try {
			vertSlices = pRasterImage.bitmap.columnStrips();
		} catch (PrinterException e) {
			return null;
		}
		int horizontalPosition = 0;
		if (layoutMode == 1) {
			switch (fontMode) {
			case 1:
				horizontalPosition = (printableWidth
						- printableWidthPixels) / 2;
				break;
			case 2:
				horizontalPosition = printableWidth
						- printableWidthPixels;
				break;
			default:
				horizontalPosition = pRasterImage.position;
				if (horizontalPosition == -2) {
					horizontalPosition = (printableWidth
							- printableWidthPixels) / 2;
				} else if (horizontalPosition == -3) {
					horizontalPosition = printableWidth
							- printableWidthPixels;
				} else if (horizontalPosition <= 0) {
					horizontalPosition = pLeft;
				}
				break;
			}
		}
		if (vertSlices != null) {
			final CommandBuffer buffer = new CommandBuffer();
			// Feed after each strip: 24 dots minus the line height less 3, so a 24-dot line height
			// gives 3.
			final int finalFeed = 24 - (convertToPixels(settings.lineHeight) - 3);
			// Stops when the strips run out or when pTop, which advances 24 dots per strip, passes
			// maxPrintableWidth; strips beyond that point are dropped.
			for (int i = 0; i < vertSlices.size() && pTop <= maxPrintableWidth; pTop += 24, ++i) {
				buffer.append(pTypingBuffer.toByteArray());
				if (pTop > 0) {
					final int feedUnits = pTop / 255;
					for (int j = 0; j < feedUnits; ++j) {
						buffer.append(new byte[]{});
					}
					buffer.append(new byte[]{});
				}
				byte[] vertBytes = (byte[]) vertSlices
						.get(i);
				buffer.append(new byte[]{GS, 0x2a,
						(byte) (vertBytes.length / 24), (byte) 3});
				buffer.append(vertBytes);
				buffer.append(new byte[]{ESC, 0x4a,
						(byte) finalFeed});
				if (horizontalPosition != 0) {
					int nl = horizontalPosition % 256;
					int nh = horizontalPosition / 256;
					buffer.append(new byte[]{ESC,
							0x24, (byte) 0, (byte) 0, ESC,
							0x5c, (byte) nl, (byte) nh});
				}
				buffer.append(new byte[]{GS, 0x2f,
						(byte) 0});
			}
			buffer.append(new byte[]{GS, 0x4c,
					(byte) 0, (byte) 0});
			return buffer.toByteArray();
		}
		return null;
	}

	/**
	 * Interprets one embedded command starting at pIndex, just past the two-character lead-in
	 * matched by buildText, and returns its bytes. pConsumed[0] receives the count that buildText
	 * adds to its index before its own loop increment. An optional decimal prefix sets number and
	 * count; then either a standalone marker is handled or the operand at ptr decides the command.
	 */
	private byte[] parseCommand(String pCommandString,
			int pIndex, int[] pConsumed) throws PrinterException {
		final CommandBuffer buffer = new CommandBuffer();
		int len = pCommandString.length();
		int selection = 1;
		int ptr;
		int count;
		int number;
		boolean hasOperand;
		boolean hasNumber;
		if (pIndex <= len - 1) {
			if (pCommandString.charAt(pIndex) >= '0'
					&& pCommandString.charAt(pIndex) <= '9') {
				try {
					ptr = pIndex;
					number = 0;
					// The digit scan stops at the first non-digit, after 10 digits or at the
					// string end. count is the number of digits plus one, so "12" gives number 12
					// and count 3.
					for (; ptr < pIndex + 10 && ptr < pCommandString.length(); ptr++) {
						int digit = pCommandString.charAt(ptr);
						if (digit < '0' || digit > '9') {
							break;
						}
						digit -= '0';
						number = number * 10 + digit;
					}
					count = ptr - pIndex + 1;
					hasOperand = true;
					hasNumber = true;
				} catch (Throwable e) {
					pConsumed[0] = 1;
					return buffer.toByteArray();
				}
			} else {
				// With no leading number, markers are tried in order. A match emits any attribute
				// command, sets count to the marker's length and leaves hasOperand false, so
				// nothing more is read. An unmatched character sets hasOperand with count 1 and is
				// tested against the operand letters below.
				ptr = pIndex;
				hasOperand = false;
				if (pCommandString.startsWith("", pIndex)) {
					count = 3;
				} else if (pCommandString.startsWith("", pIndex)) {
					buffer.append(printer.boldOn());
					count = 3;
				} else if (pCommandString.startsWith("", pIndex)) {
					buffer.append(printer.boldOff());
					count = 4;
				} else if (pCommandString.startsWith("", pIndex)) {
					count = 3;
				} else if (pCommandString.startsWith("", pIndex)) {
					count = 4;
				} else if (pCommandString.startsWith("", pIndex)) {
					buffer.append(printer.reverseOn());
					count = 4;
				} else if (pCommandString.startsWith("", pIndex)) {
					buffer.append(printer.reverseOff());
					count = 5;
				} else if (pCommandString.startsWith("", pIndex)) {
					count = 4;
				} else if (pCommandString.startsWith("", pIndex)) {
					count = 5;
				} else if (pCommandString.startsWith("", pIndex)) {
					count = 4;
				} else if (pCommandString.startsWith("", pIndex)) {
					count = 5;
				} else if (pCommandString.startsWith("", pIndex)) {
					final int savedFeeds = pendingFeeds;
					buffer.append(printer.alignCenter());
					fontMode = 1;
					count = 3;
				} else if (pCommandString.startsWith("", pIndex)) {
					// When a direct-mode line has content, lineX is also recorded in markX so
					// fillMarkPosition knows where the remaining text begins. On an empty line, or
					// while measuring, an ordinary right-align command is sent instead.
					if (pendingFeeds != 0 && measuring != 1) {
						// placeholder position, filled in by fillMarkPosition
						buffer.append(new byte[]{
								ESC, 0x5c, 0x0, 0x0});
						markX = lineX;
						markOffset = 0;
					} else {
						buffer.append(printer.alignRight());
					}
					fontMode = 2;
					count = 3;
				} else if (pCommandString.startsWith("", pIndex)) {
					// Reset marker: restores the default size, alignment and attributes and sets
					// both scales to 1; count is 2.
					if (fontMode != 0) {
						final int savedFeeds = pendingFeeds;
					}
					buffer.append(buildResetCommands());
					fontMode = 0;
					widthScale = 1;
					heightScale = 1;
					count = 2;
				} else {
					hasOperand = true;
					count = 1;
				}
				hasNumber = false;
				number = 0;
			}
		} else {
			// An index past the end of the string is treated as an unmatched operand with count 1,
			// so it is tested against the operands from pIndex and otherwise just consumed.
			ptr = pIndex;
			hasOperand = true;
			count = 1;
			hasNumber = false;
			number = 0;
		}
		if (hasOperand) {
			// Cut branch. While measuring it only consumes characters. Otherwise the percent
			// defaults to 100 and is capped at 100, and a line with pending characters is first
			// ended with a newline so that it prints before the cut.
			if (pCommandString.startsWith("", ptr)) {
				if (measuring != 0) {
					pConsumed[0] = count + 1;
				} else {
					if (!hasNumber || number > 100) {
						number = 100;
					}
					count++;
					if (pendingFeeds != 0) {
						buffer.append("\n");
						pendingFeeds = 0;
					} else {
						int bufferLength = buffer.length;
					}
					buffer.append(printer.cut(number));
					elapsedTime += fontTable.estimateTime(3, 1);
					lineStarted = true;
					pConsumed[0] = count;
				}
			} else if (pCommandString.startsWith("", ptr)) {
				// Feed-and-cut uses the same clamping; printLine is prepended when the line has
				// not been ended yet.
				if (measuring != 0) {
					pConsumed[0] = count + 2;
				} else {
					if (!hasNumber || number > 100) {
						number = 100;
					}
					count += 2;
					if (lineStarted == false) {
						buffer.append(printer.printLine());
					}
					buffer.append(printer.feedCut(number));
					elapsedTime += fontTable.estimateTime(4, 1);
					lineStarted = true;
					pConsumed[0] = count;
				}
			} else if (pCommandString.startsWith("", ptr)) {
				// Cut after a zero-dot feed, with the same percent clamp; unlike the other cuts it
				// acts while measuring too.
				int percent = !hasNumber || number > 100 ? 100 : number;
				count += 2;
				buffer.append(printer.feedDots(fontTable.feedUnit() * 0));
				buffer.append(printer.cut(percent));
				lineStarted = true;
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				// When stored commands are configured (and, while measuring, number is not 21),
				// number selects a stored command; this is skipped while measuring or for models
				// 257 and 258. Otherwise number selects a stored image. Numbers of 0 or below, or
				// above maxImageNumber yet below 900, are skipped with a fixed consume of 3.
				count += 1;
				if (settings.storedCommandCount != 0
						&& (measuring != 1 || number != 21)) {
					if (measuring == 1
							|| settings.model == 258
							|| settings.model == 257) {
						pConsumed[0] = 3;
					} else {
						if (lineStarted == false) {
							buffer.append(printer.printLine());
						}
						buffer.append(printer.storedCommand(number,
								settings.storedCommandCount));
						elapsedTime += fontTable.estimateTime(7, 1);
						pendingFeeds = 0;
						lineStarted = true;
						pConsumed[0] = count;
					}
				} else if (number <= 0
						|| number > fontTable.maxImageNumber && number < 900) {
					pConsumed[0] = 3;
				} else {
					if (fontTable.storedImages
							.containsKey(new Integer(number))) {
						RasterImage image = (RasterImage) fontTable.storedImages.get(new Integer(
								number));
						buffer.append(fontTable.commands.feedDots(0));
						// Measuring: the open line is closed first, and the image is placed by
						// buildRasterStrip with the left margin or 0 as the fallback position. The
						// position is then reset to zero, and lineOffset and maxWidth grow by the
						// image's height and scaled width.
						if (measuring == 1) {
							breakLine();
							byte[] bitmap = buildRasterStrip(image,
									barcodeGroups.size() == 0 ? convertToDots(settings.leftMargin) : 0);
							buffer.append(bitmap);
							elapsedTime += fontTable.estimateTime(6,
									bitmap.length);
							buffer.append(new byte[]{
									ESC, 0x24, (byte) 0, (byte) 0, ESC, 0x5c,
									(byte) 0, (byte) 0});
							lineOffset = lineOffset + image.height + 1;
							int lineWidth = image.width
									* fontTable.dotScale();
							if (maxWidth < lineWidth) {
								maxWidth = lineWidth + 1;
							}
						} else {
							// Direct mode lets settings build the image command. An image number
							// that is not stored emits nothing, but it is still consumed and the
							// line still counts as ended.
							if (lineStarted == false) {
								buffer.append(printer.printLine());
							}
							byte[] bitmap = settings.imageCommand(image,
									true);
							buffer.append(bitmap);
							elapsedTime += fontTable.estimateTime(6,
									bitmap.length);
						}
						buffer.append(fontTable.commands.feedDots(0));
					}
					pendingFeeds = 0;
					lineStarted = true;
					pConsumed[0] = count;
				}
			} else if (pCommandString.startsWith("", ptr)) {
				// Line feed count defaults to 1, and values above 10000 become 9999. While
				// measuring, one line fewer is fed into currentPage and breakLine ends the line,
				// adding its own feed when the line has counted characters.
				count += 2;
				if (!hasNumber) {
					number = 1;
				}
				if (number > 10000) {
					number = 9999;
				}
				if (measuring != 0) {
					int lineCount = number - 1;
					if (lineCount > 0) {
						currentPage.append(printer
								.feedLines(lineCount));
					}
					breakLine();
				} else {
					buffer.append(printer.feedLines(number));
				}
				pendingFeeds = 0;
				lineStarted = true;
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				count += 2;
				if (!hasNumber) {
					number = 1;
				}
				// Dot feed: the count is converted to vertical dots, multiplied by feedUnit and
				// sent as 255-dot feeds plus the remainder, e.g. 600 dots give 255, 255 and 90.
				int vertPixels = convertToPixels(number > 10000 ? 9999 : number)
						* fontTable.feedUnit();
				int chunkSize = vertPixels / 255;
				for (int i = 0; i < chunkSize; ++i) {
					buffer.append(printer.feedDots(255));
				}
				buffer.append(printer.feedDots(vertPixels - chunkSize
						* 255));
				pendingFeeds = 0;
				lineStarted = true;
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				count += 2;
				buffer.append((byte[]) null);
				pendingFeeds = 0;
				lineStarted = true;
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				// Raw passthrough: the next number characters (default 1, at most 999) are copied
				// with the platform default charset. If they would run past the end, the count is
				// cut to what remains: ptr 5 in an 8-character string with number 4 copies 2
				// characters.
				if (!hasNumber) {
					number = 1;
				} else if (number > 999) {
					number = 999;
				}
				if (pCommandString.length() <= ptr + number) {
					number = pCommandString.length() - 1 - ptr;
				}
				count += number + 1;
				if (number > 0) {
					int start = ptr + 1;
					byte[] bytes = pCommandString
							.substring(start, number + start)
							.getBytes();
					buffer.append(bytes);
				}
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				// Barcode: the next number characters hold the parameters that BarcodeSpec parses.
				// Any exception drops the whole barcode, but its characters are still consumed and
				// the line counts as ended.
				inBarcode = true;
				if (!hasNumber) {
					number = 1;
				} else if (number > 999) {
					number = 999;
				}
				boolean isBadChar;
				final CommandBuffer barcodeBuffer = new CommandBuffer();
				try {
					if (!settings.barcodeSupported) {
						throw new PrinterException(
								106, "Barcode is not supported.");
					}
					BarcodeSpec spec = new BarcodeSpec(
							fontPath, resolution, fontTable);
					spec.parse(pCommandString.substring(ptr + 1,
							ptr + number + 1));
					if (spec.symbology == 201) {
						throw new PrinterException(
								106, "PDF417 is not supported.");
					}
					if (lineStarted == false && measuring == 0) {
						buffer.append(printer.printLine());
					}
					if (measuring == 0) {
						byte[] command;
						// Direct mode sets the alignment from spec.position: -1 left, -2 center,
						// -3 right, and zero or above an absolute position.
						if (spec.position == -1) {
							command = fontTable.commands.alignLeft();
							barcodeBuffer.append(command);
						} else if (spec.position == -2) {
							command = fontTable.commands.alignCenter();
							barcodeBuffer.append(command);
						} else if (spec.position == -3) {
							command = fontTable.commands.alignRight();
							barcodeBuffer.append(command);
						} else if (spec.position >= 0) {
							command = fontTable.commands.absolutePosition(spec.position);
							barcodeBuffer.append(command);
						}
					}
					// Height of one text row in the current font. While measuring, a barcode other
					// than symbology 204 that is taller than this row is preceded by a feed of the
					// difference, e.g. height 80 over a 24-dot row feeds 56.
					int rowHeight = PrinterSettings.sizeTable(settings.heightTable)[fontIndex];
					if (spec.symbology != 204) {
						if (measuring == 1) {
							int diff = spec.height - rowHeight;
							if (diff > 0) {
								barcodeBuffer.append(new byte[]{
										ESC, 0x4a,
										(byte) diff});
							}
						}
						if (measuring == 1
								&& spec.textPosition % 48 == 1) {
							barcodeBuffer.append(new byte[]{});
						}
					}
					final BarcodeEncoder2D barcodeEncoder = new BarcodeEncoder2D(
							encoder, legacyCodec);
					// Symbology 204 is built by BarcodeEncoder2D.qrCommand. measure runs first so
					// that height() is known for the feed afterwards.
					if (spec.symbology == 204) {
						barcodeEncoder.measure(spec.data.getBytes(charset),
								spec.data.getBytes(charset).length,
								spec.moduleSize);
						if (measuring == 1) {
							barcodeBuffer.append(29);
							barcodeBuffer.append('\\');
							// While measuring, a GS \ move of -(rowHeight - 11) dots is written as
							// a 16-bit two's-complement value through the char cast; rowHeight 24
							// gives -13, sent as 243 and 255.
							char codeDots = (char) -(rowHeight - 3 - 8);
							barcodeBuffer.append(codeDots % 256);
							barcodeBuffer.append(codeDots / 256);
						}
						barcodeBuffer
								.append(BarcodeEncoder2D
										.qrCommand(
												spec.data.getBytes(charset),
												spec.data.getBytes(charset).length,
												spec.moduleSize,
												settings.qrOption));
						if (measuring == 1) {
							// Feeds past the code in ESC J steps of at most 255: rowHeight 24 and
							// a code height of 400 give 423, sent as 255 and then 168.
							int feed = rowHeight - 3 + barcodeEncoder.height() + 2;
							do {
								int step;
								if (255 < feed) {
									step = 255;
								} else {
									step = feed;
								}
								barcodeBuffer.append(27);
								barcodeBuffer.append('J');
								barcodeBuffer.append(step);
								feed -= step;
							} while (feed != 0);
						}
					} else {
						final byte[] rasterData = barcodeEncoder
								.encode(spec.data,
										spec.symbology,
										spec.height,
										spec.moduleSize,
										spec.textPosition,
										fontIndex);
						// In page layout, a positive spec.position is converted to dots and sent
						// as a relative move; other positions get no move here.
						if (layoutMode == 1) {
							int barcodeWidthPixels;
							if (spec.position != -2 && spec.position != -3 && spec.position > 0) {
								barcodeWidthPixels = convertToDots(spec.position);
							} else {
								barcodeWidthPixels = 0;
							}
							if (barcodeWidthPixels != 0) {
								final int pixelValue = barcodeWidthPixels;
								int nl = pixelValue % 256;
								int nh = pixelValue / 256;
								barcodeBuffer.append(
										new byte[]{
												ESC,
												0x24,
												(byte) 0,
												(byte) 0,
												ESC,
												0x5c,
												(byte) nl,
												(byte) nh});
							}
						}
						barcodeBuffer.append(rasterData);
						// Measuring: feeds by the row height after the raster, grows lineOffset
						// and maxWidth, then closes the line.
						if (measuring == 1) {
							barcodeBuffer
									.append(new byte[]{
											ESC,
											0x4a,
											(byte) rowHeight});
							lineOffset = lineOffset
									+ spec.height + 1;
							if (maxWidth < barcodeEncoder.width()) {
								maxWidth = barcodeEncoder.width()
										+ 1;
							}
							breakLine();
						}
						if (measuring == 1
								&& spec.textPosition % 48 == 2) {
							barcodeBuffer.append(new byte[]{});
						}
						// The barcode alignment is replaced by the text alignment held in
						// fontMode, and absolutePosition(0) then resets the position.
						if (fontMode == 0) {
							final byte[] command = fontTable.commands.alignLeft();
							barcodeBuffer.append(command);
						} else if (fontMode == 1) {
							final byte[] command = fontTable.commands.alignCenter();
							barcodeBuffer.append(command);
						} else if (fontMode == 2) {
							final byte[] command = fontTable.commands.alignRight();
							barcodeBuffer.append(command);
						}
					}
					barcodeBuffer.append(fontTable.commands.absolutePosition(0));
					isBadChar = false;
				} catch (Exception e) {
					inBarcode = false;
					isBadChar = true;
				}
				if (!isBadChar) {
					buffer.append(barcodeBuffer.toByteArray());
					elapsedTime += fontTable.estimateTime(5, 1);
				}
				count += number + 1;
				inBarcode = false;
				lineStarted = true;
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				// Font selection needs a number; without one only 1 character is consumed. 0 and 1
				// map to slot 0, 2 keeps the initial 1, 3 maps to 2, and anything else throws. The
				// slot updates fontIndex, the printer and settings.
				if (!hasNumber) {
					pConsumed[0] = 1;
				} else {
					if (number == 0 || number == 1) {
						selection = 0;
					} else if (number != 2) {
						if (number != 3) {
							throw new PrinterException(
									106,
									"The input value is wrong.");
						}
						selection = 2;
					}
					fontIndex = selection;
					count += 2;
					buffer.append(printer.selectFont(selection));
					settings.setFont(selection);
					pConsumed[0] = count;
				}
			} else if (pCommandString.startsWith("", ptr)) {
				count += 2;
				// The typeface defaults to 1 when no number is given.
				int face = !hasNumber ? 1 : number;
				buffer.append(printer.selectTypeface(face));
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				count += 2;
				byte[] result;
				// Invert is on with no number or with number 2, and off for any other number.
				if (!hasNumber || number == 2) {
					result = printer.invertOn();
				} else {
					result = printer.invertOff();
				}
				buffer.append(result);
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				// Recognised but emits nothing; it only consumes characters.
				count += 2;
				pConsumed[0] = count;
			} else if (pCommandString.startsWith("", ptr)) {
				// Scale presets 1 to 4 are sent as scaleCharacters with 1 or 2 in each argument,
				// and they set widthScale and heightScale to match: 2 doubles the width, 3 the
				// height, and 4 both. Any other number consumes 1 character and emits nothing.
				count += 1;
				switch (number) {
				case 1:
					widthScale = 1;
					heightScale = 1;
					buffer.append(printer.scaleCharacters(
							selection, 1));
					pConsumed[0] = count;
					break;
				case 2:
					widthScale = 2;
					heightScale = 1;
					selection = 2;
					buffer.append(printer.scaleCharacters(
							selection, 1));
					pConsumed[0] = count;
					break;
				case 3:
					heightScale = 2;
					widthScale = 1;
					buffer.append(printer.scaleCharacters(
							selection, 2));
					pConsumed[0] = count;
					break;
				case 4:
					widthScale = 2;
					heightScale = 2;
					selection = 2;
					buffer.append(printer.scaleCharacters(
							selection, 2));
					pConsumed[0] = count;
					break;
				default:
					pConsumed[0] = 1;
					break;
				}
			} else {
				// Separate width and height magnification. Each defaults to 1 and re-sends the
				// other dimension from lastWidthScale or lastHeightScale. An unknown operand just
				// consumes count characters.
				if (pCommandString.startsWith("", ptr)) {
					count += 2;
					if (!hasNumber) {
						number = 1;
					}
					buffer.append(printer.characterSize(number,
							lastHeightScale));
					lastWidthScale = number;
					widthScale = number;
				} else if (pCommandString.startsWith("", ptr)) {
					count += 2;
					if (!hasNumber) {
						number = 1;
					}
					buffer.append(printer.characterSize(lastWidthScale,
							number));
					lastHeightScale = number;
					heightScale = number;
				} else if (pCommandString.startsWith("", ptr)) {
					count += 2;
				}
				pConsumed[0] = count;
			}
		} else {
			pConsumed[0] = count;
		}
		return buffer.toByteArray();
	}

	/**
	 * Vertical counterpart of convertToDots, used for heights, feeds, line spacing and margins.
	 */
	private int convertToPixels(final int pDots) {
		return fontTable.toVerticalDots(resolution,
				1, pDots);
	}

	/**
	 * Strip-image path of buildImage. The direction and page area go into a local buffer that
	 * buildGraphicsStrips copies in front of every strip; only the strips and a final feed reach
	 * output. Any failure becomes PrinterException 106, and measuring and layoutMode are cleared
	 * either way.
	 */
	private byte[] buildRasterPage(RasterImage pRasterImage)
			throws PrinterException {
		final CommandBuffer buffer = new CommandBuffer();
		layoutMode = 1;
		if (settings.pageDirection != 1
				&& settings.pageDirection != 3) {
			printableWidth = convertToPixels(settings.pageArea[3]);
		} else {
			printableWidth = convertToDots(settings.pageArea[2]);
		}
		try {
			if (settings.pageDirection == 1) {
				buffer.append(new byte[]{ESC, 0x54,
						(byte) 0});
			} else if (settings.pageDirection == 2) {
				buffer.append(new byte[]{});
			} else if (settings.pageDirection == 3) {
				buffer.append(new byte[]{});
			} else if (settings.pageDirection == 4) {
				buffer.append(new byte[]{});
			}
			int pageX = convertToDots(settings.pageArea[0]);
			int pageY = convertToPixels(settings.pageArea[1]);
			int pageWidth = convertToDots(settings.pageArea[2]);
			int pageHeight = convertToPixels(settings.pageArea[3]);
			// The page area values go out as four little-endian 16-bit pairs, e.g. a width of 512
			// dots gives 0 and 2.
			int pageXl = pageX % 256;
			int pageXh = pageX / 256;
			int pageYl = pageY % 256;
			int pageYh = pageY / 256;
			int pageWidthl = pageWidth % 256;
			int pageWidthh = pageWidth / 256;
			int pageHeightl = pageHeight % 256;
			int pageHeighth = pageHeight / 256;
			buffer.append(new byte[]{ESC, 0x57,
					(byte) pageXl, (byte) pageXh, (byte) pageYl,
					(byte) pageYh, (byte) pageWidthl,
					(byte) pageWidthh, (byte) pageHeightl,
					(byte) pageHeighth});
			byte[] cmd = buildGraphicsStrips(pRasterImage,
					convertToDots(settings.leftMargin),
					convertToPixels(settings.topMargin), buffer);
			if (cmd != null) {
				output.append(cmd);
			}
			output.append(new byte[]{ESC, 0x4a,
					(byte) 0});
		} catch (Exception e) {
			throw new PrinterException(106, e.getMessage());
		} finally {
			measuring = 0;
			layoutMode = 0;
		}
		return output.toByteArray();
	}

	/**
	 * Page-mode strip image without header copies. The first strip is followed by a feed of 24
	 * dots minus the line height less 3. Every strip then gets the optional horizontal move and a
	 * print command.
	 */
	private byte[] buildGraphicsStrip(
			RasterImage pRasterImage, int pLeft) {
		int printableWidthPixels = pRasterImage.width
				* fontTable.dotScale();
		List vertStrips = null;
		try {
			vertStrips = pRasterImage.bitmap.columnStrips();
		} catch (PrinterException e) {
			return null;
		}
		int horizontalPosition = 0;
		if (layoutMode == 1) {
			switch (fontMode) {
			case 1:
				horizontalPosition = (printableWidth
						- printableWidthPixels) / 2;
				break;
			case 2:
				horizontalPosition = printableWidth
						- printableWidthPixels;
				break;
			default:
				horizontalPosition = pRasterImage.position;
				if (horizontalPosition == -2) {
					horizontalPosition = (printableWidth
							- printableWidthPixels) / 2;
				} else if (horizontalPosition == -3) {
					horizontalPosition = printableWidth
							- printableWidthPixels;
				} else if (horizontalPosition <= 0) {
					horizontalPosition = pLeft;
				}
				break;
			}
		}
		if (vertStrips != null) {
			CommandBuffer buffer = new CommandBuffer();
			int additionalFeed = 24 - (convertToPixels(settings.lineHeight) - 3);
			for (int i = 0; i < vertStrips.size();) {
				byte[] vertBytes = (byte[]) vertStrips
						.get(i);
				buffer.append(new byte[]{GS, 0x2a,
						(byte) (vertBytes.length / 24), (byte) 3});
				buffer.append(vertBytes);
				if (i == 0) {
					buffer.append(new byte[]{ESC, 0x4a,
							(byte) additionalFeed});
				} else {
					buffer.append(new byte[]{});
				}
				if (horizontalPosition != 0) {
					int nl = horizontalPosition % 256;
					int nh = horizontalPosition / 256;
					buffer.append(new byte[]{ESC,
							0x24, (byte) 0, (byte) 0, ESC,
							0x5c, (byte) nl, (byte) nh});
				}
				buffer.append(new byte[]{GS, 0x2f,
						(byte) 0});
				++i;
			}
			buffer.append(new byte[]{GS, 0x4c,
					(byte) 0, (byte) 0});
			return buffer.toByteArray();
		}
		return null;
	}

	/**
	 * Returns to the default text state: magnification 0 in both directions (also stored in
	 * lastWidthScale and lastHeightScale), left alignment, and bold, underline, invert and reverse
	 * off. Used at the start of each buildText, after a carriage return that ends a line, and by
	 * the reset marker.
	 */
	private byte[] buildResetCommands() throws PrinterException {
		CommandBuffer buffer = new CommandBuffer();
		lastWidthScale = 0;
		lastHeightScale = 0;
		buffer
				.append(printer
						.characterSize(lastWidthScale,
								lastHeightScale));
		buffer.append(printer.alignLeft());
		buffer.append(printer.boldOff());
		buffer.append(printer.underlineOff());
		buffer.append(printer.invertOff());
		buffer.append(printer.reverseOff());
		return buffer.toByteArray();
	}

	/**
	 * Returns a relative horizontal move that centers or right-aligns a line of pWidthPixels
	 * within printableWidth, or null for left alignment or zero width. A 200-dot line in 576 dots
	 * gives 188 for center and 376 (120, 1) for right. breakLine and buildPage put the move in the
	 * line's position slot at markIndex.
	 */
	private byte[] buildBitmapBlock(int pWidthPixels) {
		byte[] bitmapBuffer = null;
		int bitmapWidthPixels = pWidthPixels;
		if (bitmapWidthPixels > 0) {
			if (fontMode == 1) {
				int horizontalPosition = (printableWidth
						- bitmapWidthPixels) / 2;
				int nl = horizontalPosition % 256;
				int nh = horizontalPosition / 256;
				bitmapBuffer = new byte[]{ESC, 0x24,
						(byte) 0, (byte) 0, ESC, 0x5c,
						(byte) nl, (byte) nh};
			} else if (fontMode == 2) {
				int horizontalPosition = printableWidth
						- bitmapWidthPixels;
				int nl = horizontalPosition % 256;
				int nh = horizontalPosition / 256;
				bitmapBuffer = new byte[]{ESC, 0x24,
						(byte) 0, (byte) 0, ESC, 0x5c,
						(byte) nl, (byte) nh};
			}
		}
		return bitmapBuffer;
	}

	/**
	 * Graphics path of buildImage: wraps the output of pRasterImage.graphics.encode between two GS
	 * ( L sequences, then feeds, positions and finishes like the other image builders. Returns
	 * null when there is no graphics data, encoding fails, or the data exceeds 393216 bytes.
	 */
	private byte[] buildPositionCommand(
			RasterImage pRasterImage, int pLeft) {
		int widthPixels = pRasterImage.width;
		int heightPixels = pRasterImage.height;
		int printableWidthPixels = pRasterImage.width
				* fontTable.dotScale();
		byte[] rasterData = null;
		try {
			if (pRasterImage.graphics != null) {
				rasterData = pRasterImage.graphics
						.encode(0, false);
				if (rasterData.length > 393216) {
					throw new PrinterException(114, 206);
				}
			}
			if (rasterData == null) {
				return null;
			}
		} catch (PrinterException e) {
			return null;
		}
		final CommandBuffer buffer = new CommandBuffer();
		buffer.append(new byte[]{GS, 0x28,
				(byte) 76, (byte) 5, (byte) 0, (byte) 48, (byte) 81,
				(byte) 67, (byte) 76, (byte) 82});
		buffer.append(rasterData);
		// Images shorter than 21 dots are treated as 21 for the feed; the final adjustment below
		// takes that padding back.
		if (heightPixels < 21) {
			heightPixels = 21;
		}
		final int finalFeed = convertToPixels(settings.lineHeight) - 3;
		final int feedUnits = (heightPixels - finalFeed) / 255;
		for (int i = 0; i < feedUnits; ++i) {
			buffer.append(new byte[]{});
		}
		buffer.append(new byte[]{});
		if (layoutMode == 1) {
			int horizontalPosition;
			switch (fontMode) {
			case 1:
				horizontalPosition = (printableWidth
						- printableWidthPixels) / 2;
				break;
			case 2:
				horizontalPosition = printableWidth
						- printableWidthPixels;
				break;
			default:
				horizontalPosition = pRasterImage.position;
				if (horizontalPosition == -2) {
					horizontalPosition = (printableWidth
							- printableWidthPixels) / 2;
				} else if (horizontalPosition == -3) {
					horizontalPosition = printableWidth
							- printableWidthPixels;
				} else if (horizontalPosition <= 0) {
					horizontalPosition = pLeft;
				}
				break;
			}
			if (horizontalPosition != 0) {
				final int horizontalOffset = horizontalPosition;
				int nl = horizontalOffset % 256;
				int nh = horizontalOffset / 256;
				buffer.append(new byte[]{ESC, 0x24,
						(byte) 0, (byte) 0, ESC, 0x5c,
						(byte) nl, (byte) nh});
			}
		}
		buffer.append(new byte[]{GS, 0x28,
				(byte) 76, (byte) 6, (byte) 0, (byte) 48, (byte) 85,
				(byte) 48, (byte) 48, (byte) 0x01, (byte) 0x01});
		// Net final feed is the line height less 3, minus the padding. A 10-dot image with a
		// 24-dot line height pads to 21, so finalFeed is 21, appliedPixels 11, and ESC J 10 is
		// sent. A negative result goes out as a 16-bit GS \ value, e.g. -5 as 251 and 255.
		final int appliedPixels = heightPixels - pRasterImage.height;
		final int finalFeedAdjustment = finalFeed - appliedPixels;
		if (finalFeedAdjustment > 0) {
			buffer.append(new byte[]{ESC, 0x4a,
					(byte) finalFeedAdjustment});
		} else if (finalFeedAdjustment < 0) {
			buffer.append(new byte[]{GS, 0x5c,
					(byte) (finalFeedAdjustment + 256), (byte) 0xFF});
		}
		buffer.append(new byte[]{GS, 0x4c,
				(byte) 0, (byte) 0});
		return buffer.toByteArray();
	}

	private byte[] buildEmptyLine() {
		CommandBuffer buffer = new CommandBuffer();
		PrinterCommands p = printer;
		byte[] pByteArray = null;
		buffer.append(pByteArray);
		return buffer.toByteArray();
	}

	/**
	 * Printer setup: motion units, line spacing, font, density, character set, multibyte mode for
	 * code pages 932 and 65001 (the latter also turns on UTF-8 mode), and inversion when
	 * settings.inversion is 2. Font and density failures are ignored, so the rest of the setup
	 * still goes out.
	 */
	private byte[] buildHeaderCommands() {
		CommandBuffer output = new CommandBuffer();
		byte[] seqBuffer = printer
				.motionUnits(fontTable.horizontalUnits(),
						fontTable.verticalUnits());
		output.append(seqBuffer);
		int feedPixels = convertToPixels(settings.lineSpacing);
		seqBuffer = printer.lineSpacing(feedPixels);
		output.append(seqBuffer);
		try {
			seqBuffer = printer.selectFont(settings.font);
			output.append(seqBuffer);
		} catch (PrinterException e1) {
		}
		try {
			seqBuffer = printer
					.density(settings.density);
			output.append(seqBuffer);
		} catch (PrinterException e) {
		}
		// Default characters are sent only for models with all bits of 0x103 set and no user
		// characters; every other case sends the user characters.
		if ((settings.model & 0x103) == 0x103
				&& settings.userCharacterList.size() == 0) {
			output.append(printer.defaultCharacters());
		} else {
			output.append(printer.userCharacters());
		}
		if (settings.codePage == 932) {
			seqBuffer = printer
					.multiByteMode(1);
			output.append(seqBuffer);
		} else if (settings.codePage == 65001) {
			seqBuffer = printer
					.multiByteMode(8);
			output.append(seqBuffer);
			seqBuffer = printer.utf8Mode();
			output.append(seqBuffer);
		}
		if (settings.inversion == 2) {
			seqBuffer = printer.invertOn();
			output.append(seqBuffer);
		}
		return output.toByteArray();
	}

	// Closes the measured line: feeds by its tallest character and starts a new page part.
	private void breakLine() {
		// remainingPixels keeps the closed line's width for buildBitmapBlock, because measuredX is
		// cleared below.
		int remainingPixels = measuredX;
		// Nothing is closed unless the line has counted characters, or a barcode is in progress
		// right after a line end.
		if (barcodeGroups.size() > 0
				|| (lineStarted && inBarcode)) {
			if (maxWidth < measuredX) {
				maxWidth = measuredX;
			}
			// The deepest keys walked here are height scales, so lineHeight is the largest height
			// scale on the line. The feed is that value times 3, minus 3, plus lineSpacing: scale
			// 2 with 30-dot spacing feeds 33. Inside a barcode the spacing is left out.
			int lineHeight = 1;
			Iterator iterator = barcodeGroups.keySet().iterator();
			while (iterator.hasNext()) {
				Object group = iterator.next();
				HashMap symbologySet = (HashMap) barcodeGroups
						.get(group);
				Iterator iterator2 = symbologySet.keySet().iterator();
				while (iterator2.hasNext()) {
					Object symbology = iterator2.next();
					HashMap aligns = (HashMap) symbologySet
							.get(symbology);
					Iterator alignIterator = aligns.keySet().iterator();
					while (alignIterator.hasNext()) {
						Object align = alignIterator.next();
						HashMap dims = (HashMap) aligns
								.get(align);
						Iterator dimIterator = dims.keySet().iterator();
						while (dimIterator.hasNext()) {
							Object dim = dimIterator.next();
							Integer integer = (Integer) dim;
							if (lineHeight < integer.intValue()) {
								lineHeight = integer;
							}
						}
					}
				}
			}
			int verticalAmount = lineHeight
					* 3 - 3 + lineSpacing;
			if (lineStarted && inBarcode) {
				verticalAmount += -lineSpacing;
			}
			currentPage.append(new byte[]{ESC, 0x4a,
					(byte) verticalAmount});
			pageList.set(pageList.size() - 1, currentPage);
			measuredX = 0;
			int used = 24;
			int plotHeight = 1;
			int barcodeHeight = 1;
			int[] heightBuf = PrinterSettings
					.sizeTable(settings.heightTable);
			// Second walk: barcodeHeight becomes the largest row height times height scale across
			// fonts, and lineOffset grows by it.
			Iterator heightIterator = barcodeGroups.keySet().iterator();
			while (heightIterator.hasNext()) {
				Object group = heightIterator.next();
				HashMap symbologySet = (HashMap) barcodeGroups
						.get(group);
				Iterator iterator2 = symbologySet.keySet().iterator();
				while (iterator2.hasNext()) {
					Object symbology = iterator2.next();
					HashMap aligns = (HashMap) symbologySet
							.get(symbology);
					Iterator alignIterator = aligns.keySet().iterator();
					while (alignIterator.hasNext()) {
						Object align = alignIterator.next();
						HashMap dims = (HashMap) aligns
								.get(align);
						Iterator dimIterator = dims.keySet().iterator();
						while (dimIterator.hasNext()) {
							Object dim = dimIterator.next();
							int plotHeight2 = heightBuf[((Integer) group).intValue()];
							Integer integer2 = (Integer) dim;
							if (barcodeHeight < plotHeight2 * integer2.intValue()) {
								plotHeight = integer2;
								barcodeHeight = plotHeight2
										* integer2.intValue();
								used = plotHeight2;
							}
						}
					}
				}
			}
			// The closed line's leading zero feed is emptied, and in layout mode its position slot
			// receives the center or right move for its width.
			byte[] command = new byte[]{};
			currentPage.parts.set(0, command);
			if (layoutMode == 1) {
				command = buildBitmapBlock(remainingPixels);
				if (command != null) {
					currentPage.parts.set(markIndex,
							command);
				}
			}
			// The counts are cleared, and a fresh line buffer starts with a zero feed. In layout
			// mode it also gets a zero position command at index 1 for the next buildBitmapBlock
			// call.
			barcodeGroups = new HashMap();
			lineOffset += barcodeHeight;
			currentPage = new CommandBuffer();
			pageList.add(currentPage);
			command = new byte[]{ESC, 0x4a,
					(byte) 0};
			currentPage.append(command);
			if (layoutMode == 1) {
				command = new byte[]{ESC, 0x24,
						(byte) 0, (byte) 0, ESC, 0x5c,
						(byte) 0, (byte) 0};
				currentPage.append(command);
				markIndex = 1;
			}
		}
	}

	// Fills the last empty position placeholder with the space left on the line.
	private void fillMarkPosition() {
		if (markX == 0) {
			return;
		}
		// Space left is lineWidth in dots minus markX minus markOffset, e.g. 576 - 300 - 96 = 180,
		// written as 180 and 0 into the newest part that is exactly ESC \ 0 0. Nothing changes
		// when no mark is pending or no space is left.
		int writeOffset = convertToDots(settings.lineWidth);
		int remainingSpace = writeOffset - markX
				- markOffset;
		if (remainingSpace <= 0) {
			return;
		}
		for (int i = output.parts.size() - 1; i >= 0; i--) {
			byte[] bytes = (byte[]) output.parts.elementAt(i);
			if (bytes.length == 4 && bytes[0] == ESC
					&& bytes[1] == 92 && bytes[2] == 0 && bytes[3] == 0) {
				int remainingSpacel = remainingSpace % 256;
				int remainingSpaceh = remainingSpace / 256;
				output.parts.set(i, new byte[]{
						ESC, 92, (byte) remainingSpacel,
						(byte) remainingSpaceh});
				break;
			}
		}
		// The mark is cleared even when no matching part was found.
		markOffset = 0;
		markX = 0;
	}

	/**
	 * Must be called before any build method. It sets the resolution and fontTable used by every
	 * unit conversion, and the charset used to encode characters and barcode data.
	 */
	public final void configure(int pResolution, int pHorizontalPos,
			String pFontPath, FontTable pFontTable, String pCharacterSet) {
		resolution = pResolution;
		horizontalPos = pHorizontalPos;
		fontPath = pFontPath;
		fontTable = pFontTable;
		charset = pCharacterSet;
	}

	public final void setSettings(PrinterSettings pSettings) {
		settings = pSettings;
	}

	public final boolean isLineStarted() {
		return lineStarted;
	}

	/**
	 * Prints one raster image in page mode. An image without graphics goes through buildRasterPage
	 * when settings.stripImages is set, and otherwise through one page-mode strip sequence. An
	 * image with graphics uses buildPositionCommand. A null result from those builders is skipped,
	 * and failures become PrinterException 106.
	 */
	public final byte[] buildImage(RasterImage pRasterImage)
			throws PrinterException {
		if (!pRasterImage.useGraphics && settings.stripImages) {
			byte[] resultArray = buildRasterPage(pRasterImage);
			return resultArray;
		}
		layoutMode = 1;
		if (settings.pageDirection != 1
				&& settings.pageDirection != 3) {
			printableWidth = convertToPixels(settings.pageArea[3]);
		} else {
			printableWidth = convertToDots(settings.pageArea[2]);
		}
		try {
			if (settings.pageDirection == 1) {
				output.append(new byte[]{ESC, 0x54,
						(byte) 0});
			} else if (settings.pageDirection == 2) {
				output.append(new byte[]{});
			} else if (settings.pageDirection == 3) {
				output.append(new byte[]{});
			} else if (settings.pageDirection == 4) {
				output.append(new byte[]{});
			}
			int pageX = convertToDots(settings.pageArea[0]);
			int pageY = convertToPixels(settings.pageArea[1]);
			int pageWidth = convertToDots(settings.pageArea[2]);
			int pageHeight = convertToPixels(settings.pageArea[3]);
			int pageXl = pageX % 256;
			int pageXh = pageX / 256;
			int pageYl = pageY % 256;
			int pageYh = pageY / 256;
			int pageWidthl = pageWidth % 256;
			int pageWidthh = pageWidth / 256;
			int pageHeightl = pageHeight % 256;
			int pageHeighth = pageHeight / 256;
			output.append(new byte[]{ESC, 0x57,
					(byte) pageXl, (byte) pageXh, (byte) pageYl,
					(byte) pageYh, (byte) pageWidthl,
					(byte) pageWidthh, (byte) pageHeightl,
					(byte) pageHeighth});
			// The top margin is sent as 255-dot chunks plus the remainder.
			if (settings.topMargin > 0) {
				int leadPixels = convertToPixels(settings.topMargin);
				int feedUnits = leadPixels / 255;
				for (int i = 0; i < feedUnits; ++i) {
					output.append(new byte[]{});
				}
				output.append(new byte[]{});
			}
			int horizontalPosition = convertToDots(settings.leftMargin);
			byte[] cmd = null;
			if (pRasterImage.useGraphics == false) {
				cmd = buildGraphicsStrip(pRasterImage,
						horizontalPosition);
			} else {
				cmd = buildPositionCommand(pRasterImage,
						horizontalPosition);
			}
			if (cmd != null) {
				output.append(cmd);
			}
			output.append(new byte[]{ESC, 0x4a,
					(byte) 0});
		} catch (Exception e) {
			throw new PrinterException(106, e.getMessage());
		} finally {
			measuring = 0;
			layoutMode = 0;
		}
		return output.toByteArray();
	}

	/**
	 * Lays text out in page mode: buildText runs in measuring mode and fills pageList line by
	 * line. output then receives the setup collected in pageBuffer, the direction, spacing and
	 * page area, every line buffer in order, and a final zero feed. measuring and layoutMode are
	 * cleared even on failure.
	 */
	public final byte[] buildPage(String pPrintData)
			throws PrinterException {
		measuring = 1;
		layoutMode = 1;
		heightScale = 1;
		widthScale = 1;
		codePage = settings.codePage;
		fontIndex = settings.font;
		// markIndex counts the parts added before the first line's position command. A top margin
		// of 600 dots adds a zero feed and three margin parts, so the position command lands at
		// index 4.
		markIndex = 0;
		if (settings.pageDirection != 1
				&& settings.pageDirection != 3) {
			printableWidth = convertToPixels(settings.pageArea[3]);
		} else {
			printableWidth = convertToDots(settings.pageArea[2]);
		}
		pageBuffer = new CommandBuffer();
		currentPage = new CommandBuffer();
		byte[] optionBuffer = new byte[]{ESC, 0x4a,
				(byte) 0};
		currentPage.append(optionBuffer);
		++markIndex;
		if (settings.topMargin > 0) {
			int leadPixels = convertToPixels(settings.topMargin);
			int feedUnits = leadPixels / 255;
			for (int i = 0; i < feedUnits; ++i) {
				currentPage.append(new byte[]{});
				++markIndex;
			}
			currentPage.append(new byte[]{});
			++markIndex;
		}
		int horizontalPosition = convertToDots(settings.leftMargin);
		int nl = horizontalPosition % 256;
		int nh = horizontalPosition / 256;
		optionBuffer = new byte[]{ESC, 0x24,
				(byte) 0, (byte) 0, ESC, 0x5c,
				(byte) nl, (byte) nh};
		currentPage.append(optionBuffer);
		pageList = new ArrayList();
		pageList.add(currentPage);
		try {
			barcodeGroups = new HashMap();
			lineSpacing = convertToPixels(settings.lineSpacing);
			buildText(pPrintData, true);
			int rowSpacing = convertToPixels(settings.lineSpacing);
			int[] heightBuf = PrinterSettings
					.sizeTable(settings.heightTable);
			PrinterSettings.sizeTable(settings.spacingTable);
			int plotHeight = 24;
			Iterator iterator = barcodeGroups.keySet().iterator();
			int used = 1;
			int barcodeHeight = 1;
			while (iterator.hasNext()) {
				Object group = iterator.next();
				HashMap symbologySet = (HashMap) barcodeGroups
						.get(group);
				Iterator iterator2 = symbologySet.keySet().iterator();
				while (iterator2.hasNext()) {
					Object symbology = iterator2.next();
					HashMap aligns = (HashMap) symbologySet
							.get(symbology);
					Iterator alignIterator = aligns.keySet().iterator();
					while (alignIterator.hasNext()) {
						Object align = alignIterator.next();
						HashMap dims = (HashMap) aligns
								.get(align);
						Iterator dimIterator = dims.keySet().iterator();
						while (dimIterator.hasNext()) {
							Object dim = dimIterator.next();
							int rowHeight = heightBuf[((Integer) group).intValue()];
							Integer integer2 = (Integer) dim;
							if (barcodeHeight < rowHeight * integer2.intValue()) {
								barcodeHeight = integer2.intValue() * rowHeight;
								used = integer2;
								plotHeight = rowHeight;
							}
						}
					}
				}
			}
			// The last line is closed here instead of by breakLine: its zero feed is emptied and
			// its position slot is aligned for the final measuredX.
			optionBuffer = new byte[]{};
			currentPage.parts.set(0, optionBuffer);
			optionBuffer = buildBitmapBlock(measuredX);
			if (optionBuffer != null) {
				currentPage.parts.set(markIndex,
						optionBuffer);
			}
			if (settings.pageDirection == 1) {
				pageBuffer.append(new byte[]{ESC, 0x54,
						(byte) 0});
			} else if (settings.pageDirection == 2) {
				pageBuffer.append(new byte[]{});
			} else if (settings.pageDirection == 3) {
				pageBuffer.append(new byte[]{});
			} else if (settings.pageDirection == 4) {
				pageBuffer.append(new byte[]{});
			}
			pageBuffer.append(new byte[]{ESC, 0x33,
					(byte) rowSpacing});
			int pageX = convertToDots(settings.pageArea[0]);
			int pageY = convertToPixels(settings.pageArea[1]);
			int pageWidth = convertToDots(settings.pageArea[2]);
			int pageHeight = convertToPixels(settings.pageArea[3]);
			int pageXl = pageX % 256;
			int pageXh = pageX / 256;
			int pageYl = pageY % 256;
			int pageYh = pageY / 256;
			int pageWidthl = pageWidth % 256;
			int pageWidthh = pageWidth / 256;
			int pageHeightl = pageHeight % 256;
			int pageHeighth = pageHeight / 256;
			pageBuffer.append(new byte[]{ESC, 0x57,
					(byte) pageXl, (byte) pageXh, (byte) pageYl,
					(byte) pageYh, (byte) pageWidthl,
					(byte) pageWidthh, (byte) pageHeightl,
					(byte) pageHeighth});
			// pageBuffer already holds the reset and setup written by buildText, so in output
			// these come before the direction and page area appended just above.
			output.append(pageBuffer.toByteArray());
			for (int i = 0; i < pageList.size(); ++i) {
				currentPage = (CommandBuffer) pageList
						.get(i);
				if (currentPage != null) {
					output.append(currentPage.toByteArray());
				}
			}
			output.append(new byte[]{ESC, 0x4a,
					(byte) 0});
		} catch (Exception e) {
			throw new PrinterException(106, e.getMessage());
		} finally {
			measuring = 0;
			layoutMode = 0;
		}
		return output.toByteArray();
	}

	/**
	 * Encodes text. In direct mode (measuring 0) it writes to output and tracks lineX. In
	 * measuring mode, entered through buildPage or buildLines, it writes to currentPage, wraps at
	 * printableWidth and counts characters in barcodeGroups. Embedded markers go to parseCommand
	 * or splice in fontTable texts. It returns all of output so far, which while measuring does
	 * not yet include the measured lines.
	 */
	public final byte[] buildText(String pPrintData, boolean pLineStarted)
			throws PrinterException {
		fontMode = 0;
		lineStarted = pLineStarted;
		int fontAIndex = convertToDots(settings.lineWidth);
		int characterCount = 0;
		final StringBuffer buffer = new StringBuffer(pPrintData);
		// A line feed left pending in settings is sent once in direct mode; the flag is cleared in
		// either mode.
		if (settings.pendingLineFeed == true) {
			settings.pendingLineFeed = false;
			if (measuring == 0) {
				output.append(printer.printLine());
			}
		}
		if (measuring == 0) {
			fontIndex = settings.font;
		}
		if (measuring == 0) {
			output.append(printer.horizontalPosition(horizontalPos));
		}
		if (measuring == 0) {
			output.append(buildResetCommands());
		} else {
			pageBuffer.append(buildResetCommands());
		}
		if (measuring == 0) {
			output.append(buildEmptyLine());
		} else {
			pageBuffer.append(buildEmptyLine());
		}
		if (measuring == 0) {
			output.append(buildHeaderCommands());
		} else {
			pageBuffer.append(buildHeaderCommands());
		}
		int length = buffer.length();
		widthScale = 1;
		heightScale = 1;
		for (int i = 0; i < length; ++i) {
			CommandBuffer outputBuffer;
			final char currentChar2 = buffer.charAt(i);
			int currentCodePoint = buffer.codePointAt(i);
			// While measuring, a newline directly after another newline is also copied into the
			// line buffer before breakLine. Direct mode fills any pending mark before sending the
			// newline, and a '\r' right after the newline is skipped.
			if (currentChar2 == '\n') {
				if (measuring == 1 && i > 0
						&& buffer.charAt(i - 1) == currentChar2) {
					currentPage.append(currentChar2);
				}
				if (measuring == 0) {
					fillMarkPosition();
					output.append("\n");
				} else {
					breakLine();
				}
				pendingFeeds = 0;
				lineX = 0;
				if (i < length - 1
						&& buffer.charAt(i + 1) == '\r') {
					++i;
				}
				lineStarted = true;
				elapsedTime += fontTable.estimateTime(2, 1);
			} else if (currentChar2 == '\r') {
				// A carriage return ends the line only when characters are pending and no '\n'
				// follows; otherwise the following '\n' branch ends it.
				if (pendingFeeds != 0) {
					if (i < length - 1
							&& buffer.charAt(i + 1) == '\n') {
					} else {
						outputBuffer = (measuring == 0) ? output
								: currentPage;
						outputBuffer.append("\n");
						outputBuffer = (measuring == 0) ? output
								: currentPage;
						outputBuffer.append(buildResetCommands());
						pendingFeeds = 0;
						lineX = 0;
					}
				}
				lineStarted = true;
			} else if (currentChar2 == '\t') {
				// A tab moves to the next multiple of 8 character widths: width 12 and lineX 50
				// give (50 / 96 + 1) * 96 = 96. It counts as 8 characters for the time estimate.
				final int width = PrinterSettings.sizeTable(settings.widthTable)[fontIndex];
				if (measuring == 0) {
					lineX = (lineX / (width << 3) + 1)
							* width << 3;
					outputBuffer = output;
				} else {
					measuredX = (measuredX / (width << 3) + 1)
							* width << 3;
					outputBuffer = currentPage;
				}
				outputBuffer.append("\t");
				characterCount += 8;
			} else {
				int insertAt;
				StringBuffer insertText;
				// The first two markers splice fontTable.primaryText or secondaryText in after the
				// 4-character marker. i += 3 plus the loop increment resumes at the first inserted
				// character, so that text is then processed like any other input. The third marker
				// is a command, and parseCommand starts 2 characters in.
				if (buffer.toString().startsWith("", i)) {
					insertAt = i + 4;
					insertText = fontTable.primaryText;
				} else if (buffer.toString().startsWith("", i)) {
					insertAt = i + 4;
					insertText = fontTable.secondaryText;
				} else if (buffer.toString().startsWith("", i)) {
					final int[] consumed = new int[1];
					outputBuffer = (measuring == 0) ? output
							: currentPage;
					outputBuffer.append(parseCommand(buffer.toString(),
							i + 2, consumed));
					i += consumed[0];
					continue;
				} else {
					// Character width comes from widthTable for the font and is doubled when the
					// encoded character is wider than one byte unit. A supplementary code point
					// skips its low surrogate.
					int width = PrinterSettings.sizeTable(settings.widthTable)[fontIndex];
					try {
						byte[] bytes = String.format(
								"", Integer.valueOf(currentCodePoint)).getBytes(
								charset);
						i += Character.charCount(currentCodePoint) - 1;
						if (settings.codePage == 65001) {
							charByteCount = TextMetrics.charWidth(bytes);
						} else {
							if (bytes.length > 1) {
								charByteCount = 2;
							} else {
								charByteCount = 1;
							}
						}
						if (charByteCount != 1) {
							width <<= 1;
						}
						// If the scaled width does not fit, the line closes and the character
						// starts the new one. Width 12, scale 2, measuredX 560 and printableWidth
						// 576 give 584 > 576, so measuredX becomes 24.
						if (measuring == 1) {
							if (measuredX + widthScale
									* width > printableWidth) {
								breakLine();
								measuredX = width * widthScale;
							} else {
								measuredX += width * widthScale;
							}
							int byteCount = charByteCount;
							// Adds one to the count for this font, code page, byte width, height
							// scale and width scale, creating any missing map levels. breakLine
							// and the page builders read the height scale keys.
							try {
								HashMap byteCounts = new HashMap();
								HashMap heights = new HashMap();
								HashMap widths = new HashMap();
								HashMap codePages = (HashMap) barcodeGroups
										.get(fontIndex);
								if (codePages == null) {
									widths.put(widthScale, 1);
									heights.put(heightScale, widths);
									byteCounts.put(byteCount, heights);
									HashMap newCodePages = new HashMap();
									newCodePages.put(codePage, byteCounts);
									barcodeGroups.put(fontIndex,
											newCodePages);
								} else {
									HashMap byteCountMap = (HashMap) codePages
											.get(codePage);
									if (byteCountMap == null) {
										widths.put(widthScale, 1);
										heights.put(heightScale, widths);
										HashMap newByteCounts = new HashMap();
										newByteCounts.put(byteCount, heights);
										codePages.put(codePage, newByteCounts);
									} else {
										HashMap heightMap = (HashMap) byteCountMap
												.get(byteCount);
										if (heightMap == null) {
											widths.put(widthScale, 1);
											HashMap newHeights = new HashMap();
											newHeights.put(heightScale, widths);
											byteCountMap.put(byteCount, newHeights);
											codePages.put(codePage, byteCountMap);
										} else {
											HashMap widthMap = (HashMap) heightMap
													.get(heightScale);
											if (widthMap == null) {
												HashMap newWidths = new HashMap();
												newWidths.put(widthScale, 1);
												heightMap.put(heightScale, newWidths);
												byteCountMap.put(byteCount, heightMap);
												codePages.put(codePage, byteCountMap);
											} else {
												Integer integer = (Integer) widthMap
														.get(widthScale);
												if (integer == null) {
													widthMap.put(widthScale, 1);
												} else {
													widthMap.put(widthScale,
															integer.intValue() + 1);
												}
												heightMap.put(heightScale, widthMap);
												byteCountMap.put(byteCount, heightMap);
												codePages.put(codePage, byteCountMap);
											}
										}
									}
									barcodeGroups.put(fontIndex, codePages);
								}
							} catch (Exception e) {
								throw new PrinterException(
										106, e.getMessage());
							}
						} else {
							// Direct mode advances lineX by the scaled width, and past lineWidth
							// an extra line's time is estimated. Characters printed after the mark
							// grow markOffset so fillMarkPosition leaves room for them; if lineX
							// falls behind markX, the mark is dropped.
							lineX += widthScale * width;
							if (lineX >= fontAIndex) {
								elapsedTime += fontTable
										.estimateTime(2, 1);
							}
							if (lineX < markX) {
								markOffset = 0;
								markX = 0;
							}
							if (markX > 0) {
								markOffset += width * widthScale;
							}
						}
						// Encoded bytes are appended one by one, and characterCount counts bytes
						// rather than characters for the time estimate.
						for (int k = 0; k < bytes.length; ++k) {
							++characterCount;
							if (measuring == 0) {
								output.append(bytes[k]);
							} else {
								currentPage
										.append(bytes[k]);
							}
						}
					} catch (UnsupportedEncodingException e2) {
						throw new PrinterException(106, e2.getMessage());
					}
					// Any printed character marks the line as holding content.
					++pendingFeeds;
					lineStarted = false;
					continue;
				}
				buffer.insert(insertAt, insertText.toString());
				length = buffer.length();
				i += 3;
			}
		}
		if (pendingFeeds != 0) {
			pendingFeeds = 0;
		}
		// One estimate covering all counted characters is added at the end.
		elapsedTime += fontTable.estimateTime(1,
				characterCount);
		return output.toByteArray();
	}

	/**
	 * Lays out a list of entries in page mode like buildPage. Each map's thcPrintData text goes
	 * through buildText in measuring mode with its own thcRecLineSpacing, which must be an
	 * Integer. The page area uses settings.lineWidth as width and maxWidth as height. Nothing is
	 * appended to output unless there are several entries or the single entry has text.
	 */
	public final byte[] buildLines(List pPrintData, int pBarcodeAlignment)
			throws PrinterException {
		measuring = 1;
		heightScale = 1;
		widthScale = 1;
		codePage = settings.codePage;
		fontIndex = settings.font;
		alignment = pBarcodeAlignment;
		pageBuffer = new CommandBuffer();
		currentPage = new CommandBuffer();
		byte[] optionBuffer = new byte[]{ESC, 0x4a,
				(byte) 0};
		currentPage.append(optionBuffer);
		pageList = new ArrayList();
		pageList.add(currentPage);
		String previousString = "";
		try {
			barcodeGroups = new HashMap();
			String firstString = "";
			for (int i = 0; i < pPrintData.size(); i++) {
				Map currentMap = (Map) pPrintData
						.get(i);
				String tempString = (String) currentMap
						.get(ReceiptCommandBuilder.thcPrintData);
				// firstString is kept only for a single-entry list, so it can be tested below.
				if (i == 0 && pPrintData.size() == 1) {
					firstString = tempString;
				}
				lineSpacing = convertToPixels(((Integer) currentMap
						.get(ReceiptCommandBuilder.thcRecLineSpacing))
						.intValue());
				if (tempString != null && !tempString.equals("")) {
					buildText(tempString, true);
					previousString = "";
				}
			}
			if (pageList.size() > 0 && previousString.equals("")
					&& ((pPrintData.size() != 1)
							|| (firstString != null && firstString.length() > 0))) {
				int rowSpacing = convertToPixels(settings.lineSpacing);
				int[] heightBuf = PrinterSettings
						.sizeTable(settings.heightTable);
				PrinterSettings.sizeTable(settings.spacingTable);
				Iterator iterator = barcodeGroups.keySet()
						.iterator();
				int barcodeHeight = 1;
				int plotHeight = 24;
				int used = 1;
				while (iterator.hasNext()) {
					Object group = iterator.next();
					HashMap symbologySet = (HashMap) barcodeGroups
							.get(group);
					Iterator iterator2 = symbologySet.keySet()
							.iterator();
					while (iterator2.hasNext()) {
						Object symbology = iterator2.next();
						HashMap aligns = (HashMap) symbologySet
								.get(symbology);
						Iterator alignIterator = aligns.keySet()
								.iterator();
						while (alignIterator.hasNext()) {
							Object align = alignIterator.next();
							HashMap dims = (HashMap) aligns
									.get(align);
							Iterator dimIterator = dims.keySet()
									.iterator();
							while (dimIterator.hasNext()) {
								Object dim = dimIterator.next();
								int rowHeight = heightBuf[((Integer) group).intValue()];
								Integer integer2 = (Integer) dim;
								if (barcodeHeight < rowHeight * integer2.intValue()) {
									barcodeHeight = rowHeight * integer2.intValue();
									used = integer2;
									plotHeight = rowHeight;
								}
							}
						}
					}
				}
				// lineOffset grows by the tallest scaled row on the last line, as breakLine does
				// for earlier lines.
				lineOffset += barcodeHeight;
				if (maxWidth < measuredX) {
					maxWidth = measuredX;
				}
				// The last line's leading zero feed is emptied when that line counted characters,
				// and removed otherwise.
				if (barcodeGroups.size() > 0) {
					optionBuffer = new byte[]{};
					currentPage.parts.set(0, optionBuffer);
				} else {
					currentPage.parts.remove(0);
				}
				optionBuffer = new byte[]{};
				pageBuffer.append(optionBuffer);
				optionBuffer = new byte[]{};
				pageBuffer.append(optionBuffer);
				// alignment 258 picks one of two sequences.
				if (alignment == 258) {
					optionBuffer = new byte[]{};
				} else {
					optionBuffer = new byte[]{};
				}
				pageBuffer.append(optionBuffer);
				pageBuffer.append(new byte[]{ESC, 0x33,
						(byte) rowSpacing});
				// Page area with origin 0, width from settings.lineWidth and height from maxWidth,
				// e.g. maxWidth 300 is sent as 44 and 1.
				int pageWidth = convertToDots(settings.lineWidth);
				int pageWidthl = pageWidth % 256;
				int pageWidthh = pageWidth / 256;
				int pageHeightl = maxWidth % 256;
				int pageHeighth = maxWidth / 256;
				pageBuffer.append(
						new byte[]{ESC, 0x57,
								(byte) 0, (byte) 0, (byte) 0,
								(byte) 0, (byte) pageWidthl,
								(byte) pageWidthh, (byte) pageHeightl,
								(byte) pageHeighth});
				output.append(pageBuffer.toByteArray());
				for (int i = 0; i < pageList.size(); i++) {
					currentPage = (CommandBuffer) pageList
							.get(i);
					if (currentPage != null) {
						output.append(currentPage.toByteArray());
					}
				}
				output.append(new byte[]{ESC, 0x4a,
						(byte) 0});
				output.append(new byte[]{});
			}
		} catch (Exception e) {
			throw new PrinterException(106, e.getMessage());
		} finally {
			measuring = 0;
		}
		return output.toByteArray();
	}

	/**
	 * Places ready-made bytes in page mode: page area, top margin, an extra feed when pHeight
	 * exceeds the line height, and a horizontal move from pHorzAlign before pPrintData itself.
	 * measuring and layoutMode are cleared on exit, and failures become PrinterException 106.
	 */
	public final byte[] buildPositioned(byte[] pPrintData, int pHeight,
			int pWidth, int pHorzAlign, int pHorzOffset) throws PrinterException {
		layoutMode = 1;
		if (settings.pageDirection != 1
				&& settings.pageDirection != 3) {
			printableWidth = convertToPixels(settings.pageArea[3]);
		} else {
			printableWidth = convertToDots(settings.pageArea[2]);
		}
		try {
			if (settings.pageDirection == 1) {
				output.append(new byte[]{ESC, 0x54,
						(byte) 0});
			} else if (settings.pageDirection == 2) {
				output.append(new byte[]{});
			} else if (settings.pageDirection == 3) {
				output.append(new byte[]{});
			} else if (settings.pageDirection == 4) {
				output.append(new byte[]{});
			}
			int pageX = convertToDots(settings.pageArea[0]);
			int pageY = convertToPixels(settings.pageArea[1]);
			int pageWidth = convertToDots(settings.pageArea[2]);
			int pageHeight = convertToPixels(settings.pageArea[3]);
			int pageXl = pageX % 256;
			int pageXh = pageX / 256;
			int pageYl = pageY % 256;
			int pageYh = pageY / 256;
			int pageWidthl = pageWidth % 256;
			int pageWidthh = pageWidth / 256;
			int pageHeightl = pageHeight % 256;
			int pageHeighth = pageHeight / 256;
			output.append(
					new byte[]{ESC, 0x57,
							(byte) pageXl, (byte) pageXh, (byte) pageYl,
							(byte) pageYh, (byte) pageWidthl,
							(byte) pageWidthh, (byte) pageHeightl,
							(byte) pageHeighth});
			if (settings.topMargin > 0) {
				int leadPixels = convertToPixels(settings.topMargin);
				int feedUnits = leadPixels / 255;
				for (int i = 0; i < feedUnits; ++i) {
					output.append(new byte[]{});
				}
				output.append(new byte[]{});
			}
			// E.g. a pHeight that converts to 40 dots with a 24-dot line height feeds 16 dots
			// before the data.
			final int lineSpacingAdjustment = convertToPixels(pHeight)
					- convertToPixels(settings.lineHeight);
			if (lineSpacingAdjustment > 0) {
				output.append(
						new byte[]{ESC, 0x4a, (byte) lineSpacingAdjustment});
			}
			// pHorzOffset -12 adds a further feed of the line height plus 6.
			if (pHorzOffset == -12) {
				int lineHeight = convertToPixels(settings.lineHeight);
				int resultLineHeight = lineHeight + 6;
				output.append(new byte[]{ESC, 0x4a,
						(byte) resultLineHeight});
			}
			int horizontalPosition;
			// -2 centers and -3 right-aligns pWidth within printableWidth: 200 in 576 gives 188 or
			// 376. Zero or other negatives use the left margin, and positive values are converted
			// to dots.
			if (pHorzAlign == -2) {
				horizontalPosition = (printableWidth
						- pWidth) / 2;
			} else if (pHorzAlign == -3) {
				horizontalPosition = printableWidth
						- pWidth;
			} else {
				horizontalPosition = convertToDots(pHorzAlign <= 0 ? settings.leftMargin : pHorzAlign);
			}
			if (horizontalPosition != 0) {
				final int horizontalOffset = horizontalPosition;
				int nl = horizontalOffset % 256;
				int nh = horizontalOffset / 256;
				output.append(new byte[]{ESC, 0x24,
						(byte) 0, (byte) 0, ESC, 0x5c,
						(byte) nl, (byte) nh});
			}
			output.append(pPrintData);
			output.append(new byte[]{ESC, 0x4a,
					(byte) 0});
		} catch (Exception e) {
			throw new PrinterException(106, e.getMessage());
		} finally {
			measuring = 0;
			layoutMode = 0;
		}
		return output.toByteArray();
	}

	/**
	 * Total of all estimates since construction; no method here resets it.
	 */
	public final long getElapsedTime() {
		return elapsedTime;
	}

	private static final byte GS = 29;

	private static final byte ESC = 27;

	/**
	 * Map keys that buildLines reads from each entry: the text and its line spacing.
	 */
	static final String thcPrintData = "PrintData";

	static final String thcRecLineSpacing = "RecLineSpacing";
}
