/*
 * Collects the user ids seen on one access date. It stores them in 100-slot long arrays added to a
 * list, so growing the log never copies ids already stored.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DayAccessLog {

	private final static int ARRAY_SIZE = 100;

	private final AccessDate date;
	private final List<long[]> zuids = new ArrayList<>();
	private int listIndex = -1;
	private int arrayIndex = 0;

	DayAccessLog(AccessDate date) {
		this.date = date;
	}

	public AccessDate getDate() {
		return date;
	}

	public void addZuid(long zuid) {
		if (arrayIndex == 0 || arrayIndex == ARRAY_SIZE) {
			zuids.add(new long[ARRAY_SIZE]);
			listIndex++;
			arrayIndex = 0;
		}
		// The first call, and each call after a full array, starts a new array and moves listIndex
		// to it; for example, the 101st id lands in array 1, slot 0.
		zuids.get(listIndex)[arrayIndex++] = zuid;
	}

	public Iterator<Long> getZuidIterator() {
		return new Iterator<Long>() {

			int pointer;

			@Override
			public boolean hasNext() {
				// Position p maps to array p / 100 and slot p % 100. Slots not yet filled hold
				// zero, so iteration ends at the first zero value.
				return pointer < zuids.size() * ARRAY_SIZE && zuids.get(pointer / ARRAY_SIZE)[pointer % ARRAY_SIZE] != 0;
			}

			@Override
			public Long next() {
				return zuids.get(pointer / ARRAY_SIZE)[pointer++ % ARRAY_SIZE];
			}

		};
	}

}
