/*
 * Supplies the singleton behind DailyTaskUsageApi.getInstance, and the class has no fields, so the
 * one shared instance carries no per-caller state. As written, the read methods return an empty
 * list or null and the write methods return without using their arguments, so no usage is ever
 * reported back to callers.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DailyTaskUsageImpl implements DailyTaskUsageApi
{

    /**
     * Created eagerly when the class loads, so getInstance needs no locking to hand out this
     * single object.
     */
    private static final DailyTaskUsageImpl INSTANCE = new DailyTaskUsageImpl();

    public static DailyTaskUsageImpl getInstance(){
        return INSTANCE;
    }


    @Override
    public List<JSONObject> readTaskUsage( FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.DailyTaskType> taskTypes, DailyDateCriteria dailyDateCriteria ) throws Exception
    {
        // Collections.emptyList is immutable, so a caller that tries to add to the result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<JSONObject> readAllTaskUsages(FnBeanEnums.UsageBucket usageBucket,DailyDateCriteria dailyDateCriteria) throws Exception
    {
        return  Collections.emptyList();
    }

    @Override
    public JSONObject readTodayUsage( FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType ) throws Exception
    {
        // Null rather than an empty JSONObject, so callers must check the result before reading
        // fields from it.
        return null;
    }

    @Override
    public void upsertTodayTaskUsage( FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long delta ) throws Exception
    {

    }

    @Override
    public void insertFutureTaskUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, LocalDate date, long adhocMaxLimit) throws Exception
    {

    }

    @Override
    public void updateTodayMaxLimit( FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.DailyTaskType, Long> taskTypeMap ) throws Exception
    {

    }

    @Override
    public void upsertTodayAdhocMaxLimit( FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.DailyTaskType taskType, long adhocMaxLimit ) throws Exception
    {

    }

    @Override
    public void deleteDailyTaskUsage(FnBeanEnums.UsageBucket usageBucket) throws Exception
    {

    }
}
