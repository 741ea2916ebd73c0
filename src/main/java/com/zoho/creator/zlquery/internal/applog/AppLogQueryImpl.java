/*
 * Assembles an application-log query: the nested builder builds up a filter string and fills in
 * one query object, and build() hands that object back. The filter string always starts with the
 * fixed log-type clause, and each filter setter appends one further clause joined by " and ". The
 * date range, page number and sort order skip the string and are written straight into the wrapped
 * query. build() copies the string into the query and returns that same object, so a builder
 * reused after build() keeps changing it.
 */
package com.zoho.creator.zlquery.internal.applog;

import com.zoho.commons.logquery.internal.LQConstants;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppLogQuery;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.time.LocalDateTime;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class AppLogQueryImpl implements AppLogQuery
{
    private LocalDateTime fromDateTime;
    private LocalDateTime toDateTime;
    private Integer pageNumber;
    private String queryString;
    /**
     * Defaults to descending; setSortOrder stores whatever it is given, including null.
     */
    private LQConstants.QuerySortOrder sortOrder = LQConstants.QuerySortOrder.DESC;

    /**
     * Private, so instances come only from the nested builder.
     */
    private AppLogQueryImpl()
    {
    }

    @Override
    public LocalDateTime getFromDateTime()
    {
        return fromDateTime;
    }

    @Override
    public LocalDateTime getToDateTime()
    {
        return toDateTime;
    }

    @Override
    public Integer getPageNumber()
    {
        return pageNumber;
    }

    @Override
    public String getQueryString() throws CreatorZLQueryException
    {
        // Rejects a missing or empty filter string; build() always stores at least the base
        // clause.
        if (queryString == null || queryString.isEmpty())
        {
            throw new CreatorZLQueryException("Query string is empty or null");
        }
        return queryString;
    }

    @Override
    public LQConstants.QuerySortOrder getSortOrder() throws CreatorZLQueryException
    {
        return sortOrder;
    }


    public static Builder builder()
    {
        return new Builder();
    }

    public static class Builder implements AppLogQuery.Builder
    {
        /**
         * Every query starts with this clause, and each later filter is appended after it.
         */
        private static final String APP_LOG_BASE_QUERY = "logtype=\"applog\" ";

        private final StringBuilder queryBuilder = new StringBuilder(APP_LOG_BASE_QUERY);

        /**
         * The one query object that this builder fills in and that every build() call returns.
         */
        private final AppLogQueryImpl appLogQuery;

        public Builder()
        {
            appLogQuery = new AppLogQueryImpl();
        }

        /**
         * Backslashes are escaped before quotes; in the other order, the backslash added in front
         * of each quote would be doubled again. Example: a"b\ becomes a\"b\\. A null value is
         * returned as null, and StringBuilder then appends the text "null".
         */
        private static String quotedValue(String value)
        {
            return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        /**
         * Parses the id with Long.valueOf, so non-numeric text throws NumberFormatException and
         * only a number is written unquoted. Example: "123" becomes 123.
         */
        private static Long numericId(String id)
        {
            return id == null ? null : Long.valueOf(id);
        }

        @Override
        public Builder setFromDateTime(LocalDateTime fromDateTime)
        {
            appLogQuery.fromDateTime = fromDateTime;
            return this;
        }

        @Override
        public Builder setToDateTime(LocalDateTime toDateTime)
        {
            appLogQuery.toDateTime = toDateTime;
            return this;
        }

        @Override
        public Builder setPageNumber(Integer pageNumber)
        {
            appLogQuery.pageNumber = pageNumber;
            return this;
        }

        @Override
        public Builder setSortOrder(LQConstants.QuerySortOrder sortOrder)
        {
            appLogQuery.sortOrder = sortOrder;
            return this;
        }

        @Override
        public Builder setAccessLogId(UUID accessLogId)
        {
            // The UUID's text is quoted but not escaped; UUID text holds only hex digits and
            // hyphens.
            queryBuilder.append(" and ").append("access_log_id").append("=").append("\"").append(accessLogId).append("\"");
            return this;
        }

        @Override
        public Builder setParentSeqNo(Integer parentSeqNo)
        {
            // Each call adds another clause, so calling this and setParentSeqNos ANDs both
            // conditions together.
            queryBuilder.append(" and ").append("parent_seq_no").append("=").append(parentSeqNo);
            return this;
        }

        @Override
        public Builder setParentSeqNos(Set<Integer> parentSeqNos)
        {
            // An empty set adds nothing, so the query never gets an empty "in ()" list.
            if (!parentSeqNos.isEmpty())
            {
                // Example: {3, 7} appends " and parent_seq_no in (3,7)"; the values follow the
                // set's iteration order.
                queryBuilder.append(" and ").append("parent_seq_no").append(" in ").append("(").append(parentSeqNos.stream().map(String::valueOf).collect(Collectors.joining(","))).append(")");
            }
            return this;
        }

        @Override
        public Builder setRecordType(AppLog.RecordType recordType)
        {
            // Enum filters are written as their numeric value, not their name.
            queryBuilder.append(" and ").append("record_type").append("=").append(recordType.getNumValue());
            return this;
        }

        @Override
        public Builder setRecordTypes(Set<AppLog.RecordType> recordTypes)
        {
            if (!recordTypes.isEmpty())
            {
                // Each record type becomes its numeric value in the list, joined by commas.
                queryBuilder.append(" and ").append("record_type").append(" in ").append("(").append(recordTypes.stream().map(recordType -> String.valueOf(recordType.getNumValue())).collect(Collectors.joining(","))).append(")");
            }
            return this;
        }

        @Override
        public AppLogQuery.Builder setTimeTakenInMillis(Operator operator, Long timeTaken)
        {
            // The operator symbol sits between the field and the value with no spaces; a symbol >
            // with 500 gives time_taken>500.
            queryBuilder.append(" and ").append("time_taken").append(operator.getSymbol()).append(timeTaken);
            return this;
        }

        @Override
        public Builder setCategory(AppLog.Category category)
        {
            queryBuilder.append(" and ").append("category").append("=").append(category.getNumValue());
            return this;
        }

        @Override
        public Builder setCategories(Set<AppLog.Category> categories)
        {
            if (!categories.isEmpty())
            {
                // Same pattern as the record types: an empty set is skipped, and each category is
                // written as its number.
                queryBuilder.append(" and ").append("category").append(" in ").append("(").append(categories.stream().map(category -> String.valueOf(category.getNumValue())).collect(Collectors.joining(","))).append(")");
            }
            return this;
        }

        @Override
        public Builder setAction(AppLog.Action action)
        {
            queryBuilder.append(" and ").append("action").append("=").append(action.getNumValue());
            return this;
        }

        @Override
        public Builder setActions(Set<AppLog.Action> actions)
        {
            if (!actions.isEmpty())
            {
                // Actions follow the same rules: an empty set is skipped, and each action is
                // written as its number.
                queryBuilder.append(" and ").append("action").append(" in ").append("(").append(actions.stream().map(action -> String.valueOf(action.getNumValue())).collect(Collectors.joining(","))).append(")");
            }
            return this;
        }

        @Override
        public Builder setWorkflowId(Long workflowId)
        {
            // Long ids are appended as bare numbers; a null is written as null.
            queryBuilder.append(" and ").append("workflow_id").append("=").append(workflowId);
            return this;
        }

        @Override
        public Builder setAppId(Long appId)
        {
            queryBuilder.append(" and ").append("app_id").append("=").append(appId);
            return this;
        }

        @Override
        public Builder setComponentId(Long componentId)
        {
            queryBuilder.append(" and ").append("component_id").append("=").append(componentId);
            return this;
        }

        @Override
        public Builder setWorkflowInvokerId(String workflowInvokerId)
        {
            // Free-text values are escaped first and then wrapped in double quotes, so they cannot
            // end the quoted value early.
            queryBuilder.append(" and ").append("workflow_invoker_id").append("=").append("\"").append(quotedValue(workflowInvokerId)).append("\"");
            return this;
        }

        @Override
        public Builder setServiceName(String serviceName)
        {
            queryBuilder.append(" and ").append("service_name").append("=").append("\"").append(quotedValue(serviceName)).append("\"");
            return this;
        }

        @Override
        public Builder setStatusCode(Integer statusCode)
        {
            queryBuilder.append(" and ").append("status_code").append("=").append(statusCode);
            return this;
        }

        @Override
        public Builder setStatusCodes(Set<Integer> statusCodes)
        {
            if (!statusCodes.isEmpty())
            {
                // Status codes go into the list as plain integers.
                queryBuilder.append(" and ").append("status_code").append(" in ").append("(").append(statusCodes.stream().map(statusCode -> String.valueOf(statusCode)).collect(Collectors.joining(","))).append(")");
            }
            return this;
        }

        @Override
        public Builder setErrorCode(String errorCode)
        {
            queryBuilder.append(" and ").append("error_code").append("=").append("\"").append(quotedValue(errorCode)).append("\"");
            return this;
        }

        @Override
        public Builder setZuid(String zuid)
        {
            // The zuid arrives as text but is turned into a number, so it is written unquoted,
            // unlike the other string filters.
            queryBuilder.append(" and ").append("zuid").append("=").append(numericId(zuid));
            return this;
        }

        @Override
        public Builder setZuids(Set<String> zuids)
        {
            if (!zuids.isEmpty())
            {
                // Each zuid is parsed on its own; one non-numeric entry throws
                // NumberFormatException from this setter.
                queryBuilder.append(" and ").append("zuid").append(" in ").append("(").append(zuids.stream().map(zuid -> String.valueOf(numericId(zuid))).collect(Collectors.joining(","))).append(")");
            }
            return this;
        }

        @Override
        public Builder setSearchText(String searchText)
        {
            // The search text is escaped and quoted the same way as the other string filters.
            queryBuilder.append(" and ").append("search_text").append("=").append("\"").append(quotedValue(searchText)).append("\"");
            return this;
        }

        @Override
        public AppLogQuery build() throws CreatorZLQueryException
        {
            // Copies the filter string as it is now; filters added later appear only after another
            // build() call, which returns this same object.
            appLogQuery.queryString = queryBuilder.toString();
            return appLogQuery;
        }
    }
}
