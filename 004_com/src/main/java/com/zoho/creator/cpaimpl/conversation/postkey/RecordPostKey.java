/*
 * Identifies a conversation post by the pair of a form ID and a record link ID, so two keys built
 * from the same pair compare equal, hash alike and can serve as map or set keys.
 */
package com.zoho.creator.cpaimpl.conversation.postkey;

import java.util.Objects;

public class RecordPostKey implements PostKey {

    private Long formId;
    private Long recordLinkId;

    public RecordPostKey(Long formId, Long recordLinkId) {
        this.formId = formId;
        this.recordLinkId = recordLinkId;
    }

    public Long getFormId() {
        return formId;
    }

    public Long getRecordLinkId() {
        return recordLinkId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        RecordPostKey that = (RecordPostKey) obj;
        // Equality requires both IDs to match by value, and hashCode combines the same two fields,
        // so the two methods stay consistent.
        return formId.equals(that.formId) && recordLinkId.equals(that.recordLinkId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(formId, recordLinkId);
    }

    @Override
    public String toString() {
        return "RecordPostKey{" + "formId=" + formId + ", recordLinkId=" + recordLinkId + '}';
    }
}
