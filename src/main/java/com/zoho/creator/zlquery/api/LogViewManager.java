/*
 * Contract that runs a log view query string with a filter and returns the result;
 * MAXIMUM_LOGS_PER_FETCH offers implementations a cap of 100 entries.
 */
package com.zoho.creator.zlquery.api;

import com.zoho.creator.zlquery.entity.logview.LogViewFilter;
import com.zoho.creator.zlquery.entity.logview.LogViewResult;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;

public interface LogViewManager {

    public static final int MAXIMUM_LOGS_PER_FETCH = 100;

    LogViewResult read(String queryString, LogViewFilter logViewFilter) throws LogViewQueryParserException, CreatorZLQueryException;

}
