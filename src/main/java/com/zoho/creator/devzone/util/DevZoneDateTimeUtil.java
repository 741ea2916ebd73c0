package com.zoho.creator.devzone.util;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class DevZoneDateTimeUtil {
	
	/**
     * Adds the given number of days to the day of the given time and returns the start of the resulting day in milliseconds.
     *
     * @param currentTime Timestamp in milliseconds
     * @param days        Number of days to add
     * @return The target time in milliseconds.
     */
    public static long addDaysToMillis(long currentTime, int days) {
        // Integer division drops the time of day. Example: 129600000 ms is 1.5 days; plus 2 days
        // gives epoch day 3, which returns 259200000.
        LocalDate endDate = LocalDate.ofEpochDay(currentTime / (1000 * 60 * 60 * 24)).plusDays(days);
        return endDate.toEpochDay() * (1000 * 60 * 60 * 24);
    }

    /**
     * The result depends on today's date. One month from Jan 31 ends on Feb 28 or 29, giving 28 or
     * 29 days.
     */
    public static int getDaysFromMonths(int months) {
        LocalDate today = LocalDate.now();
        LocalDate nextMonthDate = today.plusMonths(months);
        return (int) ChronoUnit.DAYS.between(today, nextMonthDate);
    }

    /**
     * Only whole months are counted. Example: 30 days from Jan 31 in a non-leap year reaches Mar
     * 2, which gives 1. 29 days from Jan 1 gives 0.
     */
    public static int getMonthsFromDaysBasedOnDate(int days, LocalDate date) {
        LocalDate nextMonthDate = date.plusDays(days);
        return (int) ChronoUnit.MONTHS.between(date, nextMonthDate);
    }

    public static int getDaysFromMonthsBasedOnDate(int months, LocalDate date) {
        LocalDate nextMonthDate = date.plusMonths(months);
        return (int) ChronoUnit.DAYS.between(date, nextMonthDate);
    }
}
