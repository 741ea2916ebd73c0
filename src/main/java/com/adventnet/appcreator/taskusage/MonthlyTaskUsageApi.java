/*
 * Declares the monthly counterpart of the daily task-usage operations, working on monthly task
 * types for the current month, with getInstance handing out the singleton from
 * MonthlyTaskUsageImpl.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public interface MonthlyTaskUsageApi {
    static MonthlyTaskUsageApi getInstance() {
        return MonthlyTaskUsageImpl.getInstance();
    }

    List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.MonthlyTaskType> taskTypes, MonthlyDateCriteria monthlyDateCriteria) throws Exception;

    JSONObject readCurrentMonthUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskTypes) throws Exception;

    void upsertCurrentMonthUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long delta) throws Exception;

    /**
     * Takes a map from task type to a new limit, so several types can be set in one call.
     */
    void updateCurrentMonthMaxLimit(FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long> taskTypeMap) throws Exception;

    void upsertCurrentMonthAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long adhocMaxLimit) throws Exception;

    void deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket usageBucket) throws Exception;

    /**
     * As in the daily interface, the bucket is given by numeric id together with a scope string.
     */
    JSONArray getMonthlyTaskUsageHistory(int lastNMonths, String scopeId, int usageBucketId, boolean fillMissingUsages) throws Exception;
}
