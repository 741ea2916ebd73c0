/*
 * Carries the filters and paging options for one AppLogsApiImpl.read call; only appId is fixed at
 * construction, and the rest are set afterwards through setters.
 */
package com.zoho.creator.cframework.zlquery.applogs;

import com.adventnet.appcreator.applogs.AppLogsEnums;

public class AppLogsInput {

    private Long appId = null;
    private AppLogsEnums.LogType type;
    /**
     * Both time bounds must be set and not -1 for AppLogsApiImpl to filter by time; setting only
     * one has no effect.
     */
    private Long startTimeMillis;
    private Long endTimeMillis;
    /**
     * limit and pageId are unboxed to int when the page range is built, so both must be set before
     * a read; a limit of zero or less falls back to 10.
     */
    private Integer limit;
    /**
     * Defaults to false; AppLogsApiImpl passes its negation to the LOG_TIME sort column.
     */
    private boolean isTimeDesc;
    private Integer pageId;

    public AppLogsInput(final Long appId) {
        this.appId = appId;
    }

    public Long getAppId() {
        return appId;
    }

    public AppLogsEnums.LogType getType() {
        return type;
    }

    public void setType(final AppLogsEnums.LogType type) {
        this.type = type;
    }

    public Long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(final Long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public Long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(final Long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(final Integer limit) {
        this.limit = limit;
    }

    public boolean isTimeDesc() {
        return isTimeDesc;
    }

    public void setTimeDesc(final boolean timeDesc) {
        this.isTimeDesc = timeDesc;
    }

    public Integer getPageId() {
        return pageId;
    }

    public void setPageId(final Integer pageId) {
        this.pageId = pageId;
    }

}
