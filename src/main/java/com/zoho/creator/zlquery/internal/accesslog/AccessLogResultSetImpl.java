/*
 * Result holder that pairs a total log count with an iterator over the returned logs. The count is
 * passed in separately and need not equal how many items the iterator yields.
 */
package com.zoho.creator.zlquery.internal.accesslog;

import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogResultSet;

import java.util.Iterator;

public class AccessLogResultSetImpl implements AccessLogResultSet {

	private final int totalLogCount;
	private final Iterator<AccessLog> accessLogIterator;

	public AccessLogResultSetImpl(int totalLogCount, Iterator<AccessLog> accessLogIterator) {
		this.totalLogCount = totalLogCount;
		this.accessLogIterator = accessLogIterator;
	}

	@Override
	public int getTotalLogCount() {
		return totalLogCount;
	}

	@Override
	public Iterator<AccessLog> getIterator() {
		// Returns the same iterator on every call, so its items can be walked only once across all
		// callers.
		return accessLogIterator;
	}
}
