/*
 * Holds the descriptive settings of a scheduled workflow as plain strings: the app, form and
 * workflow names, the event type, date and time, the repeat rule, the start and end date fields
 * and their adjustments, and due-delay amounts and units. Each getter returns exactly what its
 * setter stored, with no parsing or validation, so formats are whatever the caller supplies. Apart
 * from isImport and status, every field starts as null.
 */
package com.zoho.creator.edit.schedule.bean;

public class ScheduleWorkflowBean {
    private String eventDate;
    private String repeat;
    private String appName;
    private String eventType;
    private String eventName;
    private String formName;
    /**
     * Start-side settings: the date field and time the event is tied to, an adjustment, and a due
     * delay split into an amount and its unit. These are kept as separate strings that no code
     * here combines.
     */
    private String dateField, eventTime, dateAdjustment, dueDelay, dueDelayUnit, delayTxtField; 
    /**
     * End-side counterparts of the fields above, plus wfName; each end value is independent of its
     * start value.
     */
    private String endAdjustment, endDueDelay, endDueDelayUnit, endDateField, wfName ;
    /**
     * The start adjustment is separate from dateAdjustment; setting one leaves the other
     * unchanged.
     */
    private String startAdjustment;
    /**
     * False unless setImport is called; it is only stored and never consulted inside this class.
     */
    private boolean isImport = false;
    /**
     * Starts at 1, the same default ScheduleBean gives its status, and is a primitive int here, so
     * it can never be null.
     */
    private int status = 1;
    
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getDateField() {
        return dateField;
    }

    public void setDateField(String dateField) {
        this.dateField = dateField;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getDateAdjustment() {
        return dateAdjustment;
    }

    public void setDateAdjustment(String dateAdjustment) {
        this.dateAdjustment = dateAdjustment;
    }

    public String getDueDelayUnit() {
        return dueDelayUnit;
    }

    public void setDueDelayUnit(String dueDelayUnit) {
        this.dueDelayUnit = dueDelayUnit;
    }

    public String getDelayTxtField() {
        return delayTxtField;
    }

    public void setDelayTxtField(String delayTxtField) {
        this.delayTxtField = delayTxtField;
    }

    public String getEndDueDelay() {
        return endDueDelay;
    }

    public void setEndDueDelay(String endDueDelay) {
        this.endDueDelay = endDueDelay;
    }

    public String getEndDueDelayUnit() {
        return endDueDelayUnit;
    }

    public void setEndDueDelayUnit(String endDueDelayUnit) {
        this.endDueDelayUnit = endDueDelayUnit;
    }

    public String getEndDateField() {
        return endDateField;
    }

    public void setEndDateField(String endDateField) {
        this.endDateField = endDateField;
    }

    public String getWfName() {
        return wfName;
    }

    public void setWfName(String workflowName) {
        this.wfName = workflowName;
    }

    public String getDueDelay() {
        return dueDelay;
    }

    public void setDueDelay(String dueDelay) {
        this.dueDelay = dueDelay;
    }

    public String getEndAdjustment() {
        return endAdjustment;
    }

    public void setEndAdjustment(String endAdjustment) {
        this.endAdjustment = endAdjustment;
    }

    public String getStartAdjustment() {
        return startAdjustment;
    }

    public void setStartAdjustment(String startAdjustment) {
        this.startAdjustment = startAdjustment;
    }

	public boolean isImport() {
		return isImport;
	}

	public void setImport(boolean isImport) {
		this.isImport = isImport;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}    
}
