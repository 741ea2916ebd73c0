/*
 * Buffers app variable values in memory by variable id and writes the flagged ones to the database
 * in one persist pass. setValue and the getters work only on the in-memory map, and nothing
 * reaches the tables until persist runs. The modifying user and the usage bucket are resolved once
 * in the constructor and reused for every row written. The number of rows written is then added to
 * today's task usage. Checked failures are rethrown as RuntimeException.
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

import org.apache.commons.lang.StringUtils;

/**
 * VariableHolder implementation
 * @see VariableHolder
 */
public class VariableHolderImpl implements VariableHolder {
    /**
     * Usage bucket for app variable updates, resolved at construction and passed to
     * updateUsageStats.
     */
    private final FnBeanEnums.UsageBucket usageBucket;
    /**
     * Pending variables keyed by variable id. persist iterates it and writes only the entries
     * whose updated flag is set.
     */
    private final Map<Long, Variable> appVariableMap = new HashMap<>();
    /**
     * User id recorded as MODIFIED_BY on every row that persist writes.
     */
    private Long modifiedUserId;

    public VariableHolderImpl() {
        modifiedUserId = getModifiedUserId();
        try {
            usageBucket = BucketUtil.getUsageBucket(FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void persist() {
        try {
            // One timestamp is taken up front so every row updated in this call gets the same
            // MODIFIED_DATETIME.
            Long currentTime = System.currentTimeMillis();
            int updationCount = 0;
            for(Map.Entry<Long, Variable> entry : appVariableMap.entrySet()) {
                UpdateQuery updateQuery;
                Variable v = entry.getValue();
                if(v.isCurrentValueUpdated()) {
                    // Basic data types go to the basic current value table and the rest go to the
                    // text table. Both updates match the row by VARIABLE_ID.
                    if (v.getDataType().isBasicField()) {
                        updateQuery = new UpdateQueryImpl("App_Basic_Variable_Current_Value");
                        updateQuery.setCriteria(ZCCriteria.get(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"), entry.getKey(), 0));
                        updateQuery.setUpdateColumn("CURRENT_VALUE", v.getCurrentValue());
                        updateQuery.setUpdateColumn("MODIFIED_BY", modifiedUserId);
                        updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
                    } else {
                        updateQuery = new UpdateQueryImpl("App_Text_Variable_Current_Value");
                        updateQuery.setCriteria(ZCCriteria.get(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"), entry.getKey(), 0));
                        updateQuery.setUpdateColumn("CURRENT_VALUE", v.getCurrentValue());
                        updateQuery.setUpdateColumn("MODIFIED_BY", modifiedUserId);
                        updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
                    }
                    AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
                    // Counts written rows: with three held variables of which two are flagged, two
                    // updates run and the count reaches 2.
                    updationCount++;
                }
            }
            // Usage is recorded only when at least one row was written. If an update throws, the
            // loop stops and no usage is recorded for rows already written.
            if(updationCount > 0) {
                updateUsageStats(usageBucket, updationCount);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setValue(Long variableId, Variable.DataType dataType, String currentValue, Boolean isCurrentValueUpdated) {
        try {
            // A null id or a null or empty value is ignored silently, so the holder never stores
            // an empty value.
            if(variableId != null && StringUtils.isNotEmpty(currentValue)) {
                Variable v = appVariableMap.get(variableId);
                // An existing entry is reused, so dataType only applies the first time an id is
                // seen.
                if(v == null) {
                    v = new Variable(variableId, dataType);
                }
                v.setCurrentValue(currentValue);
                // The flag is overwritten, not combined: a later call with false clears an earlier
                // true, and persist then skips that variable.
                v.setCurrentValueUpdated(isCurrentValueUpdated);
                appVariableMap.put(variableId, v);
            }
        } catch (Exception e) {
            throw  new RuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getValue(Long variableId) {
        if(variableId != null) {
            Variable v = appVariableMap.get(variableId);
            if(v != null) {
                return v.getCurrentValue();
            }
        }
        // Null means the id is null or was never set, since stored values are never empty.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Variable getVariable(Long variableId) {
        if(variableId != null) {
            // Returns the map's own Variable instance, so changes made to it are what persist
            // later writes.
            return appVariableMap.get(variableId);
        }
        return null;
    }

    /**
     * Updates Usage stats
     * @param usageBucket Usage Bucket to update stats
     * @param count Updation usage count
     */
    private void updateUsageStats(FnBeanEnums.UsageBucket usageBucket, int count) {
        try {
            DailyTaskUsageImpl.getInstance().upsertTodayTaskUsage(usageBucket, TaskUsageEnums.DailyTaskType.APP_VARIABLE_UPDATES, count);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the id of the modified user, falling back to the super admin
     * @return user id of the user
     */
    private Long getModifiedUserId() {
        try {
            CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            // When there is no current user or its zuid is -1, MODIFIED_BY falls back to the super
            // admin's user id.
            if(creatorUser != null && creatorUser.getZuid() != -1) {
                return ZCAccountUsers.getInstance().getUserIdFromZuid(creatorUser.getZuid());
            }
            return ZCAccountUsers.getInstance().getSuperAdminUserId();
        }
        catch(DataAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
