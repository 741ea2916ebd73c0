/*
 * Serves a log view read. It checks the request and turns the view name plus optional criteria
 * into a log type query. It then runs that query for one page through the project's query builder
 * and converts each returned record to JSON with the log type's field formatter. read drives these
 * steps in order. It returns the formatted page, the total record count and a flag telling whether
 * more pages follow. Query parser errors reach the caller with their own type; any other failure
 * is wrapped with a generic read message.
 */
package com.zoho.creator.zlquery.internal.logview;

import com.zoho.commons.logquery.LQSearchResult;
import com.zoho.commons.logquery.QueryBuilder;
import com.zoho.commons.logquery.data.LogRecord;
import com.zoho.creator.zlquery.adapter.logtype.LogTypeFieldFormatter;
import com.zoho.creator.zlquery.api.LogViewManager;
import com.zoho.creator.zlquery.entity.CreatorLogType;
import com.zoho.creator.zlquery.entity.logview.LogViewFilter;
import com.zoho.creator.zlquery.entity.logview.LogViewMetaProvider;
import com.zoho.creator.zlquery.entity.logview.LogViewResult;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;
import com.zoho.creator.zlquery.helper.ZLQueryMetaHelper;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogViewManagerImpl implements LogViewManager {

    /**
     * MessageFormat patterns: {0} here is the view name placed inside double quotes, and the
     * second pattern joins the base query and the criteria with one space.
     */
    private static final String LOG_VIEW_BASE_QUERY = "logtype=\"{0}\"";
    private static final String LOG_VIEW_QUERY_WITH_CRITERIA = "{0} {1}";

    /**
     * The last LogViewResult argument tells whether records remain beyond this page. With 250
     * matches, 100 logs per fetch and page 2, 250 > 200 gives true; on page 3, 250 > 300 gives
     * false.
     */
    @Override
    public LogViewResult read(String logViewName, LogViewFilter filter) throws LogViewQueryParserException, CreatorZLQueryException {
        // Validation runs before anything else, so no query is built from a null or out-of-range
        // filter.
        try {
            // Validate inputs
            validate(logViewName, filter);

            // Read raw data
            LQSearchResult rawLogs = readLogsFromLogsQuery(logViewName, filter);

            // Retrieve the log type information
            String logTypeName = LogViewMetaProvider.getLogView(logViewName).getCriteriaTransformer().getLogType();
            // The view's criteria transformer names the underlying log type, and that type's info
            // provider supplies the formatter used for every record on the page.
            CreatorLogType creatorLogType = CreatorLogType.get(logTypeName);
            LogTypeFieldFormatter logTypeFieldFormatter = creatorLogType.getLogTypeInfoProvider().getLogTypeFieldFormatter();

            // Transform and format underlying logs
            JSONArray transformedLogs = format(rawLogs.getRecordIterator(), logTypeFieldFormatter);

            // Build the result
            return new LogViewResult(logTypeName, transformedLogs, (int) rawLogs.getRecordCount(), rawLogs.getRecordCount() > filter.getLogsPerFetch() * filter.getPageNumber());
        } catch (LogViewQueryParserException exception) {
            // Parser errors keep their own type instead of being wrapped by the branch below.
            throw exception;
        } catch (Exception exception) {
            // Every other exception is wrapped with the original kept as the cause, whether it
            // comes from the query, the metadata lookup or the formatter.
            throw new CreatorZLQueryException(Message.EXCEPTION_WILE_READING_LOGS, exception);
        }
    }

    /**
     * Example: view errors with criteria "code = \"500\"" gives "logtype=\"errors\" code =
     * \"500\"". SearchQueryTransformer then rewrites this into a log type query before it runs.
     */
    private LQSearchResult readLogsFromLogsQuery(String logViewName, LogViewFilter filter) throws Exception, LogViewQueryParserException {
        // Construct log view query
        String logViewQuery = MessageFormat.format(LOG_VIEW_BASE_QUERY, logViewName);

        // A null or empty criteria string leaves the base query alone, so every log of the view
        // within the date range is searched.
        if (filter.getCriteriaString() != null && !filter.getCriteriaString().isEmpty()) {
            logViewQuery = MessageFormat.format(LOG_VIEW_QUERY_WITH_CRITERIA, logViewQuery, filter.getCriteriaString());
        }

        // Transform the log view query to log type query
        String logTypeQuery = SearchQueryTransformer.transform(logViewQuery);

        // Execute the query
        QueryBuilder queryBuilder = ZLQueryMetaHelper.getInstance().getProject().getQueryBuilder();
        // The filter's range, page size and sort order are set on the builder, with the page
        // number passed as the page id, before execute runs the query.
        queryBuilder.query(logTypeQuery)
            .fromDate(filter.getFromDateTime())
            .toDate(filter.getToDateTime())
            .withLogsPerFetch(filter.getLogsPerFetch())
            .withPageId(filter.getPageNumber())
            .withOrder(filter.getSortOrder());

        return queryBuilder.execute();
    }

    /**
     * Copies each record field by field into a new JSON object, letting the formatter replace both
     * name and value. If two fields come back under the same name, the later put overwrites the
     * earlier one.
     */
    private JSONArray format(LQSearchResult.Iterator rawLogsIterator, LogTypeFieldFormatter logTypeFieldFormatter) throws Exception {
        JSONArray convertedLogArray = new JSONArray();

        // The formatter returns a two-element array with the name at index 0 and the value at
        // index 1.
        final int FIELD_NAME_INDEX = 0;
        final int FIELD_VALUE_INDEX = 1;

        while (rawLogsIterator.hasNext()) {
            LogRecord logRecord = rawLogsIterator.next();

            JSONObject rawLogJson = logRecord.getJson();
            JSONObject convertedLog = new JSONObject();

            for (String fieldName : rawLogJson.keySet()) {
                Object fieldValue = rawLogJson.get(fieldName);

                Object[] convertedFieldEntry = logTypeFieldFormatter.format(fieldName, fieldValue);
                // The name slot is cast to String, so a formatter must place a String there.
                convertedLog.put((String) convertedFieldEntry[FIELD_NAME_INDEX], convertedFieldEntry[FIELD_VALUE_INDEX]);
            }

            convertedLogArray.put(convertedLog);
        }

        return convertedLogArray;
    }

    /**
     * The checks run in an order that keeps later ones from dereferencing null: the name before
     * its emptiness check, the filter before its dates, and both dates before they are compared.
     */
    private void validate(String logViewName, LogViewFilter filter) throws CreatorZLQueryException {
        checkNull(logViewName, Message.LOG_VIEW_NAME_CANNOT_BE_NULL);

        if (logViewName.isEmpty()) {
            throw new CreatorZLQueryException(Message.LOG_VIEW_NAME_CANNOT_BE_EMPTY);
        }

        checkNull(filter, Message.FILTER_CANNOT_BE_NULL);
        checkNull(filter.getFromDateTime(), Message.FROM_DATE_TIME_CANNOT_BE_NULL);
        checkNull(filter.getToDateTime(), Message.TO_DATE_TIME_CANNOT_BE_NULL);

        // Equal from and to times pass; only a start strictly after the end is refused.
        if (filter.getFromDateTime().isAfter(filter.getToDateTime())) {
            throw new CreatorZLQueryException(Message.FROM_DATE_TIME_CANNOT_BE_AFTER_TO_DATE_TIME);
        }

        // Page numbers start at 1, and the page size must lie between 1 and 100 inclusive.
        if (filter.getPageNumber() <= 0) {
            throw new CreatorZLQueryException(Message.PAGE_NUMBER_CANNOT_BE_LESS_THAN_OR_EQUAL_TO_ZERO);
        }

        if (filter.getLogsPerFetch() <= 0) {
            throw new CreatorZLQueryException(Message.LOGS_PER_FETCH_CANNOT_BE_LESS_THAN_OR_EQUAL_TO_ZERO);
        }

        if (filter.getLogsPerFetch() > 100) {
            throw new CreatorZLQueryException(Message.LOGS_PER_FETCH_CANNOT_BE_GREATER_THAN_MAXIMUM_LOGS_PER_FETCH);
        }
    }

    /**
     * Throws with the given message when the object is null and does nothing otherwise.
     */
    private void checkNull(Object object, String message) throws CreatorZLQueryException {
        if (object == null) {
            throw new CreatorZLQueryException(message);
        }
    }

    /**
     * Error texts for the exceptions thrown by this class.
     */
    private static final class Message {
        private static final String EXCEPTION_WILE_READING_LOGS = "Exception while reading logs";

        private static final String LOG_VIEW_NAME_CANNOT_BE_NULL = "Log view name cannot be null";
        private static final String LOG_VIEW_NAME_CANNOT_BE_EMPTY = "Log view name cannot be empty";

        private static final String FILTER_CANNOT_BE_NULL = "Filter cannot be null";
        private static final String FROM_DATE_TIME_CANNOT_BE_NULL = "From date time cannot be null";
        private static final String TO_DATE_TIME_CANNOT_BE_NULL = "To date time cannot be null";
        private static final String FROM_DATE_TIME_CANNOT_BE_AFTER_TO_DATE_TIME = "From date time cannot be after to date time";
        private static final String PAGE_NUMBER_CANNOT_BE_LESS_THAN_OR_EQUAL_TO_ZERO = "Page number cannot be less than or equal to zero";
        private static final String LOGS_PER_FETCH_CANNOT_BE_LESS_THAN_OR_EQUAL_TO_ZERO = "Logs per fetch cannot be less than or equal to zero";
        private static final String LOGS_PER_FETCH_CANNOT_BE_GREATER_THAN_MAXIMUM_LOGS_PER_FETCH = "Logs per fetch cannot be greater than maximum logs per fetch";
    }

}
