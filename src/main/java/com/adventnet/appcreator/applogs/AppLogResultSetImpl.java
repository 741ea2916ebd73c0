package com.adventnet.appcreator.applogs;

import com.google.common.base.Preconditions;

import java.util.List;

import org.json.JSONObject;

/**
 * Result set implementation class for application logs
 * Consists information about application logs
 */
public class AppLogResultSetImpl implements AppLogResultSet {

    private final int totalLogCount;

    private final List<JSONObject> logs;

    /**
     * Constructor to initialize result set object with the given information
     *
     * @param totalLogCount the total number of logs
     * @param logs the list of log records
     */
    public AppLogResultSetImpl(int totalLogCount,
                               List<JSONObject> logs) {
        // A null list fails here with NullPointerException. The count is stored as given and is
        // never checked against logs.size().
        Preconditions.checkNotNull(logs, "Logs should not be null");
        this.totalLogCount = totalLogCount;
        // The caller's list is kept as is, not copied, so later changes to it show through
        // getLogs.
        this.logs = logs;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTotalLogCount() {
        return totalLogCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<JSONObject> getLogs() {
        return this.logs;
    }
}
