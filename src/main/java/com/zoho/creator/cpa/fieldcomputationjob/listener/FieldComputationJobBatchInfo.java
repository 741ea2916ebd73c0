/*
 * Immutable value describing one finished batch of a field computation job, as handed to the
 * listener: its batch number, its size and the link id of the last record it covered. Equality and
 * hashing compare all three fields, each of which may be null.
 */
package com.zoho.creator.cpa.fieldcomputationjob.listener;

import java.util.Objects;

/**
 * FieldComputationJobBatchInfo holds data about
 * field computation job batch supplied to listener
 */
public class FieldComputationJobBatchInfo {
    /**
     * Set once in the constructor; all three fields are final, so instances cannot change after
     * creation.
     */
    private final Integer batchNumber;
    
    private final Integer batchSize;
    
    /**
     * Last record link id supplied
     * in the batch.
     */
    private final Long lastProcessedRecordLinkId;
    
    public FieldComputationJobBatchInfo(Integer batchNumber, Integer batchSize, Long lastProcessedRecordLinkId) {
        this.batchNumber = batchNumber;
        this.batchSize = batchSize;
        this.lastProcessedRecordLinkId = lastProcessedRecordLinkId;
    }
    
    public Integer getBatchNumber() {
        return batchNumber;
    }
    
    public Integer getBatchSize() {
        return batchSize;
    }
    
    public Long getLastProcessedRecordLinkId() {
        return lastProcessedRecordLinkId;
    }
    
    /**
     * Hashes the same three fields that equals compares, so equal instances always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(batchNumber, batchSize, lastProcessedRecordLinkId);
    }
    
    /**
     * Requires the exact same class, not a subclass, and compares each field with Objects.equals,
     * so two nulls in the same field count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        FieldComputationJobBatchInfo that = (FieldComputationJobBatchInfo) obj;
        return Objects.equals(batchNumber, that.batchNumber) &&
                Objects.equals(batchSize, that.batchSize) &&
                Objects.equals(lastProcessedRecordLinkId, that.lastProcessedRecordLinkId);
    }
    
    @Override
    public String toString() {
        return "FieldComputationJobBatchInfo{" +
                "batchNumber=" + batchNumber +
                ", batchSize=" + batchSize +
                ", lastProcessedRecordLinkId=" + lastProcessedRecordLinkId +
                '}';
    }
}
