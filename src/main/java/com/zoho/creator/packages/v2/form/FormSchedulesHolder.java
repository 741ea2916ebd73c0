/*
 * Groups field schedule holders for one form, keyed by a Long id in insertion order. The map is
 * created on first access, so its getter never returns null.
 */
package com.zoho.creator.packages.v2.form;

import java.util.LinkedHashMap;

public class FormSchedulesHolder {

	LinkedHashMap<Long,FormFieldSchedulesHolder> formFieldSchedulesHolderMap;
	Long formId;
	
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	
	public Long getFormId() {
		return formId;
	}
	
	public LinkedHashMap<Long,FormFieldSchedulesHolder> getFormFieldSchedulesHolderMap(){
		if (formFieldSchedulesHolderMap == null) {
			formFieldSchedulesHolderMap = new LinkedHashMap<Long,FormFieldSchedulesHolder>();
		}
		return formFieldSchedulesHolderMap;
	}
}
