/*
 * Collects pending sync changes in six mutable collections: names of tables created, altered and
 * dropped, primary keys of inserted and updated records grouped by form id, and deleted (pk,
 * recId) tuples grouped by form id. The getters return the live collections rather than copies.
 * Callers add to and remove from them directly, and size, isEmpty and clear always reflect those
 * changes.
 */
package com.zoho.creator.userdatasync;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class RecordOprStore {

    private final Set<String> createdTables = new HashSet<String>();

    private final Set<String> alteredTables = new HashSet<String>();

    private final Set<String> droppedTables = new HashSet<String>();

    /**
     * Keys are form ids and values are record pks. A HashMultimap keeps each distinct key and
     * value pair once, so adding the same pk twice under one form has no effect.
     */
    private final Multimap<Long, Long> insertedRecordPks = HashMultimap.create();

    private final Multimap<Long, Long> updatedRecordPks = HashMultimap.create();

    /**
     * Because tuple equality ignores recId, a form holds at most one tuple per pk.
     */
    private final Multimap<Long, RecordTuple> deletedRecordTuples = HashMultimap.create();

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
     * Each multimap counts its key and value pairs, not its keys. For example, form 7 with pks 1
     * and 2 adds 2 to the total.
     */
    public int size() {
        return getCreatedTables().size() + getAlteredTables().size() + getDroppedTables().size() + getInsertedRecordPks().size() + getUpdatedRecordPks().size() + getDeletedRecordTuples().size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public void clear(){
        getCreatedTables().clear();
        getAlteredTables().clear();
        getDroppedTables().clear();
        getInsertedRecordPks().clear();
        getUpdatedRecordPks().clear();
        getDeletedRecordTuples().clear();
    }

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

        /**
         * Only pk decides equality, and hashCode agrees with it. So containsEntry or remove with a
         * tuple whose recId is null still matches a stored tuple with the same pk.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RecordTuple)) return false;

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
