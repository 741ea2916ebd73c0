package com.zoho.creator.userdatasync;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.Set;

/**
 * The type Consolidated record operations.
 */
public class ConsolidatedRecordOperations
{
    /**
     * Keeps the net effect of a sequence of changes. Each new operation cancels or absorbs a
     * pending opposite one, so a table sits in at most one of the three table sets, and a form/pk
     * pair in at most one of the three record multimaps.
     */
    private final Set<String> createdTables = new HashSet<>();
    private final Set<String> alteredTables = new HashSet<>();
    private final Set<String> droppedTables = new HashSet<>();
    private final Multimap<Long, Long> insertedRecords = HashMultimap.create();
    private final Multimap<Long, Long> updatedRecords = HashMultimap.create();
    private final Multimap<Long, RecordIdentifier> deletedRecords = HashMultimap.create();

    /**
     * Add create table.
     *
     * @param tableName the table name
     */
    public void addCreateTable(String tableName)
    {
        // Drop followed by create nets to nothing. For example, drop T then create T leaves all
        // three sets without T.
        boolean isTableJustDropped = droppedTables.remove(tableName);
        if (!isTableJustDropped)
        {
            // A create replaces any pending alter for the same table.
            alteredTables.remove(tableName);
            createdTables.add(tableName);
        }
    }

    /**
     * Add alter table.
     *
     * @param tableName the table name
     */
    public void addAlterTable(String tableName)
    {
        // An alter is absorbed when the table is already pending create or drop.
        if (!createdTables.contains(tableName) && !droppedTables.contains(tableName))
        {
            alteredTables.add(tableName);
        }
    }

    /**
     * Add drop table.
     *
     * @param tableName the table name
     */
    public void addDropTable(String tableName)
    {
        // Create followed by drop nets to nothing, so neither set keeps the table.
        boolean isTableJustCreated = createdTables.remove(tableName);
        if (!isTableJustCreated)
        {
            alteredTables.remove(tableName);
            droppedTables.add(tableName);
        }
    }

    /**
     * Add insert record.
     *
     * @param formId the form id
     * @param pk     the pk
     */
    public void addInsertRecord(Long formId, Long pk)
    {
        // RecordIdentifier equality uses pk only, so this link-less identifier still removes a
        // stored delete entry whatever its recordLinkId.
        boolean isRecordJustDeleted = deletedRecords.remove(formId, new RecordIdentifier(pk));
        if (!isRecordJustDeleted)
        {
            // An insert replaces any pending update for the same record.
            updatedRecords.remove(formId, pk);
            insertedRecords.put(formId, pk);
        }
    }

    /**
     * Add update record.
     *
     * @param formId the form id
     * @param pk     the pk
     */
    public void addUpdateRecord(Long formId, Long pk)
    {
        // An update is absorbed when the record is already pending insert or delete.
        if (!insertedRecords.containsEntry(formId, pk) && !deletedRecords.containsEntry(formId, new RecordIdentifier(pk)))
        {
            updatedRecords.put(formId, pk);
        }
    }

    /**
     * Add delete record.
     *
     * @param formId           the form or content id
     * @param recordIdentifier the record identifier
     */
    public void addDeleteRecord(Long formId, RecordIdentifier recordIdentifier)
    {
        Long pk = recordIdentifier.getPk();
        // Delete after a pending insert cancels both. The identifier with its recordLinkId is kept
        // only when no insert was pending.
        boolean isRecordJustInserted = insertedRecords.remove(formId, pk);
        if (!isRecordJustInserted)
        {
            updatedRecords.remove(formId, pk);
            deletedRecords.put(formId, recordIdentifier);
        }
    }

    /**
     * Gets inserted form or contentIds.
     *
     * @return the iterator_form ids
     */
    public Iterable<Long> getInsertedFormIds()
    {
        // Returns live views of the backing multimap, not copies, so later add or clear calls show
        // through.
        return insertedRecords.keySet();
    }

    /**
     * Gets inserted pks.
     *
     * @param formId the form id
     * @return the iterator_pks
     */
    public Iterable<Long> getInsertedRecordPKs(Long formId)
    {
        return insertedRecords.get(formId);
    }

    /**
     * Gets updated form or contentIds.
     *
     * @return the iterator_form ids
     */
    public Iterable<Long> getUpdatedFormIds()
    {
        return updatedRecords.keySet();
    }

    /**
     * Gets updated pks.
     *
     * @param formId the form id
     * @return the iterator_pks
     */
    public Iterable<Long> getUpdatedRecordPKs(Long formId)
    {
        return updatedRecords.get(formId);
    }

