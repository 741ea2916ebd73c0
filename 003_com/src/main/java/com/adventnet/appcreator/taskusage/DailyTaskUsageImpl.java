/*
 * Implements DailyTaskUsageApi with one eagerly created instance. The two list reads return an
 * empty list, readTodayUsage returns null, and each void operation returns at once without reading
 * its arguments or changing any state.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DailyTaskUsageImpl implements DailyTaskUsageApi {

    /**
     * Created when the class loads, so getInstance needs no locking and every call returns this
     * same object; the class has no other fields, so sharing it across threads shares no mutable
     * state.
     */
    private static final DailyTaskUsageImpl INSTANCE = new DailyTaskUsageImpl();

    public static DailyTaskUsageImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.DailyTaskType> taskTypes, DailyDateCriteria dailyDateCriteria) throws Exception {
        // Collections.emptyList is immutable, so a caller that adds to the result gets
        // UnsupportedOperationException and must copy the list first.
        return Collections.emptyList();
    }

    @Override
    public List<JSONObject> readAllTaskUsages(FnBeanEnums.UsageBucket usageBucket, DailyDateCriteria criteria) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public JSONObject readTodayUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType) throws Exception {
        // Returns null rather than an empty JSONObject, so callers must check for null before
        // reading any key.
        return null;
    }

    /**
     * numberOfActions is not checked, so zero or negative counts are accepted and, like any other
     * value, change nothing.
     */
    @Override
    public void upsertTodayTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long numberOfActions) throws Exception {

    }

    @Override
    public void insertFutureTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, LocalDate dueDate, long adhocMaxLimit) throws Exception {

    }

    @Override
    public void updateTodayMaxLimit(FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.DailyTaskType, Long> taskCriteria) throws Exception {

    }

    @Override
    public void upsertTodayAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long adhocLimit) throws Exception {

    }

    @Override
    public void deleteDailyTaskUsage(FnBeanEnums.UsageBucket usageBucket) throws Exception {

    }

    @Override
    public void upsertTodayWorkflowStatementOverflow(FnBeanEnums.UsageBucket usageBucket, long statementsTowardsLimit) throws Exception {

    }
}
