/*
 * Implements the monthly task-usage interface with one eagerly created instance. The range read
 * returns the immutable empty list, the current-month read and the history return null, and the
 * upsert, update and delete methods return without effect.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthlyTaskUsageImpl implements MonthlyTaskUsageApi {
    /**
     * Initialized with the class, so getInstance needs no locking and always yields this object.
     */
    private static final MonthlyTaskUsageImpl INSTANCE = new MonthlyTaskUsageImpl();

    @Override
    public List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.MonthlyTaskType> taskTypes, MonthlyDateCriteria monthlyDateCriteria) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public JSONObject readCurrentMonthUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskTypes) throws Exception {
        // Null rather than an empty object; callers must check before reading fields.
        return null;
    }

    @Override
    public void upsertCurrentMonthUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long delta) throws Exception {

    }

    @Override
    public void updateCurrentMonthMaxLimit(FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long> taskTypeMap) throws Exception {

    }

    @Override
    public void upsertCurrentMonthAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long adhocMaxLimit) throws Exception {

    }

    @Override
    public void deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket usageBucket) throws Exception {

    }

    @Override
    public JSONArray getMonthlyTaskUsageHistory(int lastNMonths, String scopeId, int usageBucketId, boolean fillMissingUsages) throws Exception {
        // Null, not an empty JSONArray, so iterating the result needs a null guard.
        return null;
    }

    public static MonthlyTaskUsageImpl getInstance() {
        return INSTANCE;
    }
}
