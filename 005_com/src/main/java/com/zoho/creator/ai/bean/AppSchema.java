/*
 * Holds an application's forms keyed by form name in insertion order, so lookups, presence checks
 * and removals all use the same name that addForm reads from each form. Adding a form whose name
 * is already present replaces the earlier one but keeps its original position.
 */
package com.zoho.creator.ai.bean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AppSchema {

	private String appName;
	private Map<String,FormSchema> forms;

	public AppSchema(String appName) {
		this.appName = appName;
		this.forms = new LinkedHashMap<>();
	}
	
	public String getAppName() {
		return this.appName;
	}
	
	public List<FormSchema> getForms() {
		// Builds a new list on each call, so changing the returned list does not change the
		// schema.
		return this.forms.values().stream().collect(Collectors.toList());
	}
	
	public FormSchema getForm(String formName) {
		return this.forms.get(formName);
	}
	
	public boolean hasForm(String formName) {
		return this.forms.containsKey(formName);
	}
	
	public void addForm(FormSchema formSchema) {
		this.forms.put(formSchema.getFormName(), formSchema);
	}

	public void addForms(List<FormSchema> formSchemas) {
		for(FormSchema formSchema : formSchemas) {
			addForm(formSchema);
		}
	}

	public void removeForm(String formName) {
		 this.forms.remove(formName);
	}

}
