package com.adventnet.appcreator.applogs;

import java.util.List;

import org.json.JSONObject;

/**
 * Result set for application logs
 *
 */
public interface AppLogResultSet {

    /**
     * Returns the total number of logs available
     *
     * @return total number of logs
     */
    int getTotalLogCount();

    /**
     * Returns the list of logs
     *
     * @return logs
     */
    List<JSONObject> getLogs();
}
