/*
 * Keeps a log iterator and a more-pages flag in final fields and returns each of them unchanged.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import java.util.Iterator;

public class TaskQueueLogResultSetImpl implements TaskQueueLogResultSet {

    private final Iterator<TaskQueueLog> taskQueueLogIterator;
    private final boolean hasMorePage;

    /**
     * Package-private, so only code in this package creates it; the iterator is returned as given,
     * so consuming it advances it for every holder.
     */
    TaskQueueLogResultSetImpl(Iterator<TaskQueueLog> taskQueueLogIterator, boolean hasMorePage) {
        this.taskQueueLogIterator = taskQueueLogIterator;
        this.hasMorePage = hasMorePage;
    }

    @Override
    public Iterator<TaskQueueLog> getTaskQueueLogIterator() {
        return taskQueueLogIterator;
    }

    @Override
    public boolean hasMorePage() {
        return hasMorePage;
    }
}
