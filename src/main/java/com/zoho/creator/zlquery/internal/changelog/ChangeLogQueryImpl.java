/*
 * Collects the parameters of a change-log read and turns its filters into a query string. A caller
 * gets a Builder, whose setters do one of two things: store a value on the query object the
 * builder owns (form id, date range, reindex id, and paging from a cursor), or append an " and
 * field=value" clause to a text buffer that starts with the change-log type filter. Setters may be
 * called in any order, and clauses appear in call order. build checks the stored values, appends
 * the form id clause last and copies the buffer into the query, whose getters then expose
 * everything.
 */
package com.zoho.creator.zlquery.internal.changelog;

import com.zoho.creator.zlquery.entity.changelog.ChangeLog;
import com.zoho.creator.zlquery.entity.changelog.ChangeLogQuery;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.Set;

/**
 * Implementation for {@link ChangeLogQuery}
 */
public class ChangeLogQueryImpl implements ChangeLogQuery {

    /**
     * Set only by build; holds the base type filter followed by each appended clause in the order
     * the setters ran.
     */
    private String queryString;
    /**
     * The date bounds are kept as fields and are not written into the query string; build requires
     * both.
     */
    private LocalDateTime fromDateTime;
    private LocalDateTime toDateTime;
    private Long formId;
    /**
     * Both come only from a cursor; without setCursor pageNumber stays null, while pageIndex keeps
     * the 0 set in the constructor.
     */
    private Integer pageNumber, pageIndex;
    /**
     * Kept here for getReindexId as well as written into the query string by setReindexId.
     */
    private Long reindexId;

    /**
     * Private so instances come only through Builder; pageIndex starts at 0 so getPageIndex
     * returns 0 rather than null when no cursor is given.
     */
    private ChangeLogQueryImpl() {
        pageIndex = 0;
    }

    /**
     * Declared to throw, but the Builder constructor shown raises nothing; each call gives a fresh
     * builder with its own query object.
     */
    public static Builder getBuilder() throws CreatorZLQueryException {
        return new Builder();
    }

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
    public Integer getPageIndex() {
        return pageIndex;
    }

