/*
 * Declares a log query and the builder that produces it. Callers set a date range, page number,
 * sort order and any filters on Builder, then call build() to get an AppLogQuery. That query
 * exposes the range, paging, sort order and a query string. Several filters come in both a
 * single-value and a set form. build(), the date, page and sort setters, and most getters declare
 * CreatorZLQueryException.
 */
package com.zoho.creator.zlquery.entity.applog;

import com.zoho.commons.logquery.internal.LQConstants;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.time.LocalDateTime;
import java.util.Set;
import java.util.UUID;

public interface AppLogQuery {
    /**
     * As an interface field this is implicitly public, static and final, so every implementation
     * shares the same per-page count of 20.
     */
    int MAX_COUNT_PER_PAGE = 20;

    LocalDateTime getFromDateTime() throws CreatorZLQueryException;

    LocalDateTime getToDateTime() throws CreatorZLQueryException;

    Integer getPageNumber();

    String getQueryString() throws CreatorZLQueryException;

    LQConstants.QuerySortOrder getSortOrder() throws CreatorZLQueryException;

    /**
     * Comparison used by setTimeTakenInMillis; getSymbol gives its text form, for example ">" for
     * GREATER_THAN.
     */
    enum Operator {
        EQUAL_TO("="),
        GREATER_THAN_OR_EQUAL(">="),
        LESSER_THAN_OR_EQUAL("<="),
        GREATER_THAN(">"),
        LESSER_THAN("<");

        private final String symbol;

        Operator(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    interface Builder {
        Builder setFromDateTime(LocalDateTime fromDateTime) throws CreatorZLQueryException;

        Builder setToDateTime(LocalDateTime toDateTime) throws CreatorZLQueryException;

        Builder setPageNumber(Integer pageNumber) throws CreatorZLQueryException;

        Builder setSortOrder(LQConstants.QuerySortOrder sortOrder) throws CreatorZLQueryException;

        Builder setAccessLogId(UUID accessLogId);

        Builder setParentSeqNo(Integer parentSeqNo);

        Builder setParentSeqNos(Set<Integer> parentSeqNos);

        Builder setRecordType(AppLog.RecordType recordType);

        Builder setRecordTypes(Set<AppLog.RecordType> recordTypes);

        /**
         * Pairs a comparison with a millisecond value: GREATER_THAN_OR_EQUAL with 500L expresses a
         * time taken >= 500.
         */
        Builder setTimeTakenInMillis(Operator operator, Long timeTakenInMillis);

        Builder setCategory(AppLog.Category category);

        Builder setCategories(Set<AppLog.Category> categories);

        Builder setAction(AppLog.Action action);

        Builder setActions(Set<AppLog.Action> actions);

        Builder setWorkflowId(Long workflowId);

        Builder setAppId(Long appId);

        Builder setComponentId(Long componentId);

        Builder setWorkflowInvokerId(String workflowInvokerId);

        Builder setServiceName(String serviceName);

        Builder setStatusCode(Integer statusCode);

        Builder setStatusCodes(Set<Integer> statusCode);

        Builder setErrorCode(String errorCode);

        Builder setZuid(String zuid);

        Builder setZuids(Set<String> zuids);

        Builder setSearchText(String searchText);

        AppLogQuery build() throws CreatorZLQueryException;
    }
}
