/*
 * Returns one batch of change-log entries as an iterator, together with a cursor string.
 */
package com.zoho.creator.zlquery.entity.changelog;

import java.util.Iterator;

public interface ChangeLogResultSet {
	Iterator<ChangeLog> getIterator();
	String getCursor();
}
