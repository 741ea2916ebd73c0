/*
 * Criteria for CustomApiLogApi.read. The api id, page id and limit are required at construction,
 * and the status, login user and date filters are optional.
 */
package com.zoho.creator.cframework.zlquery.customapi;

public class CustomApiLogFilter {

    private final Long apiId;
    private final Integer pageId;
    private final Integer limit;
    /**
     * These three stay null until their setters are called. No field here is validated, so values
     * reach the reader exactly as given.
     */
    private StatusFilter statusFilter;
    private Long loginUserId;
    private DateCriteria dateCriteria;

    public CustomApiLogFilter(Long apiId, Integer pageId, Integer limit) {
        this.apiId = apiId;
        this.pageId = pageId;
        this.limit = limit;
    }

    /**
     * The StatusFilter may be a StatusCode or an ApiStatus, and getType tells which.
     */
    public void setStatusFilter(StatusFilter statusFilter) {
        this.statusFilter = statusFilter;
    }

    public void setLoginUserId(Long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setDateCriteria(DateCriteria dateCriteria) {
        this.dateCriteria = dateCriteria;
    }

    public Long getApiId() {
        return apiId;
    }

    public StatusFilter getStatusFilter() {
        return statusFilter;
    }

    public Long getLoginUserId() {
        return loginUserId;
    }

    public DateCriteria getDateCriteria() {
        return dateCriteria;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getPageId() {
        return pageId;
    }
}
