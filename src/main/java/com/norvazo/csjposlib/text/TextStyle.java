package com.norvazo.csjposlib.text;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * The settings of one text that is rendered into a bitmap before it is printed.
 */
public class TextStyle {

    public int alignment;

    public int fontSize;

    public int style;

    public int scaleX;

    public int scaleY;

    public int lineHeight;

    public Typeface typeface;

    public Bitmap bitmap;

    // Dots per inch of the printer head
    public int resolution = 203;
}
