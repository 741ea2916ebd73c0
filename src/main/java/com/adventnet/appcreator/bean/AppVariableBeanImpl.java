/*
 * Stores application variables as App_Variable rows under App_Variable_Group rows, which are keyed
 * by application id and group name, and hands each variable's preset and current values to
 * VariableFnBean. The create paths write the group and variable rows first, because the preset
 * value is inserted under the VARIABLE_ID that the persistence layer generates. Rename, edit and
 * delete work directly on the rows through update and delete queries. deleteVariable removes the
 * whole group when the variable is the group's only one. Value reads and updates pass straight
 * through to VariableFnBean.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.functionbean.VariableFnBean;
import com.zoho.creator.functionbean.exception.VariableFnBeanException;
import com.zoho.creator.functionbean.util.appvariable.Variable;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

public class AppVariableBeanImpl implements Initializable, AppVariableBean {

    private static final Logger LOGGER = Logger.getLogger(AppVariableBeanImpl.class.getName());

    /**
     * Nothing is set up here; every method builds its own queries, so none depends on this having
     * run.
     */
    public void initialize(DataObject eventBean) throws Exception {

    }

    @Override
    public long createGroupAndVariable(long appId, String groupName, String varName, String varValue, AppVariableUtil.DataType dataType) throws DataAccessException, VariableFnBeanException {
        DataObject appDataObj = DataAccess.constructDataObject();
        UniqueValueHolder groupId = createGroup(appId, groupName, appDataObj);
        long varId = addVariableEntry(groupId, dataType, varName, appDataObj);
        VariableFnBean.getInstance().insertPresetValue(varId, dataType.getVariableDataType(), varValue, AppCreatorUtil.getCurrentUserId(null));
        return varId;
    }

    @Override
    public long createVariable(long groupId, String varName, String varValue, AppVariableUtil.DataType dataType) throws DataAccessException, VariableFnBeanException {
        DataObject appDataObj = DataAccess.constructDataObject();
        long varId = addVariableEntry(groupId, dataType, varName, appDataObj);
        VariableFnBean.getInstance().insertPresetValue(varId, dataType.getVariableDataType(), varValue, AppCreatorUtil.getCurrentUserId(null));
        return varId;
    }

    @Override
    public long createVariable(long appId, String groupName, String varName, String varValue, AppVariableUtil.DataType dataType) throws DataAccessException, VariableFnBeanException {
        Long groupId = getGroupId(appId, groupName);
        if (groupId == null) {
            return createGroupAndVariable(appId, groupName, varName, varValue, dataType);
        }
        return createVariable(groupId, varName, varValue, dataType);
    }

    /**
     * Only the name and the modifier fields change; DATA_TYPE and the stored preset value stay as
     * they were.
     */
    public void renameVariable(long varId, String newVarName) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
        updateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));
        updateQuery.setUpdateColumn("VARIABLE_NAME", newVarName);
        updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * Rewrites the row's name and type only; the public overload below pairs this with the preset
     * value update.
     */
    private void editVariable(long varId, String newVarName, AppVariableUtil.DataType newDataType) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
        updateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));
        updateQuery.setUpdateColumn("VARIABLE_NAME", newVarName);
        updateQuery.setUpdateColumn("DATA_TYPE", newDataType.getIntVal());
        updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    public void editVariable(long varId, String newVarName, String newVarValue, AppVariableUtil.DataType newDataType) throws DataAccessException, VariableFnBeanException {
        // The name and type are written before the preset value, so the preset value is stored
        // under the new data type.
        editVariable(varId, newVarName, newDataType);
        VariableFnBean.getInstance().updatePresetValue(varId, newDataType.getVariableDataType(), newVarValue, AppCreatorUtil.getCurrentUserId(null));
    }

    public void deleteVariable(long varId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
        selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
        selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
        String aliasTable = "App_Variable_2";
        // A self-join on VARIABLE_GROUP_ID under the alias App_Variable_2, so the alias rows are
        // every variable that shares the deleted variable's group, the variable itself included.
        selectQuery.addJoin(new Join("App_Variable", "App_Variable", new String[]{"VARIABLE_GROUP_ID"}, new String[]{"VARIABLE_GROUP_ID"}, "App_Variable", aliasTable, 2));
        selectQuery.addSelectColumn(new Column(aliasTable, "VARIABLE_ID"));
        selectQuery.addSelectColumn(new Column(aliasTable, "VARIABLE_GROUP_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));
        // For example, say group 9 holds variables 3 and 4. Deleting 3 yields two alias rows, so
        // only variable 3 goes. Deleting 4 afterwards yields one alias row, so group 9 is deleted.
        DataObject dataObject = DataAccess.get(selectQuery);
        long varGroupId = dataObject.getRow("App_Variable").getLong("VARIABLE_GROUP_ID");
        // The last variable of a group takes the whole group with it
        if (dataObject.size(aliasTable) == 1) {
            deleteGroup(varGroupId);
        } else {
            deleteVariableBlindly(varId);
        }
    }

    /**
     * Deletes by VARIABLE_ID alone, so a group can be left with no variables; deleteVariable calls
     * this only when others remain in the group.
     */
    public void deleteVariableBlindly(long varId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("App_Variable");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    public Map<Long, String> getDefinedValue(Long... varIds) throws VariableFnBeanException {
        return VariableFnBean.getInstance().getPresetValues(varIds);
    }

    public Map<Long, Variable> getCurrentValues(long workflowId) throws VariableFnBeanException {
        return VariableFnBean.getInstance().getCurrentValues(workflowId);
    }

    public Map<Long, Variable> getCurrentValuesByVariableId(Long... varId) throws VariableFnBeanException {
        return VariableFnBean.getInstance().getCurrentValuesByVariableId(varId);
    }

    /**
     * The DataType is converted with getVariableDataType, as on the create and edit paths, before
     * the value goes to VariableFnBean.
     */
    public void updateCurrentValue(long varId, AppVariableUtil.DataType dataType, String value) throws VariableFnBeanException {
        VariableFnBean.getInstance().updateCurrentValue(varId, dataType.getVariableDataType(), value);
    }

    /**
     * Persists the group at once with DataAccess.add, then reads the generated VARIABLE_GROUP_ID
     * back from the same row in the DataObject. Unlike the private overload, it does not wait for
     * a later add.
     */
    public long createGroup(long appId, String groupName) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row groupRow = new Row("App_Variable_Group");
        groupRow.set("APPLICATION_ID", appId);
        groupRow.set("GROUP_NAME", groupName);
        dataObject.addRow(groupRow);
        DataAccess.add(dataObject);
        return dataObject.getRow("App_Variable_Group").getLong("VARIABLE_GROUP_ID");
    }

    /**
     * The query already filters by application and name. The loop still compares names with
     * case-sensitive equals and returns the first match. It returns null when no row matches,
     * which createVariable uses to decide whether to create the group.
     */
    public Long getGroupId(long appId, String groupName) throws DataAccessException {
        SelectQuery groupSelQuery = new SelectQueryImpl(new Table("App_Variable_Group"));
        groupSelQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
        groupSelQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));
        groupSelQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("App_Variable_Group", "GROUP_NAME"), groupName, 0)));
        DataObject groupsDO = DataAccess.get(groupSelQuery);
        Iterator<Row> rows = groupsDO.getRows("App_Variable_Group");
        while (rows.hasNext()) {
            Row groupRow = rows.next();
            if (groupRow.getString("GROUP_NAME").equals(groupName)) {
                return groupRow.getLong("VARIABLE_GROUP_ID");
            }
        }
        return null;
    }

    /**
     * Besides the group name, this stamps MODIFIED_DATETIME on every variable in the group, so the
     * variables show the rename; MODIFIED_BY is left unchanged.
     */
    public void renameGroup(long groupId, String newGroupName) throws DataAccessException {
        UpdateQuery renameUpdateQuery = new UpdateQueryImpl("App_Variable_Group");
        renameUpdateQuery.setUpdateColumn("GROUP_NAME", newGroupName);
        renameUpdateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), groupId, 0));
        AppCreatorUtil.getPersistence().update(renameUpdateQuery);
        UpdateQuery modTimeUpdateQuery = new UpdateQueryImpl("App_Variable");
        modTimeUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        modTimeUpdateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_GROUP_ID"), groupId, 0));
        AppCreatorUtil.getPersistence().update(modTimeUpdateQuery);
    }

    /**
     * Removes only App_Variable_Group rows; deleteVariable calls this in place of deleting the
     * last variable row itself.
     */
    public void deleteGroup(long groupId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("App_Variable_Group");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), groupId, 0));
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    /**
     * Adds the group row to the caller's DataObject without persisting it. The VARIABLE_GROUP_ID
     * it returns is a UniqueValueHolder, which serves as the group reference in the variable row
     * before any add.
     */
    private UniqueValueHolder createGroup(long appId, String groupName, DataObject appDataObj) throws DataAccessException {
        Row groupRow = new Row("App_Variable_Group");
        groupRow.set("APPLICATION_ID", appId);
        groupRow.set("GROUP_NAME", groupName);
        appDataObj.addRow(groupRow);
        return (UniqueValueHolder) appDataObj.getRow("App_Variable_Group").get("VARIABLE_GROUP_ID");
    }

    /**
     * groupId is an Object so that it can be either an existing Long id or a UniqueValueHolder
     * from the private createGroup. The add writes every row in appDataObj, so a pending group row
     * is written together with the variable. The VARIABLE_ID is read from the row after the add.
     * The created and modified times come from two separate clock reads and can differ by a few
     * milliseconds.
     */
    private long addVariableEntry(Object groupId, AppVariableUtil.DataType varType, String varName, DataObject appDataObj) throws DataAccessException {
        Persistence persistence = AppCreatorUtil.getPersistence();
        Row avRow = new Row("App_Variable");
        avRow.set("VARIABLE_GROUP_ID", groupId);
        avRow.set("DATA_TYPE", varType.getIntVal());
        avRow.set("VARIABLE_NAME", varName);
        avRow.set("CREATED_BY", AppCreatorUtil.getCurrentUserId(null));
        avRow.set("CREATED_DATETIME", System.currentTimeMillis());
        avRow.set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
        avRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        appDataObj.addRow(avRow);
        persistence.add(appDataObj);
        return avRow.getLong("VARIABLE_ID");
    }
}
