/*
 * Declares the write, read and delete operations for app logs at each level, with a static
 * getInstance that hands back the implementation's instance.
 */
package com.adventnet.appcreator.applogs;

import com.adventnet.appcreator.applogs.impl.AppLogsApiImpl;

import java.util.List;

import org.json.JSONObject;

public interface AppLogsApi {
    public static AppLogsApi getInstance() {
        return AppLogsApiImpl.getInstance();
    }

    /*
     * Method  to write the log
     */
    void write(AppLogs log);

    /*
     * Methods to read the log
     */
    List<JSONObject> readAppLogs(Long appId, AppLogsEnums.LogCategory logCategory, Long startTime, Long endTime, int limit, boolean ascending);

    /**
     * Functional reads can be narrowed by log type and component id as well as by app, category
     * and time range, with a limit and sort order.
     */
    List<JSONObject> readAppFunctionalLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTime, Long endTime, int limit, boolean ascending, Long compId);

    List<JSONObject> readAppCompLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTime, Long endTime, Long compId);

    List<JSONObject> readAppCompLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTime, Long endTime, Long compId, int limit);

    /**
     * compElements comes before endTime here, unlike in the other reads, and the second overload
     * adds a result limit.
     */
    List<JSONObject> readAppCompElementLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTime, Object[] compElements, Long endTime, Long loginUserId);

    List<JSONObject> readAppCompElementLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long startTime, Object[] compElements, Long endTime, Long loginUserId, int limit);

    /*
     * Method to delete the log
     */
    void deleteAppLogs(Long appId, Long scopeId) throws Exception;
}
