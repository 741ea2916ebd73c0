/*
 * Declares the daily task-usage operations, each keyed by a FnBeanEnums.UsageBucket, with several
 * also taking one or more TaskUsageEnums.DailyTaskType values. Implementations are reached through
 * the static getInstance factory. Every method declares throws Exception, so callers must handle
 * or propagate checked failures.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface DailyTaskUsageApi {

    /**
     * Returns the instance that DailyTaskUsageImpl builds once in a static field, so every caller
     * of this factory shares one object.
     */
    static DailyTaskUsageApi getInstance() {
        return DailyTaskUsageImpl.getInstance();
    }

    List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket,
                                   Set<TaskUsageEnums.DailyTaskType> taskTypes,
                                   DailyDateCriteria dailyDateCriteria) throws Exception;

    List<JSONObject> readAllTaskUsages(FnBeanEnums.UsageBucket usageBucket, DailyDateCriteria criteria)
            throws Exception;

    JSONObject readTodayUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType)
            throws Exception;

    void upsertTodayTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType,
                              long numberOfActions) throws Exception;

    void insertFutureTaskUsage(FnBeanEnums.UsageBucket usageBucket,
                               TaskUsageEnums.DailyTaskType taskType,
                               LocalDate dueDate,
                               long adhocMaxLimit) throws Exception;

    /**
     * taskCriteria maps each task type to a Long, so a type can appear at most once per call.
     */
    void updateTodayMaxLimit(FnBeanEnums.UsageBucket usageBucket,
                             Map<TaskUsageEnums.DailyTaskType, Long> taskCriteria)
            throws Exception;

    void upsertTodayAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket,
                                  TaskUsageEnums.DailyTaskType taskType, long adhocLimit)
            throws Exception;

    void deleteDailyTaskUsage(FnBeanEnums.UsageBucket usageBucket) throws Exception;

    /**
     * Unlike the other upserts, this takes no DailyTaskType, only a bucket and a count.
     */
    void upsertTodayWorkflowStatementOverflow(FnBeanEnums.UsageBucket usageBucket,
                                              long statementsTowardsLimit) throws Exception;
}
