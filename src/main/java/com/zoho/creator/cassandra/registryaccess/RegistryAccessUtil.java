/*
 * Static helpers that test a date against a DateCriteria, build pagination cursors and cache the
 * current day.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.datastax.driver.core.LocalDate;

import java.security.SecureRandom;

public class RegistryAccessUtil {

    private static final long PAGINATION_CURSOR_REFERENCE_TIME = 1640975400000L;
    private static final String PAGINATION_CURSOR_DELIMITER = "_";
    /**
     * Set when the class is initialised and changed only by updateLocalDate, so getToday can lag
     * behind the real date until that method is called.
     */
    private static LocalDate today = LocalDate.fromMillisSinceEpoch(System.currentTimeMillis());

    /**
     * A null date never matches. BEFORE_DATE and AFTER_DATE exclude the bound, while BETWEEN_DATES
     * includes both ends and reads index 0 as the lower bound, relying on the ordering that
     * DateCriteria's constructor applies.
     */
    public static boolean matchesCriteria(DateCriteria dateCriteria, LocalDate date) {
        if (date == null) {
            return false;
        }
        DateCriteria.Operator operator = dateCriteria.getOperator();
        Object value = dateCriteria.getValue();
        switch (operator) {
            case EQUALS:
                return date.equals(value);
            case BEFORE_DATE:
                return date.getDaysSinceEpoch() < ((LocalDate) value).getDaysSinceEpoch();
            case AFTER_DATE:
                return date.getDaysSinceEpoch() > ((LocalDate) value).getDaysSinceEpoch();
            case BETWEEN_DATES:
                LocalDate[] array = (LocalDate[])value;
                return date.getDaysSinceEpoch() >= array[0].getDaysSinceEpoch()
                        && date.getDaysSinceEpoch() <= array[1].getDaysSinceEpoch();
            default:
                throw new RuntimeException("Allowed Operator ( EQUALS, BEFORE_DATE, AFTER_DATE, BETWEEN_DATES ), Provided : " + operator);
        }
    }

    /**
     * Joins the milliseconds elapsed since a fixed reference instant, an underscore, and a number
     * from nextInt(90000) + 10000, which always lies in 10000 to 99999 and so has five digits.
     */
    public static String generatePaginationCursor() {
        return concatenate(
                String.valueOf(System.currentTimeMillis() - PAGINATION_CURSOR_REFERENCE_TIME),
                PAGINATION_CURSOR_DELIMITER,
                String.valueOf(Math.abs(new SecureRandom().nextInt(90000) + 10000)));
    }
    public static void updateLocalDate() {
        RegistryAccessUtil.today = LocalDate.fromMillisSinceEpoch(System.currentTimeMillis());
    }

    public static LocalDate getToday() {
        return today;
    }

    private static String concatenate(String... strings) {
        var builder = new StringBuilder();
        for (String str: strings) {
            builder.append(str);
        }
        return builder.toString();
    }
}
