/*
 * Pairs a form name with its ordered fields. The one-argument constructor starts an empty list,
 * while the two-argument one keeps the caller's list as given, so later changes on either side are
 * shared.
 */
package com.zoho.creator.ai.bean;

import java.util.ArrayList;
import java.util.List;

public class FormSchema {

	private String formName;
	private List<FormField> fields;

	public FormSchema(String formName) {
		this.formName = formName;
		this.fields = new ArrayList<>();
	}

	public FormSchema(String formName, List<FormField> fields) {
		this.formName = formName;
		this.fields = fields;
	}

	public String getFormName() {
		return formName;
	}

	public List<FormField> getFields() {
		return fields;
	}
	
	/**
	 * Returns false for a null name and skips null entries in the list.
	 */
	public boolean hasField(String fieldName) {
		// match on the field's name, not on the FormField object itself
		return fieldName != null && this.fields.stream().anyMatch(field -> field != null && fieldName.equals(field.getName()));
	}

}
