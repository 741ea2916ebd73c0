/*
 * Builds an access-log query. The Builder appends one condition per setter call to a text query
 * that starts with the access-log type filter, while the date range, page and sort order go
 * straight into the query object it owns. build checks those fields, stores the text and hands
 * back that object for the caller to read. Conditions are joined with "and" in call order, so
 * calling a setter twice adds two conditions rather than replacing one.
 */
package com.zoho.creator.zlquery.internal.accesslog;

import com.zoho.commons.logquery.internal.LQConstants;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQuery;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.time.LocalDateTime;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class AccessLogQueryImpl implements AccessLogQuery {

	private LocalDateTime fromDateTime;
	private LocalDateTime toDateTime;
	private Integer pageNumber;
	/**
	 * Newest first unless the Builder sets another order.
	 */
	private LQConstants.QuerySortOrder sortOrder = LQConstants.QuerySortOrder.DESC;
	private String queryString;

	/**
	 * Private so instances come only from the Builder, which writes these fields directly.
	 */
	private AccessLogQueryImpl() {}

	@Override
	public LocalDateTime getFromDateTime() {
		return fromDateTime;
	}

	@Override
	public LocalDateTime getToDateTime() {
		return toDateTime;
	}

	@Override
	public Integer getPageNumber() {
		return pageNumber;
	}

	@Override
	public String getQueryString() throws CreatorZLQueryException {
		if(queryString == null || queryString.isEmpty()) {
			throw new CreatorZLQueryException("Query string is empty or null");
		}
		return queryString;
	}

	@Override
	public LQConstants.QuerySortOrder getSortOrder() throws CreatorZLQueryException {
		return sortOrder;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder implements AccessLogQuery.Builder {

		private static final String ACCESS_LOG_BASE_QUERY = "logtype=\"accesslog\" ";

		private final StringBuilder queryBuilder;
		/**
		 * The object build returns. build returns this same instance every time, so setters used
		 * after build change its dates, page and sort order, and another build replaces its query
		 * text.
		 */
		private final AccessLogQueryImpl accessLogQuery;

		public Builder() {
			queryBuilder = new StringBuilder();
			queryBuilder.append(ACCESS_LOG_BASE_QUERY);
			accessLogQuery = new AccessLogQueryImpl();
		}

		@Override
		public Builder setAccessLogId(UUID accessLogId) {
			// A null id adds no condition. The id is quoted without escaping, since UUID text
			// holds only hex digits and hyphens.
			if (accessLogId != null) {
				queryBuilder.append(" and ")
						.append("access_log_id")
						.append("=")
						.append("\"")
						.append(accessLogId)
						.append("\"");
			}
			return this;
		}

		@Override
		public Builder setFromDateTime(LocalDateTime fromDateTime) {
			accessLogQuery.fromDateTime = fromDateTime;
			return this;
		}

		@Override
		public Builder setToDateTime(LocalDateTime toDateTime) {
			accessLogQuery.toDateTime = toDateTime;
			return this;
		}

		@Override
		public Builder setPageNumber(Integer pageNumber) {
			accessLogQuery.pageNumber = pageNumber;
			return this;
		}

		@Override
		public Builder setSortOrder(LQConstants.QuerySortOrder sortOrder) {
			accessLogQuery.sortOrder = sortOrder;
			return this;
		}

		@Override
		public Builder setCategory(AccessLog.Category category) {
			queryBuilder.append(" and ")
					.append("category")
					.append("=")
					.append(category.getNumValue());
			return this;
		}

		@Override
		public Builder setSubCategory(AccessLog.SubCategory subCategory) {
			queryBuilder.append(" and ")
					.append("subcategory")
					.append("=")
					.append(subCategory.getNumValue());
			return this;
		}

		@Override
		public Builder setSubCategories(Set<AccessLog.SubCategory> subCategories) {
			// An empty set adds nothing, as "in ()" would list no values, so the results stay
			// unfiltered by subcategory. Codes appear in the set's iteration order.
			if (!subCategories.isEmpty()) {
				queryBuilder.append(" and ")
						.append("subcategory")
						.append(" in ").append("(")
						.append(subCategories.stream()
								.map(subCategory -> String.valueOf(subCategory.getNumValue()))
								.collect(Collectors.joining(","))
						)
						.append(")");
			}
			return this;
		}

		@Override
		public Builder setAction(String action) {
			queryBuilder.append(" and ")
					.append("action")
					.append("=")
					.append(quote(action));
			return this;
		}

		@Override
		public Builder setActions(Set<String> actions) {
			if (!actions.isEmpty()) {
				// Each action is quoted and escaped as in setAction; e.g. a set holding view adds
				// and action in ("view").
				queryBuilder.append(" and ")
						.append("action")
						.append(" in ").append("(")
						.append(actions.stream()
								.map(action -> quote(action))
								.collect(Collectors.joining(","))
						)
						.append(")");
			}
			return this;
		}

		@Override
		public Builder setAppId(Long appId) {
			// With only setAppId(5) called, the text becomes logtype="accesslog"  and app_id=5,
			// with two spaces because the base text ends in one and " and " starts with another.
			queryBuilder.append(" and ")
					.append("app_id")
					.append("=")
					.append(appId);
			return this;
		}

		@Override
		public Builder setComponentType(AccessLog.ComponentType componentType) {
			queryBuilder.append(" and ")
					.append("component_type")
					.append("=")
					.append(componentType.getNumValue());
			return this;
		}

		@Override
		public Builder setComponentId(Long componentId) {
			queryBuilder.append(" and ")
					.append("component_id")
					.append("=")
					.append(componentId);
			return this;
		}

		@Override
		public Builder setMode(AccessLog.Mode mode) {
			queryBuilder.append(" and ")
					.append("mode")
					.append("=")
					.append(mode.getNumValue());
			return this;
		}

		@Override
		public Builder setSearchText(String searchText) {
			queryBuilder.append(" and ")
					.append("search_text")
					.append("=")
					.append(quote(searchText));
			return this;
		}

		/**
		 * Backslashes are escaped before quotes so that the backslashes added for quotes are not
		 * doubled; the input a"b\c comes out as "a\"b\\c". A null value becomes the quoted word
		 * null through String.valueOf.
		 */
		private static String quote(String value) {
			String text = String.valueOf(value);
			return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}

		@Override
		public Builder setStatusCode(int statusCode) {
			queryBuilder.append(" and ")
					.append("status_code")
					.append("=")
					.append(statusCode);
			return this;
		}

		@Override
		public Builder setStatusCodes(Set<Integer> statusCodes) {
			// An empty set adds no condition; e.g. {200, 404} adds and status_code in (200,404),
			// in the set's iteration order.
			if (!statusCodes.isEmpty()) {
				queryBuilder.append(" and ")
						.append("status_code")
						.append(" in ").append("(")
						.append(statusCodes.stream()
								.map(statusCode -> String.valueOf(statusCode))
								.collect(Collectors.joining(","))
						)
						.append(")");
			}
			return this;
		}

		@Override
		public Builder setErrorCode(int errorCode) {
			queryBuilder.append(" and ")
					.append("error_code")
					.append("=")
					.append(errorCode);
			return this;
		}

		@Override
		public Builder setZuid(Long zuid) {
			queryBuilder.append(" and ")
					.append("zuid")
					.append("=")
					.append(zuid);
			return this;
		}

		@Override
		public Builder registryIdsIn(Set<Long> registryIds) {
			if (!registryIds.isEmpty()) {
				queryBuilder.append(" and ")
						.append("user_registry_id")
						.append(" in ").append("(")
						.append(registryIds.stream()
								.map(registryId -> String.valueOf(registryId))
								.collect(Collectors.joining(","))
						)
						.append(")");
			}
			return this;
		}

		@Override
		public Builder registryIdsNotIn(Set<Long> registryIds) {
			// Works like registryIdsIn but with the notin operator; an empty set excludes nothing.
			if (!registryIds.isEmpty()) {
				queryBuilder.append(" and ")
						.append("user_registry_id")
						.append(" notin ").append("(")
						.append(registryIds.stream()
								.map(registryId -> String.valueOf(registryId))
								.collect(Collectors.joining(","))
						)
						.append(")");
			}
			return this;
		}

		@Override
		public AccessLogQuery build() throws CreatorZLQueryException {

			// Validation runs before the text is stored, so a failed build leaves the query text
			// unset and the Builder can be used again once the fields are corrected.
			validate();
			accessLogQuery.queryString = queryBuilder.toString();
			return accessLogQuery;
		}

		/**
		 * Checks run in order: from set, to set, from not after to (equal times pass), page at
		 * least 1. The first failure is thrown, and a page of 0 or below gets the same "not set"
		 * message as a null page.
		 */
		private void validate() throws CreatorZLQueryException {
			if (accessLogQuery.fromDateTime == null) {
				throw new CreatorZLQueryException("From date time is not set");
			}

			if (accessLogQuery.toDateTime == null) {
				throw new CreatorZLQueryException("To date time is not set");
			}

			if (accessLogQuery.fromDateTime.isAfter(accessLogQuery.toDateTime)) {
				throw new CreatorZLQueryException("From Date Time cannot after To Date Time");
			}

			if (accessLogQuery.pageNumber == null || accessLogQuery.pageNumber < 1) {
				throw new CreatorZLQueryException("Page number is not set");
			}
		}
	}
}
