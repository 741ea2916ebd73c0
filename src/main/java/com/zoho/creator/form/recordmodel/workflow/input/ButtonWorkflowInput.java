/*
 * Extends the base workflow input with one extra string, the button name. The constructor stores
 * it as given, with no check, so null is kept, and the getter returns it.
 */
package com.zoho.creator.form.recordmodel.workflow.input;

import com.zoho.creator.datacontract.Entity;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.live.form.workflow.Executable;

public class ButtonWorkflowInput extends BaseWorkflowInput {

	private String buttonName;

	public ButtonWorkflowInput(Executable.WFType workflowType, Entity entity,
			SystemValues systemValues, String buttonName) {
		super(workflowType, entity, systemValues);
		this.buttonName=buttonName;
	}

	public String getButtonName() {
		return buttonName;
	}

}
