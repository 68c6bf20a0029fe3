package com.gardarix.meiyuexiu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and comparisons.
 */
public class DateUtil {
    /** Re-formats a date string; answers it unchanged when it does not match fromPattern. */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        try {
            return formatDate(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date), toPattern);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return formatDate(new Date(), "yyyy-MM-dd");
    }

    /** True when the day of the calendar is after today. */
    public static boolean isAfterToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        return day > today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
    }
}
