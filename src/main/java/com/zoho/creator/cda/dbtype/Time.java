package com.zoho.creator.cda.dbtype;

import com.zoho.creator.cda.util.CDAUtil;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * This class represent the Time entity
 * This is having details of Hour, Minute and Seconds
 * An instance of this can be created without using {@code new} keyword in 3 different ways
 * from(int,int,int) instance of this class will be returned assuming the provided hour in 24 hour format
 * fromAM(int,int,int) instance of this class will be returned assuming the provided hour in Morning (AM) format
 * fromPM(int,int,int) instance of this class will be returned assuming the provided hour in afternoon/evening (PM) format
 * Hour ranges from 1 to 12 if time is provided in 12 hour format
 * Hour ranges from 0 to 23 if time is provided in 24 hour format
 * Minute ranges from 0 to 59
 * Second ranges from 0 to 59
 * This class Has support to Parse time in String format provided string format must be in any one of
 * HH:MM:SS, HH:MM, HH, each optionally followed by AM/PM with or without a space in between
 */
public class Time implements Comparable<Time> {
    /**
     * The fields are boxed, but both constructors set all three from ints, so they are never null.
     * equals, hashCode and compareTo all depend only on these three values.
     */
    private Integer hour;
    private Integer minute;
    private Integer second;

    private static final int HOUR_OFFSET = 12;
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTES = 59;
    private static final int MAX_SECONDS = 59;
    private static final int NO_OF_MILLISECONDS_IN_A_SECOND = 1000;
    private static final int NO_OF_MILLISECONDS_IN_A_DAY = 86400000;
    private static final int NO_OF_SECONDS_IN_A_MINUTE = 60;
    private static final int NO_OF_MINUTES_IN_A_HOUR = 60;
    private static final int NO_OF_HOURS_IN_A_DAY = 24;
    private static final int ZERO = 0;
    private static final int TWELVE = 12;
    private static final int TEN = 10;
    private static final int ONE = 1;
    private static final String AM = "AM";
    private static final String PM = "PM";

    /**
     * The patterns accept one- or two-digit fields, so "7:5" passes and "25" passes here. Ranges
     * are checked later by from, fromAM and fromPM. A space is allowed only before AM/PM, which is
     * why parse strips spaces from the last part only.
     */
    private static final Pattern HOUR_PATTERN = Pattern.compile("[0-9]?[0-9]([\\s]?[aApP][Mm])?");
    private static final Pattern HOUR_MINUTE_PATTERN = Pattern.compile("[0-9]?[0-9][:][0-9]?[0-9]([\\s]?[aApP][Mm])?");
    private static final Pattern HOUR_MINUTE_SECONDS_PATTERN = Pattern.compile("[0-9]?[0-9][:][0-9]?[0-9][:][0-9]?[0-9]([\\s]?[aApP][Mm])?");

