/*
 * Turns an operator plus a loosely typed value into one fixed date. TODAY and LAST_N_DAYS are
 * resolved against the super admin's current date when the object is built, not when it is used.
 * The date is exposed only as a yyyymmdd number for comparison.
 */
package com.adventnet.appcreator.taskusage;

import com.adventnet.persistence.DataAccessException;

import java.time.LocalDate;

public class DailyDateCriteria
{

    private final Operator operator;
    private final LocalDate date;


    /**
     * Each branch checks the value's runtime type before setting the final date, and the default
     * throws, so every path either sets date or fails. A null operator makes the switch throw
     * NullPointerException. LAST_N_DAYS accepts only an Integer, so a Long such as 7L is rejected,
     * while 7 gives the date seven days before today.
     */
    public DailyDateCriteria(Operator operator, Object value) throws DataAccessException {
        switch (operator){
            case EQUALS:
            {
                if(value instanceof LocalDate){
                    date = (LocalDate) value;
                } else {
                    throw new RuntimeException( "Allowed value for Operator EQUALS should be of type LocalDate. Provided value is" + value );
                }
                break;
            }
            case TODAY:
            {
                if (value == null){
                    date = TaskUsageUtil.getCurrentLocalDate();
                } else {
                    throw new RuntimeException( "Allowed value for Operator TODAY should be null. Provided value is" + value );
                }
                break;
            }
            case LAST_N_DAYS:
            {
                if (value instanceof Integer){
                    date = TaskUsageUtil.getCurrentLocalDate().minusDays( (Integer) value );
                } else {
                    throw new RuntimeException( "Allowed value for Operator LAST_N_DAYS should be of type Integer. Provided value is " + value );
                }
                break;
            }
            default:
            {
                throw new RuntimeException("Allowed Operator ( EQUALS, TODAY, LAST_N_DAYS ), Provided : " + operator);
            }
        }
        this.operator = operator;
    }

    public Operator getOperator()
    {
        return operator;
    }

    public long getCriteriaDateAsLong(){
        // Year times 10000 plus month times 100 plus day: month 3, day 7 adds 307 to the year
        // part. Month and day both stay below 100, so a larger number is always a later date.
        return date.getYear() * 10000L + date.getMonthValue() * 100L + date.getDayOfMonth();
    }

    public enum Operator {
        EQUALS, TODAY, LAST_N_DAYS
    }

}
