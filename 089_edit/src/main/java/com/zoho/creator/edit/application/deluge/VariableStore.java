/*
 * Contract for a holder of special variables that can be filled for saving, for execution by id,
 * or in bulk, and that reports its execution and update-restriction flags.
 */
package com.zoho.creator.edit.application.deluge;

import com.zoho.deluge.livedata.SpecialVariable;

import java.util.List;

public interface VariableStore {
	void addVariableForSave(String groupName, String variableName, Long variableId, String dataType);
	void addVariableForExec(Long variableId, String dataType, Object value);
	void addVariables(List<SpecialVariable> variables);
	List<SpecialVariable> getVariables();
	boolean isExecutionById();
	void setIsExecutionById(boolean isExecutionById);
    boolean isUpdateRestricted();
}