    /**
     * Gets deleted form or contentIds.
     *
     * @return the iterator_form ids
     */
    public Iterable<Long> getDeletedFormIds()
    {
        return deletedRecords.keySet();
    }

    /**
     * Gets deleted record identifiers.
     *
     * @param formId the form id
     * @return the record identifiers
     */
    public Iterable<RecordIdentifier> getDeletedRecordIdentifiers(Long formId)
    {
        return deletedRecords.get(formId);
    }

    /**
     * Clear inserted records.
     *
     * @param formId the form id
     */
    public void clearInsertedRecords(Long formId)
    {
        insertedRecords.removeAll(formId);
    }

    /**
     * Clear updated records.
     *
     * @param formId the form id
     */
    public void clearUpdatedRecords(Long formId)
    {
        updatedRecords.removeAll(formId);
    }

    /**
     * Clear deleted record.
     *
     * @param formId the form id
     */
    public void clearDeletedRecords(Long formId)
    {
        deletedRecords.removeAll(formId);
    }

    /**
     * Clear created tables.
     */
    public void clearCreatedTables()
    {
        createdTables.clear();
    }

    /**
     * Clear altered tables.
     */
    public void clearAlteredTables()
    {
        alteredTables.clear();
    }

    /**
     * Clear dropped tables.
     */
    public void clearDroppedTables()
    {
        droppedTables.clear();
    }

    /**
     * Gets created tables.
     *
     * @return the created tables
     */
    public Iterable<String> getCreatedTables()
    {
        // Returns the backing set itself, not a copy.
        return createdTables;
    }

    /**
     * Gets altered tables.
     *
     * @return the altered tables
     */
    public Iterable<String> getAlteredTables()
    {
        return alteredTables;
    }

    /**
     * Gets dropped tables.
     *
     * @return the dropped tables
     */
    public Iterable<String> getDroppedTables()
    {
        return droppedTables;
    }

    /**
     * Clear record operations.
     */
    public void clear()
    {
        createdTables.clear();
        alteredTables.clear();
        droppedTables.clear();
        insertedRecords.clear();
        updatedRecords.clear();
        deletedRecords.clear();
    }

    /**
     * Gets inserted records count.
     *
     * @param formId the form id
     * @return the inserted records count
     */
    public int getInsertedRecordsCount(Long formId)
    {
        if (insertedRecords.containsKey(formId))
        {
            return insertedRecords.get(formId).size();
        }
        return 0;
    }

    /**
     * Gets updated records count.
     *
     * @param formId the form id
     * @return the updated records count
     */
    public int getUpdatedRecordsCount(Long formId)
    {
        if (updatedRecords.containsKey(formId))
        {
            return updatedRecords.get(formId).size();
        }
        return 0;
    }

    /**
     * Gets deleted records count.
     *
     * @param formId the form id
     * @return the deleted records count
     */
    public int getDeletedRecordsCount(Long formId)
    {
        if (deletedRecords.containsKey(formId))
        {
            return deletedRecords.get(formId).size();
        }
        return 0;
    }

    /**
     * Gets created tables count.
     *
     * @return the created tables count
     */
    public int getCreatedTablesCount()
    {
        return createdTables.size();
    }

    /**
     * Gets altered tables count.
     *
     * @return the altered tables count
     */
    public int getAlteredTablesCount()
    {
        return alteredTables.size();
    }

    /**
     * Gets dropped tables count.
     *
     * @return the dropped tables count
     */
    public int getDroppedTablesCount()
    {
        return droppedTables.size();
    }

    /**
     * Has inserted records boolean.
     *
     * @return the boolean
     */
    public boolean hasInsertedRecords()
    {
        return !insertedRecords.isEmpty();
    }

    public boolean hasUpdatedRecords()
    {
        return !updatedRecords.isEmpty();
    }

    public boolean hasDeletedRecords()
    {
        return !deletedRecords.isEmpty();
    }

    public boolean hasCreatedTables()
    {
        return !createdTables.isEmpty();
    }

    public boolean hasAlteredTables()
    {
        return !alteredTables.isEmpty();
    }

    public boolean hasDroppedTables()
    {
        return !droppedTables.isEmpty();
    }

    public boolean isEmpty()
    {
        // True only when all six collections are empty.
        return createdTables.isEmpty() && alteredTables.isEmpty() && droppedTables.isEmpty() && insertedRecords.isEmpty() && updatedRecords.isEmpty() && deletedRecords.isEmpty();
    }
}
