/*
 * Describes a time-bounded, paged, sortable query over access logs, along with the builder that
 * assembles it. Callers set filters on a Builder, where each setter returns a Builder so calls can
 * be chained, and then call build to get an AccessLogQuery. The query exposes the from and to
 * times, page number, sort order and a query string. Most methods declare CreatorZLQueryException,
 * so setters and getters alike can reject input. setSearchText and getPageNumber declare no
 * exception.
 */
package com.zoho.creator.zlquery.entity.accesslog;

import com.zoho.commons.logquery.internal.LQConstants;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.time.LocalDateTime;
import java.util.Set;
import java.util.UUID;

public interface AccessLogQuery {
    /**
     * Interface fields are implicitly public, static and final, so every implementation and caller
     * reads this as AccessLogQuery.MAX_COUNT_PER_PAGE.
     */
    int MAX_COUNT_PER_PAGE = 20;

    LocalDateTime getFromDateTime() throws CreatorZLQueryException;
    LocalDateTime getToDateTime() throws CreatorZLQueryException;
    Integer getPageNumber();
    /**
     * Filters set on the builder, such as category or app id, have no getters of their own. This
     * string is the only place the query exposes them.
     */
    String getQueryString() throws CreatorZLQueryException;
    LQConstants.QuerySortOrder getSortOrder() throws CreatorZLQueryException;

    interface Builder{
        Builder setAccessLogId(UUID accessLogId) throws CreatorZLQueryException;
        Builder setFromDateTime(LocalDateTime fromDateTime) throws CreatorZLQueryException;
        Builder setToDateTime(LocalDateTime toDateTime) throws CreatorZLQueryException;
        Builder setPageNumber(Integer pageNumber) throws CreatorZLQueryException;
        Builder setSortOrder(LQConstants.QuerySortOrder sortOrder) throws CreatorZLQueryException;
        Builder setCategory(AccessLog.Category category) throws CreatorZLQueryException;
        Builder setSubCategory(AccessLog.SubCategory subCategory) throws CreatorZLQueryException;
        /**
         * Subcategory, action and status code each have both a single-value setter and a
         * set-valued setter.
         */
        Builder setSubCategories(Set<AccessLog.SubCategory> subCategories) throws CreatorZLQueryException;
        Builder setAction(String action) throws CreatorZLQueryException;
        Builder setActions(Set<String> actions) throws CreatorZLQueryException;
        Builder setAppId(Long appId) throws CreatorZLQueryException;
        Builder setComponentType(AccessLog.ComponentType componentType) throws CreatorZLQueryException;
        Builder setComponentId(Long componentId) throws CreatorZLQueryException;
        Builder setMode(AccessLog.Mode mode) throws CreatorZLQueryException;
        Builder setSearchText(String searchText);
        Builder setStatusCode(int statusCode) throws CreatorZLQueryException;
        Builder setStatusCodes(Set<Integer> statusCodes) throws CreatorZLQueryException;
        Builder setErrorCode(int errorCode) throws CreatorZLQueryException;
        Builder setZuid(Long zuid) throws CreatorZLQueryException;
        /**
         * Registry ids can be included or excluded as sets, while zuid takes a single value.
         */
        Builder registryIdsIn(Set<Long> userRegistryIds) throws CreatorZLQueryException;
        Builder registryIdsNotIn(Set<Long> userRegistryIds) throws CreatorZLQueryException;

        /**
         * Declared to throw CreatorZLQueryException, so the final query can be refused at this
         * point as well as in the individual setters.
         */
        AccessLogQuery build() throws CreatorZLQueryException;

    }

}
