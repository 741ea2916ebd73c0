/*
 * Contract for writing log entries and reading them back as JSON rows. getInstance returns the
 * shared AppLogsApiImpl. The read methods filter by app and category, with optional type,
 * component, element and time-window filters.
 */
package com.adventnet.appcreator.applogs;

import com.adventnet.appcreator.applogs.AppLogsEnums.LogCategory;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogType;
import com.adventnet.appcreator.applogs.impl.AppLogsApiImpl;

import java.util.List;

import org.json.JSONObject;

public interface AppLogsApi {

    /**
     * Returns the singleton instance of the implementation
     * 
     * @return the {@link AppLogsApi}.
     */
    static AppLogsApi getInstance() {
        // Every call returns the same eagerly created implementation object.
        return AppLogsApiImpl.getInstance();
    }
    
    /**
     * Make log entry using AppLog POJO.
     * 
     * @param appLog
     *      AppLog POJO object with eligible log details
     */
    public void write(AppLogs appLog);
    
    
    /**
     * Same as the functional read with no log-type filter and the caller's own scope.
     */
    public List<JSONObject> readAppLogs(Long appId, LogCategory logCategory, Long startTime, Long endTime, int limit, boolean sortByTimeDesc);
    
    /**
     * A non-null wsOwner is matched against SCOPE_ID in place of the current scope. A limit of
     * zero or less falls back to 10 rows.
     */
    public List<JSONObject> readAppFunctionalLogs(Long appId, LogCategory logCategory, LogType logtype, Long startTime, Long endTime, int limit, boolean sortByTimeDesc, Long wsOwner );
     
    /**
     * Without a limit, the implementation passes -1, which becomes the default cap of 10 rows.
     */
    public List<JSONObject> readAppCompLogs(Long appId, LogCategory logCategory, LogType logType,Long compId, Long startTime, Long endTime);
    public List<JSONObject> readAppCompLogs(Long appId, LogCategory logCategory, LogType logType,Long compId, Long startTime, Long endTime, int limit);
    public List<JSONObject> readAppCompElementLogs(Long appId, LogCategory logCategory, LogType logType,Long compId,Object elementIds[], Long startTime, Long endTime);
    public List<JSONObject> readAppCompElementLogs(Long appId, LogCategory logCategory, LogType logType,Long compId,Object elementIds[], Long startTime, Long endTime, int limit);
    
}
