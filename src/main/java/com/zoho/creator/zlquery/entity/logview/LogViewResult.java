/*
 * Holds one page of log view output: the log type name, the page's records as a JSON array, a
 * total matching-record count kept apart from those records, and whether more pages exist. All
 * values are fixed at construction.
 */
package com.zoho.creator.zlquery.entity.logview;

import org.json.JSONArray;

public class LogViewResult {
    private final String logTypeName;
    private final JSONArray logRecords;
    private final int totalMatchingRecordCount;
    private final boolean hasMorePages;

    public LogViewResult(String logTypeName, JSONArray logRecords, int totalMatchingRecordCount, boolean hasMorePages) {
        this.logTypeName = logTypeName;
        this.logRecords = logRecords;
        this.totalMatchingRecordCount = totalMatchingRecordCount;
        this.hasMorePages = hasMorePages;
    }

    public String getLogTypeName() {
        return this.logTypeName;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it also change this result.
     */
    public JSONArray getLogRecords() {
        return this.logRecords;
    }

    public int getTotalMatchingRecordCount() {
        return this.totalMatchingRecordCount;
    }

    public boolean hasMorePages() {
        return this.hasMorePages;
    }
}
