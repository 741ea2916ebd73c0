/*
 * Declares the daily task-usage operations, each keyed by a usage bucket and one or more daily
 * task types, with the static getInstance returning the singleton from DailyTaskUsageImpl. Reads
 * yield JSON objects, the history call yields a JSON array, and the write methods take either a
 * delta, a limit, a date or a map of types to limits.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public interface DailyTaskUsageApi {
    /**
     * Callers reach the implementation through this method rather than constructing it, so all of
     * them share one instance.
     */
    static DailyTaskUsageApi getInstance() {
        return DailyTaskUsageImpl.getInstance();
    }

    List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.DailyTaskType> taskTypes, DailyDateCriteria dailyDateCriteria) throws Exception;

    List<JSONObject> readAllTaskUsages(FnBeanEnums.UsageBucket usageBucket, DailyDateCriteria dailyDateCriteria) throws Exception;

    JSONObject readTodayUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType) throws Exception;

    void upsertTodayTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long delta) throws Exception;

    void insertFutureTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, LocalDate date, long adhocMaxLimit) throws Exception;

    void updateTodayMaxLimit(FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.DailyTaskType, Long> taskTypeMap) throws Exception;

    void upsertTodayAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long adhocMaxLimit) throws Exception;

    void deleteDailyTaskUsage(FnBeanEnums.UsageBucket usageBucket) throws Exception;

    /**
     * Unlike the other upserts this takes no task type, only a bucket and a line count.
     */
    void upsertTodayWorkflowStatementOverflow(FnBeanEnums.UsageBucket usageBucket, long numberOfLines) throws Exception;

    /**
     * Identifies the bucket by a numeric id plus a scope string instead of the enum used by the
     * other methods.
     */
    JSONArray getDailyTaskUsageHistory(int lastNDays, String scopeId, int usageBucketId, boolean fillMissingUsages) throws Exception;
}
