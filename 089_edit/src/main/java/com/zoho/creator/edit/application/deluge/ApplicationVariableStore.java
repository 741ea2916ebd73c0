/*
 * Collects application variables in one list of SpecialVariable entries and checks limits for
 * those added through addVariableForUpdate. Entries for saving, for execution or in bulk are
 * appended with no checks. Only the update path records group names and the collection count and
 * then validates, so those two counters cover update-path additions alone, while the variable
 * count covers the whole list. The update-restriction flag is set at construction or later and is
 * only reported back.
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
	 * Returned as is by getVariables, so callers that edit the list or its entries change this
	 * store directly; VarStoreTransformer finds variables here and mutates them.
	 */
	private List<SpecialVariable> variables = new ArrayList<>();
	private Set<String> groups = new HashSet<>();
	private int collVarsCount = 0;
	boolean isUpdateRestricted = false;

	public ApplicationVariableStore() {
	}
	
	public static ApplicationVariableStore getInstance() {
		return new ApplicationVariableStore();
	}
	
	public ApplicationVariableStore(boolean updateRestricted) {
		this.isUpdateRestricted = updateRestricted;
	}
	
	public static ApplicationVariableStore getInstance(boolean updateResticted) {
		return new ApplicationVariableStore(updateResticted);
	}
	
	@Override
	public void addVariableForSave(String groupName, String variableName, Long variableId, String dataType) {
		addVariable(ApplicationVariable.getInstance(groupName, variableName, variableId, dataType));
	}

	@Override
	public void addVariableForExec(Long variableId, String dataType, Object value) {
		addVariable(ApplicationVariable.getInstance(variableId, dataType, value));
	}
	
	private void addVariable(ApplicationVariable variable) {
		variables.add(variable);
	}
	
	/**
	 * Adds first and checks after, so each limit is compared with counts that already include the
	 * new variable; on failure the variable stays in the list and the exception propagates.
	 */
	public void addVariableForUpdate(ApplicationVariable variable) {
		addVariable(variable);
		updateVarCounters(variable);
		throwVariableLimitError();
	}

	@Override
	public void addVariables(List<SpecialVariable> variables) {
		this.variables.addAll(variables);
	}
	
	@Override
	public List<SpecialVariable> getVariables() {
		return variables;
	}

	@Override
	public boolean isExecutionById() {
		return true;
	}

	@Override
	public void setIsExecutionById(boolean isExecutionById) {
	}

	@Override
	public boolean isUpdateRestricted() {
		return isUpdateRestricted;
	}
	
	public void setUpdateRestricted(boolean updateRestricted) {
		this.isUpdateRestricted = updateRestricted;
	}

	private void updateVarCounters(ApplicationVariable variable) {
		groups.add(variable.getSpecialGroupName());
		if (variable.getSpecialDatatType().equals(DataTypes.DelugeType.COLLECTION)) {
			collVarsCount++;
		}
	}

	private void throwVariableLimitError() {
		// The $default group is left out of the count: eleven distinct groups including $default
		// count as 10 and pass, while eleven named groups exceed 10 and throw.
		if (groups.size() + (groups.contains("$default") ? -1 : 0) > 10) {
			throw ApplicationException.getInstance("maxGroupsLimit", new String[]{Integer.toString(10)});
		}
		long maxAppVariablesLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_VARIABLES);
		if (variables.size() > maxAppVariablesLimit) {
			throw ApplicationException.getInstance("maxVariablesLimit", new String[]{Long.toString(maxAppVariablesLimit)});
		}
		long maxCollectionVarsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLES);
		if (collVarsCount > maxCollectionVarsLimit) {
			throw ApplicationException.getInstance("maxCollectionVariablesLimit", new String[]{Long.toString(maxCollectionVarsLimit)});
		}
	}

}
