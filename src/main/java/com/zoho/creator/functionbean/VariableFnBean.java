/*
 * Declares the application-variable operations: preset values, current values and variables
 * grouped per workspace. Each value is passed as a String alongside its Variable.DataType.
 * getInstance returns whatever the FnBeanProvider singleton supplies through
 * getVariableFnBeanInstance.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.exception.VariableFnBeanException;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.functionbean.util.appvariable.VariableGroup;

import java.util.List;
import java.util.Map;

public interface VariableFnBean extends FunctionBean{

    static VariableFnBean getInstance()
    {
        return FnBeanProvider.getInstance().getVariableFnBeanInstance();
    }
    void insertPresetValue(Long accountId, Variable.DataType dataType, String presetValue, Long presetId) throws VariableFnBeanException;

    void updatePresetValue(Long rowid, Variable.DataType dataType, String alterValue, Long accountId) throws VariableFnBeanException;

    Variable getVariable(Long variableID) throws VariableFnBeanException;

    /**
     * Varargs: pass one or more mapping ids in a single call; passing none gives an empty array.
     */
    Map<Long, String> getPresetValues(Long... mappingIds) throws VariableFnBeanException;

    List<VariableGroup> getValues(Long workspaceID) throws VariableFnBeanException;

    void updateCurrentValue(Long variableId, Variable.DataType dataType, String value) throws VariableFnBeanException;

    Map<Long, Variable> getCurrentValues(Long mappingId) throws VariableFnBeanException;

    Map<Long, Variable> getCurrentValuesByVariableId(Long... variableIds) throws VariableFnBeanException;
}
