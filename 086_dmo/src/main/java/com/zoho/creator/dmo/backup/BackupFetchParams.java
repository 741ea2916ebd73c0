/*
 * Mutable holder for backup fetch parameters: a scope id, sort column, row range, search text and
 * app id, each written and read through plain accessors.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;

public class BackupFetchParams {
    /**
     * Every field starts null and nothing here validates or defaults it, so code reading these
     * values must handle ones that were never set.
     */
    private Long scopeId;
    private SortColumn sortColumn;
    private Range range;
    private String searchValue;
    private Long appId;

    public Long getScopeId() {
        return scopeId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public SortColumn getSortColumn() {
        return sortColumn;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setSortColumn(SortColumn sortCol) {
        this.sortColumn = sortCol;
    }
}
