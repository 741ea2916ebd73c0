package com.zoho.creator.userdatasync;

import com.google.common.collect.Multimap;

import java.util.Set;

/**
 * Processes a set of record change actions and produces a compacted list of
 * operations. Any earlier operation that is negated by a later one is
 * dropped. Such a reduced set of operations is more suitable for
 * synchronisation.
 */
public class CompactingRecordSet {

    /**
     * All state lives in this store. The getters below return its live collections, so the edits
     * in these methods change it directly.
     */
    private final RecordOprStore recordOprStore;

    public CompactingRecordSet() {
        recordOprStore = new RecordOprStore();
    }


    public Set<String> getCreatedTables() {
        return recordOprStore.getCreatedTables();
    }
    public Set<String> getAlteredTables() {
        return recordOprStore.getAlteredTables();
    }

    public Set<String> getDroppedTables() {
        return recordOprStore.getDroppedTables();
    }

    public Multimap<Long, Long> getInsertedRecordPks() {
        return recordOprStore.getInsertedRecordPks();
    }

    public Multimap<Long, Long> getUpdatedRecordPks() {
        return recordOprStore.getUpdatedRecordPks();
    }

    public Multimap<Long, RecordOprStore.RecordTuple> getDeletedRecordTuples() {
        return recordOprStore.getDeletedRecordTuples();
    }

    /**
     * Creating a table supersedes any earlier alteration of it.
     *
     * @param tableName the name of the table to be created
     */
    public void createTable(String tableName) {
        getAlteredTables().remove(tableName);
        // A table already dropped in this set stays only in the dropped set.
        if (!getDroppedTables().contains(tableName)) {
            getCreatedTables().add(tableName);
        }
    }

    public void alterTable(String tableName) {
        if (getCreatedTables().contains(tableName) || getDroppedTables().contains(tableName)) {
            // creation covers alteration, and a dropped table needs none
            return;
        }
        getAlteredTables().add(tableName);
    }

    public void dropTable(String tableName) {
        // dropping a table negates any acts performed before on it
        getCreatedTables().remove(tableName);
        getAlteredTables().remove(tableName);
        getDroppedTables().add(tableName);
    }

    /**
     * Adding a record after an update is nothing but addition.
     */
    public void addRecord(Long formId, Long pk) {
        getUpdatedRecordPks().remove(formId, pk);
        // The null recId still matches, because RecordTuple equality compares pk only. A pk
        // already deleted here is not re-inserted.
        if (!getDeletedRecordTuples().containsEntry(formId, new RecordOprStore.RecordTuple(pk, null))) {
            getInsertedRecordPks().put(formId, pk);
        }
    }

    public void updateRecord(Long formId, Long pk) {
        if (getInsertedRecordPks().containsEntry(formId, pk) || getDeletedRecordTuples().containsEntry(formId, new RecordOprStore.RecordTuple(pk, null))) {
            // earlier insertion covers update, so nothing to do
            // also an update cannot follow deletion
            return;
        }
        getUpdatedRecordPks().put(formId, pk);
    }

    /**
     * Deleting a record actually negates any earlier insertion or update.
     */
    public void deleteRecord(Long formId, Long pk, Long recId) {
        getInsertedRecordPks().remove(formId, pk);
        getUpdatedRecordPks().remove(formId, pk);
        // A second delete of the same pk keeps the first tuple and its recId, because the multimap
        // ignores a put of an equal entry.
        getDeletedRecordTuples().put(formId, new RecordOprStore.RecordTuple(pk, recId));
    }

    public boolean isEmpty() {
        return recordOprStore.isEmpty();
    }

    /**
     * Counts entries across all six collections. For example, 2 created tables and 3 inserted pks
     * give 5.
     */
    public int size(){
        return recordOprStore.size();
    }
    public void clear(){
        recordOprStore.clear();
    }

}
