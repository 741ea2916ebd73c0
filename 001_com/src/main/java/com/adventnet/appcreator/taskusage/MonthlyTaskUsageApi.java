/*
 * Declares the per-month counterpart of the daily usage contract, addressed by usage bucket and
 * MonthlyTaskType and filtered by a MonthlyDateCriteria. Unlike the daily contract it has no
 * future-dated insert and no read-all method. getInstance returns the MonthlyTaskUsageImpl
 * singleton.
 */
package com.adventnet.appcreator.taskusage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface MonthlyTaskUsageApi
{

    /**
     * Implicitly public like every interface member, and it returns the same shared instance on
     * each call.
     */
    static MonthlyTaskUsageApi getInstance(){
        return MonthlyTaskUsageImpl.getInstance();
    }

    List<JSONObject> readTaskUsage(FnBeanEnums.UsageBucket usageBucket, Set<TaskUsageEnums.MonthlyTaskType> taskTypes, MonthlyDateCriteria monthlyDateCriteria) throws Exception;


    JSONObject readCurrentMonthUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType) throws Exception;

    void upsertCurrentMonthUsage(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long delta) throws Exception;

    void updateCurrentMonthMaxLimit(FnBeanEnums.UsageBucket usageBucket, Map<TaskUsageEnums.MonthlyTaskType, Long> taskTypeMap) throws Exception;

    void upsertCurrentMonthAdhocMaxLimit(FnBeanEnums.UsageBucket usageBucket, TaskUsageEnums.MonthlyTaskType taskType, long adhocMaxLimit) throws Exception;

    void deleteMonthlyTaskUsage( FnBeanEnums.UsageBucket usageBucket ) throws Exception;

}
