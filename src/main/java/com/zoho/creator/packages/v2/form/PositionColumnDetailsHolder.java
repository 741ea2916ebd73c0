/*
 * Plain holder of three separate STATUS values (initial, current and revert) together with the
 * form component, form and application ids they belong to. Every field starts null and is set
 * through the setters or directly by classes in this package, since the fields are
 * package-private.
 */
package com.zoho.creator.packages.v2.form;

public class PositionColumnDetailsHolder {
	FormDSHolder.STATUS currentStatus;
	FormDSHolder.STATUS revertStatus;
	FormDSHolder.STATUS initialStatus;
	Long formComponentId;
	Long formId;
	Long applicationId;
	
	public FormDSHolder.STATUS getRevertStatus() {
		return revertStatus;
	}
	public void setRevertStatus(FormDSHolder.STATUS revertStatus) {
		this.revertStatus = revertStatus;
	}
	public FormDSHolder.STATUS getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(FormDSHolder.STATUS currentStatus) {
		this.currentStatus = currentStatus;
	}
	public FormDSHolder.STATUS getInitialStatus() {
		return initialStatus;
	}
	public void setInitialStatus(FormDSHolder.STATUS initialStatus) {
		this.initialStatus = initialStatus;
	}
	public Long getFormComponentId() {
		return formComponentId;
	}
	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}
	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	
}
