/*
 * Holds the settings of one field computation job: the form id and job type fixed at construction,
 * plus a growing set of field ids, a listener class name and an opaque byte payload set
 * afterwards. Equality and hashing cover all five fields, with the payload compared by content.
 */
package com.zoho.creator.cpa.fieldcomputationjob;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * FieldComputationJobInfo contains information of
 * field computation job.
 */
public class FieldComputationJobInfo {
    
    /**
     * Form id for which the field computation job is
     * running.
     */
    private final Long formId;
    
    /**
     * Job type of field computation job.
     */
    private final CPAEnums.FieldComputationJobType fieldComputationJobType;
    
    /**
     * Field ids for which field computation job is
     * running.
     */
    private final Set<Long> fieldIds = new HashSet<>();
    
    /**
     * Listener class name of field computation job.
     */
    private String listenerClassName;
    
    /**
     * Additional info of field computation job.
     */
    private byte[] additionalInfo;
    
    /**
     * Only form id and job type are fixed here. Field ids start empty, and the listener name and
     * payload stay null until their setters run; neither argument is checked for null.
     */
    public FieldComputationJobInfo(Long formId, CPAEnums.FieldComputationJobType fieldComputationJobType) {
        this.formId = formId;
        this.fieldComputationJobType = fieldComputationJobType;
    }
    
    public Long getFormId() {
        return formId;
    }
    
    public CPAEnums.FieldComputationJobType getFieldComputationJobType() {
        return fieldComputationJobType;
    }
    
    /**
     * Returns a read-only view backed by the internal set, not a copy, so ids added later through
     * addFieldIds show up in a view taken earlier, while add or remove on the view throws
     * UnsupportedOperationException.
     */
    public Set<Long> getFieldIds() {
        return Collections.unmodifiableSet(fieldIds);
    }
    
    /**
     * Merges into the existing ids rather than replacing them, and repeated ids are ignored:
     * adding {1, 2} then {2, 3} leaves {1, 2, 3}. A null set throws NullPointerException.
     */
    public void addFieldIds(Set<Long> fieldIds) {
        this.fieldIds.addAll(fieldIds);
    }
    
    public String getListenerClassName() {
        return listenerClassName;
    }
    
    public void setListenerClassName(String listenerClassName) {
        this.listenerClassName = listenerClassName;
    }
    
    /**
     * Hands back the stored array itself, so writing into it changes what equals and hashCode
     * report for this object.
     */
    public byte[] getAdditionalInfo() {
        return additionalInfo;
    }
    
    public void setAdditionalInfo(byte[] additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FieldComputationJobInfo that = (FieldComputationJobInfo) o;
        return Objects.equals(formId, that.formId) &&
                fieldComputationJobType == that.fieldComputationJobType &&
                Objects.equals(fieldIds, that.fieldIds) &&
                Objects.equals(listenerClassName, that.listenerClassName) &&
                Arrays.equals(additionalInfo, that.additionalInfo);
    }
    
    /**
     * Arrays.hashCode hashes the payload by content, matching Arrays.equals in equals; passing the
     * array to Objects.hash would hash it by identity instead. Because field ids and payload can
     * change, an instance changed after it was put in a hash set or map may no longer be found
     * there.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(formId, fieldComputationJobType, fieldIds, listenerClassName);
        result = 31 * result + Arrays.hashCode(additionalInfo);
        return result;
    }
    
    @Override
    public String toString() {
        return "FieldComputationJobInfo{" +
                "formId=" + formId +
                ", fieldComputationJobType=" + fieldComputationJobType +
                ", fieldIds=" + fieldIds +
                ", listenerClassName='" + listenerClassName + '\'' +
                ", additionalInfo=" + Arrays.toString(additionalInfo) +
                '}';
    }
}
