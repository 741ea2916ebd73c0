/*
 * Extends the on-user-input workflow input with an int row index. The constructor passes the first
 * four arguments up the chain and keeps the row index itself, with no range check, so negative
 * values are stored too.
 */
package com.zoho.creator.form.recordmodel.workflow.input;

import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.live.form.workflow.Executable;

public class SubformWorkflowInput extends OnUserInputWorkflowInput {

	
	private int rowIndex;

	public SubformWorkflowInput(Executable.WFType workflowType,
			Entity entity, SystemValues systemValues, String fieldLinkName,
			final int rowIndex) {
		super(workflowType, entity, systemValues, fieldLinkName);
		this.rowIndex=rowIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	
}
