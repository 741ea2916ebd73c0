/*
 * Implements AccessLogApi. Reading by query string always throws LQException carrying the query
 * text, so callers of that overload get an exception, never a JSONArray.
 */
package com.zoho.creator.cframework.zlquery.logs.api.impl;

import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.zlquery.api.AccessLogApi;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQuery;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogQueryString;
import com.zoho.creator.zlquery.entity.accesslog.AccessLogResultSet;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.util.logging.Logger;

import org.json.JSONArray;

public class AccessLogApiImpl implements AccessLogApi {

	private static final Logger LOGGER = Logger.getLogger(AccessLogApiImpl.class.getName());

	public void write(AccessLog accessLog) {

	}

	@Override
	public AccessLogResultSet read(AccessLogQuery accessLogQuery) throws CreatorZLQueryException, LQException {
		// Returns null, not a result set, so callers must check for null before use.
		return null;
	}

	/**
	 * Query strings are run by the log query service, which this installation does not have; the
	 * query is refused with LQException.
	 */
	@Override
	public JSONArray read(AccessLogQueryString accessLogQueryString) throws CreatorZLQueryException, LQException {
		// The query text is placed in the exception message. A null accessLogQueryString raises
		// NullPointerException here instead of LQException.
		throw new LQException("No log query service to run the access log query: " + accessLogQueryString.getQueryString());
	}
}
