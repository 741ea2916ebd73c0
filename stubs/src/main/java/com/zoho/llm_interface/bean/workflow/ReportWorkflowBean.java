// Stand-in for the AI service client library's ReportWorkflowBean (workflow bean).
package com.zoho.llm_interface.bean.workflow;

public class ReportWorkflowBean extends AppWorkflowBean {

	private WorkflowConstants.RecordEventType recordEvent;

	public ReportWorkflowBean() {
		setWorkflowType(WorkflowConstants.WorkflowType.REPORT_WORKFLOW);
	}

	public WorkflowConstants.RecordEventType getRecordEvent() {
		return recordEvent;
	}

	public void setRecordEvent(WorkflowConstants.RecordEventType recordEvent) {
		this.recordEvent = recordEvent;
	}

	private WorkflowConstants.RecordEventType eventType;

	public WorkflowConstants.RecordEventType getEventType() {
		return eventType;
	}

	public void setEventType(WorkflowConstants.RecordEventType eventType) {
		this.eventType = eventType;
	}
}
