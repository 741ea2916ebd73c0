/*
 * Identifies the post of one record by its form id and record link id. Equality and hashing use
 * both fields, so two keys built from the same ids are interchangeable as map keys.
 */
package com.zoho.creator.cpaimpl.conversation.postkey;

import java.util.Objects;

public class RecordPostKey implements PostKey {

    private Long formId;
    private Long recordLinkId;

    public RecordPostKey(Long formId, Long recordLinkId){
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
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain RecordPostKey.
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        RecordPostKey that = (RecordPostKey) o;
        return formId.equals(that.formId) && recordLinkId.equals(that.recordLinkId);
    }

    @Override
    public int hashCode(){
        // Hashes exactly the two fields that equals compares, so equal keys always produce equal
        // hash codes.
        return Objects.hash(formId, recordLinkId);
    }

    @Override
    public String toString(){
        return "RecordPostKey{" +
                "formId=" + formId +
                ", recordLinkId=" + recordLinkId +
                '}';
    }
}
