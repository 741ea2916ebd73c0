/*
 * Builds the Calendar for a scheduled run. The setters store the time, day, month, zone and
 * frequency. build() sets today's date to that time in the resolved zone, then moves or sets the
 * date according to the frequency. Fields never set keep their Java defaults, so ints read as 0.
 * Frequency must be set before build(), because switching on a null enum throws
 * NullPointerException.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class ScheduleCalendarBuilder {

    private int hour;

    private int minute;

    /**
     * When null, hour is read as 24-hour; "PM" adds 12, and any other value is treated as AM.
     */
    private String meridiem;

    /**
     * Compared with Calendar.DAY_OF_WEEK, so it uses Calendar's numbering, where SUNDAY is 1 and
     * SATURDAY is 7.
     */
    private int dayOfWeek;

    private int date;

    /**
     * Passed to Calendar.MONTH, so it is zero-based, with JANUARY as 0.
     */
    private int month;

    /**
     * When null, resolveTimeZone falls back to the current user's zone.
     */
    private TimeZone timeZone;

    private AppBackupRestoreEnums.BackupRepeatFrequency frequency;

    private ScheduleCalendarBuilder() {}

    public static ScheduleCalendarBuilder builder() {
        return new ScheduleCalendarBuilder();
    }

    public ScheduleCalendarBuilder withHour(int hour) {
        this.hour = hour;
        return this;
    }

    public ScheduleCalendarBuilder withMinute(int minute) {
        this.minute = minute;
        return this;
    }

    public ScheduleCalendarBuilder withMeridiem(String meridiem) {
        this.meridiem = meridiem;
        return this;
    }

    public ScheduleCalendarBuilder withDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        return this;
    }

    public ScheduleCalendarBuilder withDate(int date) {
        this.date = date;
        return this;
    }

    public ScheduleCalendarBuilder withMonth(int month) {
        this.month = month;
        return this;
    }

    public ScheduleCalendarBuilder withTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public ScheduleCalendarBuilder withFrequency(AppBackupRestoreEnums.BackupRepeatFrequency frequency) {
        this.frequency = frequency;
        return this;
    }

    public Calendar build() {
        Calendar calendar = new GregorianCalendar(resolveTimeZone());
        int hourOfDay = hour;
        if (meridiem != null) {
            // Examples: 12 PM stays 12, 3 PM becomes 15, 12 AM becomes 0 and 9 AM stays 9.
            hourOfDay = meridiem.equals("PM") ? (hour == 12 ? hour : hour + 12) : (hour == 12 ? 0 : hour);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        switch (frequency) {
            case DAILY:
                break;
            case WEEKLY:
                // Adds the days to the next matching weekday: from Wednesday (4) to Monday (2) is
                // (7 + 2 - 4) % 7 = 5 days. The same weekday adds 0 and keeps today's date.
                calendar.add(Calendar.DAY_OF_MONTH, (7 + dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK)) % 7);
                break;
            case MONTHLY:
                // GregorianCalendar is lenient by default, so a day past the month's end, such as
                // 31 in a 30-day month, rolls into the next month.
                calendar.set(Calendar.DAY_OF_MONTH, date);
                break;
            case YEARLY:
                calendar.set(Calendar.DAY_OF_MONTH, date);
                calendar.set(Calendar.MONTH, month);
                break;
            default:
                throw new IllegalArgumentException("Unsupported frequency: " + frequency);
        }
        return calendar;
    }

    private TimeZone resolveTimeZone() {
        if (Objects.nonNull(timeZone)) {
            return timeZone;
        }

        // A blank or null user zone falls back to DEFAULTTIMEZONE, and an id that TimeZone does
        // not recognise yields GMT.
        final String timeZoneString = StringUtils.isBlank(CreatorIAMUtil.getCurrentUser().getTimezone()) ?
            DataModelConstants.DEFAULTTIMEZONE : CreatorIAMUtil.getCurrentUser().getTimezone();
        return TimeZone.getTimeZone(timeZoneString);
    }
}
