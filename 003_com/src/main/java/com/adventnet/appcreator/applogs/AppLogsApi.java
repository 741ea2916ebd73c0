package com.adventnet.appcreator.applogs;

import com.zoho.creator.cframework.zlquery.applogs.AppLogsApiImpl;
import com.zoho.creator.cframework.zlquery.applogs.AppLogsInput;

/**
 * API to deal with application logs
 * Available operations on application logs are
 *      logs writing
 *      logs reading
 *
 */
public interface AppLogsApi {

    /**
     * Get the handle of the application logs api
     * @return handle of the application logs api
     */
    static AppLogsApi getInstance() {
        // Every caller gets its handle from AppLogsApiImpl, so this interface depends on that
        // implementation class at compile time.
        return AppLogsApiImpl.getInstance();
    }

    /**
     * Writes the given logs
     *
     * @param logs the logs which have to be written
     */
    void write(AppLogs logs);

    /**
     * Returns the application logs based on the input
     *
     * @param appLogsInput the user input
     * @return the application logs
     * @throws Exception Exception to be thrown when there is an error in reading the logs
     */
    AppLogResultSet read(AppLogsInput appLogsInput) throws Exception;
}
