/*
 * Resolves the component ids and label names of a name field's four sub-fields: first name, last
 * name, prefix and suffix. init runs super.init first and then scans the composite group fields of
 * the form field found by the inherited id. Labels are matched by lowercase prefix, and any
 * sub-field with no matching label keeps a null id and name.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class UTNameField extends UTFormField {
	
	private Long firstNameId;
	private Long lastNameId;
	private Long prefixId;
	private Long suffixId;
	
	private String firstNameFieldName;
	private String lastNameFieldName;
	private String prefixFieldName;
	private String suffixFieldName;

	public UTNameField(String linkName) {
		super(linkName);
	}

	@Override
	public void init(ZCForm form) throws Exception{
		super.init(form);
		fetchSubfieldDetails(form);
	}
	
	/**
	 * Each label is tested against the prefixes in a fixed order, and continue stops at the first
	 * match. If two labels share a prefix, the one visited later overwrites the earlier id and
	 * name.
	 */
	private void fetchSubfieldDetails(ZCForm form) throws Exception {
		ZCFormField nameField = form.getFormField(id);
		for(ZCFormField zcFormField : nameField.getCompositeGroupFields().values()) {
			// Lowercasing first lets a label such as "First_Name" match "first_name"; the stored
			// field name keeps its original case.
			if(zcFormField.getLabelName().toLowerCase().startsWith("first_name")) {
				firstNameId = zcFormField.getFormComponentId();
				firstNameFieldName = zcFormField.getLabelName();
				continue;
			}
			
			if(zcFormField.getLabelName().toLowerCase().startsWith("last_name")) {
				lastNameId = zcFormField.getFormComponentId();
				lastNameFieldName = zcFormField.getLabelName();
				continue;
			}
			
			if(zcFormField.getLabelName().toLowerCase().startsWith("prefix")) {
				prefixId = zcFormField.getFormComponentId();
				prefixFieldName = zcFormField.getLabelName();
				continue;
			}
			
			if(zcFormField.getLabelName().toLowerCase().startsWith("suffix")) {
				suffixId = zcFormField.getFormComponentId();
				suffixFieldName = zcFormField.getLabelName();
				continue;
			}
		}
	}
	
	public Long getFirstNameId() {
		return firstNameId;
	}
	
	public Long getLastNameId() {
		return lastNameId;
	}
	
	public Long getPrefixId() {
		return prefixId;
	}
	
	public Long getSuffixId() {
		return suffixId;
	}
	
	public String getFirstNameFieldName() {
		return firstNameFieldName;
	}
	
	public String getLastNameFieldName() {
		return lastNameFieldName;
	}
	
	public String getPrefixFieldName() {
		return prefixFieldName;
	}
	
	public String getSuffixFieldName() {
		return suffixFieldName;
	}
}
