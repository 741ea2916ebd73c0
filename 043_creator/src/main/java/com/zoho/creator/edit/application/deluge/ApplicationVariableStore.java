/*
 * Collects application variables for one operation in the order they are added, and enforces plan
 * limits only for variables added through addVariableForUpdate. That method appends the variable,
 * records its group, counts it if it is a collection, and then checks the group, total and
 * collection limits, throwing an ApplicationException at the first limit exceeded. The
 * isUpdateRestricted flag is only stored and reported.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.livedata.SpecialVariable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationVariableStore implements VariableStore {
	
	/**
	 * getVariables returns this list itself, so callers see later additions and can change it.
	 */
	private final List<SpecialVariable> variables = new ArrayList<>();
	private final Set<String> groups = new HashSet<>();
	/**
	 * Counts only collections added through addVariableForUpdate; save, exec and consumer
	 * additions are not counted.
	 */
	private int collVarsCount = 0;
	boolean isUpdateRestricted;
	
	private ApplicationVariableStore(boolean isUpdateRestricted) {
		this.isUpdateRestricted = isUpdateRestricted;
	}

	public static ApplicationVariableStore getInstance() {
		return getInstance(false);
	}

	public static ApplicationVariableStore getInstance(boolean isUpdateRestricted) {
		return new ApplicationVariableStore(isUpdateRestricted);
	}

	public void addVariableForSave(String groupName, String variableName, Long variableId, String dataType) {
		addVariable(ApplicationVariable.getInstance(groupName, variableName, variableId, dataType));
	}

	public void addVariableForExec(Long variableId, String dataType, Object value) {
		addVariable(ApplicationVariable.getInstance(variableId, dataType, value));
	}

	private void addVariable(ApplicationVariable variable) {
		variables.add(variable);
	}
	
	/**
	 * The variable is appended and counted before the check, so when a limit throws it stays in
	 * the list and counters.
	 */
	public void addVariableForUpdate(ApplicationVariable variable) {
		addVariable(variable);
		updateVarCounters(variable);
		throwVariableLimitError();
	}
	
	public void addVariablesForConsumer(List<SpecialVariable> variables) {
		this.variables.addAll(variables);
	}
	
	public List<SpecialVariable> getVariables(){
		return variables;
	}
	
	public boolean isUpdateRestricted() {
		return isUpdateRestricted;
	}

	public void setUpdateRestricted(boolean isUpdateRestricted) {
		this.isUpdateRestricted = isUpdateRestricted;
	}
	
	private void updateVarCounters(ApplicationVariable variable) {
		// May trigger a metadata lookup by id when the variable was created without a group name.
		groups.add(variable.getSpecialGroupName());
		if(variable.getSpecialDatatType().equals(DataTypes.DelugeType.COLLECTION)) {
			collVarsCount++;
		}
	}
	
	private void throwVariableLimitError() {
		// "$default" is not counted toward the cap of 10: $default plus 10 named groups gives 11 -
		// 1 = 10 and passes, while an 11th named group fails.
		if((groups.size() - (groups.contains("$default") ? 1 : 0)) > 10) {
			throw ApplicationException.getInstance("maxGroupsLimit",new String[]{Integer.toString(10)});
		}
		long maxAppVariablesLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_VARIABLES);
		// The size covers every variable in the list, including ones added through the save, exec
		// and consumer methods.
		if(variables.size() > maxAppVariablesLimit) {
			throw ApplicationException.getInstance("maxVariablesLimit",new String[]{Long.toString(maxAppVariablesLimit)});
		}
		long maxCollectionVarsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLES);
		if(collVarsCount > maxCollectionVarsLimit) {
			throw ApplicationException.getInstance("maxCollectionVariablesLimit", new String[]{Long.toString(maxCollectionVarsLimit)});								
		}
	}

}
