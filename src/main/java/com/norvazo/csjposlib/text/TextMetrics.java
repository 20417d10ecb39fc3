package com.norvazo.csjposlib.text;

import java.nio.charset.StandardCharsets;

public final class TextMetrics {

    private TextMetrics() {
    }

    /**
     * The number of columns (1 or 2) one UTF-8 encoded character takes on the printer: East Asian
     * wide characters take two.
     */
    public static int charWidth(byte[] utf8Bytes) {
        String s = new String(utf8Bytes, StandardCharsets.UTF_8);
        if (s.isEmpty()) {
            return 1;
        }
        int c = s.codePointAt(0);
        if ((c >= 0x1100 && c <= 0x115F) || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7A3)
                || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFF60)
                || (c >= 0xFFE0 && c <= 0xFFE6) || c >= 0x20000) {
            return 2;
        }
        return 1;
    }
}
