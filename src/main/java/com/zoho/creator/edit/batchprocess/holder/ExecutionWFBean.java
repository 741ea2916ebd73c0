/*
 * Builds the execution-stage workflow bean. Its package-private constructor presets the display
 * name, type code 12 and an execute-on list holding one value, 8, and a VariableStore can be
 * attached afterwards.
 */
package com.zoho.creator.edit.batchprocess.holder;

import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.edit.application.deluge.VariableStore;

import java.util.Arrays;

public class ExecutionWFBean extends AppWorkflowBean {

	private VariableStore variableStore;
	
	public static ExecutionWFBean getInstance() {
		return new ExecutionWFBean();
	}
	
	ExecutionWFBean() {
		super.setWorkflowDisplayName("BATCH_EXECUTION_WORKFLOW");
		super.setType(12);
		super.setExecuteon(Arrays.asList(8));
	}

	public VariableStore getVariableStore() {
		return variableStore;
	}

	public void setVariableStore(VariableStore variableStore) {
		this.variableStore = variableStore;
	}
	
	
}
