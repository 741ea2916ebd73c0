/*
 * Adds to the data contract the workflow type and the workflow input built for that type.
 */
package com.zoho.creator.form.dataprocessor;

import com.zoho.creator.form.recordmodel.workflow.input.BaseWorkflowInput;
import com.zoho.creator.live.form.workflow.Executable;

public interface WorkflowDataProcessor extends DataProcessor {
	
	public BaseWorkflowInput getWorkflowInput() throws Exception;
	public Executable.WFType getWorkflowType();
}
