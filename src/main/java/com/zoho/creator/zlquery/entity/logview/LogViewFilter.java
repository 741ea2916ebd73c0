/*
 * Carries the criteria string and date range of a log view query, which are fixed at construction.
 * Paging and sort settings can be changed and default to page 1, 10 logs per fetch and descending
 * order.
 */
package com.zoho.creator.zlquery.entity.logview;

import com.zoho.commons.logquery.internal.LQConstants;

import java.time.LocalDateTime;

public class LogViewFilter {
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int DEFAULT_PAGE_NUMBER = 1;

    private final String criteriaString;
    private final LocalDateTime fromDateTime;
    private final LocalDateTime toDateTime;

    private int pageNumber = DEFAULT_PAGE_NUMBER;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private LQConstants.QuerySortOrder sortOrder = LQConstants.QuerySortOrder.DESC;

    public LogViewFilter(String criteriaString, LocalDateTime fromDateTime, LocalDateTime toDateTime) {
        this.criteriaString = criteriaString;
        this.fromDateTime = fromDateTime;
        this.toDateTime = toDateTime;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * The value is not checked: zero or negative sizes are stored as given and returned unchanged
     * by getLogsPerFetch.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortOrder(LQConstants.QuerySortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCriteriaString() {
        return this.criteriaString;
    }

    public LocalDateTime getFromDateTime() {
        return this.fromDateTime;
    }

    public LocalDateTime getToDateTime() {
        return this.toDateTime;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * Returns pageSize under a different name from its setter, setPageSize.
     */
    public int getLogsPerFetch() {
        return this.pageSize;
    }

    public LQConstants.QuerySortOrder getSortOrder() {
        return this.sortOrder;
    }
}
