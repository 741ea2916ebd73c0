/*
 * Collects pending changes for syncing: created, altered and dropped table names, plus inserted
 * and updated primary keys and deleted record tuples grouped under a Long key. The getters return
 * the live collections, so callers add entries directly through them. size sums entries across all
 * six collections, and clear empties them all.
 */
package com.zoho.creator.userdatasync;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class RecordOprStore {

    private final Set<String> createdTables;
    private final Set<String> alteredTables;
    private final Set<String> droppedTables;
    /**
     * HashMultimap keeps each key-value pair once, so recording the same pk twice under one key
     * has no further effect.
     */
    private final Multimap<Long, Long> insertedRecordPks;
    private final Multimap<Long, Long> updatedRecordPks;
    private final Multimap<Long, RecordTuple> deletedRecordTuples;

    public RecordOprStore() {
        this.createdTables = new HashSet<>();
        this.alteredTables = new HashSet<>();
        this.droppedTables = new HashSet<>();
        this.insertedRecordPks = HashMultimap.create();
        this.updatedRecordPks = HashMultimap.create();
        this.deletedRecordTuples = HashMultimap.create();
    }

    /**
     * This returns the backing set itself, and the same holds for the other getters. Changes made
     * through it change the store.
     */
    public Set<String> getCreatedTables() {
        return createdTables;
    }

    public Set<String> getAlteredTables() {
        return alteredTables;
    }

    public Set<String> getDroppedTables() {
        return droppedTables;
    }

    public Multimap<Long, Long> getInsertedRecordPks() {
        return insertedRecordPks;
    }

    public Multimap<Long, Long> getUpdatedRecordPks() {
        return updatedRecordPks;
    }

    public Multimap<Long, RecordTuple> getDeletedRecordTuples() {
        return deletedRecordTuples;
    }

    /**
     * Multimaps count key-value pairs, not keys: one created table plus three inserted pks under
     * key 5 gives 4.
     */
    public int size() {
        return (getCreatedTables().size() +
                getAlteredTables().size() +
                getDroppedTables().size() +
                getInsertedRecordPks().size() +
                getUpdatedRecordPks().size() +
                getDeletedRecordTuples().size());
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public void clear() {
        getCreatedTables().clear();
        getAlteredTables().clear();
        getDroppedTables().clear();
        getInsertedRecordPks().clear();
        getUpdatedRecordPks().clear();
        getDeletedRecordTuples().clear();
    }

    /**
     * Equality and hashing use pk only and ignore recId. So in deletedRecordTuples, two tuples
     * with the same pk under one key collapse into one entry, and the one added first is kept.
     */
    public static class RecordTuple {
        private final Long pk;
        private final Long recId;

        public RecordTuple(Long pk, Long recId) {
            this.pk = pk;
            this.recId = recId;
        }

        public Long getPk() {
            return pk;
        }

        public Long getRecId() {
            return recId;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(!(o instanceof RecordTuple)) return false;
            RecordTuple that = (RecordTuple) o;
            return pk.equals(that.pk);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pk);
        }

        @Override
        public String toString() {
            return "RecordTuple{" +
                    "pk=" + pk +
                    ", recId=" + recId +
                    '}';
        }
    }
}
