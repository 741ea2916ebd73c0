/*
 * Pairs a comparison operator with the dates it needs, and checks the count at construction so
 * that matchers can read dates[0] and dates[1] without bounds checks.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.zoho.creator.cassandra.registryaccess.exception.RegistryAccessException;

public class DateCriteria
{
	public static enum Operator {  EQUALS, BEFORE_DATE, AFTER_DATE, BETWEEN_DATES }
	
	private final Operator operator;
	private final AccessDate[] dates;
	
	public DateCriteria( Operator operator, AccessDate... dates )
	{
		// EQUALS, BEFORE_DATE and AFTER_DATE need exactly one date and BETWEEN_DATES needs exactly
		// two; for example, BETWEEN_DATES with one date throws INVALID_DATE_CRITERIA.
		switch ( operator ) 
		{
			case EQUALS : 
			case BEFORE_DATE : 
			case AFTER_DATE : if( dates.length != 1 )
				throw new RegistryAccessException( RegistryAccessException.ErrorCode.INVALID_DATE_CRITERIA );
				break;
			case BETWEEN_DATES : if( dates.length != 2 )
				throw new RegistryAccessException( RegistryAccessException.ErrorCode.INVALID_DATE_CRITERIA );
				break;
		}
		this.operator = operator;
		// The varargs array is stored as given, so getAccessDates returns that same array.
		this.dates = dates;
	}
	
	public DateCriteria.Operator getOperator()
	{
		return operator;
	}
	
	public AccessDate[] getAccessDates ()
	{
		return dates;
	}

}
