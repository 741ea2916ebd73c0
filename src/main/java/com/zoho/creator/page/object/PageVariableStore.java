/*
 * Collects SpecialVariable entries for save, execution or consumer use, always appending them in
 * call order. A store built from a ZCApplication captures its date format and 24-hour setting
 * once. Both execution adders then pass those settings to each PageVariable, so values are
 * formatted with the application's conventions.
 */
package com.zoho.creator.page.object;

import com.zoho.creator.deluge.live.PageVariable;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.deluge.livedata.SpecialVariable;

import java.util.ArrayList;
import java.util.List;

public class PageVariableStore implements VariableStore {
	
	private List<SpecialVariable> variables = new ArrayList<>();
	
	private boolean isExecutionById = false;
	
	/**
	 * Stays null, and is24HrFormat stays false, when the store comes from the no-argument factory.
	 */
	private String dateFormat;
	private boolean is24HrFormat;

	private PageVariableStore() {
	}

	private PageVariableStore(ZCApplication app) {
		dateFormat = app.getDateFormat();
		is24HrFormat = app.is24HourFormat();
	}
	
	public static PageVariableStore getInstance() {
		PageVariableStore pageVariableStore = new PageVariableStore();
		return pageVariableStore;
	}

	public static PageVariableStore getInstance(ZCApplication app) {
		PageVariableStore pageVariableStore = new PageVariableStore(app);
		return pageVariableStore;
	}
	
	@Override
	public void addVariableForSave(String groupName, String variableName, Long variableId, String dataType) {
		PageVariable pageVar = PageVariable.getInstance(variableName, variableId,  dataType);
		variables.add(pageVar);
	}

	@Override
	public void addVariableForExec(Long variableId, String dataType, Object value) {
		// Uses the format settings captured at construction, so the app-based factory must be used
		// for dates to follow the application's settings.
		PageVariable pageVar = PageVariable.getInstance(variableId,  dataType, value, dateFormat, is24HrFormat);
		variables.add(pageVar);
	}
	

	public void addVariableForExecByName(String variableName, String dataType, Object value) {
		PageVariable pageVar = PageVariable.getInstance(variableName,  dataType, value, dateFormat, is24HrFormat);
		variables.add(pageVar);
	}

	@Override
	public void addVariablesForConsumer(List<SpecialVariable> variables) {
		// Appends without checking, so a variable already present is added a second time.
		this.variables.addAll(variables);
	}

	@Override
	public List<SpecialVariable> getVariables() {
		return variables;
	}

	public boolean isExecutionById() {
		return isExecutionById;
	}
	
	public void setIsExecutionById(boolean isExecutionById) {
		this.isExecutionById = isExecutionById;
	}

	@Override
	public boolean isUpdateRestricted() {
		return false;
	}
	
}