    @Override
    public Long getReindexId () {
        return reindexId;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    /**
     * One builder serves one query: it owns a single query object and buffer, so build returns
     * that same object and every call to build appends another form id clause.
     */
    public static class Builder implements ChangeLogQuery.Builder {
        /**
         * The trailing space plus the leading space of each " and " puts two spaces between the
         * base filter and the first clause.
         */
        private static final String CHANGE_LOG_BASE_QUERY = "logtype=\"changelog\" ";
        private final StringBuilder queryBuilder;
        private final ChangeLogQueryImpl changeLogQuery;

        public Builder() {
            queryBuilder = new StringBuilder(CHANGE_LOG_BASE_QUERY);
            changeLogQuery = new ChangeLogQueryImpl();
        }

        @Override
        public Builder setFromDateTime(LocalDateTime fromDateTime) throws CreatorZLQueryException {
            checkNotNull(fromDateTime, ErrorMessages.FROM_DATE_TIME_CANNOT_BE_NULL);
            changeLogQuery.fromDateTime = fromDateTime;
            return this;
        }

        @Override
        public Builder setToDateTime(LocalDateTime toDateTime) throws CreatorZLQueryException {
            checkNotNull(toDateTime, ErrorMessages.TO_DATE_TIME_CANNOT_BE_NULL);
            changeLogQuery.toDateTime = toDateTime;
            return this;
        }

        @Override
        public Builder setFormId(Long formId) throws CreatorZLQueryException {
            checkNotNull(formId, ErrorMessages.FORM_ID_CANNOT_BE_NULL);
            changeLogQuery.formId = formId;
            return this;
        }

        /**
         * The page values come from ChangeLogReadCursor: text that is not a JSON object fails with
         * CreatorZLQueryException, while a JSON object missing key "1" or "2" fails inside
         * org.json with its runtime JSONException.
         */
        @Override
        public Builder setCursor(String cursor) throws CreatorZLQueryException {
            checkNotNull(cursor, ErrorMessages.CURSOR_CANNOT_BE_NULL);
            ChangeLogReadCursor changeLogReadCursor = ChangeLogReadCursor.getCursor(cursor);
            changeLogQuery.pageNumber = changeLogReadCursor.getPageNumber();
            changeLogQuery.pageIndex = changeLogReadCursor.getPageIndex();
            return this;
        }

        @Override
        public Builder setRecordLinkId(Long recordLinkId) throws CreatorZLQueryException {
            checkNotNull(recordLinkId, ErrorMessages.RECORD_LINK_ID_CANNOT_BE_NULL);
            // Each call appends a new clause rather than replacing one, so two calls with
            // different ids give two equality clauses joined by and.
            queryBuilder
                    .append(" and ")
                    .append(Fields.RECORD_LINK_ID)
                    .append("=")
                    .append(recordLinkId);
            return this;
        }

        @Override
        public Builder setZuid(Long zuid) throws CreatorZLQueryException {
            checkNotNull(zuid, ErrorMessages.ZUID_CANNOT_BE_NULL);
            queryBuilder
                    .append(" and ")
                    .append(Fields.ZUID)
                    .append("=")
                    .append(zuid);
            return this;
        }

        @Override
        public Builder registryIdsIn(Set<Long> registryIds) throws CreatorZLQueryException {
            checkNotNull(registryIds, ErrorMessages.REGISTRY_IDS_CANNOT_BE_NULL);
            setRegistryIdFilter(" in ", registryIds);
            return this;
        }

        @Override
        public Builder registryIdsNotIn(Set<Long> registryIds) throws CreatorZLQueryException {
            checkNotNull(registryIds, ErrorMessages.REGISTRY_IDS_CANNOT_BE_NULL);
            setRegistryIdFilter(" notin ", registryIds);
            return this;
        }

        /**
         * For the set {3,7} and " in " this writes " and registry_id in (3,7)", with ids in the
         * set's iteration order; an empty set gives empty parentheses. The operator text must
         * carry its own surrounding spaces.
         */
        private void setRegistryIdFilter (String queryConstant, Set<Long> registryIds) {
            Iterator<Long> registyIdsIterator = registryIds.iterator();
            queryBuilder
                    .append(" and ")
                    .append(Fields.REGISTRY_ID)
                    .append(queryConstant)
                    .append("(");
            while(registyIdsIterator.hasNext()){
                queryBuilder.append(registyIdsIterator.next());
                // Adds a comma only between ids, never after the last one.
                if (registyIdsIterator.hasNext()){
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(")");
        }

        @Override
        public Builder setAction(ChangeLog.Action action) throws CreatorZLQueryException {
            checkNotNull(action, ErrorMessages.ACTION_CANNOT_BE_NULL);
            // Writes the enum's numeric value from getNumValue, not its name.
            queryBuilder
                    .append(" and ")
                    .append(Fields.ACTION)
                    .append("=")
                    .append(action.getNumValue());
            return this;
        }

        @Override
        public Builder setSource(ChangeLog.Source source) throws CreatorZLQueryException {
            checkNotNull(source, ErrorMessages.SOURCE_CANNOT_BE_NULL);
            queryBuilder
                    .append(" and ")
                    .append(Fields.SOURCE)
                    .append("=")
                    .append(source.getNumValue());
            return this;
        }

        @Override
        public Builder setReindexId(Long reindexId) throws CreatorZLQueryException{
            checkNotNull(reindexId, ErrorMessages.REINDEX_ID_CANNOT_BE_NULL);
            // Stored on the query and also written as a one-element in list; reindex id 42 gives "
            // and _zl_reindex_entry_id in (42)".
            changeLogQuery.reindexId = reindexId;
            queryBuilder
                    .append(" and ")
                    .append(Fields.REINDEX_ID)
                    .append(" in ")
                    .append("(")
                    .append(reindexId)
                    .append(")");
            return this;
        }

        @Override
        public ChangeLogQuery build() throws CreatorZLQueryException {
            // Validation runs before anything is appended, so a failure leaves the buffer
            // unchanged. Example: setZuid(5) with form id 10 gives logtype="changelog"  and zuid=5
            // and form_id=10.
            validate();
            queryBuilder
                    .append(" and ")
                    .append(Fields.FORM_ID)
                    .append("=")
                    .append(changeLogQuery.formId);
            // The query string is fixed here; setters called later change the buffer but not this
            // string until build runs again.
            changeLogQuery.queryString = queryBuilder.toString();
            return changeLogQuery;
        }

        private void validate() throws CreatorZLQueryException {
            checkNotNull(changeLogQuery.formId, ErrorMessages.FORM_ID_CANNOT_BE_NULL);
            checkNotNull(changeLogQuery.fromDateTime, ErrorMessages.FROM_DATE_TIME_CANNOT_BE_NULL);
            checkNotNull(changeLogQuery.toDateTime, ErrorMessages.TO_DATE_TIME_CANNOT_BE_NULL);
            // isAfter is strict, so equal from and to times pass.
            if (changeLogQuery.fromDateTime.isAfter(changeLogQuery.toDateTime)) {
                throw new CreatorZLQueryException(
                        ErrorMessages.FROM_DATE_TIME_CANNOT_BE_AFTER_TO_DATE_TIME
                );
            }
        }

        private void checkNotNull(Object value, String errorMessage) throws CreatorZLQueryException{
            if (value == null) {
                throw new CreatorZLQueryException(errorMessage);
            }
        }
    }

    private void validate(LocalDateTime fromDateTime, LocalDateTime toDateTime, Long appId, Long formId, Integer pageNumber) throws CreatorZLQueryException {
        checkNotNull(fromDateTime, ErrorMessages.FROM_DATE_TIME_CANNOT_BE_NULL);
        checkNotNull(toDateTime, ErrorMessages.TO_DATE_TIME_CANNOT_BE_NULL);
        checkNotNull(appId, ErrorMessages.APP_ID_CANNOT_BE_NULL);
        checkNotNull(formId, ErrorMessages.FORM_ID_CANNOT_BE_NULL);
    }

    private void validate(String cursor, LocalDateTime toDateTime, Long appId, Long formId) throws CreatorZLQueryException {
        checkNotNull(cursor, ErrorMessages.CURSOR_CANNOT_BE_NULL);
        checkNotNull(toDateTime, ErrorMessages.TO_DATE_TIME_CANNOT_BE_NULL);
        checkNotNull(appId, ErrorMessages.APP_ID_CANNOT_BE_NULL);
        checkNotNull(formId, ErrorMessages.FORM_ID_CANNOT_BE_NULL);
    }

    private void checkNotNull(Object value, String errorMessage) throws CreatorZLQueryException{
        if (value == null) {
            throw new CreatorZLQueryException(errorMessage);
        }
    }

    /**
     * Column names written into the query text.
     */
    private static class Fields {
        static final String APP_ID = "app_id";
        static final String FORM_ID = "form_id";
        static final String RECORD_LINK_ID = "record_link_id";
        static final String ZUID = "zuid";
        static final String REGISTRY_ID = "registry_id";
        static final String ACTION = "action";
        static final String SOURCE = "source";
        static final String REINDEX_ID = "_zl_reindex_entry_id";
    }

    /**
     * Message texts carried by CreatorZLQueryException when a check fails.
     */
    private static class ErrorMessages{
        static final String FROM_DATE_TIME_CANNOT_BE_NULL = "From date time cannot be null";
        static final String TO_DATE_TIME_CANNOT_BE_NULL = "To date time cannot be null";
        static final String APP_ID_CANNOT_BE_NULL = "App id cannot be null";
        static final String FORM_ID_CANNOT_BE_NULL = "Form id cannot be null";
        static final String RECORD_LINK_ID_CANNOT_BE_NULL = "Record link id cannot be null";
        static final String ZUID_CANNOT_BE_NULL = "ZUID cannot be null";
        static final String REGISTRY_IDS_CANNOT_BE_NULL = "Registry ids cannot be null";
        static final String ACTION_CANNOT_BE_NULL = "Action cannot be null";
        static final String SOURCE_CANNOT_BE_NULL = "Source cannot be null";
        static final String CURSOR_CANNOT_BE_NULL = "Cursor cannot be null";
        static final String REINDEX_ID_CANNOT_BE_NULL = "Reindex id cannot be null";
        static final String FROM_DATE_TIME_CANNOT_BE_AFTER_TO_DATE_TIME = "From date time cannot be after to date time";
    }
}
