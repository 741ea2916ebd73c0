/*
 * Holds a page of batch logs as a single-pass iterator with its count; the reader sets the count
 * to the rows in that page, not across all pages.
 */
package com.zoho.creator.cframework.zlquery.batchjob;

import java.util.Iterator;

public class BatchLogResultSet {
    private final int totalLogCount;
    private final Iterator<BatchLog> logIterator;

    public BatchLogResultSet(int totalLogCount, Iterator<BatchLog> logIterator) {
        this.totalLogCount = totalLogCount;
        this.logIterator = logIterator;
    }

    public int getTotalLogCount() {
        return totalLogCount;
    }

    public Iterator<BatchLog> getLogIterator() {
        return logIterator;
    }
}
