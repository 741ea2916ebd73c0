/*
 * Builds the initialization-stage workflow bean. Its package-private constructor presets the
 * display name and type code 11 and leaves execute-on untouched, and a VariableStore can be
 * attached later through the setter.
 */
package com.zoho.creator.edit.batchprocess.holder;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.application.deluge.VariableStore;

public class InitializationWFBean extends AppWorkflowBean {
	
	private VariableStore variableStore;
	
	public static InitializationWFBean getInstance() {
		return new InitializationWFBean();
	}
	
	InitializationWFBean() {
		super.setWorkflowDisplayName("BATCH_INITIALIZATION_WORKFLOW");
		super.setType(11);
	}

	public VariableStore getVariableStore() {
		return variableStore;
	}

	public void setVariableStore(VariableStore variableStore) {
		this.variableStore = variableStore;
	}
}
