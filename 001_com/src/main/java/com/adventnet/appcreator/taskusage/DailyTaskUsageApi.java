/*
 * Declares the contract for per-day task usage records, each addressed by a usage bucket and a
 * DailyTaskType. Reads are filtered by a DailyDateCriteria or fixed to today, and writes change
 * today's usage, today's max or adhoc limits, or a future date's limit. Callers reach it through
 * getInstance, which hands out the DailyTaskUsageImpl singleton.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface DailyTaskUsageApi
{
    /**
     * Static, so callers code against the interface while every call returns the same shared
     * instance.
     */
    public static DailyTaskUsageApi getInstance(){
        return DailyTaskUsageImpl.getInstance();
    }

    List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.DailyTaskType> taskTypes, DailyDateCriteria dailyDateCriteria) throws Exception;

    List<JSONObject> readAllTaskUsages(FnBeanEnums.UsageBucket usageBucket,DailyDateCriteria dailyDateCriteria) throws Exception;

    JSONObject readTodayUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType) throws Exception;

    void upsertTodayTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long delta) throws Exception;

    void insertFutureTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, LocalDate date, long adhocMaxLimit) throws Exception;

    void updateTodayMaxLimit(FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.DailyTaskType, Long> taskTypeMap) throws Exception;

    void upsertTodayAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long adhocMaxLimit) throws Exception;

    void deleteDailyTaskUsage( FnBeanEnums.UsageBucket usageBucket ) throws Exception;
}
