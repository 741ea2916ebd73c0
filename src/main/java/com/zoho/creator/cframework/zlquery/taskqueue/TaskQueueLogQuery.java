/*
 * Defines the filters and paging for a task queue log read. The filters are zuid, queue, message
 * and status, plus from/to ranges on enqueue time and process end time; paging is set by page
 * size, page number and sort order.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import com.zoho.commons.logquery.internal.LQConstants;

import java.time.LocalDateTime;
import java.util.UUID;

public interface TaskQueueLogQuery {
    /**
     * Interface constants are public static final; the page size starts at 10 and setPageSize
     * rejects values above 50.
     */
    int DEFAULT_PAGE_SIZE = 10;
    int MAX_PAGE_SIZE = 50;

    void setZuid(long zuid);

    void setTaskQueueId(long taskQueueId);

    void setMessageId(UUID messageId);

    void setStatus(TaskQueueLog.Status status);

    void setFromEnqueuedTime(LocalDateTime fromEnqueuedTime);

    void setToEnqueuedTime(LocalDateTime toEnqueuedTime);

    void setFromProcessEndTime(LocalDateTime fromProcessEndTime);

    void setToProcessEndTime(LocalDateTime toProcessEndTime);

    void setPageSize(int pageSize) throws TaskQueueLogException;

    void setPageNumber(int pageNumber);

    void setSortOrder(LQConstants.QuerySortOrder sortOrder);

    Long getZuid();

    Long getTaskQueueId();

    UUID getMessageId();

    TaskQueueLog.Status getStatus();

    LocalDateTime getFromEnqueuedTime();

    LocalDateTime getToEnqueuedTime();

    LocalDateTime getFromProcessEndTime();

    LocalDateTime getToProcessEndTime();

    int getPageSize();

    int getPageNumber();

    LQConstants.QuerySortOrder getSortOrder();
}
