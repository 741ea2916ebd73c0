// Stand-in for the script/workflow engine: WorkflowValidateBean (plain replacement written from its callers).
package com.zoho.deluge.validate;


public class WorkflowValidateBean {
	private boolean skipValidation;

	public void setSkipValidation(boolean a0) {
		this.skipValidation = a0;
	}
}
