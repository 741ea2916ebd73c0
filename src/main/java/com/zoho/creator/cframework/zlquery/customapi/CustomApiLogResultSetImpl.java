/*
 * Holds a log count and an iterator in final fields and hands them out as a CustomApiLogResultSet.
 */
package com.zoho.creator.cframework.zlquery.customapi;

import com.google.common.base.Preconditions;

import java.util.Iterator;

public class CustomApiLogResultSetImpl implements CustomApiLogResultSet {

    private final int totalLogCount;
    private final Iterator<CustomApiLog> logIterator;

    public CustomApiLogResultSetImpl(int totalLogCount,  Iterator<CustomApiLog> logIterator) {
        // A null iterator throws NullPointerException with this message. The count is stored
        // unchecked, so it need not match what the iterator yields.
        Preconditions.checkNotNull(logIterator, "Log Iterator should not be null");
        this.totalLogCount = totalLogCount;
        this.logIterator = logIterator;
    }

    @Override
    public int getTotalLogCount() {
        return totalLogCount;
    }

    @Override
    public Iterator<CustomApiLog> getLogIterator() {
        return logIterator;
    }

}
