package com.rae.swift;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;

/**
 * Small static helpers for empty checks, number parsing and display formats.
 */
public class Rx {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The number in the text, or 0 when there is none.
     */
    public static int parseInt(CharSequence text) {
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The number in the text, or 0 when there is none.
     */
    public static double parseDouble(CharSequence text) {
        try {
            return Double.parseDouble(text.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A price with two decimals, e.g. 12.5 -> "12.50".
     */
    public static String formatPrice(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatPrice(float price) {
        return new BigDecimal(Float.toString(price)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A fraction as a percentage, e.g. 0.35 -> "35%".
     */
    public static String formatPercent(double fraction) {
        return new DecimalFormat("0.##%", DecimalFormatSymbols.getInstance(Locale.US)).format(fraction);
    }

    /**
     * A phone number with its middle four digits hidden, e.g. 13812345678 -> "138****5678".
     */
    public static String blockingPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
