/*
 * Holds one pending sync row's record and table changes, parsed from a JSON column, and hands them
 * out in batches of at most batchLimit. The constructor reads the row's key columns and JSON
 * details into a RecordOprStore. The getNextBatchOf methods return iterators that remove each
 * entry from that store as it is consumed. persistPendingRecords then writes whatever is left back
 * to the same Record_Sync row, or deletes the row once nothing is left. So the expected order is
 * construct, drain batches, then persist.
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
import com.zoho.creator.cda.access.db.CDACriteria;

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
     * Working set of pending changes; the batch iterators remove entries from it, so its contents
     * shrink as work is consumed and what remains is what persistPendingRecords saves.
     */
    private final RecordOprStore recordOprStore;
    /**
     * Together with time, randomValue and changeType, this forms the criteria that pick out the
     * originating Record_Sync row on update or delete.
     */
    private final long accountId;
    private final long time;
    private final int randomValue;
    private final int changeType;

    /**
     * Maximum number of entries a single getNextBatchOf call hands out; it is passed to
     * Stream.limit, so a negative value makes those calls throw IllegalArgumentException, and zero
     * gives empty batches.
     */
    private final int batchLimit;

    /**
     * Reads row columns by position: 1 account id, 2 time, 3 random value, 4 change type, 5 the
     * JSON details string. A malformed JSON string surfaces as an unchecked RuntimeException, so
     * construction either fully succeeds or throws.
     */
    public RecordSyncDetailHolder(Row recordSyncRow, int batchLimit) {
        accountId = (Long) recordSyncRow.get(1);
        time = (Long) recordSyncRow.get(2);
        randomValue = (Integer) recordSyncRow.get(3);
        changeType = (Integer) recordSyncRow.get(4);
        try {
            recordOprStore = constructRecordOprStore(new JSONObject((String) recordSyncRow.get(5)), changeType);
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
     * For USERDATA_CHANGE the top-level keys are operation codes as strings. The delete entry maps
     * formId to an object of pk to record id, while the add and update entries map formId to an
     * array of pks. For example, an add entry of {"12":[5,6]} yields two pairs, (12,5) and (12,6).
     * For RELATIONAL_CHANGE each key is an operation code whose value is a single table name. Any
     * other change type leaves the store empty, which makes persistPendingRecords delete the row.
     */
    private static RecordOprStore constructRecordOprStore(JSONObject recordDetails, int changeType) {
        RecordOprStore recordOprStore = new RecordOprStore();
        if (changeType == RecordSyncUtil.USERDATA_CHANGE.intValue()) {
            final JSONObject deletedRecordsJson = recordDetails.optJSONObject(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()));
            if (deletedRecordsJson != null) {
                // Form ids and pks are JSON keys parsed with Long.parseLong, so a non-numeric key
                // throws NumberFormatException. JSON errors are logged and rethrown unchecked
                // because the lambda cannot throw checked exceptions.
                deletedRecordsJson.keys().forEachRemaining(formId -> {
                    final JSONObject deletedRecords;
                    try {
                        deletedRecords = deletedRecordsJson.getJSONObject(formId);
                        deletedRecords.keys().forEachRemaining(pk -> {
                            try {
                                recordOprStore.getDeletedRecordTuples().put(Long.parseLong(formId), new RecordOprStore.RecordTuple(Long.parseLong(pk), deletedRecords.getLong(pk)));
                            } catch (JSONException e) {
                                LOGGER.log(Level.SEVERE, "Exception :: ", e);
                                throw new RuntimeException(e);
                            }
                        });
                    } catch (JSONException e1) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e1);
                        throw new RuntimeException(e1);
                    }
                });
            }
            final JSONObject insertedRecordsJson = recordDetails.optJSONObject(String.valueOf(RecordSyncUtil.RecordOperation.ADD_RECORD.getIntValue()));
            if (insertedRecordsJson != null) {
                insertedRecordsJson.keys().forEachRemaining(formId -> {
                    final JSONArray insertedRecordPks;
                    try {
                        insertedRecordPks = insertedRecordsJson.getJSONArray(formId);
                        for (int i = 0; i < insertedRecordPks.length(); i++) {
                            recordOprStore.getInsertedRecordPks().put(Long.parseLong(formId), insertedRecordPks.getLong(i));
                        }
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });

            }
            final JSONObject updatedRecordsJson = recordDetails.optJSONObject(String.valueOf(RecordSyncUtil.RecordOperation.UPDATE_RECORD.getIntValue()));
            if (updatedRecordsJson != null) {
                updatedRecordsJson.keys().forEachRemaining(formId -> {
                    final JSONArray updatedRecordPks;
                    try {
                        updatedRecordPks = updatedRecordsJson.getJSONArray(formId);
                        for (int i = 0; i < updatedRecordPks.length(); i++) {
                            recordOprStore.getUpdatedRecordPks().put(Long.parseLong(formId), updatedRecordPks.getLong(i));
                        }
                    } catch (JSONException e) {
                        LOGGER.log(Level.SEVERE, "Exception :: ", e);
                        throw new RuntimeException(e);
                    }
                });
            }
        } else if (changeType == RecordSyncUtil.RELATIONAL_CHANGE.intValue()) {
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
                        // Only JSONException is caught below, so this exception escapes to the
                        // constructor caller unwrapped.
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
     * Copies the first batchLimit elements into a separate list before iterating, so removing from
     * the set inside next() does not disturb the stream. Only elements actually returned by next()
     * are removed; for example, with 5 tables and a limit of 2, fully draining the iterator leaves
     * 3 in the set, while abandoning it early leaves the unread ones pending.
     */
    private <T> Iterator<T> getNextTableBatchIterator(Set<T> set) {
        Collection<T> nextBatchEntries = set.stream().limit(batchLimit).collect(Collectors.toList());
        return new Iterator<T>() {
            private final Iterator<T> iterator = nextBatchEntries.iterator();
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }
            @Override
            public T next() {
                T nextEntry = iterator.next();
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
     * Uses the same snapshot-then-remove scheme as the table version but for multimap entries.
     * Each next() removes exactly that formId-to-value pair, leaving other values under the same
     * formId in place for later batches or for persisting.
     */
    private <T> Iterator<Map.Entry<Long, T>> getNextRecordBatchEntriesIterator(Multimap<Long, T> multimap) {
        Collection<Map.Entry<Long, T>> nextBatchEntries = multimap.entries().stream().limit(batchLimit).collect(Collectors.toList());
        return new Iterator<Map.Entry<Long, T>>() {
            private final Iterator<Map.Entry<Long, T>> iterator = nextBatchEntries.iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }
            @Override
            public Map.Entry<Long, T> next() {
                Map.Entry<Long, T> nextEntry = iterator.next();
                multimap.remove(nextEntry.getKey(), nextEntry.getValue());
                return nextEntry;
            }
        };
    }

    /**
     * Each entry is a formId paired with a tuple of pk and record id, matching the delete layout
     * read in constructRecordOprStore.
     */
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
     * Call this after consuming batches. A non-empty store is re-serialized into the same JSON
     * layout the constructor reads and written over RECORD_DETAILS of the matching row, so a later
     * holder resumes from the remaining entries. An empty store means all work was handed out, so
     * the row is deleted instead.
     */
    public void persistPendingRecords() throws DataAccessException, JSONException {
        if (!recordOprStore.isEmpty()) {
            JSONObject recordSyncDetails = new JSONObject();
            if (getChangeType() == RecordSyncUtil.USERDATA_CHANGE.intValue()) {
                if (!recordOprStore.getInsertedRecordPks().isEmpty()) {
                    JSONObject insertedRecords = new JSONObject();
                    recordOprStore.getInsertedRecordPks().keySet().forEach(formId -> {
                        try {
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
                            // Rebuilds the pk to record id object for one form from its tuples,
                            // mirroring the nested delete object parsed in
                            // constructRecordOprStore.
                            deletedRecords.put(String.valueOf(formId), new JSONObject(recordOprStore.getDeletedRecordTuples().get(formId).stream().collect(Collectors.toMap(RecordOprStore.RecordTuple::getPk, RecordOprStore.RecordTuple::getRecId))));
                        } catch (JSONException e) {
                            LOGGER.log(Level.SEVERE, "Exception :: ", e);
                            throw new RuntimeException(e);
                        }
                    });
                    recordSyncDetails.put(String.valueOf(RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()), deletedRecords);
                }
            } else if (getChangeType() == RecordSyncUtil.RELATIONAL_CHANGE.intValue()) {

                // Each table is written under its operation code key with a single string value,
                // which is the shape constructRecordOprStore reads for relational changes.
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
            // The row is matched on all four identifying columns taken from the constructor, so
            // only the row this holder was built from is rewritten.
            UpdateQuery updateQuery = new UpdateQueryImpl("Record_Sync");
            updateQuery.setUpdateColumn("RECORD_DETAILS", recordSyncDetails.toString());
            updateQuery.setCriteria(CDACriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0)
                    .and(CDACriteria.get(new Column("Record_Sync", "TIME"), time, 0))
                    .and(CDACriteria.get(new Column("Record_Sync", "RANDOM_VALUE"), randomValue, 0))
                    .and(CDACriteria.get(new Column("Record_Sync", "CHANGE_TYPE"), getChangeType(), 0))
            );
            AppCreatorUtil.getPersistenceLite().update(updateQuery);
        } else {
            DataAccess.delete(CDACriteria.get(new Column("Record_Sync", "ACCOUNT_ID"), accountId, 0)
                    .and(CDACriteria.get(new Column("Record_Sync", "TIME"), time, 0))
                    .and(CDACriteria.get(new Column("Record_Sync", "RANDOM_VALUE"), randomValue, 0))
                    .and(CDACriteria.get(new Column("Record_Sync", "CHANGE_TYPE"), getChangeType(), 0))
            );
        }
        // Logs the size of the store after the write or delete, i.e. how many entries are still
        // pending.
        LOGGER.log(Level.SEVERE, "ZOHOANALYTICS-RECORD_SYNC_TASK persistPendingRecords size : {0} time : {1}", new Object[]{recordOprStore.size(), time});
    }

    @Override
    public String toString() {
        // Reports only the store's size rather than its contents, keeping log lines short when
        // many records are pending.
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
