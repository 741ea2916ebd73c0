/*
 * Pairs a record's primary key with an optional record link id. Equality and hashing use only the
 * key, so two identifiers with the same pk but different link ids are equal and fold into one
 * entry in hash-based sets and multimaps.
 */
package com.zoho.creator.userdatasync;

import java.util.Objects;

public class RecordIdentifier {
    private final Long pk;
    private final Long recordLinkId;

    public RecordIdentifier(Long pk) {
        this(pk, null);
    }

    public RecordIdentifier(Long pk, Long recordLinkId) {
        this.pk = pk;
        this.recordLinkId = recordLinkId;
    }

    public Long getPk() {
        return pk;
    }

    public Long getRecordLinkId() {
        return recordLinkId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecordIdentifier that = (RecordIdentifier) o;
        return Objects.equals(pk, that.pk);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pk);
    }

    @Override
    public String toString()
    {
        return "RecordIdentifier{" + "pk=" + pk + ", recordLinkId=" + recordLinkId + '}';
    }
}
