/*
 * Common contract for collections of script variables, with a factory that picks the store by
 * VariableType. The APPLICATION and BATCH branches return a new store with default settings: no
 * update restriction and no date format.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.creator.page.object.PageVariableStore;
import com.zoho.deluge.livedata.SpecialVariable;

import java.util.List;

public interface VariableStore {

	static VariableStore getInstance(VariableUtil.VariableType type) {
		switch (type) {
		case APPLICATION:
			return ApplicationVariableStore.getInstance();
		case PAGE:
			return PageVariableStore.getInstance();
		case BATCH:
			return BatchVariableStore.getInstance();
		// Reached only for a VariableType constant that has no case here.
		default:
			throw new IllegalStateException("Unexpected type for VariableStore: " + type);
		}
	}

	void addVariableForSave(String groupName, String variableName, Long variableId, String dataType);

	void addVariableForExec(Long variableId, String dataType, Object value);

	void addVariablesForConsumer(List<SpecialVariable> variables);

	List<SpecialVariable> getVariables();

	boolean isUpdateRestricted();
}
