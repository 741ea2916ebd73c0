// Stand-in for the AI service client library's CustomScheduleBean (workflow bean).
package com.zoho.llm_interface.bean.workflow;

public class CustomScheduleBean extends AppWorkflowBean {

	private String frequency;
	private String startDate;
	private String startTimeString;
	private String timezone;

	public CustomScheduleBean() {
		setWorkflowType(WorkflowConstants.WorkflowType.CUSTOM_SCHEDULES);
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTimeString() {
		return startTimeString;
	}

	public void setStartTimeString(String startTimeString) {
		this.startTimeString = startTimeString;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

}
