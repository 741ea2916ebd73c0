/*
 * Wraps a java.sql.Date as an AccessDate, computing its epoch day once in the constructor; equals
 * and hashCode compare only the wrapped date.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.sql.Date;
import java.util.Objects;

public class JavaDate extends AccessDate
{
	private final Date date;
	private final long daysSinceEpoch;
	public JavaDate(Date date)
	{
		this.date = date;
		// toLocalDate takes the date's year, month and day, so the epoch day ignores the time of
		// day.
		this.daysSinceEpoch = date.toLocalDate().toEpochDay();
	}
	@Override
	public long getDaysSinceEpoch()
	{
		return daysSinceEpoch;
	}
	
	@Override
	Object getValue()
	{
		return date;
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		JavaDate javaDate = (JavaDate) o;
		return Objects.equals(date, javaDate.date);
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(date);
	}
}
