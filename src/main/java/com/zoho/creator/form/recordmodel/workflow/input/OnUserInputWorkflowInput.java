/*
 * Extends the base workflow input with a field link name, stored as given and returned by its
 * getter. It is also the parent of the subform inputs, which add a row index on top.
 */
package com.zoho.creator.form.recordmodel.workflow.input;

import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.live.form.workflow.Executable;

public class OnUserInputWorkflowInput extends BaseWorkflowInput {

	private String fieldLinkName;

	public OnUserInputWorkflowInput(Executable.WFType workflowType,
			Entity entity, SystemValues systemValues, String fieldLinkName) {
		super(workflowType, entity, systemValues);
		this.fieldLinkName = fieldLinkName;
	}

	public String getFieldLinkName() {
		return fieldLinkName;
	}

}
