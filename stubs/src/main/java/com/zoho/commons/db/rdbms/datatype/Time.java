package com.zoho.commons.db.rdbms.datatype;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for the maker's time-of-day value (hour, minute, second within one day; no time zone).
public final class Time implements Comparable<Time>, java.io.Serializable {

    /** Output layouts of format(). */
    public enum TimeFormat {
        HH_MM_SS, HH_MM, HH_XM, HH_MM_XM, HH_MM_SS_XM
    }

    private static final int DAY_SECONDS = 24 * 60 * 60;
    // h[:mm[:ss]][ AM|PM] : one optional single space before the period, nothing around the colons.
    private static final Pattern TEXT = Pattern.compile("(\\d{1,2})(?::(\\d{1,2}))?(?::(\\d{1,2}))?(?: ?([AaPp][Mm]))?");

    private final int hour;
    private final int minute;
    private final int second;

    private Time(int hour, int minute, int second) {
        check(hour, 0, 23, "hour");
        check(minute, 0, 59, "minute");
        check(second, 0, 59, "second");
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    private static void check(int v, int min, int max, String what) {
        if (v < min || v > max) {
            throw new IllegalArgumentException("Invalid " + what + " " + v + " (allowed " + min + " to " + max + ")");
        }
    }

    /** 24-hour clock. */
    public static Time from(int hour, int minute, int second) {
        return new Time(hour, minute, second);
    }

    /** 12-hour clock before noon: 12 AM is hour 0. */
    public static Time fromAM(int hour, int minute, int second) {
        check(hour, 1, 12, "hour");
        return new Time(hour == 12 ? 0 : hour, minute, second);
    }

    /** 12-hour clock after noon: 12 PM is hour 12. */
    public static Time fromPM(int hour, int minute, int second) {
        check(hour, 1, 12, "hour");
        return new Time(hour == 12 ? 12 : hour + 12, minute, second);
    }

    /** Parses "14:20", "14:20:30", "2pm", "2:20 PM", "2:20:30AM" ... */
    public static Time from(String text) {
        if (text == null) {
            throw new IllegalArgumentException("No time given");
        }
        Matcher m = TEXT.matcher(text);
        if (!m.matches()) {
            throw new IllegalArgumentException("Invalid time " + text);
        }
        int h = Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        String period = m.group(4);
        if (period == null) {
            if (m.group(2) == null) {
                throw new IllegalArgumentException("Invalid time " + text);
            }
            return from(h, min, s);
        }
        return period.equalsIgnoreCase("AM") ? fromAM(h, min, s) : fromPM(h, min, s);
    }

    /** True if from(String) accepts the text. */
    public static boolean isValidTime(String text) {
        try {
            from(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static Time from(java.sql.Time time) {
        java.time.LocalTime t = time.toLocalTime();
        return new Time(t.getHour(), t.getMinute(), t.getSecond());
    }

    public static Time from(java.time.LocalTime time) {
        return new Time(time.getHour(), time.getMinute(), time.getSecond());
    }

    /** A Time, java.sql.Time, LocalTime or text. */
    public static Time from(Object value) {
        if (value instanceof Time) {
            return (Time) value;
        }
        if (value instanceof java.sql.Time) {
            return from((java.sql.Time) value);
        }
        if (value instanceof java.time.LocalTime) {
            return from((java.time.LocalTime) value);
        }
        if (value == null) {
            throw new IllegalArgumentException("No time given");
        }
        return from(value.toString());
    }

    private static Time ofSeconds(long total) {
        if (total < 0 || total >= DAY_SECONDS) {
            throw new IllegalArgumentException("Time out of the day's range");
        }
        int t = (int) total;
        return new Time(t / 3600, t / 60 % 60, t % 60);
    }

    private long seconds() {
        return hour * 3600L + minute * 60L + second;
    }

    public Integer getHour() {
        return hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getSecond() {
        return second;
    }

    /** Milliseconds since midnight. */
    public Long getMillis() {
        return seconds() * 1000L;
    }

    public java.sql.Time getSQLTime() {
        return java.sql.Time.valueOf(toLocalTime());
    }

    public java.time.LocalTime toLocalTime() {
        return java.time.LocalTime.of(hour, minute, second);
    }

    public Time addHours(int hours) {
        return ofSeconds(seconds() + hours * 3600L);
    }

    public Time addMinutes(int minutes) {
        return ofSeconds(seconds() + minutes * 60L);
    }

    public Time addSeconds(int seconds) {
        return ofSeconds(seconds() + seconds);
    }

    public Time subtractHours(int hours) {
        return addHours(-hours);
    }

    public Time subtractMinutes(int minutes) {
        return addMinutes(-minutes);
    }

    public Time subtractSeconds(int seconds) {
        return addSeconds(-seconds);
    }

    public String format(TimeFormat format) {
        int h12 = hour % 12 == 0 ? 12 : hour % 12;
        String xm = hour < 12 ? "AM" : "PM";
        switch (format) {
            case HH_MM:
                return String.format("%02d:%02d", hour, minute);
            case HH_XM:
                return String.format("%02d %s", h12, xm);
            case HH_MM_XM:
                return String.format("%02d:%02d %s", h12, minute, xm);
            case HH_MM_SS_XM:
                return String.format("%02d:%02d:%02d %s", h12, minute, second, xm);
            default:
                return toString();
        }
    }

    @Override
    public int compareTo(Time o) {
        return Long.compare(seconds(), o.seconds());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Time && ((Time) o).seconds() == seconds();
    }

    @Override
    public int hashCode() {
        return (int) seconds();
    }

    @Override
    public String toString() {
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
