/*
 * Declares the operations on app variables: inserting and updating preset values tied to a
 * transaction id, updating current values, and reading one variable, preset values by transaction
 * ids, or an app's current values and grouped values. Callers obtain the implementation through
 * getInstance.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.exception.VariableFnBeanException;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.functionbean.util.appvariable.VariableGroup;

import java.util.List;
import java.util.Map;

public interface VariableFnBean extends FunctionBean
{
	/**
	 * Asks FnBeanProvider's factory method on every call, so any failure in FnBeanProvider's
	 * static loading surfaces here.
	 */
	public static VariableFnBean getInstance () 
	{
		return FnBeanProvider.getInstance().getVariableFnBeanInstance();
	}

	public void insertPresetValue(Long variableId, Variable.DataType type, String presetValue, Long variableTxnId) throws VariableFnBeanException;

	public void updatePresetValue(Long variableId, Variable.DataType type, String action, Long variableTxnId) throws VariableFnBeanException;

	public void updateCurrentValue(Long variableId, Variable.DataType type, String action) throws VariableFnBeanException;

	public Variable getVariable(Long variableId) throws VariableFnBeanException;

	/**
	 * Accepts any number of transaction ids and returns their results in one map keyed by Long.
	 */
	public Map<Long, String> getPresetValues(Long... txnId) throws VariableFnBeanException;

	public Map<Long, Variable> getCurrentValues(Long appId) throws VariableFnBeanException;

	public List<VariableGroup> getValues(Long appId) throws VariableFnBeanException;
}
