/*
 * Supplies dates to registry access code through one eagerly created instance. It caches today at
 * construction and works out day offsets from the live clock.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.zoho.creator.cassandra.registryaccess.util.DateManager;

import java.sql.Date;
import java.util.Calendar;

public class DateManagerImpl implements DateManager<Date> {

	private Date today;
	private static final DateManagerImpl INSTANCE = new DateManagerImpl();

	private DateManagerImpl() {
		updateToday();
	}

	@Override
	public Date getToday() {
		return today;
	}

	@Override
	public AccessDate getNthDateFromToday(int n) {
		// Uses the live clock and default time zone rather than the cached today. n = 1 gives
		// yesterday, and a negative n gives a future date.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -n);
		return new JavaDate(new Date(calendar.getTimeInMillis()));
	}

	@Override
	public void updateToday() {
		// Replaces the cached value. getToday keeps returning the old date until this runs.
		today = new Date(System.currentTimeMillis());
	}

	public static DateManager<Date> getInstance() {
		return INSTANCE;
	}

}
