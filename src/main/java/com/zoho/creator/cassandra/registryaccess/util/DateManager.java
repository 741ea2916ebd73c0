package com.zoho.creator.cassandra.registryaccess.util;

import com.zoho.creator.cassandra.registryaccess.AccessDate;
import com.zoho.creator.cassandra.registryaccess.DateCriteria;

/**
*
* Use DateManager to decide and convert storing and comparison data type
*
*
* @param <D> - Storing and comparison data type
*
*/
public interface DateManager<D>
{
	public D getToday ();
	
	/**
	*
	* n = 0 means Today
	* n = 10 means after 10 days
	* n = -15 means before 15 days
	* 
	*/
	public AccessDate getNthDateFromToday (int n);
	
	/**
	*
	* Used to move the date to new date (Continuous move) * eg. firstDate will move to next firstDate + 1 (After 24 hrs) 
	* 
	*/
	public void updateToday ();
	
	/**
	 * A null date never matches. BEFORE_DATE, AFTER_DATE and BETWEEN_DATES are strict, so a date
	 * equal to a bound does not match. BETWEEN_DATES reads dates[0] as the lower bound and
	 * dates[1] as the upper; with the bounds swapped nothing matches.
	 */
	public static boolean matchesCriteria(DateCriteria dateCriteria, AccessDate date)
	{
		if(date == null)
		{
			return false;
		}
		DateCriteria.Operator operator = dateCriteria.getOperator();
		AccessDate[] dates = dateCriteria.getAccessDates();
		
		 switch (operator)
		 {
		    case EQUALS        		: return date.equals(dates[0]);
		    case BEFORE_DATE   		: return date.before(dates[0]);
		    case AFTER_DATE    		: return date.after(dates[0]);
		    case BETWEEN_DATES 		: return (date.after(dates[0]) && date.before(dates[1]));
		    // Reached only if the enum gains an operator that has no case here.
		    default            		: throw new RuntimeException( "Allowed Operator ( EQUALS, BEFORE_DATE, AFTER_DATE, BETWEEN_DATES ), Provided : " + operator );
		 }
	}	
}
