/*
 * Declares the operations on daily task usage: reading, upserting and deleting records keyed by a
 * usage bucket and a DailyTaskType. getInstance hands out the shared DailyTaskUsageImpl, so
 * callers go through the interface, not the class.
 */
package com.adventnet.appcreator.taskusage;

import com.adventnet.appcreator.taskusage.TaskUsageEnums.DailyTaskType;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface DailyTaskUsageApi {

    /**
     * Delegates to DailyTaskUsageImpl, so every caller gets the same eagerly created instance.
     */
    static DailyTaskUsageApi getInstance() {
        return DailyTaskUsageImpl.getInstance();
    }

    // Read
    List<JSONObject> readTaskUsage(UsageBucket usageBucket, Set<DailyTaskType> tasks, DailyDateCriteria dateCriteria)
            throws Exception;

    JSONObject readTodayUsage(UsageBucket usageBucket, DailyTaskType task) throws Exception;

    // Upsert
    void upsertTodayTaskUsage(UsageBucket usageBucket, DailyTaskType task, long usageCount) throws Exception;

    /**
     * Unlike the other upserts, this one takes an explicit date instead of working on today.
     */
    void insertFutureTaskUsage(UsageBucket usageBucket, DailyTaskType task, LocalDate usageDate, long maxLimit)
            throws Exception;

    /**
     * The map carries a limit per task type, so several tasks can be updated in one call.
     */
    void updateTodayMaxLimit(UsageBucket usageBucket, Map<DailyTaskType, Long> taskTypeMap)
            throws Exception;

    void upsertTodayAdhocMaxLimit(UsageBucket usageBucket, DailyTaskType task, long maxLimit)
            throws Exception;

    // Delete
    void deleteDailyTaskUsage(UsageBucket bucketId) throws Exception;

}
