// Stand-in for the maker's log search result: one page of matching records.
package com.zoho.commons.logquery;

import com.zoho.commons.logquery.data.LogRecord;

import java.util.List;

public class LQSearchResult {

	/** Walks the records of the result. */
	public static class Iterator implements java.util.Iterator<LogRecord> {
		private final java.util.Iterator<LogRecord> it;

		Iterator(java.util.Iterator<LogRecord> it) {
			this.it = it;
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public LogRecord next() {
			return it.next();
		}
	}

	private final List<LogRecord> records;
	private final long totalCount;

	LQSearchResult(List<LogRecord> records, long totalCount) {
		this.records = records;
		this.totalCount = totalCount;
	}

	/** Number of records matching the query (over all pages). */
	public long getRecordCount() {
		return totalCount;
	}

	public Iterator getRecordIterator() {
		return new Iterator(records.iterator());
	}
}
