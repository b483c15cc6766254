package com.milalor.tigoshop.util;

import android.content.Context;

import com.milalor.tigoshop.bo.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Date and duration helpers for the balance cards and the data usage screen.
 */
public class TimeFormatter {

    /**
     * Date and time as the API writes them. A zone suffix after the seconds is ignored, so the
     * value is read as local time.
     */
    public static final String isoDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Splits an amount of time into hour, minute and second sections, for example 8130 seconds
     * gives "2 h", "15 min", "30 seg". Empty sections are left out; zero gives one zero section in
     * the amount's own unit. A unit that is not hours, minutes or seconds gives the amount and unit
     * as they came.
     */
    public static List<String> formatDurationSection(Context context, long amount, String unit) {
        List<String> sections = new ArrayList<>();
        // Only the first letter counts after trimming: "Hours", "hr" and "h" are all hours.
        // Locale.US keeps the lowering the same in every device locale.
        String name = unit == null ? "" : unit.trim().toLowerCase(Locale.US);
        long seconds;
        int zeroSection;
        if (name.startsWith("h")) {
            // Every unit is turned into seconds first, for example 2 hours gives 7200.
            seconds = amount * 3600;
            zeroSection = R.string.duration_hours;
        } else if (name.startsWith("m")) {
            seconds = amount * 60;
            zeroSection = R.string.duration_minutes;
        } else if (name.startsWith("s")) {
            seconds = amount;
            zeroSection = R.string.duration_seconds;
        } else {
            // An unknown unit is shown as it came, so 5 and "GB" give "5 GB". A null unit gives
            // the amount alone.
            sections.add(unit == null ? String.valueOf(amount) : amount + " " + unit);
            return sections;
        }

        // Zero keeps one section in the caller's unit so the card never shows an empty duration.
        if (seconds == 0) {
            sections.add(context.getString(zeroSection, 0L));
            return sections;
        }
        long hours = seconds / 3600;
        // Minutes come from what is left after whole hours. 8130 s is 2 h with 930 s left, which
        // gives 15 min and 30 s.
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        // A negative amount yields no sections, since no part comes out above zero.
        if (hours > 0) {
            sections.add(context.getString(R.string.duration_hours, hours));
        }
        if (minutes > 0) {
            sections.add(context.getString(R.string.duration_minutes, minutes));
        }
        if (rest > 0) {
            sections.add(context.getString(R.string.duration_seconds, rest));
        }
        return sections;
    }

    /**
     * The time of day in the device's short style, for example "14:35".
     */
    public static String formatTimeOfDay(Date date) {
        // Uses the device's default locale and time zone.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    /**
     * Moves the calendar back to midnight of its day.
     */
    public static void clearTimeOfDay(Calendar calendar) {
        // HOUR_OF_DAY rather than HOUR, so afternoon times also go to 00:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Null when the text does not start with a date in the given pattern.
     */
    public static Date parseDate(String pattern, String text) {
        try {
            // A new formatter on each call because SimpleDateFormat is not thread-safe. parse
            // reads only the start of the text, so trailing text is ignored.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            Timber.e(e, "Unparseable date %s", text);
            return null;
        }
    }
}
