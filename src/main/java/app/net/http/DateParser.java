/*
 * Splits HTTP date strings with two regexes and turns the captured groups into day, month, year
 * and time numbers. Callers match a pattern first and then pass its groups to the parse methods.
 */
package app.net.http;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Parts of an HTTP date: RFC 1123/850 ("06 Nov 1994 08:49:37", "06-Nov-94 08:49:37") and asctime
 * ("Nov  6 08:49:37 1994").
 */
public final class DateParser {

    /** Groups: day, month, year, time. */
    public static final Pattern PATTERN_FIRST =
            Pattern.compile("([0-9]{1,2})[- ]([A-Za-z]{3,9})[- ]([0-9]{2,4})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])");
    /** Groups: month, day, time, year. */
    public static final Pattern PATTERN_SECOND =
            Pattern.compile("[ ]([A-Za-z]{3,9})[ ]+([0-9]{1,2})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])[ ]([0-9]{2,4})");

    public static int parseDay(String day) {
        return Integer.parseInt(day);
    }

    /** The month from 0 (January) to 11. */
    public static int parseMonth(String month) {
        // The first three letters, in lower case, are looked up in the packed list: "Nov" is found
        // at index 30, so the month is 10.
        int index = "janfebmaraprmayjunjulaugsepoctnovdec".indexOf(month.substring(0, 3).toLowerCase(Locale.ROOT));
        // A miss gives -1. A hit that straddles two names, such as "anf" at index 1, is not a
        // multiple of 3. Both cases throw.
        if (index % 3 != 0) {
            throw new IllegalArgumentException(month);
        }
        return index / 3;
    }

    /** A two-digit year is 1970-2069. */
    public static int parseYear(String year) {
        int value = Integer.parseInt(year);
        // "94" gives 1994 and "05" gives 2005. Four-digit years, and any other length, are kept as
        // written.
        return year.length() != 2 ? value : value + (value >= 70 ? 1900 : 2000);
    }

    public static DateFields parseTime(String time) {
        String[] parts = time.split(":");
        DateFields fields = new DateFields();
        // "08:49:37" gives 8, 49 and 37; no range is checked.
        fields.hour = Integer.parseInt(parts[0]);
        fields.minute = Integer.parseInt(parts[1]);
        fields.second = Integer.parseInt(parts[2]);
        return fields;
    }

    /**
     * Holds only the clock part of a parsed date.
     */
    public static final class DateFields {
        public int hour;
        public int minute;
        public int second;
    }
}
