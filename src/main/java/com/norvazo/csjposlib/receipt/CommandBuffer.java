package com.norvazo.csjposlib.receipt;

import java.util.Vector;

/**
 * Printer bytes collected in parts, one part per append, so that a part can still be replaced
 * by its index before the whole is sent.
 */
public final class CommandBuffer {

	public Vector parts = new Vector();

	public int length;

	public void append(byte[] pBytes) {
		if (pBytes == null) {
			return;
		}
		parts.add(pBytes);
		length += pBytes.length;
	}

	public void append(String pText) {
		append(pText.getBytes());
	}

	public void append(int pByte) {
		append(new byte[]{(byte) pByte});
	}

	public byte[] toByteArray() {
		int size = 0;
		for (int i = 0; i < parts.size(); i++) {
			size += ((byte[]) parts.elementAt(i)).length;
		}
		byte[] result = new byte[size];
		int pos = 0;
		for (int i = 0; i < parts.size(); i++) {
			byte[] part = (byte[]) parts.elementAt(i);
			System.arraycopy(part, 0, result, pos, part.length);
			pos += part.length;
		}
		return result;
	}
}
