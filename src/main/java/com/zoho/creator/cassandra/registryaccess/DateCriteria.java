/*
 * Validates and holds a date filter: an operator plus a value whose type the constructor checks
 * against that operator, throwing RuntimeException on a mismatch, including a null value.
 * BETWEEN_DATES takes a two-element LocalDate array that the constructor orders earliest first.
 * matchesCriteria and RegistryAccessLog rely on that order when they read index 0 as the lower
 * bound and index 1 as the upper bound.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.datastax.driver.core.LocalDate;

public class DateCriteria {

    public enum Operator {
        EQUALS,
        BEFORE_DATE,
        AFTER_DATE,
        BETWEEN_DATES
    }

    private final Operator operator;
    private final Object value;

    public DateCriteria(Operator operator, Object value) {
        switch (operator) {
            case EQUALS:
                if (!(value instanceof LocalDate)) {
                    throw new RuntimeException("Allowed value for Operator EQUALS should be of type LocalDate. Provided value is" + value);
                }
                break;
            case BEFORE_DATE:
                if (!(value instanceof LocalDate)) {
                    throw new RuntimeException("Allowed value for Operator BEFORE_DATE should be of type LocalDate. Provided value is" + value);
                }
                break;
            case AFTER_DATE:
                if (!(value instanceof LocalDate)) {
                    throw new RuntimeException("Allowed value for Operator AFTER_DATE should be of type LocalDate. Provided value is" + value);
                }
                break;
            case BETWEEN_DATES:
                LocalDate[] array;
                // The swap below reorders the caller's own array, because the same array object is
                // kept as value; a null element fails at getDaysSinceEpoch.
                if (value instanceof LocalDate[] && (array = (LocalDate[])value).length == 2) {
                    // keep the earlier date first
                    if (array[0].getDaysSinceEpoch() > array[1].getDaysSinceEpoch()) {
                        LocalDate temp = array[0];
                        array[0] = array[1];
                        array[1] = temp;
                    }
                    break;
                }
                throw new RuntimeException("Allowed value for Operator BETWEEN_DATES should be of type LocalDate Array of size 2. Provided value is" + value);
            default:
                throw new RuntimeException("Allowed Operator ( EQUALS, BEFORE_DATE, AFTER_DATE, BETWEEN_DATES ), Provided : " + operator);
        }
        this.operator = operator;
        this.value = value;
    }

    public Operator getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The criteria's dates as AccessDate values: one for EQUALS, BEFORE_DATE and AFTER_DATE, two
     * (earlier first) for BETWEEN_DATES.
     */
    public AccessDate[] getAccessDates() {
        // A single LocalDate is wrapped in a one-element array so both shapes share the loop. Each
        // date goes through its day count to a java.time.LocalDate, then to a java.sql.Date at
        // midnight in the default time zone, before being wrapped in JavaDate.
        LocalDate[] localDates = (value instanceof LocalDate[]) ? (LocalDate[]) value : new LocalDate[] { (LocalDate) value };
        AccessDate[] accessDates = new AccessDate[localDates.length];
        for (int i = 0; i < localDates.length; i++) {
            accessDates[i] = new JavaDate(java.sql.Date.valueOf(java.time.LocalDate.ofEpochDay(localDates[i].getDaysSinceEpoch())));
        }
        return accessDates;
    }

    @Override
    public String toString() {
        return "DateCriteria{" +
                "operator=" + operator +
                ", value=" + value +
                '}';
    }
}
