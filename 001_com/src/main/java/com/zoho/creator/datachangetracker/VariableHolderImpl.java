/*
 * Buffers app variable values in memory, keyed by variable id, and writes them out on persist.
 * Each buffered value goes to one of two current-value tables, chosen by whether its data type is
 * basic, and every row is stamped with the same modifier user and timestamp. The modifier user is
 * resolved once, at construction, from the current login identity, and the super admin is used
 * when there is none. After the writes, the number of updates is recorded as daily task usage.
 * Callers set values and then call persist; getValue reads only the buffer, never the tables.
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class VariableHolderImpl implements VariableHolder {

	/**
	 * Pending values keyed by variable id; there is one entry per id, so repeated setValue calls
	 * for the same id keep only the last value.
	 */
	private final Map<Long,Variable> appVariableMap = new HashMap<>();
	/**
	 * Resolved once in the constructor, so every persist from this holder records the same user
	 * even if the login context changes later.
	 */
	private Long modifiedUserId;
	
	public VariableHolderImpl() {
		modifiedUserId = getModifiedUserId();
	}

	@Override
	public void persist() {
		try {
			// One timestamp is taken before the loop so that every row updated in a single persist
			// shares the same MODIFIED_DATETIME.
			Long currentTime = System.currentTimeMillis();
			int totalUpdateCount = 0;
			for(Map.Entry<Long, Variable> variableEntry : appVariableMap.entrySet()) {
				Variable variableObj = variableEntry.getValue();
				UpdateQuery updateQuery;
				// Basic-type variables are stored in the basic table and all others in the text
				// table; both branches otherwise set the same three columns, matched on
				// VARIABLE_ID.
				if(variableObj.getDataType().isBasicField()) {
					updateQuery = new UpdateQueryImpl("App_Basic_Variable_Current_Value");
					updateQuery.setCriteria(ZCCriteria.get(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"), variableEntry.getKey(), 0));
					updateQuery.setUpdateColumn("CURRENT_VALUE", variableObj.getCurrentValue());
					updateQuery.setUpdateColumn("MODIFIED_BY", modifiedUserId);
					updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
				} else {
					updateQuery = new UpdateQueryImpl("App_Text_Variable_Current_Value");
					updateQuery.setCriteria(ZCCriteria.get(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"), variableEntry.getKey(), 0));
					updateQuery.setUpdateColumn("CURRENT_VALUE", variableObj.getCurrentValue());
					updateQuery.setUpdateColumn("MODIFIED_BY", modifiedUserId);
					updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);
				}
				// An exception from any update ends the loop, skips updateUsageStats and is
				// rethrown wrapped in a RuntimeException.
				AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
				totalUpdateCount++;
			}
			// The count is the number of buffered entries, for example 3 for three buffered
			// variables or 0 for an empty buffer; update results are not checked.
			updateUsageStats(totalUpdateCount);
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * A null id or a null or empty value is ignored, so a value cannot be cleared through this
	 * method. dataType is used only when the id is new, and an existing entry keeps its original
	 * type.
	 */
	@Override
	public void setValue(Long appVariableId, Variable.DataType dataType, String currentValue) {
		try {
			if(appVariableId != null && StringUtils.isNotEmpty(currentValue)) {
				Variable variableObj = appVariableMap.get(appVariableId);
				if(variableObj == null) {
					variableObj = new Variable(appVariableId, dataType);
				}
				variableObj.setCurrentValue(currentValue);
				appVariableMap.put(appVariableId, variableObj);
			}
		}  catch(Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns null for a null id or for an id that was never buffered.
	 */
	@Override
	public String getValue(Long appVariableId) {
		if(appVariableId != null) {
			Variable variableObj = appVariableMap.get(appVariableId);
			if(variableObj != null) {
				return variableObj.getCurrentValue();
			}
		}
		return null;
	}
	
	
	private void updateUsageStats(int totalUpdateCount){
		try {
			FnBeanEnums.LimitKey dailyTaskLimitKey = FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES;
			DailyTaskUsageImpl.getInstance().upsertTodayTaskUsage(BucketUtil.getUsageBucket(dailyTaskLimitKey), TaskUsageEnums.DailyTaskType.APP_VARIABLE_UPDATES, totalUpdateCount);
		} catch(Exception exception) {
			throw new RuntimeException(exception);
		}
	}
	
	/**
	 * Maps the login zuid to an account user id; a DataAccessException is wrapped, so a failed
	 * lookup makes the constructor throw.
	 */
	private Long getModifiedUserId() {
		try {
			Long loginUserZuid = CreatorIAMUtil.getCurrentZuid();
			// No logged-in user: fall back to the super admin
			if(loginUserZuid == -1l) {
				loginUserZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
			}
			return ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid);
		} catch (DataAccessException exception) {
			throw new RuntimeException(exception);
		}
	}
}
