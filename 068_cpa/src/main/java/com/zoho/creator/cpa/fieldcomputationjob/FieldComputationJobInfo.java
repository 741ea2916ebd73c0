/*
 * Describes one field-computation job: a fixed form id and job type, a set of field ids that only
 * grows, and two optional strings set after construction. All five values take part in equality
 * and hashing, so two instances built with the same values compare equal.
 */
package com.zoho.creator.cpa.fieldcomputationjob;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class FieldComputationJobInfo {
    private final Long formId;
    private final CPAEnums.FieldComputationJobType fieldComputationJobType;
    private final Set<Long> fieldIds = new HashSet<>();
    private String listenerClassName;
    private String additionalInfo;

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
     * Returns a read-only view, not a copy; ids added later show through it, and the set can only
     * be changed through addFieldIds.
     */
    public Set<Long> getFieldIds() {
        return Collections.unmodifiableSet(fieldIds);
    }

    /**
     * Merges into the existing set instead of replacing it; ids already present are ignored, and a
     * null argument throws NullPointerException from addAll.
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

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain one.
        if (o == null || getClass() != o.getClass()) return false;
        FieldComputationJobInfo that = (FieldComputationJobInfo) o;
        return Objects.equals(formId, that.formId) && fieldComputationJobType == that.fieldComputationJobType && Objects.equals(fieldIds, that.fieldIds) && Objects.equals(listenerClassName, that.listenerClassName) && Objects.equals(additionalInfo, that.additionalInfo);
    }

    @Override
    public int hashCode() {
        // Folding additionalInfo in with 31 after Objects.hash of the other four gives the same
        // value as Objects.hash over all five. Since the mutable set and strings are included,
        // changing them after insertion into a hash-based collection leaves the entry under a
        // stale hash.
        int result = Objects.hash(formId, fieldComputationJobType, fieldIds, listenerClassName);
        result = 31 * result + Objects.hashCode(additionalInfo);
        return result;
    }

    @Override
    public String toString() {
        return "FieldComputationJobInfo{" +
                "formId=" + formId +
                ", fieldComputationJobType=" + fieldComputationJobType +
                ", fieldIds=" + fieldIds +
                ", listenerClassName='" + listenerClassName + '\'' +
                ", additionalInfo=" + additionalInfo +
                '}';
    }
}
