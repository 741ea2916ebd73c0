/*
 * Builds the success-stage workflow bean. Its package-private constructor presets the display name
 * and type code 13 and leaves execute-on untouched, and a VariableStore can be attached later.
 */
package com.zoho.creator.edit.batchprocess.holder;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.application.deluge.VariableStore;

public class SuccessWFBean extends AppWorkflowBean {
	private VariableStore variableStore;
	
	public static SuccessWFBean getInstance() {
		return new SuccessWFBean();
	}
	
	SuccessWFBean() {
		super.setWorkflowDisplayName("BATCH_SUCCESS_WORKFLOW");
		super.setType(13);
	}

	public VariableStore getVariableStore() {
		return variableStore;
	}

	public void setVariableStore(VariableStore variableStore) {
		this.variableStore = variableStore;
	}
}
