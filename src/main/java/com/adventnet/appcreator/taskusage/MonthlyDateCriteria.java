/*
 * Turns an operator plus a loosely typed value into one fixed year-month. THIS_MONTH and
 * LAST_N_MONTHS are resolved against the super admin's current month when the object is built. The
 * month is exposed only as a yyyymm number for comparison.
 */
package com.adventnet.appcreator.taskusage;

import com.adventnet.persistence.DataAccessException;

import java.time.YearMonth;

public class MonthlyDateCriteria
{

    private final Operator operator;
    private final YearMonth yearMonth;


    /**
     * Each branch checks the value's type before setting the final yearMonth, and the default
     * throws, so every path either sets it or fails; a null operator makes the switch throw
     * NullPointerException. LAST_N_MONTHS needs an Integer, not a Long, and 2 gives the month two
     * before the current one, crossing into the previous year when needed.
     */
    public MonthlyDateCriteria(Operator operator, Object value) throws DataAccessException {
        switch (operator){
            case EQUALS:
            {
                if(value instanceof YearMonth){
                    yearMonth = (YearMonth) value;
                } else {
                    throw new RuntimeException( "Allowed value for Operator EQUALS should be of type YearMonth. Provided value is " + value );
                }
                break;
            }
            case THIS_MONTH:{
                if (value == null){
                    yearMonth = TaskUsageUtil.getCurrentYearMonth();
                } else {
                    throw new RuntimeException( "Allowed value for Operator THIS_MONTH should be null. Provided value is " + value );
                }
                break;
            }
            case LAST_N_MONTHS:{
                if (value instanceof Integer){
                    yearMonth = TaskUsageUtil.getCurrentYearMonth().minusMonths( (Integer) value );
                } else {
                    throw new RuntimeException( "Allowed value for Operator LAST_N_MONTHS should be of type Integer. Provided value is " + value );
                }
                break;
            }
            default:
            {
                throw new RuntimeException("Allowed Operator ( EQUALS, THIS_MONTH, LAST_N_MONTHS ), Provided operator : " + operator);
            }
        }
        this.operator = operator;
    }

    public Operator getOperator() {
        return operator;
    }

    public long getYearMonthAsLong(){
        // Year times 100 plus month, so month 11 adds 11 to the year part. Months never reach 100,
        // so numeric order matches calendar order, and December of one year sorts before January
        // of the next.
        return yearMonth.getYear() * 100L + yearMonth.getMonthValue();
    }


    public enum Operator {
        EQUALS, THIS_MONTH, LAST_N_MONTHS
    }



}
