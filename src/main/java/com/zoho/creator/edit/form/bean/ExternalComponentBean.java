/*
 * A bean for a form component tied to an external service, module and field, with text width,
 * maximum length, display and reference fields, a criteria string and a sort flag. Whether the
 * component counts as integrated depends on the flag and also on the module number.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class ExternalComponentBean extends DelugeFormComponentBean {
	public ExternalComponentBean(String displayName, String labelName) {
		super(displayName,labelName);
	}
	
	/**
	 * The service, module and field numbers start at -1 until set; these fields have package
	 * access, so classes in this package can read or change them without the setters.
	 */
	int externalService = -1;
	int externalModule = -1;
	int externalField = -1;
	int textWidth = 50;
	int maxLength = 255;
	boolean isIntegratedComp = false;
	/**
	 * Holds a related component bean; it starts as null and is only stored and returned here.
	 */
	RelatedFormComponentBean relCompBean = null;
	String displayFields = null;
	String referenceField = null;
	private String criteria = null;
	/**
	 * Sorting is on unless turned off.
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

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isIntegratedComp() {
		// True when the flag is set or when the module is 18 or 19; for example,
		// setExternalModule(18) makes this true even though setIntegratedComp(false) was called.
		return isIntegratedComp || externalModule == 18 || externalModule == 19;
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
	 * One string is stored as given into displayFields and is not split.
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

	/**
	 * @return the criteria
	 */
	public String getCriteria() {
		return criteria;
	}

	/**
	 * @param criteria the criteria to set
	 */
	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	/**
	 * @return the sortEnabled
	 */
	public boolean isSortEnabled() {
		return sortEnabled;
	}

	/**
	 * @param sortEnabled the sortEnabled to set
	 */
	public void setSortEnabled(boolean sortEnabled) {
		this.sortEnabled = sortEnabled;
	}
}
