/*
 * Holds the result of one deleted-records read: the record ids in row order and the DELETED_TIME
 * of the last row read, kept by reference in final fields.
 */
package com.zoho.creator.cassandra.deletedRecords;

import java.util.List;

public class DeletedRecords {
    private final List<Long> recordIds;
    private final long lastRecordDeletionTime;
    public DeletedRecords(List<Long> deletedRecordIds, long lastRecordTimeMillis) {
        this.recordIds = deletedRecordIds;
        this.lastRecordDeletionTime = lastRecordTimeMillis;
    }

    public List<Long> getRecordIds() {
        return recordIds;
    }

    public long getLastRecordDeletionTime() {
        return lastRecordDeletionTime;
    }
}
