/*
 * Holds one conditional-formatting rule: a condition string, a formatting-options string, a rule
 * name and a list of field names. Each value is stored and returned as given, with no checks, and
 * starts out null.
 */
package com.zoho.creator.edit.view.bean;

import java.util.List;

/**
 * ConditionalFormattingBean: holds the values its callers set and read.
 */
public class ConditionalFormattingBean {

	private String condition;
	private String formattingOptions;
	private String ruleName;
	private List<String> fields;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getFormattingOptions() {
		return formattingOptions;
	}

	public void setFormattingOptions(String formattingOptions) {
		this.formattingOptions = formattingOptions;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public List<String> getFields() {
		return fields;
	}

	/**
	 * The list is kept as passed, not copied, so later changes by the caller show through
	 * getFields.
	 */
	public void setFields(List<String> fields) {
		this.fields = fields;
	}
}
