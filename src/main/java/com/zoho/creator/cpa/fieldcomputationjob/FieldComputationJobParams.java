/*
 * Carries the inputs for a field computation job: a form id and job type set once in the
 * constructor, a set of field ids that only grows, and an optional listener class name and byte
 * payload. Equality, hashing and the string form all use the same five fields, with the byte
 * payload handled by content.
 */
package com.zoho.creator.cpa.fieldcomputationjob;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * FieldComputationJobParams contains parameters of
 * field computation job.
 */
public class FieldComputationJobParams {
    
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
     * Sets the two final fields only. The id set starts empty and the other two fields remain null
     * until set, and null arguments are accepted as given.
     */
    public FieldComputationJobParams(Long formId, CPAEnums.FieldComputationJobType fieldComputationJobType) {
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
     * Gives a read-only window onto the live set rather than a snapshot, so later addFieldIds
     * calls are visible through it, and any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public Set<Long> getFieldIds() {
        return Collections.unmodifiableSet(fieldIds);
    }
    
    /**
     * Adds to whatever ids are already held, never clearing them first; duplicates collapse, so
     * {5} then {5, 6} yields {5, 6}. Passing null throws NullPointerException.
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
     * The returned reference is the internal array, so edits made through it alter this object's
     * equality and hash.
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
        FieldComputationJobParams that = (FieldComputationJobParams) o;
        return Objects.equals(formId, that.formId) &&
                fieldComputationJobType == that.fieldComputationJobType &&
                Objects.equals(fieldIds, that.fieldIds) &&
                Objects.equals(listenerClassName, that.listenerClassName) &&
                Arrays.equals(additionalInfo, that.additionalInfo);
    }
    
    /**
     * The payload is folded in with Arrays.hashCode so that arrays with equal contents give equal
     * hashes, consistent with Arrays.equals in equals. Mutating ids or payload after the object is
     * used as a hash key changes its hash.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(formId, fieldComputationJobType, fieldIds, listenerClassName);
        result = 31 * result + Arrays.hashCode(additionalInfo);
        return result;
    }
    
    @Override
    public String toString() {
        return "FieldComputationJobParams{" +
                "formId=" + formId +
                ", fieldComputationJobType=" + fieldComputationJobType +
                ", fieldIds=" + fieldIds +
                ", listenerClassName='" + listenerClassName + '\'' +
                ", additionalInfo=" + Arrays.toString(additionalInfo) +
                '}';
    }
}
