// Stand-in for the AI service client library's PromptActionBean (blueprint bean).
package com.zoho.llm_interface.bean.blueprint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PromptActionBean {

	private Integer actionType;
	private String openNewFormLinkName;
	private Map<String,String> presetFormFieldsValueMap = new LinkedHashMap<>();
	private Boolean skipWorkflows;
	private List<String> displayFields = new ArrayList<>();

	public Integer getActionType() {
		return actionType;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public String getOpenNewFormLinkName() {
		return openNewFormLinkName;
	}

	public void setOpenNewFormLinkName(String openNewFormLinkName) {
		this.openNewFormLinkName = openNewFormLinkName;
	}

	public Map<String,String> getPresetFormFieldsValueMap() {
		return presetFormFieldsValueMap;
	}

	public void setPresetFormFieldsValueMap(Map<String,String> presetFormFieldsValueMap) {
		this.presetFormFieldsValueMap = presetFormFieldsValueMap;
	}

	public Boolean getSkipWorkflows() {
		return skipWorkflows;
	}

	public void setSkipWorkflows(Boolean skipWorkflows) {
		this.skipWorkflows = skipWorkflows;
	}

	public List<String> getDisplayFields() {
		return displayFields;
	}

	public void addDisplayField(String fieldLinkName) {
		displayFields.add(fieldLinkName);
	}

}
