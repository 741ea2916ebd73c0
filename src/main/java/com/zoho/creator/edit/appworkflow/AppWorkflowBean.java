/*
 * A mutable bean that carries one app-level workflow's settings between layers: its names, trigger
 * list, rule groups, and its form, app, schedule or button metadata. Callers fill it through
 * setters. Rule groups can also be added one at a time through addToGroups, which creates the map
 * on first use.
 */
package com.zoho.creator.edit.appworkflow;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.schedule.bean.ScheduleWorkflowBean;
import com.zoho.creator.rulebuilder.RuleBuilderForm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppWorkflowBean
{
	private String linkName;
	private String displayName;
	private List<Integer> executeon;
	/**
	 * Starts at -1 rather than null, so a caller that never sets it still reads a number from
	 * getExecutionContext.
	 */
	private Integer executionContext = -1;
	private Map<String,RuleBuilderForm> groups;
	private boolean isUpdate = false;
	private Object workflowID;
	private DelugeFormBean formMeta;
	private DelugeAppBean appBean;
	private Integer workflowType;
	private String timeZone;
	private ScheduleWorkflowBean scheduleBean;
	private ButtonComponentBean btnBean;
	private String statelessBtnLinkName;
	/**
	 * Defaults to true, so a new bean is enabled unless setStatus(false) is called.
	 */
	private boolean status = true;

	public boolean getStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public String getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	public Integer getWorkflowType() {
		return workflowType;
	}
	public void setWorkflowType(Integer workflowType) {
		this.workflowType = workflowType;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * Returns the stored list reference itself, or null if it was never set.
	 */
	public List<Integer> getExecuteon() {
		return executeon;
	}
	public void setExecuteon(List<Integer> executeon) {
		this.executeon = executeon;
	}
	public Integer getExecutionContext() {
		return executionContext;
	}
	public void setExecutionContext(Integer executionContext) {
		this.executionContext = executionContext;
	}
	/**
	 * Stays null until setGroups or addToGroups runs, so callers must null-check before iterating.
	 */
	public Map<String, RuleBuilderForm> getGroups() {
		return groups;
	}
	public void setGroups(Map<String, RuleBuilderForm> groups) {
		this.groups = groups;
	}
	/**
	 * Creates a LinkedHashMap on first use so groups keep the order they were added in. A group
	 * whose link name is already present replaces the earlier entry. A null group throws
	 * NullPointerException at getLinkName.
	 */
	public void addToGroups(RuleBuilderForm group) {
		if(groups==null) {
			this.groups=new LinkedHashMap<>();
		}
		groups.put(group.getLinkName(), group);
	}  
	public boolean isUpdate() {
		return isUpdate;
	}
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public Object getWorkflowID() {
		return workflowID;
	}
	public void setWorkflowID(Object workflowID) {
		this.workflowID = workflowID;
	}
	public DelugeFormBean getFormMeta() 
	{
		return formMeta;
	}
	public void setFormMeta(DelugeFormBean formMeta) 
	{
		this.formMeta = formMeta;
	}
	public DelugeAppBean getAppBean() 
	{
		return appBean;
	}
	public void setAppBean(DelugeAppBean appBean) 
	{
 		this.appBean = appBean;
	}
	public ScheduleWorkflowBean getScheduleBean() {
		return scheduleBean;
	}
	public void setScheduleBean(ScheduleWorkflowBean scheduleBean) {
		this.scheduleBean = scheduleBean;
	}
	public ButtonComponentBean getBtnBean() {
		return btnBean;
	}
	public void setBtnBean(ButtonComponentBean btnBean) {
		this.btnBean = btnBean;
	}
	public String getStatelessBtnLinkName() {
		return statelessBtnLinkName;
	}
	public void setStatelessBtnLinkName(String statelessBtnLinkName) {
		this.statelessBtnLinkName = statelessBtnLinkName;
	}
	

}
