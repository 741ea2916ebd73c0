/*
 * Wraps a java.sql.Date as an AccessDate and works out its day count from the epoch once, at
 * construction.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.sql.Date;
import java.util.Objects;

public class JavaDate extends AccessDate {
	private final Date date;
	private final int daysSinceEpoch;
	
	public JavaDate(Date date) {
		this.date = date;
		// toLocalDate takes the calendar day of the date, so the time of day has no effect on the
		// count.
		daysSinceEpoch = (int) date.toLocalDate().toEpochDay();
	}

	@Override
	public int getDaysSinceEpoch() {
		return daysSinceEpoch;
	}

	@Override
	Object getValue() {
		return date;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		JavaDate javaDate = (JavaDate) o;
		// java.sql.Date compares by milliseconds, so two values on the same day but at different
		// times are not equal.
		return Objects.equals(date, javaDate.date);
	}

	@Override
	public int hashCode() {
		return Objects.hash(date);
	}

}
