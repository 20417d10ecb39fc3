package cz.zalronix.ekonomreceipt.other;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cz.zalronix.ekonomreceipt.database.entities.PriceItem;

/**
 * Non-Activity dependent methods
 *
 */

public class Methods {
    /**
     * Method show long Toast
     *
     * @param activity Activity to show the Toast in
     * @param message  Message to show
     */
    public static void showToast(Activity activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Method show long Toast
     *
     * @param context Context to show the Toast in
     * @param message Message to show
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    //region Convert DateTime Parse and Format methods

    /**
     * Method for converting from Date to String value
     *
     * @param date Date - datetime to convert from
     * @return StringValue datetime in format yyyy-MM-dd HH:mm:ss
     */
    public static String convertDateToString(Date date) {
        // A null date gives null.
        if (date == null) return null;
        // A new SimpleDateFormat is created per call, since instances are not thread-safe. It uses
        // the device default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }
    //endregion

    //region Compare Strings

    /**
     * Enum values from comparing
     *
     */
    public enum compareStringValue {
        SAME,
        S1_IS_BIGGER,
        S2_IS_BIGGER
    }

    /**
     * Method for String formatting.
     * Remove accent, tones and converts to lowerCase:
     * á =a
     * é,ě =e
     * í =i
     * ó =o
     * ú,ů =u
     * ý =y
     * č =c
     * ď =d
     * ň =n
     * ř =r
     * š =s
     * ť =t
     * ž =z
     *
     * @param text String text to modify
     * @return Formatted lowercase string
     */
    public static String getSearchableString(String text) {
        StringBuilder sb = new StringBuilder();
        // Lower-casing first means only lowercase accented letters need cases. Any other character
        // passes through unchanged, e.g. "Žluťoučký" becomes "zlutoucky". A null text throws.
        for (char letter : text.toLowerCase().toCharArray()) {
            switch (letter) {
                case 'á':
                    sb.append('a');
                    break;
                case 'é':
                case 'ě':
                    sb.append('e');
                    break;
                case 'í':
                    sb.append('i');
                    break;
                case 'ó':
                    sb.append('o');
                    break;
                case 'ú':
                case 'ů':
                    sb.append('u');
                    break;
                case 'ý':
                    sb.append('y');
                    break;
                case 'č':
                    sb.append('c');
                    break;
                case 'ď':
                    sb.append("d");
                    break;
                case 'ň':
                    sb.append('n');
                    break;
                case 'š':
                    sb.append('s');
                    break;
                case 'ť':
                    sb.append("t");
                    break;
                case 'ž':
                    sb.append('z');
                    break;
                case 'ř':
                    sb.append('r');
                    break;
                default:
                    sb.append(letter);
            }
        }
        return sb.toString();
    }

    /**
     * Method for comparing two Strings
     *
     * @param s1 String 1
     * @param s2 String 2
     * @return Enum values: SAME, S1_IS_BIGGER, S2_IS_BIGGER
     */
    static compareStringValue compareStrings(String s1, String s2) {
        // Compares UTF-16 code units over the shorter length, not numbers. For example, "2.0.8" vs
        // "2.0.9" gives S2_IS_BIGGER, and so does "2.0.10" vs "2.0.9", because '1' < '9'.
        int helpcounter = s1.length() < s2.length() ? s1.length() : s2.length();
        for (int i = 0; i < helpcounter; i++) {
            if (s1.charAt(i) < s2.charAt(i))
                return compareStringValue.S2_IS_BIGGER;
            if (s1.charAt(i) > s2.charAt(i))
                return compareStringValue.S1_IS_BIGGER;
        }
        if (s1.length() > s2.length())
            return compareStringValue.S1_IS_BIGGER;
        if (s1.length() < s2.length())
            return compareStringValue.S2_IS_BIGGER;
        return compareStringValue.SAME;
    }
    //endregion

    //region Unit Convertor methods

    /**
     * Convert Dp to pixels
     *
     * @param activity Activity
     * @param dp       Dp to convert
     * @return int converted
     */
    public static int convertDpToPixels(Activity activity, float dp) {
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies by density and rounds half up: dp 10 at density 2.0 gives 20.5, truncated to
        // 20. Negative results truncate toward zero.
        return (int) ((dp * metrics.density) + 0.5f);
    }
    //endregion

    /**
     * Items of the list without a category ("Nezařazeno"), in the list's order
     *
     * @param priceItems Items of the agenda
     * @return List items whose category id is null or empty
     */
    public static List<PriceItem> getNotClassified(List<PriceItem> priceItems) {
        List<PriceItem> notClassified = new ArrayList<>();
        for (PriceItem priceItem : priceItems)
            if (TextUtils.isEmpty(priceItem.getCategoryId())) notClassified.add(priceItem);
        return notClassified;
    }
}
