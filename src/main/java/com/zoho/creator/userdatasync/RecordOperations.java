/*
 * Collects table-level changes (created, altered, dropped table names) and record-level changes
 * (inserted, updated and deleted keys grouped by form id), then hands them back through iterables
 * that remove each element from the store as next() returns it. Form id lists are returned as
 * copies, so draining a form's entries while looping over its ids does not disturb that loop.
 * Because draining writes through to the underlying sets and multimaps, size and isEmpty report
 * only what has not yet been handed out.
 */
package com.zoho.creator.userdatasync;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The record operations store
 */
public class RecordOperations
{
    private final Set<String> createdTables = new HashSet<>();
    private final Set<String> alteredTables = new HashSet<>();
    private final Set<String> droppedTables = new HashSet<>();
    /**
     * Hash multimaps keep each form id and key pair once, so adding the same pk twice for a form
     * stores it once.
     */
    private final Multimap<Long, Long> insertedRecords = HashMultimap.create();
    private final Multimap<Long, Long> updatedRecords = HashMultimap.create();
    /**
     * Identifiers compare by pk only, so a second delete of the same pk with another link id is
     * not added and the first link id is kept.
     */
    private final Multimap<Long, RecordIdentifier> deletedRecords = HashMultimap.create();

    public void addCreatedTable(String tableName)
    {
        createdTables.add(tableName);
    }

    public void addAlteredTable(String tableName)
    {
        alteredTables.add(tableName);
    }

    public void addDroppedTable(String tableName)
    {
        droppedTables.add(tableName);
    }

    public void addInsertRecord(Long formId, Long pk)
    {
        insertedRecords.put(formId, pk);
    }

    public void addUpdatedRecord(Long formId, Long pk)
    {
        updatedRecords.put(formId, pk);
    }

    public void addDeletedRecord(Long formId, Long pk, Long recordId)
    {
        deletedRecords.put(formId, new RecordIdentifier(pk, recordId));
    }

    public Iterable<String> getCreatedTablesAndDeleteOnProcessing()
    {
        return new DeleteAfterProcessingIterable<>(createdTables);
    }

    public Iterable<String> getAlteredTablesAndDeleteOnProcessing()
    {
        return new DeleteAfterProcessingIterable<>(alteredTables);
    }

    public Iterable<String> getDroppedTablesAndDeleteOnProcessing()
    {
        return new DeleteAfterProcessingIterable<>(droppedTables);
    }

    public Iterable<Long> getInsertedFormIds()
    {
        return new HashSet<>(insertedRecords.keySet());
    }

    public Iterable<Long> getInsertedRecordPKsAndDeleteOnProcessing(Long formId)
    {
        // The multimap's get returns a live view, so removals made while iterating delete the
        // pairs from insertedRecords itself.
        return new DeleteAfterProcessingIterable<>(insertedRecords.get(formId));
    }

    public Iterable<Long> getUpdatedFormIds()
    {
        return new HashSet<>(updatedRecords.keySet());
    }

    public Iterable<Long> getUpdatedRecordPKsAndDeleteOnProcessing(Long formId)
    {
        return new DeleteAfterProcessingIterable<>(updatedRecords.get(formId));
    }

    public Iterable<Long> getDeletedFormIds()
    {
        return new HashSet<>(deletedRecords.keySet());
    }

    public Iterable<RecordIdentifier> getDeletedRecordPKsAndDeleteOnProcessing(Long formId)
    {
        return new DeleteAfterProcessingIterable<>(deletedRecords.get(formId));
    }

    /**
     * Counts table names plus every form and key pair. For example, one created table and form 5
     * with inserted pks 10 and 11 give 3.
     */
    public int size()
    {
        return createdTables.size() + alteredTables.size() + droppedTables.size() + insertedRecords.size()
                + updatedRecords.size() + deletedRecords.size();
    }

    public boolean isEmpty()
    {
        return size() == 0;
    }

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
     * Holds one iterator created at construction, and every iterator() call wraps that same
     * iterator. A second for-each resumes where the first stopped, and after a full pass it yields
     * nothing.
     */
    private static class DeleteAfterProcessingIterable<T> implements Iterable<T>
    {
        private final Iterator<T> iterator;

        public DeleteAfterProcessingIterable(Collection<T> collection)
        {
            this.iterator = collection.iterator();
        }

        public Iterator<T> iterator()
        {
            return new Iterator<T>()
            {

                public boolean hasNext()
                {
                    return iterator.hasNext();
                }

                public T next()
                {
                    T elem = iterator.next();
                    // The element leaves the store before it is returned, so it is gone even if
                    // the caller fails while processing it.
                    iterator.remove();
                    return elem;
                }
            };
        }
    }
}
