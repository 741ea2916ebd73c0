/*
 * Builds RecordSyncInfo entries for tests and fills their inherited recordOperations from sets of
 * table names and record keys, one add call per element.
 */
package com.zoho.creator.cpamock.sync;

import com.zoho.creator.userdatasync.RecordSyncInfo;

import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

public class MockedRecordSyncInfo extends RecordSyncInfo {

    public MockedRecordSyncInfo(Long accountId, Integer changeType) {
        // The time defaults to the current clock. The third argument is a random int from 0 to
        // 10000 inclusive, because Math.random() lies in [0, 1) and 0.99999 × 10001 truncates to
        // 10000.
        super(accountId, System.currentTimeMillis(), (int) (Math.random() * 10001), changeType);
    }

    public MockedRecordSyncInfo(Long accountId, Long time, Integer changeType) {
        super(accountId, time, (int) (Math.random() * 10001), changeType);
    }

    /**
     * The input is a Set, so within one call each table name is added once.
     */
    public void addCreatedTables(Set<String> tableNames) {
        tableNames.forEach(recordOperations::addCreatedTable);
    }

    public void addAlteredTables(Set<String> tableNames) {
        tableNames.forEach(recordOperations::addAlteredTable);
    }

    public void addDroppedTables(Set<String> tableNames) {
        tableNames.forEach(recordOperations::addDroppedTable);
    }

    public void addInsertedRecords(Long formId, Set<Long> recordPKs) {
        recordPKs.forEach(recordPK -> recordOperations.addInsertRecord(formId, recordPK));
    }

    public void addUpdatedRecords(Long formId, Set<Long> recordPKs) {
        recordPKs.forEach(recordPK -> recordOperations.addUpdatedRecord(formId, recordPK));
    }

    /**
     * Each pair supplies the record PK as its left value and the record ID as its right value.
     */
    public void addDeletedRecords(Long formId, Set<Pair<Long, Long>> recordPKsAndIDs) {
        recordPKsAndIDs.forEach(recordPKAndID -> recordOperations.addDeletedRecord(formId, recordPKAndID.getLeft(), recordPKAndID.getRight()));
    }
}
