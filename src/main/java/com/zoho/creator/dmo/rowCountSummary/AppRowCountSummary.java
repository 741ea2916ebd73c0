/*
 * Collects the record count of each data file for one app and renders it as JSON. scopeId and
 * appId are transient, so Gson leaves them out of both the summary and its digest.
 */
package com.zoho.creator.dmo.rowCountSummary;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppRowCountSummary extends RowCountSummary {

    private transient Long scopeId;

    private transient Long appId;

    @SerializedName("app-link-name")
    private String appLinkName;

    @SerializedName("data-files")
    private Map<String, Long> fileNameVsRecordCount;

    public AppRowCountSummary() {
        // LinkedHashMap keeps insertion order, so the JSON and its digest depend on the order of
        // put calls.
        this.fileNameVsRecordCount = new LinkedHashMap<>();
    }

    public Long getScopeId() {
        return this.scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public Long getAppId() {
        return this.appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppLinkName() {
        return this.appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    /**
     * Only counts above zero are stored, so put("a.csv", 0L) changes nothing. A repeated file name
     * replaces its earlier count, and a null count throws NullPointerException when it is unboxed
     * for the comparison.
     */
    public void put(String fileName, Long recordCount) {
        if (recordCount > 0) {
            fileNameVsRecordCount.put(fileName, recordCount);
        }
    }

    public String getSummary() {
        return (new Gson()).toJson(this);
    }

    public String getSummaryDigest() {
        String json = getSummary();
        return getSummaryDigest(json);
    }

}
