/*
 * Holds batch variables in the order they are added; the date format given at creation is passed
 * to every variable built by addVariableForExec, and the group name in addVariableForSave is
 * ignored. No limits are checked, and updates are never reported as restricted.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.deluge.livedata.SpecialVariable;

import java.util.ArrayList;
import java.util.List;

public class BatchVariableStore implements VariableStore{
	
	private final List<SpecialVariable> variables = new ArrayList<>();
	private String dateFormat;

	/**
	 * With this constructor dateFormat stays null, so exec variables cast with a null format.
	 */
	private BatchVariableStore() {}
	
	private BatchVariableStore(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public static BatchVariableStore getInstance() {
		return new BatchVariableStore();
	}
	
	public static BatchVariableStore getInstance(String dateFormat) {
		return new BatchVariableStore(dateFormat);
	}

	public void addVariableForSave(String groupName, String variableName, Long variableId, String dataType) {
		variables.add(BatchVariable.getInstance(variableName, variableId, dataType));
	}

	public void addVariableForExec(Long variableId, String dataType, Object value) {
		variables.add(BatchVariable.getInstance(variableId, dataType, value, dateFormat));
	}
	
	public void addVariablesForConsumer(List<SpecialVariable> variables) {
		this.variables.addAll(variables);
	}
	
	/**
	 * Returns the list itself, not a copy.
	 */
	public List<SpecialVariable> getVariables(){
		return variables;
	}

	public boolean isUpdateRestricted() {
		return false;
	}

}
