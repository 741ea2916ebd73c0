/*
 * Groups user ids into per-day DayAccessLog buckets, counted backward from a start day taken from
 * the date criteria. Day offsets index 100-slot arrays held in a list that grows on demand. The
 * iterator walks the slots in order and skips empty days, so days come out starting at the start
 * day and moving back. userCount totals every id added, across all days.
 */
package com.zoho.creator.cassandra.registryaccess;

import com.datastax.driver.core.LocalDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RegistryAccessLog {

	private final static int ARRAY_SIZE = 100;

	private final List<DayAccessLog[]> list = new ArrayList<>();
	private final long startDateFromEpoch;
	private int userCount;

	public RegistryAccessLog(DateCriteria dateCriteria) {
		startDateFromEpoch = getStartDateFromEpoch(dateCriteria);
	}

	/**
	 * EQUALS and BEFORE_DATE start at the first criteria date, BETWEEN_DATES at the second, and
	 * AFTER_DATE at the current day; any other operator throws.
	 */
	private long getStartDateFromEpoch(DateCriteria dateCriteria) {
		switch (dateCriteria.getOperator()) {
		case EQUALS:
		case BEFORE_DATE:
			return dateCriteria.getAccessDates()[0].getDaysSinceEpoch();
		case BETWEEN_DATES:
			return dateCriteria.getAccessDates()[1].getDaysSinceEpoch();
		case AFTER_DATE:
			return LocalDate.fromMillisSinceEpoch(System.currentTimeMillis()).getDaysSinceEpoch();
		default:
			throw new RuntimeException("Invalid operator " + dateCriteria.getOperator());
		}
	}

	public void addZuid(Long zuid, AccessDate lastAccessDate) {
		// With a start day of 19000 and an access on day 18850, dayIndex is 150, which gives list
		// entry 1 and slot 50.
		long dayIndex = startDateFromEpoch - lastAccessDate.getDaysSinceEpoch();
		int listIndex = (int) (dayIndex / ARRAY_SIZE);

		// Appends as many empty arrays as needed for listIndex to exist, even if earlier arrays
		// stay unused.
		while (list.size() <= listIndex) {
			list.add(new DayAccessLog[ARRAY_SIZE]);
		}

		DayAccessLog[] dayAccessLogArray = list.get(listIndex);
		DayAccessLog dayAccessLog = dayAccessLogArray[(int) (dayIndex % ARRAY_SIZE)];
		if (dayAccessLog == null) {
			dayAccessLog = new DayAccessLog(lastAccessDate);
			dayAccessLogArray[(int) (dayIndex % ARRAY_SIZE)] = dayAccessLog;
		}
		userCount++;
		dayAccessLog.addZuid(zuid);
	}

	public Iterator<DayAccessLog> iterator() {
		return new Iterator<DayAccessLog>() {
			int pointer = 0;

			@Override
			public boolean hasNext() {
				if (pointer == list.size() * ARRAY_SIZE) {
					return false;
				}
				// hasNext advances the shared pointer past null slots, so next reads from the
				// position that hasNext settled on.
				while (list.get(pointer / ARRAY_SIZE)[pointer % ARRAY_SIZE] == null) {
					if (++pointer == list.size() * ARRAY_SIZE) {
						return false;
					}
				}

				return true;
			}

			@Override
			public DayAccessLog next() {
				if (hasNext()) {
					return list.get(pointer / ARRAY_SIZE)[pointer++ % ARRAY_SIZE];

				}
				throw new NoSuchElementException("There are no more elements in the list");
			}
		};
	}

	public int getUserCount() {
		return userCount;
	}

}
