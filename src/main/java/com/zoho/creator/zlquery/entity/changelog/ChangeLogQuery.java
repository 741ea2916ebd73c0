/*
 * Declares a change-log query with a date range, a paging position, a reindex id and a query
 * string. The two date getters, getQueryString and every builder step may throw
 * CreatorZLQueryException.
 */
package com.zoho.creator.zlquery.entity.changelog;

import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.time.LocalDateTime;
import java.util.Set;

public interface ChangeLogQuery {
	LocalDateTime getFromDateTime() throws CreatorZLQueryException;
	LocalDateTime getToDateTime() throws CreatorZLQueryException;
	Integer getPageNumber();
	Integer getPageIndex();
	Long getReindexId();
	String getQueryString() throws CreatorZLQueryException;

	/**
	 * Several builder inputs have no matching getter on the query: form, record link, user,
	 * registry ids to include or exclude, action and source. The builder also takes a cursor
	 * string where the query exposes page number and index.
	 */
	interface Builder {
		Builder setFromDateTime(LocalDateTime fromDateTime) throws CreatorZLQueryException;
		Builder setToDateTime(LocalDateTime toDateTime) throws CreatorZLQueryException;
		Builder setFormId(Long formId) throws CreatorZLQueryException;
		Builder setCursor(String cursor) throws CreatorZLQueryException;
		Builder setReindexId(Long reindexId) throws CreatorZLQueryException;
		Builder setRecordLinkId(Long recordLinkId) throws CreatorZLQueryException;
		Builder setZuid(Long zuid) throws CreatorZLQueryException;
		Builder registryIdsIn(Set<Long> registryIds) throws CreatorZLQueryException;
		Builder registryIdsNotIn(Set<Long> registryIds) throws CreatorZLQueryException;
		Builder setAction(ChangeLog.Action action) throws CreatorZLQueryException;
		Builder setSource(ChangeLog.Source source) throws CreatorZLQueryException;
		ChangeLogQuery build() throws CreatorZLQueryException;
	}
}
