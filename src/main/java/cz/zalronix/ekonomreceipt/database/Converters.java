/*
 * Room type converters, each pair mapping a column value both ways: dates through a new
 * SimpleDateFormat made on every call, and receipt item lists through Gson.
 */
package cz.zalronix.ekonomreceipt.database;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cz.zalronix.ekonomreceipt.database.entities.ReceiptItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dates are stored as "yyyy-MM-dd HH:mm:ss" text, the form Methods.convertDateToString writes and
 * the migrations produce, and item lists as JSON.
 */
public class Converters {
    @TypeConverter
    public static Date fromStringToDate(String value) {
        if (value == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
        } catch (ParseException e) {
            // Text that does not match the pattern reads as a missing date rather than throwing.
            // For example, "2020-01-05" with no time part fails to parse and yields null.
            return null;
        }
    }

    @TypeConverter
    public static String fromDateToString(Date date) {
        if (date == null) return null;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @TypeConverter
    public static List<ReceiptItem> toReceiptItems(String value) {
        // The ArrayList<ReceiptItem> token makes Gson build ReceiptItem objects instead of generic
        // maps.
        return new Gson().fromJson(value, new TypeToken<ArrayList<ReceiptItem>>() {}.getType());
    }

    @TypeConverter
    public static String fromReceiptItems(List<ReceiptItem> items) {
        return new Gson().toJson(items);
    }
}
