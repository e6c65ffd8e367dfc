package com.bramerel.module.stock.kline.chart.formatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shortens a candle's date for the x labels: "yyyy-MM-dd HH:mm[:ss]" becomes "MM-dd HH:mm", a
 * plain "yyyy-MM-dd" stays; other text is shown as it is.
 */
public class DateFormatter {

    public String format(String date) {
        if (date == null) {
            return "";
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
                parser.setLenient(false);
                return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(parser.parse(date));
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return date;
    }
}
