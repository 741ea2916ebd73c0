/*
 * Keeps app variable values in memory, keyed by variable id, and later writes the changed ones to
 * the database in one pass. setValue creates or updates Variable entries in the map, and getValue
 * and getVariable read from that same map. persist walks the map and runs one UpdateQuery for each
 * variable flagged as updated, picking the table by whether its data type is basic. It then
 * reports how many rows it wrote as daily task usage. The modifying user and the usage bucket are
 * resolved once, in the constructor, so every persist call on one instance stamps the same
 * MODIFIED_BY.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.taskusage.DailyTaskUsageImpl;
import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class VariableHolderImpl implements VariableHolder {

    /**
     * Resolved once at construction and written as MODIFIED_BY on every row that persist updates.
     */
    private Long modifiedUserId;
    /**
     * Holds one Variable per id; setValue updates the existing entry for an id instead of adding
     * another.
     */
    private final Map<Long, Variable> appVariableMap = new HashMap<>();
    /**
     * Looked up once for the APP_VARIABLE_UPDATES limit key and passed unchanged to
     * updateUsageStats on each persist.
     */
    private final FnBeanEnums.UsageBucket usageBucket;

    /**
     * If either lookup fails, construction fails with a RuntimeException, so no instance exists
     * without a user id and a bucket.
     */
    public VariableHolderImpl() {
        modifiedUserId = getModifiedUserId();
        try {
            usageBucket = BucketUtil.getUsageBucket(FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void persist() {
        try {
            // One timestamp is shared by every row in this call, so all rows written together
            // carry the same MODIFIED_DATETIME.
            Long modifiedDateTime = System.currentTimeMillis();
            int updateValue = 0;
            for (Map.Entry<Long,Variable> app : appVariableMap.entrySet()) {
                Variable variable = app.getValue();
                // Entries whose flag is false are neither written nor counted toward usage.
                if(variable.isCurrentValueUpdated()) {
                    UpdateQuery appvariableCurrentValueQuery;
                    // Basic field types go to App_Basic_Variable_Current_Value and all other types
                    // go to App_Text_Variable_Current_Value; both branches match rows by
                    // VARIABLE_ID and set the same three columns.
                    if (variable.getDataType().isBasicField()) {
                        appvariableCurrentValueQuery = new UpdateQueryImpl("App_Basic_Variable_Current_Value");
                        appvariableCurrentValueQuery.setCriteria(ZCCriteria.get(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"),app.getKey(), 0));
                        appvariableCurrentValueQuery.setUpdateColumn("CURRENT_VALUE", variable.getCurrentValue());
                        appvariableCurrentValueQuery.setUpdateColumn("MODIFIED_BY", modifiedUserId);
                        appvariableCurrentValueQuery.setUpdateColumn("MODIFIED_DATETIME", modifiedDateTime);
                    }
                    else {
                        appvariableCurrentValueQuery = new UpdateQueryImpl("App_Text_Variable_Current_Value");
                        appvariableCurrentValueQuery.setCriteria(ZCCriteria.get(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"), app.getKey(), 0));
                        appvariableCurrentValueQuery.setUpdateColumn("CURRENT_VALUE", variable.getCurrentValue());
                        appvariableCurrentValueQuery.setUpdateColumn("MODIFIED_BY", modifiedUserId);
                        appvariableCurrentValueQuery.setUpdateColumn("MODIFIED_DATETIME", modifiedDateTime);
                    }
                    // Updates run one at a time; if one throws, the loop stops, no usage is
                    // recorded, and the error comes out as a RuntimeException.
                    AppCreatorUtil.getNoTransactionPersistence().update(appvariableCurrentValueQuery);
                    updateValue++;
                }
            }
            // For example, three flagged variables give updateValue 3 and a single usage call with
            // 3; when nothing is flagged, usage is not touched.
            if (updateValue > 0) {
                updateUsageStats(usageBucket, updateValue);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setValue(Long variableId, Variable.DataType dataType, String value, Boolean isCurrentValueUpdated) {
        try {
            // A null id, or a null or empty value, is silently ignored, so an empty string can
            // never replace a stored value through this method.
            if (variableId != null && StringUtils.isNotEmpty(value)) {
                Variable variable = appVariableMap.get(variableId);
                if(variable == null) {
                    // The dataType argument is used only when the entry is new; an existing entry
                    // keeps its original type.
                    variable = new Variable(variableId, dataType);
                }
                variable.setCurrentValue(value);
                // The flag is overwritten on every call, so a later call passing false cancels a
                // write that an earlier call passing true had queued.
                variable.setCurrentValueUpdated(isCurrentValueUpdated);
                appVariableMap.put(variableId, variable);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getValue(Long variableId) {
        if (variableId != null) {
            Variable existingVariable = appVariableMap.get(variableId);
            if (existingVariable != null) {
                return existingVariable.getCurrentValue();
            }
        }
        return null;
    }

    @Override
    public Variable getVariable(Long variableId) {
        if (variableId != null) {
            Variable existingVariable = appVariableMap.get(variableId);
            if (existingVariable != null) {
                return existingVariable;
            }
        }
        return null;
    }

    private void updateUsageStats(FnBeanEnums.UsageBucket bucket, int updateValue) {
        try {
            DailyTaskUsageImpl.getInstance().upsertTodayTaskUsage(bucket, TaskUsageEnums.DailyTaskType.APP_VARIABLE_UPDATES, updateValue);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private Long getModifiedUserId() {
        try {
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            // A zuid of -1 is treated as having no real user and falls through to the super admin
            // id.
            if (user != null && user.getZuid() != -1L) {
                return ZCAccountUsers.getInstance().getUserIdFromZuid(user.getZuid());
            }
            // default to super admin user id when there is no current user
            return ZCAccountUsers.getInstance().getSuperAdminUserId();
        } catch (DataAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
