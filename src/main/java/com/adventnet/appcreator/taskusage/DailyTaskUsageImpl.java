/*
 * Implements the daily task-usage interface with one shared instance. Both list reads return the
 * immutable empty list, the single-day read and the history both return null, and every upsert,
 * insert, update and delete returns without effect. Callers reading today's usage or the history
 * must therefore handle null rather than an empty JSON value.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyTaskUsageImpl implements DailyTaskUsageApi {
    /**
     * Built eagerly at class load, so getInstance returns it without locking.
     */
    private static final DailyTaskUsageImpl INSTANCE = new DailyTaskUsageImpl();

    @Override
    public List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.DailyTaskType> taskTypes, DailyDateCriteria dailyDateCriteria) throws Exception {
        // The immutable empty list throws UnsupportedOperationException if a caller tries to add
        // to it.
        return Collections.emptyList();
    }

    @Override
    public List<JSONObject> readAllTaskUsages(FnBeanEnums.UsageBucket usageBucket, DailyDateCriteria dailyDateCriteria) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public JSONObject readTodayUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType) throws Exception {
        // Null, not an empty JSONObject, so callers reading fields from the result need a null
        // check first.
        return null;
    }

    @Override
    public void upsertTodayTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long delta) throws Exception {

    }

    @Override
    public void insertFutureTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, LocalDate date, long adhocMaxLimit) throws Exception {

    }

    @Override
    public void updateTodayMaxLimit(FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.DailyTaskType, Long> taskTypeMap) throws Exception {

    }

    @Override
    public void upsertTodayAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long adhocMaxLimit) throws Exception {

    }

    @Override
    public void deleteDailyTaskUsage(FnBeanEnums.UsageBucket usageBucket) throws Exception {

    }

    @Override
    public void upsertTodayWorkflowStatementOverflow(FnBeanEnums.UsageBucket usageBucket, long numberOfLines) throws Exception {

    }

    @Override
    public JSONArray getDailyTaskUsageHistory(int lastNDays, String scopeId, int usageBucketId, boolean fillMissingUsages) throws Exception {
        return null;
    }

    /**
     * This is the object that DailyTaskUsageApi.getInstance returns.
     */
    public static DailyTaskUsageImpl getInstance() {
        return INSTANCE;
    }
}
