/*
 * Describes one log type for subclasses to fill in: its name, its description, its field
 * formatter, and storage and search retention that both default to 60 days. The final getLQLogType
 * turns the name into a LogType through the log-type manager and caches the result in a map shared
 * by every subclass, so providers with the same name share one entry.
 */
package com.zoho.creator.zlquery.adapter.logtype;

import com.zoho.commons.logquery.LQAccessAPI;
import com.zoho.commons.logquery.LogType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class LogTypeInfoProvider {

    protected static final int DEFAULT_STORAGE_RETENTION_DAYS = 60;
    protected static final int DEFAULT_SEARCH_RETENTION_DAYS = 60;

    public static final int MAX_STORAGE_RETENTION_DAYS = 1095;
    public static final int MAX_SEARCH_RETENTION_DAYS = 90;

    /**
     * Keyed by log type name and shared across all subclasses; entries are never removed.
     */
    protected static final Map<String, LogType> LQ_LOG_TYPE_MAP = Collections.synchronizedMap(new HashMap<>());

    public abstract String getLogTypeName();

    public abstract String getDescription();

    public abstract LogTypeFieldFormatter getLogTypeFieldFormatter();

    public int getStorageRetentionInDays() {
        return DEFAULT_STORAGE_RETENTION_DAYS;
    }

    public int getSearchRetentionInDays() {
        return DEFAULT_SEARCH_RETENTION_DAYS;
    }

    public final LogType getLQLogType() throws Exception {
        try {
            String logTypeName = this.getLogTypeName();
            // A name that was cached with a null value returns null here without a second lookup.
            if (LQ_LOG_TYPE_MAP.containsKey(logTypeName)) {
                return LQ_LOG_TYPE_MAP.get(logTypeName);
            }
            LogType lqLogType = LQAccessAPI.getLogTypeManager().getLogType(logTypeName);
            LQ_LOG_TYPE_MAP.put(logTypeName, lqLogType);
            return lqLogType;
        } catch (Exception e) {
            // Every failure is wrapped, so the original exception reaches callers as the cause.
            throw new Exception(e);
        }
    }
}
