/*
 * Declares the operations on application variables, which live in named groups that belong to an
 * application: creating, renaming, editing and deleting variables and groups, and reading or
 * updating each variable's defined (preset) value and its current value.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.functionbean.exception.VariableFnBeanException;
import com.zoho.creator.functionbean.util.appvariable.Variable;

import java.util.Map;

public interface AppVariableBean {
    long createGroupAndVariable(long appId, String groupName, String varName, String varValue, AppVariableUtil.DataType dataType) throws DataAccessException, VariableFnBeanException;
    long createVariable(long groupId, String varName, String varValue, AppVariableUtil.DataType dataType) throws DataAccessException, VariableFnBeanException;
    /**
     * Takes the group by application and name, so callers need not know whether the group exists
     * yet; AppVariableBeanImpl creates the group when the name lookup finds none.
     */
    long createVariable(long appId, String groupName, String varName, String varValue, AppVariableUtil.DataType dataType) throws DataAccessException, VariableFnBeanException;

    void renameVariable(long varId, String newVarName) throws DataAccessException;
    void editVariable(long varId, String newVarName, String newVarValue, AppVariableUtil.DataType newDataType) throws DataAccessException, VariableFnBeanException;
    void deleteVariable(long varId) throws DataAccessException;
    /**
     * Unlike deleteVariable, this deletes only the variable row, with no check on whether it was
     * the last one in its group.
     */
    void deleteVariableBlindly(long varId) throws DataAccessException;

    Map<Long, String> getDefinedValue(Long... varIds) throws VariableFnBeanException;
    Map<Long, Variable> getCurrentValues(long workflowId) throws VariableFnBeanException;
    Map<Long, Variable> getCurrentValuesByVariableId(Long... varIds) throws VariableFnBeanException;
    void updateCurrentValue(long varId, AppVariableUtil.DataType dataType, String value) throws VariableFnBeanException;

    long createGroup(long appId, String groupName) throws DataAccessException;
    Long getGroupId(long appId, String groupName) throws DataAccessException;
    void renameGroup(long groupId, String newGroupName) throws DataAccessException;
    void deleteGroup(long groupId) throws DataAccessException;
}
