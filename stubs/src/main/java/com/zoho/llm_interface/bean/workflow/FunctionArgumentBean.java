// Stand-in for the AI service client library's FunctionArgumentBean (custom function argument).
package com.zoho.llm_interface.bean.workflow;

public class FunctionArgumentBean {

	private String argName;
	private WorkflowConstants.FunctionArgumentType argType;
	private String formLinkName;

	public String getArgName() {
		return argName;
	}

	public void setArgName(String argName) {
		this.argName = argName;
	}

	public WorkflowConstants.FunctionArgumentType getArgType() {
		return argType;
	}

	public void setArgType(WorkflowConstants.FunctionArgumentType argType) {
		this.argType = argType;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public boolean isFormObject() {
		return argType == WorkflowConstants.FunctionArgumentType.FORM_OBJECT;
	}

	public static FunctionArgumentBean from(String name, String type) {
		FunctionArgumentBean bean = new FunctionArgumentBean();
		bean.setArgName(name);
		bean.setArgType(type == null ? null : WorkflowConstants.FunctionArgumentType.valueOf(type.trim().toUpperCase()));
		return bean;
	}

}
