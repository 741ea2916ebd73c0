package com.zoho.creator.cassandra.ddl;

import com.zoho.creator.cpa.ddl.cassandra.TransactionLog;

import java.util.UUID;

/**
 * Carries the filters for listing transaction logs: a time window, a status, a space id and a
 * lastFetchedUUID paging cursor. The validate methods are layered: validateWithCreatorSpaceId
 * calls validateWithStatus, which calls validate. Each level adds one more required field.
 */
public class TransactionLogInput {
    private Long startTimeInMillis;
    private Long endTimeInMillis;
    private TransactionLog.TransactionStatus status;
    private UUID lastFetchedUUID;
    private Long creatorSpaceId;

    public Long getStartTimeInMillis() {
        // A null start time is replaced by the current clock time on each read, so two reads can
        // return different values. The stored field stays null.
        return startTimeInMillis != null ? startTimeInMillis : System.currentTimeMillis();
    }

    public void setStartTimeInMillis(Long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }

    public Long getEndTimeInMillis() {
        return endTimeInMillis;
    }

    public void setEndTimeInMillis(Long endTimeInMillis) {
        this.endTimeInMillis = endTimeInMillis;
    }

    public TransactionLog.TransactionStatus getStatus() {
        return status;
    }

    public void setStatus(TransactionLog.TransactionStatus status) {
        this.status = status;
    }

    public UUID getLastFetchedUUID() {
        return lastFetchedUUID;
    }

    public void setLastFetchedUUID(UUID lastFetchedUUID) {
        this.lastFetchedUUID = lastFetchedUUID;
    }

    public Long getCreatorSpaceId() {
        return creatorSpaceId;
    }

    public void setCreatorSpaceId(Long creatorSpaceId) {
        this.creatorSpaceId = creatorSpaceId;
    }

    /**
     * Only the end time is required at this level. The start time can never be null here because
     * its getter supplies a default.
     */
    public void validate() {
        if (getEndTimeInMillis() == null) {
            throw new RuntimeException("EndTimeInMillis is mandatory to fetch listFailedTransactions");
        }
    }

    /**
     * Runs the end-time check first, so a missing end time is reported before a missing status.
     */
    public void validateWithStatus() {
        validate();
        if (getStatus() == null) {
            throw new RuntimeException("Status is mandatory to fetch listFailedTransactions");
        }
    }

    /**
     * Requires end time, status and space id, checked in that order.
     */
    public void validateWithCreatorSpaceId() {
        validateWithStatus();
        if (getCreatorSpaceId() == null) {
            throw new RuntimeException("Creator Space Id is mandatory to fetch listFailedTransactionsBySpaceId");
        }
    }
}
