/*
 * Builds the failure-stage workflow bean. Its package-private constructor presets the display name
 * and type code 13 but, unlike the execution bean, sets no execute-on list; a VariableStore is
 * attached later.
 */
package com.zoho.creator.edit.batchprocess.holder;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.application.deluge.VariableStore;

public class FailureWFBean extends AppWorkflowBean {

	private VariableStore variableStore;
	
	public static FailureWFBean getInstance() {
		return new FailureWFBean();
	}
	
	FailureWFBean() {
		super.setWorkflowDisplayName("BATCH_FAILURE_WORKFLOW");
		super.setType(13);
	}

	public VariableStore getVariableStore() {
		return variableStore;
	}

	public void setVariableStore(VariableStore variableStore) {
		this.variableStore = variableStore;
	}
}
