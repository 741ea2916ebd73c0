/*
 * Backs MonthlyTaskUsageApi.getInstance with one eagerly built instance that has no fields. Its
 * reads yield an empty list or null and its writes return without using their arguments, so
 * callers observe no stored monthly usage.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MonthlyTaskUsageImpl implements MonthlyTaskUsageApi
{
    /**
     * Built at class load, so every getInstance call returns this same object without any
     * synchronisation.
     */
    private static final MonthlyTaskUsageImpl INSTANCE = new MonthlyTaskUsageImpl();

    public static MonthlyTaskUsageImpl getInstance(){
        return INSTANCE;
    }

    @Override
    public List<JSONObject> readTaskUsage( FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.MonthlyTaskType> taskTypes, MonthlyDateCriteria monthlyDateCriteria ) throws Exception
    {
        // Shared immutable list; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public JSONObject readCurrentMonthUsage( FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType ) throws Exception
    {
        // Callers must handle null here instead of receiving an empty JSONObject.
        return null;
    }

    @Override
    public void upsertCurrentMonthUsage( FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long delta ) throws Exception
    {

    }

    @Override
    public void updateCurrentMonthMaxLimit( FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long> taskTypeMap ) throws Exception
    {

    }

    @Override
    public void upsertCurrentMonthAdhocMaxLimit( FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long adhocMaxLimit ) throws Exception
    {

    }

    @Override
    public void deleteMonthlyTaskUsage( FnBeanEnums.UsageBucket usageBucket ) throws Exception
    {

    }
}
