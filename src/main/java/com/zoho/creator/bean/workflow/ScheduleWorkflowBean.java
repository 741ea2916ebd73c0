/*
 * Holds the settings of a scheduled workflow: event date and time, repeat rule, start and end date
 * fields, start and end adjustments with their delays and units, time zone, criteria, and flags
 * for import and live variables. The getInstance pair sets the type, the symbol table and an
 * optional form link name, and every other field is filled through its setter. Most string fields
 * start as empty text, the two adjustments as "none" and the two delays as "0", so an unset value
 * reads as that default. The exceptions are repeat, eventType and formName, which start null.
 */
package com.zoho.creator.bean.workflow;

import com.zoho.workengine.parser.symbolTable.SymbolTable;

public class ScheduleWorkflowBean extends AppWorkflowBean{
	
	private String eventDate = "";
	private String repeat ;
	private String eventType ;
	private String formName ;
	private String dateField = "" ;
	private String eventTime = "";
	/**
	 * Start and end adjustments default to "none", and both delay values default to the text "0"
	 * with an empty unit. A bean whose adjustment setters are never called therefore reports
	 * "none" with a delay of "0" and no unit.
	 */
	private String startAdjustment =  "none";
	private String dueDelay = "0";
	private String dueDelayUnit = "";
	private String delayTxtField = "";
	private String endAdjustment = "none";
	private String endDueDelay = "0";
	private String endDueDelayUnit = "" ;
	private String endDateField = "";
	private String timeZone = "";
	private Long criteriaId = null;
	/**
	 * Declared without an access modifier, so code in the same package can read or write it
	 * directly as well as through the accessors.
	 */
	boolean hasLiveVariable = false ;
	private boolean isImport = false;
	
	/**
	 * For new custom workflow with no active link field
	 * @param wfType
	 * @param appBean
	 * @return ScheduleWorkflowBean
	 */
	public static ScheduleWorkflowBean getInstance(int wfType , SymbolTable appBean) {
		// Delegates with a null form link name. For example, getInstance(4, table) yields a bean
		// whose isCustomSchedule is true and whose form link name is null.
		return getInstance(wfType , appBean , null);
	}
	  /**
	 * For new custom workflow with active link field
	 * @param wfType
	 * @param appBean
	 * @param formLinkName
	 * @return ScheduleWorkflowBean
	 */
	public static ScheduleWorkflowBean getInstance(int wfType , SymbolTable appBean , String formLinkName) {
		
		// Only the type, symbol table and form link name are set here. Every schedule field keeps
		// its declared default until its setter runs.
		ScheduleWorkflowBean scheduleWfBean = new ScheduleWorkflowBean();
    	scheduleWfBean.setType(wfType);
    	scheduleWfBean.setAppBean(appBean);
    	scheduleWfBean.setFormLinkName(formLinkName);
    	return scheduleWfBean ;
	}
	
	public String getEventDate() {
		return eventDate;
	}
	
	public void setEventDate(String eventDate) {
		this.eventDate = eventDate ;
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

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName ;
	}
	
	public String getDateField() {
		return dateField;
	}
	
	public void setDateField(String dateField) {
		this.dateField = dateField;
	}
	
	public String getEventTime(){
		return eventTime;
	}
	
	public void setEventTime(String eventTime){
		this.eventTime = eventTime;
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
	
	public boolean isCustomSchedule() {	
		// Reads the inherited type through intValue and compares it with 4. A bean built with type
		// 4 answers true, and one built with type 5 answers false.
		return 4 == super.getType().intValue() ;
	}

	public Long getCriteriaId() {
		return criteriaId;
	}

	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}
	
	public boolean getHasLiveVariable() {
		return hasLiveVariable;
	}
	
	public void setHasLiveVariable(boolean hasLiveVariable) {
		this.hasLiveVariable = hasLiveVariable;
	}
	/**
	 * The time zone is kept as raw text, empty by default, and nothing in this class parses or
	 * checks it.
	 */
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