    public Integer getHour() {
        return hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getSecond() {
        return second;
    }

    /**
     * HH_MM_SS - 24 hour format
     * HH_MM    - 24 hour format
     * HH_XM    - 12 hour format
     * HH_MM_XM - 12 hour format
     * HH_MM_SS_XM - 12 hour format
     */
    public enum TimeFormat {
        HH_MM_SS,
        HH_MM,
        HH_XM,
        HH_MM_XM,
        HH_MM_SS_XM
    }

    /**
     * Generate an instance of this class based on hour, minute and seconds provided in 24 hour format
     */
    public static Time from(int hour, int minute, int second) throws IllegalArgumentException {
        validate24HourTime(hour, minute, second);
        return new Time(hour, minute, second);
    }

    /**
     * Generate an instance of this class based on hour, minute and seconds provided in 12 hour format AM time range i.e. 00:00 to 11:59:59
     */
    public static Time fromAM(int hour, int minute, int second) throws IllegalArgumentException {
        validate12HourTime(hour, minute, second);
        if(hour == TWELVE) {
            hour = 0;
        }
        return new Time(hour, minute, second);
    }

    /**
     * Generate an instance of this class based on hour, minute and seconds provided in 12 hour format PM time range i.e. 12:00 to 23:59:59
     */
    public static Time fromPM(int hour, int minute, int second) throws IllegalArgumentException {
        validate12HourTime(hour, minute, second);
        if(hour != TWELVE) {
            hour += HOUR_OFFSET;
        }
        return new Time(hour, minute, second);
    }

    /**
     * Generate an instance of this class based on time in String format
     * Formats:
     * HH:MM:SS
     * HH:MM
     * HH
     * HHAM
     * HHPM
     * HH AM
     * HH PM
     * HH:MM AM
     * HH:MM PM
     * HH:MM:SS AM
     * HH:MM:SS PM
     */
    public static Time from(String time) throws IllegalArgumentException {
        // parse assumes the pattern's shape: two digits at most per part, and a space or period
        // only in the last part. Validation therefore has to run first.
        validateTime(time);
        return parse(time);
    }

    public static Time from(java.sql.Time time) {
        // No range check is done here. The values are copied exactly as java.sql.Time reports
        // them.
        return new Time(time.getHours(), time.getMinutes(), time.getSeconds());
    }

    public java.sql.Time getSQLTime() {
        return new java.sql.Time(hour, minute, second);
    }

    /**
     * Generate a string with format specified based on hour, minute, second
     * HH:MM:SS
     * HH:MM
     * HH AM/PM
     * HH:MM AM/PM
     * HH:MM:SS AM/PM
     */
    public String format(TimeFormat timeFormat) throws IllegalArgumentException {
        switch(timeFormat) {
            case HH_MM_SS: {
                return CDAUtil.concatenate(getZeroPrependedString(hour), ":", getZeroPrependedString(minute), ":", getZeroPrependedString(second));
            }
            case HH_MM: {
                return CDAUtil.concatenate(getZeroPrependedString(hour), ":", getZeroPrependedString(minute));
            }
            case HH_XM: {
                // The 12-hour outputs always put a space before AM/PM. Every format here matches a
                // parse pattern, but HH_MM and HH_XM drop the finer fields. Example: 13:30 as
                // HH_XM is "01 PM", which reads back as 13:00.
                return CDAUtil.concatenate(getZeroPrependedString(getFormattedHour()), " ", getFormattedPeriod());
            }
            case HH_MM_XM: {
                return CDAUtil.concatenate(getZeroPrependedString(getFormattedHour()), ":", getZeroPrependedString(minute), " ", getFormattedPeriod());
            }
            case HH_MM_SS_XM: {
                return CDAUtil.concatenate(getZeroPrependedString(getFormattedHour()), ":", getZeroPrependedString(minute), ":", getZeroPrependedString(second), " ", getFormattedPeriod());
            }
            default: {
                throw new IllegalArgumentException("Invalid time format specified");
            }
        }
    }

    /**
     * Get the total no of milliseconds the time is having
     * Milliseconds returned is from 0 to 86400000
     * Before converting to milliseconds all time will be converted to seconds then to milliseconds
     * @return a {@code Long} value representing milliseconds
     */
    public Long getMillis() {
        // Example: 13:05:30 gives (13×3600 + 5×60 + 30) × 1000 = 47,130,000. A valid time reaches
        // at most 23:59:59, which is 86,399,000.
        Long timeInMillis = 0L;
        timeInMillis += hour * NO_OF_SECONDS_IN_A_MINUTE * NO_OF_MINUTES_IN_A_HOUR;
        timeInMillis += minute * NO_OF_SECONDS_IN_A_MINUTE;
        timeInMillis = (timeInMillis + second) * NO_OF_MILLISECONDS_IN_A_SECOND;
        return timeInMillis;
    }

    @Override
    public String toString() {
        return CDAUtil.concatenate(getZeroPrependedString(hour), ":", getZeroPrependedString(minute), ":", getZeroPrependedString(second));
    }

    private Time(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    private Time(Long timeInMillis) {
        convertMillisToTime(timeInMillis);
    }

    private static void validate24HourTime(int hour, int minutes, int seconds) {
        if(hour < ZERO || hour > MAX_HOUR) {
            throw new IllegalArgumentException("Invalid Time format provided");
        }
        validateMinutesAndSeconds(minutes, seconds);
    }

    private static void validate12HourTime(int hour, int minutes, int seconds) {
        if(hour < ONE || hour > TWELVE) {
            throw new IllegalArgumentException("Invalid Time format provided");
        }
        validateMinutesAndSeconds(minutes, seconds);
    }

    private static void validateMinutesAndSeconds(int minutes, int seconds) {
        if(minutes < ZERO || minutes > MAX_MINUTES || seconds < ZERO || seconds > MAX_SECONDS) {
            throw new IllegalArgumentException("Invalid Time format provided");
        }
    }

    private static void validateTimeInMillis(Long timeInMillis) {
        if(timeInMillis < ZERO || timeInMillis > NO_OF_MILLISECONDS_IN_A_DAY) {
            throw new IllegalArgumentException("Invalid Time in Milliseconds provided");
        }
    }

    private static void validateTime(String time) {
        if(!HOUR_PATTERN.matcher(time).matches() && !HOUR_MINUTE_PATTERN.matcher(time).matches() && !HOUR_MINUTE_SECONDS_PATTERN.matcher(time).matches()) {
            throw new IllegalArgumentException("Invalid Time Format given " + time);
        }
    }

    /**
     * Any sub-second remainder is truncated and hours are taken modulo 24. Example: 47,130,500
     * gives 13:05:30.
     */
    private void convertMillisToTime(Long timeInMillis) {
        Long timeInSeconds = timeInMillis / NO_OF_MILLISECONDS_IN_A_SECOND;
        second = (int)(timeInSeconds % NO_OF_SECONDS_IN_A_MINUTE);
        Long timeInMinutes = timeInSeconds / NO_OF_SECONDS_IN_A_MINUTE;
        minute = (int)(timeInMinutes % NO_OF_MINUTES_IN_A_HOUR);
        Long timeInHours = timeInMinutes / NO_OF_MINUTES_IN_A_HOUR;
        hour = (int)(timeInHours % NO_OF_HOURS_IN_A_DAY);
    }

    private static Time parse(String time) {
        int hour = ZERO;
        int minute = ZERO;
        int second = ZERO;
        String period = null;
        // Uppercasing lets "am"/"pm" match the AM and PM constants. Example: "12:30 pm" splits
        // into "12" and "30 PM", which becomes "30PM", so the result is fromPM(12, 30, 0) =
        // 12:30:00.
        String upperCaseTime = time.toUpperCase();

        String[] seperatedStrings = upperCaseTime.split(":");

        if(seperatedStrings.length == 1) {
            String hoursPart = seperatedStrings[0].replace(" ", "");
            hour = getNumberExcludingPeriod(hoursPart);
            period = getPeriod(hoursPart);
        } else if(seperatedStrings.length == 2) {
            String hoursPart = seperatedStrings[0];
            String minutesPart = seperatedStrings[1].replace(" ", "");
            hour = Integer.parseInt(hoursPart);
            minute = getNumberExcludingPeriod(minutesPart);
            period = getPeriod(minutesPart);
        } else if(seperatedStrings.length == 3) {
            String hoursPart = seperatedStrings[0];
            String minutesPart = seperatedStrings[1];
            String secondsPart = seperatedStrings[2].replace(" ", "");
            hour = Integer.parseInt(hoursPart);
            minute = Integer.parseInt(minutesPart);
            second = getNumberExcludingPeriod(secondsPart);
            period = getPeriod(secondsPart);
        } else {
            throw new IllegalArgumentException("Invalid Time format given : " + time);
        }

        // Without a period the hour must be 0–23. With a period it must be 1–12, so "0 AM" and "13
        // PM" are rejected.
        if(Objects.isNull(period)) {
            return Time.from(hour, minute, second);
        } else if(period.equals(AM)) {
            return Time.fromAM(hour, minute, second);
        } else if(period.equals(PM)) {
            return Time.fromPM(hour, minute, second);
        }
        throw new IllegalArgumentException("Invalid Time format given : " + time);
    }

    /**
     * Hour 0 becomes 12, 13–23 become 1–11, and 12 stays 12. Together with getFormattedPeriod,
     * 00:05 formats as "12:05 AM" and 12:30 as "12:30 PM".
     */
    private Integer getFormattedHour() {
        if(hour == ZERO) {
            return TWELVE;
        } else if(hour > TWELVE) {
            return hour - TWELVE;
        }
        return hour;
    }

    private String getFormattedPeriod() {
        if(hour >= ZERO && hour < TWELVE) {
            return AM;
        }
        return PM;
    }

    private static Boolean endsWithAMOrPM(String time) {
        if(time.endsWith(AM) || time.endsWith(PM)) {
            return true;
        }
        return false;
    }

    private static String getPeriod(String numberWithOrWithoutPeriod) {
        if(endsWithAMOrPM(numberWithOrWithoutPeriod)) {
            return numberWithOrWithoutPeriod.substring(numberWithOrWithoutPeriod.length() - 2);
        }
        return null;
    }

    private static Integer getNumberExcludingPeriod(String numberWithOrWithoutPeriod) {
        if(endsWithAMOrPM(numberWithOrWithoutPeriod)) {
            return Integer.parseInt(numberWithOrWithoutPeriod.substring(0, numberWithOrWithoutPeriod.length() - 2));
        }
        return Integer.parseInt(numberWithOrWithoutPeriod);
    }

    private String getZeroPrependedString(Integer number) {
        // Pads to two digits only. Example: 7 gives "07".
        return number < TEN ? ZERO + "" + number : number.toString();
    }

    public Time addHours(int noOfHours) {
        // There is no wrap past midnight: 22:00 plus 3 hours throws instead of giving 01:00. The
        // result is a new instance and this one is unchanged.
        int totalHours = hour + noOfHours;
        if(totalHours > MAX_HOUR || totalHours < ZERO) {
            throw new IllegalArgumentException("Invalid Operation. Value outside 24 hour range");
        }
        return new Time(hour + noOfHours, minute, second);
    }

    public Time addMinutes(int minutes) {
        // The result must fall in [0, 86,400,000), so 23:59:30 plus 1 minute throws. Seconds
        // survive because getMillis holds whole seconds.
        Long totalMilliSeconds = getMillis() + minutes * NO_OF_SECONDS_IN_A_MINUTE * NO_OF_MILLISECONDS_IN_A_SECOND;
        if(totalMilliSeconds >= NO_OF_MILLISECONDS_IN_A_DAY || totalMilliSeconds < ZERO) {
            throw new IllegalArgumentException("Invalid Operation. Value outside 24 hour range");
        }
        return new Time(totalMilliSeconds);
    }

    public Time addSeconds(int seconds) {
        Long totalMilliSeconds = getMillis() + seconds * NO_OF_MILLISECONDS_IN_A_SECOND;
        if(totalMilliSeconds >= NO_OF_MILLISECONDS_IN_A_DAY || totalMilliSeconds < ZERO) {
            throw new IllegalArgumentException("Invalid Operation. Value outside 24 hour range");
        }
        return new Time(totalMilliSeconds);
    }

    public Time subtractHours(int noOfHours) {
        int totalHours = hour - noOfHours;
        if(totalHours < ZERO || totalHours > MAX_HOUR) {
            throw new IllegalArgumentException("Invalid Operation. Value outside 24 hour range");
        }
        return new Time(totalHours, minute, second);
    }

    public Time subtractMinutes(int minutes) {
        Long totalMilliSeconds = getMillis() - minutes * NO_OF_SECONDS_IN_A_MINUTE * NO_OF_MILLISECONDS_IN_A_SECOND;
        if(totalMilliSeconds >= NO_OF_MILLISECONDS_IN_A_DAY || totalMilliSeconds < ZERO) {
            throw new IllegalArgumentException("Invalid Operation. Value outside 24 hour range");
        }
        return new Time(totalMilliSeconds);
    }

    public Time subtractSeconds(int seconds) {
        Long totalMilliSeconds = getMillis() - seconds * NO_OF_MILLISECONDS_IN_A_SECOND;
        if(totalMilliSeconds >= NO_OF_MILLISECONDS_IN_A_DAY || totalMilliSeconds < ZERO) {
            throw new IllegalArgumentException("Invalid Operation. Value outside 24 hour range");
        }
        return new Time(totalMilliSeconds);
    }

    public static boolean isValidDelugeInputTime(String time){
        // Only the three-part form with an optional AM/PM is accepted. Example: "10:30" fails here
        // although isValidTime accepts it.
        if(HOUR_MINUTE_SECONDS_PATTERN.matcher(time).matches()){
            return true;
        }
        return false;
    }

    public static boolean isValidTime(String time) {
        if(HOUR_PATTERN.matcher(time).matches() || HOUR_MINUTE_PATTERN.matcher(time).matches() || HOUR_MINUTE_SECONDS_PATTERN.matcher(time).matches()) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(Time objToCompare) {
        // Ordering by milliseconds agrees with equals, because both depend only on hour, minute
        // and second.
        Long thisTimeInMillis = getMillis();
        Long objToCompareTimeInMillis = objToCompare.getMillis();
        return thisTimeInMillis.compareTo(objToCompareTimeInMillis);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Time time = (Time) o;
        return Objects.equals(hour, time.hour) && Objects.equals(minute, time.minute) && Objects.equals(second, time.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hour, minute, second);
    }
}
