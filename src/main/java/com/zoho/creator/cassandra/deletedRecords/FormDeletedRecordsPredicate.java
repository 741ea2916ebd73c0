/*
 * Holds the settings for a deleted-records read on one form: a start point kept as a time-based
 * UUID, plus a flag choosing which table to read, false unless set.
 */
package com.zoho.creator.cassandra.deletedRecords;

import com.datastax.oss.driver.api.core.uuid.Uuids;

import java.util.UUID;

public class FormDeletedRecordsPredicate
{
    private long formId;
    private UUID startTime;
    private boolean readFromNewTable = false;

    public FormDeletedRecordsPredicate(long formId, long startTimeMillis) {
        this.formId = formId;
        // Uuids.startOf gives the lowest time-based UUID for that millisecond, so it sorts at or
        // before any UUID from the same instant.
        this.startTime = Uuids.startOf(startTimeMillis);
    }

    long getFormId() {
        return formId;
    }

    void setStartTime(Long startTimeMillis) {
        setStartTime(Uuids.startOf(startTimeMillis));
    }
                                           
    void setStartTime(UUID startTimeUUID) {
        startTime = startTimeUUID;
    }

    UUID getStartTime() {
        return startTime;
    }

    /**
     * Converts back through Uuids.unixTimestamp, giving the millisecond that the UUID encodes.
     */
    Long getStartTimeMillis() {
        return Uuids.unixTimestamp(startTime);
    }

    boolean isReadFromNewTable() {
        return readFromNewTable;
    }

    void setReadFromNewTable(boolean readFromNewTable) {
        this.readFromNewTable = readFromNewTable;
    }

}
