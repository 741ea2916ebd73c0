/*
 * Contract for storing access log entries and reading them back, either as a typed result set from
 * a query object or as a raw JSON array from a query string.
 */
package com.zoho.creator.zlquery.api;

import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQuery;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQueryString;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogResultSet;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import org.json.JSONArray;

public interface AccessLogApi {

    /**
     * A 512-byte limit offered to implementations; the interface itself applies no check.
     */
    public static final Integer MAX_INFO_LENGTH_IN_BYTES = 512;

    void write(AccessLog accessLog) throws CreatorZLQueryException;

    AccessLogResultSet read(AccessLogQuery accessLogQuery) throws CreatorZLQueryException, LQException;

    JSONArray read(AccessLogQueryString accessLogQueryString) throws CreatorZLQueryException, LQException;

}
