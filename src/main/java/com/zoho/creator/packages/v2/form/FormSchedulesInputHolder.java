/*
 * Carries the app id, form id, form component id and an untyped input object for one schedule
 * request. All four are plain settable values with no checks.
 */
package com.zoho.creator.packages.v2.form;

public class FormSchedulesInputHolder {

	Long appId;
	Long formId;
	Long formCompId;
	Object scheduleInputObj;
	
	public void setAppId(Long appId) {
		this.appId = appId;;
	}
	public Long getAppId() {
		return appId;
	}
	
	public void setFormId(Long formId) {
		this.formId = formId;;
	}
	
	public Long getFormId() {
		return formId;
	}
	
	public void setFormCompId(Long formCompId) {
		this.formCompId = formCompId;;
	}
	
	public Long getFormCompId() {
		return formCompId;
	}
	
	public void setScheduleInputObj(Object scheduleInputObj) {
		this.scheduleInputObj = scheduleInputObj;;
	}
	
	public Object getScheduleInputObj() {
		return scheduleInputObj;
	}
}
