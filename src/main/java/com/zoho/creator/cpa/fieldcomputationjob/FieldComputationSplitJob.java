package com.zoho.creator.cpa.fieldcomputationjob;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.dmo.job.SplitJob;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FieldComputationSplitJob contains information about
 * split job of field computation.
 */
public class FieldComputationSplitJob extends SplitJob {
    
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
    private final LinkedHashSet<Long> fieldIds = new LinkedHashSet<>();
    
    /**
     * Listener class name of field computation job.
     */
    private String listenerClassName;
    
    /**
     * Additional info of field computation job.
     */
    private byte[] additionalInfo;
    
    /**
     * Unlike the info and params classes, field ids here are kept in a LinkedHashSet, so their
     * insertion order is preserved. This class defines no equals or hashCode of its own.
     */
    public FieldComputationSplitJob(Long formId, CPAEnums.FieldComputationJobType fieldComputationJobType) {
        this.formId = formId;
        this.fieldComputationJobType = fieldComputationJobType;
    }
    
    public Long getFormId() {
        return formId;
    }
    
    public CPAEnums.FieldComputationJobType getFieldComputationJobType() {
        return fieldComputationJobType;
    }
    
    public Set<Long> getFieldIds() {
        // Read-only view that iterates in insertion order and reflects later additions.
        return Collections.unmodifiableSet(fieldIds);
    }
    
    public void addFieldIds(Set<Long> fieldIds) {
        // New ids are appended in the argument's iteration order. An id already present keeps its
        // first position. A null set throws NullPointerException.
        this.fieldIds.addAll(fieldIds);
    }
    
    public String getListenerClassName() {
        return listenerClassName;
    }
    
    public void setListenerClassName(String listenerClassName) {
        this.listenerClassName = listenerClassName;
    }
    
    public byte[] getAdditionalInfo() {
        return additionalInfo;
    }
    
    public void setAdditionalInfo(byte[] additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
