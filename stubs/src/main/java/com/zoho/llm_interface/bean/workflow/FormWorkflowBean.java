// Stand-in for the AI service client library's FormWorkflowBean (workflow bean).
package com.zoho.llm_interface.bean.workflow;

public class FormWorkflowBean extends AppWorkflowBean {

	private String formComponentLinkName;
	private String formComponentName;
	private String subformComponentLinkName;
	private String subformComponentName;
	private WorkflowConstants.RecordEventType recordEvent;
	private WorkflowConstants.WorkflowSubEventType subEventType;

	public FormWorkflowBean() {
		setWorkflowType(WorkflowConstants.WorkflowType.FORM_WORKFLOW);
	}

	public String getFormComponentLinkName() {
		return formComponentLinkName;
	}

	public void setFormComponentLinkName(String formComponentLinkName) {
		this.formComponentLinkName = formComponentLinkName;
	}

	public String getFormComponentName() {
		return formComponentName;
	}

	public void setFormComponentName(String formComponentName) {
		this.formComponentName = formComponentName;
	}

	public String getSubformComponentLinkName() {
		return subformComponentLinkName;
	}

	public void setSubformComponentLinkName(String subformComponentLinkName) {
		this.subformComponentLinkName = subformComponentLinkName;
	}

	public String getSubformComponentName() {
		return subformComponentName;
	}

	public void setSubformComponentName(String subformComponentName) {
		this.subformComponentName = subformComponentName;
	}

	public WorkflowConstants.RecordEventType getRecordEvent() {
		return recordEvent;
	}

	public void setRecordEvent(WorkflowConstants.RecordEventType recordEvent) {
		this.recordEvent = recordEvent;
	}

	public WorkflowConstants.WorkflowSubEventType getSubEventType() {
		return subEventType;
	}

	public void setSubEventType(WorkflowConstants.WorkflowSubEventType subEventType) {
		this.subEventType = subEventType;
	}

	private WorkflowConstants.RecordEventType eventType;

	public WorkflowConstants.RecordEventType getEventType() {
		return eventType;
	}

	public void setEventType(WorkflowConstants.RecordEventType eventType) {
		this.eventType = eventType;
	}
	private String buttonName;

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}
}
