/*
 * Holds one Record_Sync row in memory and lets callers work through its pending record and table
 * changes in batches. The row's JSON detail column is parsed into a RecordOprStore. Depending on
 * the change type, that store holds per-form multimaps of record ids or sets of table names. Each
 * getNextBatchOf... iterator removes an item from the store as next() returns it, so anything a
 * caller never reaches stays pending. persistPendingRecords then writes the remainder back to the
 * same row, or deletes the row when the store reports itself empty.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.google.common.collect.Multimap;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordSyncDetailHolder {
    private static final Logger LOGGER = Logger.getLogger(RecordSyncDetailHolder.class.getName());
    /**
     * Shared mutable state: the batch iterators shrink it, and persistPendingRecords serialises
     * whatever is left, so its contents decide between update and delete.
     */
    private final RecordOprStore recordOprStore;
    /**
     * accountId, time, randomValue and changeType together form the criteria that match this
     * holder's row in both the update and the delete in persistPendingRecords.
     */
    private final long accountId;
    private final long time;
    private final int randomValue;
    private final int changeType;
    /**
     * Caps how many entries each batch call snapshots; zero yields empty batches, and a negative
     * value makes Stream.limit throw IllegalArgumentException.
     */
    private final int batchLimit;

    /**
     * Reads columns 1 to 5 of the row by index; a null in columns 1 to 4 fails on unboxing, and a
     * value of another type fails the cast with ClassCastException.
     */
    public RecordSyncDetailHolder(Row recordSyncRow, int batchLimit) {
        this.accountId = (Long) recordSyncRow.get(1);
        this.time = (Long) recordSyncRow.get(2);
        this.randomValue = (Integer) recordSyncRow.get(3);
        this.changeType = (Integer) recordSyncRow.get(4);
        try {
            // changeType is assigned first because the parser needs it to pick the JSON shape;
            // malformed JSON surfaces as an unchecked RuntimeException from the constructor.
            this.recordOprStore = constructRecordOprStore(new JSONObject((String) recordSyncRow.get(5)), this.changeType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        this.batchLimit = batchLimit;
    }

    public int getChangeType() {
        return changeType;
    }

    public long getTime() {
        return time;
    }

    /**
     * For USERDATA_CHANGE the JSON is keyed by operation code: the delete entry maps formId to an
     * object of pk to value, while the add and update entries map formId to an array of pks. For
     * RELATIONAL_CHANGE each operation code maps to one table name. Any other change type leaves
     * the store empty. Example: an add entry of {"12": [5, 6]} gives the inserted multimap the
     * pairs 12→5 and 12→6. Non-numeric form or pk keys throw NumberFormatException.
     */
    private static RecordOprStore constructRecordOprStore(JSONObject recordDetails, int changeType) {
        RecordOprStore recordOprStore = new RecordOprStore();
        if (changeType == RecordSyncUtil.USERDATA_CHANGE) {
            JSONObject deletedRecordsJson = recordDetails.optJSONObject(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()));
            if (deletedRecordsJson != null) {
                // The lambdas cannot throw the checked JSONException, so it is logged and rethrown
                // unchecked, which aborts construction.
                deletedRecordsJson.keys().forEachRemaining(formId -> {
                    try {
                        JSONObject deletedRecords = deletedRecordsJson.getJSONObject(formId);
                        deletedRecords.keys().forEachRemaining(pk -> {
                            try {
                                // The JSON key becomes the tuple's first argument and its long
                                // value the second; persistPendingRecords writes them back as
                                // getPk → getRecId.
                                recordOprStore.getDeletedRecordTuples().put(Long.parseLong(formId), new RecordOprStore.RecordTuple(Long.parseLong(pk), deletedRecords.getLong(pk)));
                            } catch (JSONException e) {
                                LOGGER.log(Level.SEVERE, "Exception :: ", e);
                                throw new RuntimeException(e);
                            }
                        });
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });
            }
            JSONObject insertedRecordsJson = recordDetails.optJSONObject(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()));
            if (insertedRecordsJson != null) {
                insertedRecordsJson.keys().forEachRemaining(formId -> {
                    try {
                        JSONArray insertedRecordPks = insertedRecordsJson.getJSONArray(formId);
                        for (int i = 0; i < insertedRecordPks.length(); i++) {
                            recordOprStore.getInsertedRecordPks().put(Long.parseLong(formId), insertedRecordPks.getLong(i));
                        }
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });
            }
            JSONObject updatedRecordsJson = recordDetails.optJSONObject(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()));
            if (updatedRecordsJson != null) {
                updatedRecordsJson.keys().forEachRemaining(formId -> {
                    try {
                        JSONArray updatedRecordPks = updatedRecordsJson.getJSONArray(formId);
                        for (int i = 0; i < updatedRecordPks.length(); i++) {
                            recordOprStore.getUpdatedRecordPks().put(Long.parseLong(formId), updatedRecordPks.getLong(i));
                        }
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });
            }
        } else if (changeType == RecordSyncUtil.RELATIONAL_CHANGE) {
            // JSON object keys are unique, so each operation code contributes at most one table
            // name per row.
            recordDetails.keys().forEachRemaining(operation -> {
                try {
                    String tableName = recordDetails.getString(operation);
                    int opr = Integer.parseInt(operation);
                    if (opr == RecordSyncUtil.RecordOperation.DROP_TABLE.getIntValue()) {
                        recordOprStore.getDroppedTables().add(tableName);
                    } else if (opr == RecordSyncUtil.RecordOperation.CREATE_TABLE.getIntValue()) {
                        recordOprStore.getCreatedTables().add(tableName);
                    } else if (opr == RecordSyncUtil.RecordOperation.ALTER_TABLE.getIntValue()) {
                        recordOprStore.getAlteredTables().add(tableName);
                    } else {
                        // This IllegalStateException is not caught by the JSONException handler
                        // below, so it propagates out of the constructor as is.
                        throw new IllegalStateException("Unsupported operation " + operation);
                    }
                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE, "Exception :: " + e.getMessage() + " Record details :: " + recordDetails, e);
                    throw new RuntimeException(e);
                }
            });
        }
        return recordOprStore;
    }

    /**
     * Copies the first batchLimit elements into a separate list at call time, so removing from the
     * set during iteration never touches the set's own iterator. Example with limit 2 and set {a,
     * b, c}: the first batch returns two elements and leaves one, and the next call returns that
     * one. Which elements come first follows the set's iteration order.
     */
    private <T> Iterator<T> getNextTableBatchIterator(Set<T> set) {
        Collection<T> nextBatchEntries = set.stream().limit(this.batchLimit).collect(Collectors.toList());
        return new Iterator<T>() {
            private final Iterator<T> iterator = nextBatchEntries.iterator();
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                T nextEntry = iterator.next();
                // Removal happens per next(), not when the batch is built, so elements of a batch
                // the caller stops early on remain pending for persistPendingRecords.
                set.remove(nextEntry);
                return nextEntry;
            }
        };
    }

    public Iterator<String> getNextBatchOfCreatedTableNames() {
        return getNextTableBatchIterator(recordOprStore.getCreatedTables());
    }

    public Iterator<String> getNextBatchOfModifiedTableNames() {
        return getNextTableBatchIterator(recordOprStore.getAlteredTables());
    }

    public Iterator<String> getNextBatchOfDropperTableNames() {
        return getNextTableBatchIterator(recordOprStore.getDroppedTables());
    }

    /**
     * Same snapshot-and-remove pattern over multimap.entries(), so a batch counts individual
     * (formId, value) pairs, not form ids. Example: with limit 3 and four pairs stored under two
     * forms, one pair is left after the first fully consumed batch.
     */
    private <T> Iterator<Map.Entry<Long, T>> getNextRecordBatchEntriesIterator(Multimap<Long, T> multimap) {
        Collection<Map.Entry<Long, T>> nextBatchEntries = multimap.entries().stream().limit(this.batchLimit).collect(Collectors.toList());
        return new Iterator<Map.Entry<Long, T>>() {
            private final Iterator<Map.Entry<Long, T>> iterator = nextBatchEntries.iterator();
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Map.Entry<Long, T> next() {
                Map.Entry<Long, T> nextEntry = iterator.next();
                // Removes only this one key/value pair; other values under the same formId stay.
                multimap.remove(nextEntry.getKey(), nextEntry.getValue());
                return nextEntry;
            }
        };
    }

    public Iterator<Map.Entry<Long, RecordOprStore.RecordTuple>> getNextBatchOfDeletedRecords() {
        return getNextRecordBatchEntriesIterator(recordOprStore.getDeletedRecordTuples());
    }

    public Iterator<Map.Entry<Long, Long>> getNextBatchOfInsertedRecords() {
        return getNextRecordBatchEntriesIterator(recordOprStore.getInsertedRecordPks());
    }

    public Iterator<Map.Entry<Long, Long>> getNextBatchOfUpdatedRecords() {
        return getNextRecordBatchEntriesIterator(recordOprStore.getUpdatedRecordPks());
    }

    /**
     * Rebuilds the JSON shape that constructRecordOprStore reads, using only what the batch
     * iterators have not consumed. It then either rewrites RECORD_DETAILS for this holder's row or
     * deletes that row when nothing is left.
     */
    public void persistPendingRecords() throws DataAccessException, JSONException {
        if (!recordOprStore.isEmpty()) {
            JSONObject recordSyncDetails = new JSONObject();
            if (getChangeType() == RecordSyncUtil.USERDATA_CHANGE) {
                if (!recordOprStore.getInsertedRecordPks().isEmpty()) {
                    JSONObject insertedRecords = new JSONObject();
                    recordOprStore.getInsertedRecordPks().keySet().forEach(formId -> {
                        try {
                            // Each form's remaining pks become one JSON array under the form id,
                            // matching the array form the parser expects for add and update
                            // entries.
                            insertedRecords.put(String.valueOf(formId), new JSONArray(recordOprStore.getInsertedRecordPks().get(formId)));
                        } catch (JSONException e) {
                            LOGGER.log(Level.SEVERE, "Exception :: ", e);
                            throw new RuntimeException(e);
                        }
                    });
                    recordSyncDetails.put(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()), insertedRecords);
                }
                if (!recordOprStore.getUpdatedRecordPks().isEmpty()) {
                    JSONObject updatedRecords = new JSONObject();
                    recordOprStore.getUpdatedRecordPks().keySet().forEach(formId -> {
                        try {
                            updatedRecords.put(String.valueOf(formId), new JSONArray(recordOprStore.getUpdatedRecordPks().get(formId)));
                        } catch (JSONException e) {
                            LOGGER.log(Level.SEVERE, "Exception :: ", e);
                            throw new RuntimeException(e);
                        }
                    });
                    recordSyncDetails.put(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()), updatedRecords);
                }
                if (!recordOprStore.getDeletedRecordTuples().isEmpty()) {
                    JSONObject deletedRecords = new JSONObject();
                    recordOprStore.getDeletedRecordTuples().keySet().forEach(formId -> {
                        try {
                            // Collectors.toMap throws IllegalStateException if two tuples of one
                            // form share a pk. Tuples parsed from one JSON object cannot share
                            // one, because its keys are unique.
                            deletedRecords.put(String.valueOf(formId), new JSONObject(recordOprStore.getDeletedRecordTuples().get(formId).stream().collect(Collectors.toMap(RecordOprStore.RecordTuple::getPk, RecordOprStore.RecordTuple::getRecId))));
                        } catch (JSONException e) {
                            LOGGER.log(Level.SEVERE, "Exception :: ", e);
                            throw new RuntimeException(e);
                        }
                    });
                    recordSyncDetails.put(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()), deletedRecords);
                }
            } else if (getChangeType() == RecordSyncUtil.RELATIONAL_CHANGE) {
                // Table names are written as plain strings under their operation code, the
                // single-string shape the RELATIONAL_CHANGE branch of the parser reads.
                recordOprStore.getCreatedTables().forEach(tableName -> {
                    try {
                        recordSyncDetails.put(String.valueOf(RecordSyncUtil.RecordOperation.CREATE_TABLE.getIntValue()), tableName);
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });
                recordOprStore.getAlteredTables().forEach(tableName -> {
                    try {
                        recordSyncDetails.put(String.valueOf(RecordSyncUtil.RecordOperation.ALTER_TABLE.getIntValue()), tableName);
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });
                recordOprStore.getDroppedTables().forEach(tableName -> {
                    try {
                        recordSyncDetails.put(String.valueOf(RecordSyncUtil.RecordOperation.DROP_TABLE.getIntValue()), tableName);
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });
            }

            // Overwrites only RECORD_DETAILS; the row is matched by all four identifying fields
            // joined with AND, so rows of other change types for the same account and time are
            // left untouched.
            UpdateQuery updateQuery = new UpdateQueryImpl("Record_Sync");
            updateQuery.setUpdateColumn("RECORD_DETAILS", recordSyncDetails);
            updateQuery.setCriteria(ZCCriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0)
                    .and(ZCCriteria.get(new Column("Record_Sync", "TIME"), time, 0))
                    .and(ZCCriteria.get(new Column("Record_Sync", "RANDOM_VALUE"), randomValue, 0))
                    .and(ZCCriteria.get(new Column("Record_Sync", "CHANGE_TYPE"), getChangeType(), 0))
            );
            AppCreatorUtil.getPersistenceLite().update(updateQuery);
        } else {
            // Once the store is drained, the row is removed instead of being rewritten with an
            // empty object, so a fully processed entry leaves no row behind.
            DataAccess.delete(ZCCriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0)
                    .and(ZCCriteria.get(new Column("Record_Sync", "TIME"), time, 0))
                    .and(ZCCriteria.get(new Column("Record_Sync", "RANDOM_VALUE"), randomValue, 0))
                    .and(ZCCriteria.get(new Column("Record_Sync", "CHANGE_TYPE"), getChangeType(), 0))
            );
        }
        // Runs after either branch and reports the store size after batching, which is zero when
        // the row was deleted.
        LOGGER.log(Level.SEVERE, "ZOHOANALYTICS-RECORD_SYNC_TASK persistPendingRecords size : {0} time : {1}", new Object[]{recordOprStore.size(), time});
    }

    /**
     * Reports the store's size rather than its contents, keeping log lines short for large
     * batches.
     */
    @Override
    public String toString() {
        return "RecordSyncDetailHolder{" +
                "recordOprStore=" + recordOprStore.size() +
                ", accountId=" + accountId +
                ", time=" + time +
                ", randomValue=" + randomValue +
                ", changeType=" + changeType +
                ", batchLimit=" + batchLimit +
                '}';
    }
}
