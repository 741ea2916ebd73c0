/*
 * Adds a subform field name on top of the subform input, so one object carries the field link
 * name, row index and this name. The constructor argument subformFieldName is stored in
 * subFieldFieldName and read back through getSubFieldFieldName.
 */
package com.zoho.creator.form.recordmodel.workflow.input;

import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.live.form.workflow.Executable;

public class SubformOnUserInputWorkflowInput extends
		SubformWorkflowInput {

	private String subFieldFieldName;

	public SubformOnUserInputWorkflowInput(Executable.WFType workflowType,
			Entity entity, SystemValues systemValues, String fieldLinkName,
			int rowIndex, String subformFieldName) {
		super(workflowType, entity, systemValues, fieldLinkName, rowIndex);
		this.subFieldFieldName=subformFieldName;
	}

	public String getSubFieldFieldName() {
		return subFieldFieldName;
	}

}
