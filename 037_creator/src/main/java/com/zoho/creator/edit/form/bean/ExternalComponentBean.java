/*
 * Holds the settings of a form component that takes its values from an external service: service,
 * module and field identifiers, display and reference fields, filter criteria, a sort flag and a
 * linked related-form bean. Apart from isIntegratedComp, which combines a stored flag with the
 * module number, each accessor only reads or writes its own field.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class ExternalComponentBean extends DelugeFormComponentBean {
	public ExternalComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}
	/**
	 * All three identifiers start at -1 and are passed through unchanged; only the module values
	 * 18 and 19 are interpreted here.
	 */
	int externalService = -1;
	int externalModule = -1;
	int externalField = -1;
	int textWidth = 50;
	/**
	 * The default maximum length of 255 reaches callers through the overridden getMaxLength.
	 */
	int maxLength = 255;
	boolean isIntegratedComp = false;
	RelatedFormComponentBean relCompBean = null;
	String displayFields = null;
	String referenceField = null;
	private String criteria = null;
	/**
	 * Sorting stays on unless turned off, and criteria stays null until set.
	 */
	private boolean sortEnabled = true;
	
	public int getExternalService() {
		return externalService;
	}
	public void setExternalService(int externalService) {
		this.externalService = externalService;
	}
	public int getExternalModule() {
		return externalModule;
	}
	public void setExternalModule(int externalModule) {
		this.externalModule = externalModule;
	}
	public int getExternalField() {
		return externalField;
	}
	public void setExternalField(int externalField) {
		this.externalField = externalField;
	}
	public int getTextWidth() {
		return textWidth;
	}
	public void setTextWidth(int textWidth) {
		this.textWidth = textWidth;
	}
	@Override
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public boolean isIntegratedComp() {
		// Gives true when the flag is set or the module is 18 or 19, so module 18 with the flag
		// false still gives true.
		return isIntegratedComp || (externalModule == 18 || externalModule == 19);
	}
	public void setIntegratedComp(boolean isIntegratedComp) {
		this.isIntegratedComp = isIntegratedComp;
	}
	public RelatedFormComponentBean getRelCompBean() {
		return relCompBean;
	}
	public void setRelCompBean(RelatedFormComponentBean relCompBean) {
		this.relCompBean = relCompBean;
	}
	public String getDisplayFields() {
		return displayFields;
	}
	/**
	 * Stores the string as given into displayFields.
	 */
	public void setDisplayFields(String displayField) {
		this.displayFields = displayField;
	}
	public String getReferenceField() {
		return referenceField;
	}
	public void setReferenceField(String referenceField) {
		this.referenceField = referenceField;
	}
	public String getCriteria() {
		return criteria;
	}
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}
	public boolean isSortEnabled() {
		return sortEnabled;
	}
	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}
}
