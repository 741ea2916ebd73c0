// Stand-in for the AI service client library's FormScheduleBean (workflow bean).
package com.zoho.llm_interface.bean.workflow;

public class FormScheduleBean extends AppWorkflowBean {

	private String atTime;
	private String endDate;
	private String executeByCount;
	private String executeOn;
	private String executeOnUnit;
	private String executeTill;
	private String executeTillCount;
	private String executeTillUnit;
	private String frequency;
	private String startDate;
	private String timezone;

	public FormScheduleBean() {
		setWorkflowType(WorkflowConstants.WorkflowType.FORM_SCHEDULES);
	}

	public String getAtTime() {
		return atTime;
	}

	public void setAtTime(String atTime) {
		this.atTime = atTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getExecuteByCount() {
		return executeByCount;
	}

	public void setExecuteByCount(String executeByCount) {
		this.executeByCount = executeByCount;
	}

	public String getExecuteOn() {
		return executeOn;
	}

	public void setExecuteOn(String executeOn) {
		this.executeOn = executeOn;
	}

	public String getExecuteOnUnit() {
		return executeOnUnit;
	}

	public void setExecuteOnUnit(String executeOnUnit) {
		this.executeOnUnit = executeOnUnit;
	}

	public String getExecuteTill() {
		return executeTill;
	}

	public void setExecuteTill(String executeTill) {
		this.executeTill = executeTill;
	}

	public String getExecuteTillCount() {
		return executeTillCount;
	}

	public void setExecuteTillCount(String executeTillCount) {
		this.executeTillCount = executeTillCount;
	}

	public String getExecuteTillUnit() {
		return executeTillUnit;
	}

	public void setExecuteTillUnit(String executeTillUnit) {
		this.executeTillUnit = executeTillUnit;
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

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

}
