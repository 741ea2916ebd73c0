package com.adventnet.appcreator.applogs;

import com.adventnet.appcreator.applogs.impl.AppLogsApiImpl;

public interface AppLogsApi {
	/**
	 * Returns the single shared AppLogsApiImpl, so every caller uses the same instance.
	 */
	static AppLogsApi getInstance() {
		return AppLogsApiImpl.getInstance();
	}

    /**
     * Stores one log entry. The implementation logs write failures instead of throwing them, so
     * callers are not told when an entry is lost.
     */
    void write(AppLogs log);

    /**
     * Reads the log details based on the parameters
     * @param appId
     * @param logCategory
     * @param fromTime 
     * @param toTime 
     * @param pageSize
     * @param isTimeDesc
     * @param pageId
     * @return
     * @throws Exception
     */
    AppLogResultSet readAppLogs(Long appId, AppLogsEnums.LogCategory logCategory, Long fromTime, Long toTime, int pageSize, boolean isTimeDesc, int pageId) throws Exception ;
    
    /**
     * Reads the functional logs based on the parameters
     * @param appId
     * @param logCategory
     * @param logType 
     * @param fromTime
     * @param toTime
     * @param pageSize
     * @param isTimeDesc
     * @param wsOwner
     * @param pageId
     * @return
     * @throws Exception
     */
    AppLogResultSet readAppFunctionalLogs(Long appId, AppLogsEnums.LogCategory logCategory, AppLogsEnums.LogType logType, Long fromTime, Long toTime, int pageSize, boolean isTimeDesc, Long wsOwner, int pageId) throws Exception ;

    /**
     * Delete the app logs based on scope and app Ids
     * @param scopeId
     * @param appId
     * @throws Exception
     */
    void deleteAppLogs(Long scopeId, Long appId) throws Exception ;
	
}
