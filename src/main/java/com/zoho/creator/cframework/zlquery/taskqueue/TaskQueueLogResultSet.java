/*
 * Exposes one page of read results as an iterator, plus a flag saying whether another page
 * follows.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import java.util.Iterator;

public interface TaskQueueLogResultSet {
    Iterator<TaskQueueLog> getTaskQueueLogIterator();

    boolean hasMorePage();
}
