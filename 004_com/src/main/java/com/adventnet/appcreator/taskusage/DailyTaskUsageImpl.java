/*
 * Implements DailyTaskUsageApi as a singleton created when the class loads. Both getInstance here
 * and the interface's getInstance return that one object.
 */
package com.adventnet.appcreator.taskusage;

import com.adventnet.appcreator.taskusage.TaskUsageEnums.DailyTaskType;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DailyTaskUsageImpl implements DailyTaskUsageApi {
    private static final DailyTaskUsageImpl INSTANCE = new DailyTaskUsageImpl();

    public static DailyTaskUsageImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public List<JSONObject> readTaskUsage(UsageBucket usageBucket, Set<DailyTaskType> tasks, DailyDateCriteria dateCriteria) throws Exception {
        // Collections.emptyList is immutable, so a caller that adds to the returned list gets an
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public JSONObject readTodayUsage(UsageBucket usageBucket, DailyTaskType task) throws Exception {
        return null;
    }

    @Override
    public void upsertTodayTaskUsage(UsageBucket usageBucket, DailyTaskType task, long usageCount) throws Exception {
    }

    @Override
    public void insertFutureTaskUsage(UsageBucket usageBucket, DailyTaskType task, LocalDate usageDate, long maxLimit) throws Exception {
    }

    @Override
    public void updateTodayMaxLimit(UsageBucket usageBucket, Map<DailyTaskType, Long> taskTypeMap)
            throws Exception {
    }

    @Override
    public void upsertTodayAdhocMaxLimit(UsageBucket usageBucket, DailyTaskType task, long maxLimit) throws Exception {
    }

    @Override
    public void deleteDailyTaskUsage(UsageBucket usageBucket) throws Exception {
    }
}
