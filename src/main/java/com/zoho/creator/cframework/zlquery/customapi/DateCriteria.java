/*
 * Turns a named relative period into a start and end LocalDateTime, computed once in the
 * constructor from the current time with a default Calendar and the system default zone. Each
 * operator sets both bounds: the start day gets hour, minute and second 00:00:00 and the last day
 * gets 23:59:59. The getters only return stored values, so a criterion built before midnight keeps
 * that day's range.
 */
package com.zoho.creator.cframework.zlquery.customapi;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

public class DateCriteria {

    public static enum Operator {
        TODAY,
        YESTERDAY,
        CURRENT_WEEK,
        PREVIOUS_WEEK,
        CURRENT_MONTH,
        LAST_30_DAYS,
        LAST_60_DAYS;
    }

    /**
     * Read once when the class loads; every bound converts calendar millis into a wall-clock time
     * in this zone.
     */
    private static final ZoneId ZONE_ID = ZoneId.systemDefault();
    private final Operator operator;
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;

    public DateCriteria(Operator operator) {
        this.operator = operator;
        final Calendar calendar = Calendar.getInstance();
        // A null operator makes this switch throw NullPointerException.
        switch (this.operator) {
            case TODAY:
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                break;
            case YESTERDAY:
                // Subtracting one day rolls the month and year as needed, so on the 1st of a month
                // this lands on the previous month's last day.
                calendar.add(Calendar.DATE, -1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                break;
            case CURRENT_WEEK:
                // The end is taken first because the next steps move the calendar back to the
                // start of the week.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                // Moves to the Sunday of the calendar's current week, and the lines below clear
                // the time to midnight.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                break;
            case PREVIOUS_WEEK:
                // Finds this week's Sunday, then steps back one week, giving the previous week's
                // Sunday as the start day.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                // Still within that earlier week, moving to Saturday gives its last day, so the
                // range covers Sunday through Saturday.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                break;
            case CURRENT_MONTH:
                // The end is taken first because below the calendar moves back to day 1 of the
                // month.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                break;
            case LAST_30_DAYS:
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                // Going back 29 days from today makes the range 30 days including today: if today
                // is the 30th, the start is the 1st of the same month.
                calendar.add(Calendar.DATE, -29);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                break;
            case LAST_60_DAYS:
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                endDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                // Going back 59 days gives 60 calendar days including today, following the same
                // pattern as LAST_30_DAYS.
                calendar.add(Calendar.DATE, -59);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                startDateTime = Instant.ofEpochMilli(calendar.getTimeInMillis()).atZone(ZONE_ID).toLocalDateTime();
                break;
        }
    }

    public Operator getOperator() {
        return operator;
    }

    public LocalDateTime getStartDateTime() {
        return startDateTime;
    }

    public LocalDateTime getEndDateTime() {
        return endDateTime;
    }
}
