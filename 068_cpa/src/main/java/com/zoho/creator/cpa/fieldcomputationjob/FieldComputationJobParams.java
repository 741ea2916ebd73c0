/*
 * Carries the inputs for starting a field-computation job: a form id and job type fixed at
 * construction, an accumulating set of field ids, and an optional listener class name and extra
 * info string. Equality, hashing and toString all cover every one of these values.
 */
package com.zoho.creator.cpa.fieldcomputationjob;

import com.zoho.creator.cpa.util.CPAEnums;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class FieldComputationJobParams {
    private final Long formId;
    private final CPAEnums.FieldComputationJobType fieldComputationJobType;
    private final Set<Long> fieldIds = new HashSet<>();
    private String listenerClassName;
    private String additionalInfo;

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
     * Wraps the live set in an unmodifiable view, so callers see later additions but cannot change
     * the set themselves.
     */
    public Set<Long> getFieldIds() {
        return Collections.unmodifiableSet(fieldIds);
    }

    /**
     * Adds to whatever ids are already held; duplicates collapse because the backing set is a
     * HashSet, and passing null throws NullPointerException.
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
        // The exact-class check means instances of a subclass are never equal to instances of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;
        FieldComputationJobParams that = (FieldComputationJobParams) o;
        return Objects.equals(formId, that.formId) && fieldComputationJobType == that.fieldComputationJobType && Objects.equals(fieldIds, that.fieldIds) && Objects.equals(listenerClassName, that.listenerClassName) && Objects.equals(additionalInfo, that.additionalInfo);
    }

    @Override
    public int hashCode() {
        // The two-step hash equals Objects.hash over all five fields. The listener name and extra
        // info can still change through their setters, so an instance used as a map key should not
        // be modified afterwards.
        int result = Objects.hash(formId, fieldComputationJobType, fieldIds, listenerClassName);
        result = 31 * result + Objects.hashCode(additionalInfo);
        return result;
    }

    @Override
    public String toString() {
        return "FieldComputationJobParams{" +
                "formId=" + formId +
                ", fieldComputationJobType=" + fieldComputationJobType +
                ", fieldIds=" + fieldIds +
                ", listenerClassName='" + listenerClassName + '\'' +
                ", additionalInfo=" + additionalInfo +
                '}';
    }
}
