/*
 * Immutable pair of an invoking component's id and its AppWorkflowLogUtil.WorkflowInvokerType,
 * fixed in the constructor without null checks and only read afterwards.
 */
package com.zoho.creator.logs;

import com.zoho.creator.edit.util.AppWorkflowLogUtil;

public class WorkflowInvokerDetails {
	
    private final Long invokerCompId; 
    private final AppWorkflowLogUtil.WorkflowInvokerType invokerType;


    public WorkflowInvokerDetails(Long invokerCompId, AppWorkflowLogUtil.WorkflowInvokerType invokerType) {
        this.invokerCompId = invokerCompId;
        this.invokerType = invokerType;
    }

    public Long getInvokerCompId() {
        return invokerCompId;
    }

    public AppWorkflowLogUtil.WorkflowInvokerType getInvokerType() {
        return invokerType;
    }
}
