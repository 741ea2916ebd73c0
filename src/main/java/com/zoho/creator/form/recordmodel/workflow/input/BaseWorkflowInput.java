/*
 * Carries the workflow type, record entity and system values handed to a workflow run. The three
 * fields are set once in the constructor and have no setters, so they are only read through the
 * getters.
 */
package com.zoho.creator.form.recordmodel.workflow.input;

import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.live.form.workflow.Executable;

public class BaseWorkflowInput {

	private Executable.WFType workflowType;
	private Entity entity;
	private SystemValues systemValues;

	public BaseWorkflowInput(Executable.WFType workflowType, Entity entity,
			SystemValues systemValues) {
		this.workflowType = workflowType;
		this.entity = entity;
		this.systemValues = systemValues;
	}

	public Executable.WFType getWorkflowType() {
		return workflowType;
	}

	public Entity getEntity() {
		return entity;
	}

	public SystemValues getSystemValues() {
		return systemValues;
	}

}
