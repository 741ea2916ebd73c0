/*
 * Stores the filter and paging values for a log read as plain mutable fields behind
 * TaskQueueLogQuery. Each filter stays null until its setter is called, and setZuid and
 * setTaskQueueId take a primitive long, so those two filters cannot be set back to null once set.
 * Paging starts at page 1 with 10 rows in DESC order, and setPageSize is the only setter that
 * checks its input.
 */
package com.zoho.creator.cframework.zlquery.taskqueue;

import com.zoho.commons.logquery.internal.LQConstants;

import java.time.LocalDateTime;
import java.util.UUID;

public class TaskQueueLogQueryImpl implements TaskQueueLogQuery {
    private Long zuid;
    private Long taskQueueId;
    private TaskQueueLog.Status status;
    /**
     * Each from/to pair is stored as given; this class does not compare a to time with its from
     * time.
     */
    private LocalDateTime fromEnqueuedTime;
    private LocalDateTime toEnqueuedTime;
    private LocalDateTime fromProcessEndTime;
    private LocalDateTime toProcessEndTime;
    private UUID messageId;
    /**
     * These defaults let a query go to read() with no paging calls: page 1, 10 rows, DESC order.
     */
    private int pageSize = TaskQueueLogQuery.DEFAULT_PAGE_SIZE;
    private int pageNumber = 1;
    private LQConstants.QuerySortOrder sortOrder = LQConstants.QuerySortOrder.DESC;

    public void setZuid(long zuid) {
        this.zuid = zuid;
    }

    public void setTaskQueueId(long taskQueueId) {
        this.taskQueueId = taskQueueId;
    }

    public void setMessageId(UUID messageId) {
        this.messageId = messageId;
    }

    public void setStatus(TaskQueueLog.Status status) {
        this.status = status;
    }

    public void setFromEnqueuedTime(LocalDateTime fromEnqueuedTime) {
        this.fromEnqueuedTime = fromEnqueuedTime;
    }

    public void setToEnqueuedTime(LocalDateTime toEnqueuedTime) {
        this.toEnqueuedTime = toEnqueuedTime;
    }

    public void setFromProcessEndTime(LocalDateTime fromProcessEndTime) {
        this.fromProcessEndTime = fromProcessEndTime;
    }

    public void setToProcessEndTime(LocalDateTime toProcessEndTime) {
        this.toProcessEndTime = toProcessEndTime;
    }

    /**
     * Only the upper bound is checked: 50 is stored, while 51 throws
     * PAGE_SIZE_EXCEEDS_THE_MAX_LIMIT and the previous size stays in place.
     */
    public void setPageSize(int pageSize) throws TaskQueueLogException {
        if (pageSize > TaskQueueLogQuery.MAX_PAGE_SIZE) {
            throw new TaskQueueLogException(TaskQueueLogException.ErrorCode.PAGE_SIZE_EXCEEDS_THE_MAX_LIMIT);
        }

        this.pageSize = pageSize;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Passing null replaces the DESC default with null.
     */
    public void setSortOrder(LQConstants.QuerySortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public TaskQueueLog.Status getStatus() {
        return status;
    }

    @Override
    public LocalDateTime getFromEnqueuedTime() {
        return fromEnqueuedTime;
    }

    @Override
    public LocalDateTime getToEnqueuedTime() {
        return toEnqueuedTime;
    }

    @Override
    public LocalDateTime getFromProcessEndTime() {
        return fromProcessEndTime;
    }

    @Override
    public LocalDateTime getToProcessEndTime() {
        return toProcessEndTime;
    }

    @Override
    public Long getZuid() {
        return zuid;
    }

    @Override
    public Long getTaskQueueId() {
        return taskQueueId;
    }

    @Override
    public UUID getMessageId() {
        return messageId;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public LQConstants.QuerySortOrder getSortOrder() {
        return sortOrder;
    }
}
