/*
 * Replays an in-memory list of MockedRecordSyncInfo through the RecordSyncProcessor loop. Fetching
 * pages through the list by writeOperationsFetchLimit. The interval and time-limit checks can be
 * replaced by predicates that see every PK and table name consolidated so far. The database writes
 * for pending DML and DDL, and the deletion of processed infos, are replaced by collecting into
 * multimaps, sets and a list that tests read back through the getters. Infos and predicates must
 * be added before the run for fetching and the checks to use them.
 */
package com.zoho.creator.cpamock.sync;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.userdatasync.RecordIdentifier;
import com.zoho.creator.userdatasync.RecordSyncInfo;
import com.zoho.creator.userdatasync.RecordSyncProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class MockedRecordSyncProcessor extends RecordSyncProcessor {

    /**
     * List order is the fetch order.
     */
    List<MockedRecordSyncInfo> recordSyncInfoList = new ArrayList<>();

    /**
     * A 1-based page counter that is only ever incremented, so one instance pages through the list
     * a single time.
     */
    int currBatchNo = 1;

    /**
     * The predicate's first argument is a single set of PKs drawn from inserted, updated and
     * deleted records of all forms; its second is the created, altered and dropped table names
     * together.
     */
    BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunction;

    BiPredicate<Set<Long>, Set<String>> isTaskExecTimeReachedFunction;

    /**
     * Keyed by form id. HashMultimap drops a repeated form/PK pair, and the contents build up over
     * every call without being cleared.
     */
    Multimap<Long, Long> remainingInsertedPKs = HashMultimap.create();
    Multimap<Long, Long> remainingUpdatedPKs = HashMultimap.create();
    Multimap<Long, Long> remainingDeletedPKs = HashMultimap.create();

    Set<String> remainingCreatedTables = new HashSet<>();
    Set<String> remainingAlteredTables = new HashSet<>();
    Set<String> remainingDroppedTables = new HashSet<>();

    /**
     * Gains one entry per call to deleteAllProcessedRecordSyncInfoInDB.
     */
    List<Long> timeOfDelRecordSyncInfo = new ArrayList<>();

    public MockedRecordSyncProcessor(long accountId) {
        super(accountId);
    }

    /**
     * The cast is needed because the setter chain's static type is not MockedRecordSyncProcessor.
     * The task limit is 15 × 60 × 1000 = 900000 ms, the sync interval is 300000 ms, and pages hold
     * 10 infos.
     */
    public static MockedRecordSyncProcessor getInstance(long accountId) {
        return (MockedRecordSyncProcessor) new MockedRecordSyncProcessor(accountId)
                .setTaskMaxExecutionTime(15 * 60 * 1000L)
                .setRecordSyncIntervalTime(5 * 60 * 1000)
                .setWriteOperationsFetchLimit(10)
                .setTimeOfLastRecordSyncInfoInDB(1_000L)
                .setCreateTablesSyncThreshold(100)
                .setAlterTablesSyncThreshold(100)
                .setDropTablesSyncThreshold(100)
                .setInsertRecordsSyncThreshold(2000)
                .setUpdateRecordsSyncThreshold(2000)
                .setDeleteRecordsSyncThreshold(1000);
    }

    public void addRecordSyncInfo(MockedRecordSyncInfo recordSyncInfo) {
        recordSyncInfoList.add(recordSyncInfo);
    }

    public void setIsIntervalReachedFunction(BiPredicate<Set<Long>, Set<String>> isIntervalReachedFunction) {
        this.isIntervalReachedFunction = isIntervalReachedFunction;
    }

    public void setIsTaskExecutionTimeReachedFunction(BiPredicate<Set<Long>, Set<String>> isTaskExecTimeReachedFunction) {
        this.isTaskExecTimeReachedFunction = isTaskExecTimeReachedFunction;
    }

    @Override
    protected boolean isRecordSyncIntervalReached() {
        // With no predicate set, the superclass's own interval check decides.
        if (isIntervalReachedFunction != null) {
            // The same PK appearing under two forms, or as both inserted and updated, counts once
            // in this set.
            Set<Long> processedPKs = new HashSet<>();
            Set<String> processedTables = new HashSet<>();

            for (Long formId : consolidatedRecordOperations.getInsertedFormIds()) {
                for (Long pk : consolidatedRecordOperations.getInsertedRecordPKs(formId)) {
                    processedPKs.add(pk);
                }
            }
            for (Long formId : consolidatedRecordOperations.getUpdatedFormIds()) {
                for (Long pk : consolidatedRecordOperations.getUpdatedRecordPKs(formId)) {
                    processedPKs.add(pk);
                }
            }
            for (Long formId : consolidatedRecordOperations.getDeletedFormIds()) {
                for (RecordIdentifier identifier : consolidatedRecordOperations.getDeletedRecordIdentifiers(formId)) {
                    processedPKs.add(identifier.getPk());
                }
            }
            consolidatedRecordOperations.getCreatedTables().forEach(processedTables::add);
            consolidatedRecordOperations.getAlteredTables().forEach(processedTables::add);
            consolidatedRecordOperations.getDroppedTables().forEach(processedTables::add);

            return isIntervalReachedFunction.test(processedPKs, processedTables);
        }
        return super.isRecordSyncIntervalReached();
    }

    @Override
    protected boolean isTaskTimeLimitReached() {
        // Collects PKs and table names in the same way as the interval check, then defers to the
        // superclass when no predicate is set.
        if (isTaskExecTimeReachedFunction != null) {
            Set<Long> processedPKs = new HashSet<>();
            Set<String> processedTables = new HashSet<>();

            for (Long formId : consolidatedRecordOperations.getInsertedFormIds()) {
                for (Long pk : consolidatedRecordOperations.getInsertedRecordPKs(formId)) {
                    processedPKs.add(pk);
                }
            }
            for (Long formId : consolidatedRecordOperations.getUpdatedFormIds()) {
                for (Long pk : consolidatedRecordOperations.getUpdatedRecordPKs(formId)) {
                    processedPKs.add(pk);
                }
            }
            for (Long formId : consolidatedRecordOperations.getDeletedFormIds()) {
                for (RecordIdentifier identifier : consolidatedRecordOperations.getDeletedRecordIdentifiers(formId)) {
                    processedPKs.add(identifier.getPk());
                }
            }
            consolidatedRecordOperations.getCreatedTables().forEach(processedTables::add);
            consolidatedRecordOperations.getAlteredTables().forEach(processedTables::add);
            consolidatedRecordOperations.getDroppedTables().forEach(processedTables::add);

            return isTaskExecTimeReachedFunction.test(processedPKs, processedTables);
        }
        return super.isTaskTimeLimitReached();
    }

    @Override
    protected Iterator<RecordSyncInfo> fetchNextSetOfRecordsIterator() {
        // With a limit of 10 and 25 infos, page 3 starts at 20 and ends at min(30, 25) = 25,
        // returning 5 infos; page 4 starts at 30, which is not below 25, so it is empty.
        int startIndex = (currBatchNo - 1) * writeOperationsFetchLimit;

        if (startIndex >= recordSyncInfoList.size()) {
            return Collections.emptyIterator();
        }

        int endIndex = Math.min(startIndex + writeOperationsFetchLimit, recordSyncInfoList.size());

        // subList is a view of the backing list, so adding infos while this page is being iterated
        // makes the iterator throw ConcurrentModificationException.
        List<MockedRecordSyncInfo> currBatchRecordSyncInfos = recordSyncInfoList.subList(startIndex, endIndex);
        // The counter advances when the page is handed out, not when it is consumed, so a page
        // that is only partly read is never returned again.
        currBatchNo++;

        // The wrapper widens Iterator<MockedRecordSyncInfo> to Iterator<RecordSyncInfo>, which
        // generics do not allow directly. It does not override remove, so remove throws
        // UnsupportedOperationException.
        return new Iterator<RecordSyncInfo>() {
            private final Iterator<MockedRecordSyncInfo> childIterator = currBatchRecordSyncInfos.iterator();

            @Override
            public boolean hasNext() {
                return childIterator.hasNext();
            }

            @Override
            public RecordSyncInfo next() {
                return childIterator.next();
            }
        };
    }

    @Override
    protected void deleteAllProcessedRecordSyncInfoInDB() {
        // Instead of deleting anything, records the time of the last processed info so tests can
        // check when deletions would have happened.
        timeOfDelRecordSyncInfo.add(timeOfLastProcessedRecordSyncInfo);
    }

    @Override
    protected void insertPendingDMLOperationsInDB() {
        if (consolidatedRecordOperations.hasInsertedRecords()
                || consolidatedRecordOperations.hasUpdatedRecords()
                || consolidatedRecordOperations.hasDeletedRecords()) {
            if (consolidatedRecordOperations.hasInsertedRecords()) {
                for (Long formId : consolidatedRecordOperations.getInsertedFormIds()) {
                    consolidatedRecordOperations.getInsertedRecordPKs(formId)
                            .forEach(pk -> remainingInsertedPKs.put(formId, pk));
                }
            }
            if (consolidatedRecordOperations.hasUpdatedRecords()) {
                for (Long formId : consolidatedRecordOperations.getUpdatedFormIds()) {
                    consolidatedRecordOperations.getUpdatedRecordPKs(formId)
                            .forEach(pk -> remainingUpdatedPKs.put(formId, pk));
                }
            }
            if (consolidatedRecordOperations.hasDeletedRecords()) {
                for (Long formId : consolidatedRecordOperations.getDeletedFormIds()) {
                    // Only the PK of each deleted identifier is kept; the record ID is discarded.
                    StreamSupport.stream(consolidatedRecordOperations.getDeletedRecordIdentifiers(formId).spliterator(), false)
                            .collect(Collectors.toSet())
                            .forEach(recordIdentifier -> remainingDeletedPKs.put(formId, recordIdentifier.getPk()));
                }
            }
        }
    }

    @Override
    protected void insertPendingDDLOperationsInDB() {
        if (consolidatedRecordOperations.hasCreatedTables()
                || consolidatedRecordOperations.hasAlteredTables()
                || consolidatedRecordOperations.hasDroppedTables()) {
            // Table names build up across calls, and each set holds a name only once.
            consolidatedRecordOperations.getCreatedTables().forEach(tableName -> remainingCreatedTables.add(tableName));
            consolidatedRecordOperations.getAlteredTables().forEach(tableName -> remainingAlteredTables.add(tableName));
            consolidatedRecordOperations.getDroppedTables().forEach(tableName -> remainingDroppedTables.add(tableName));
        }
    }

    /**
     * The form-id getters return live keySet views of the multimaps, while the PK getters below
     * return copies.
     */
    public Set<Long> getUnsyncedInsertedFormIds() {
        return remainingInsertedPKs.keySet();
    }

    public Set<Long> getUnsyncedUpdatedFormIds() {
        return remainingUpdatedPKs.keySet();
    }

    public Set<Long> getUnsyncedDeletedFormIds() {
        return remainingDeletedPKs.keySet();
    }

    public Set<Long> getUnsyncedInsertedPKs(Long formId) {
        return new HashSet<>(remainingInsertedPKs.get(formId));
    }

    public Set<Long> getUnsyncedUpdatedPKs(Long formId) {
        return new HashSet<>(remainingUpdatedPKs.get(formId));
    }

    public Set<Long> getUnsyncedDeletedPKs(Long formId) {
        return new HashSet<>(remainingDeletedPKs.get(formId));
    }

    /**
     * The table getters and getTimeOfDelRecordSyncInfo return the internal collections themselves,
     * so callers see later additions and can change them.
     */
    public Set<String> getUnsyncedCreateTables() {
        return remainingCreatedTables;
    }

    public Set<String> getUnsyncedAlterTables() {
        return remainingAlteredTables;
    }

    public Set<String> getUnsyncedDropTables() {
        return remainingDroppedTables;
    }

    public List<Long> getTimeOfDelRecordSyncInfo() {
        return timeOfDelRecordSyncInfo;
    }
}
