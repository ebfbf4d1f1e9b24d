/*
 * Parses the date once in the constructor, and each getter formats that stored Date. Parsing and
 * formatting both use the default time zone, so the fields match the text. An unreadable value
 * fails at construction with an IllegalArgumentException.
 */
package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Splits a server date ("yyyy-MM-dd HH:mm:ss") into day, short month name and
 * year, e.g. "2024-03-05 10:00:00" gives "05", "Mar", "2024".
 */
public class Datepicker {
    private final Date date;

    public Datepicker(String value) {
        try {
            // SimpleDateFormat is lenient by default, so "2024-02-30 00:00:00" rolls over to 1
            // March, and text after the pattern is ignored.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unreadable date: " + value, e);
        }
    }

    public String getEventStartDate() {
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
    }

    public String getEventStartMonth() {
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(date);
    }

    /**
     * The year is read through a Calendar in the default time zone.
     */
    public String getEventStartYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }
}
