package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Splits a server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") into day, short month name and
 * year, e.g. "2024-03-05 10:00:00" gives "05", "Mar", "2024".
 */
public class Datepicker {
    private final Date date;

    public Datepicker(String value) {
        date = parse(value);
    }

    private static Date parse(String value) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new IllegalArgumentException("Unreadable date: " + value);
    }

    public String getEventStartDate() {
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
    }

    public String getEventStartMonth() {
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(date);
    }

    public String getEventStartYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }
}
