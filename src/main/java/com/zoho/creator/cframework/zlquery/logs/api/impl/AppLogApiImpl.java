/*
 * Implements AppLogApi with a write for one AppLog and a read by AppLogQuery. read declares both
 * CreatorZLQueryException and LQException.
 */
package com.zoho.creator.cframework.zlquery.logs.api.impl;

import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppLogQuery;
import com.zoho.creator.zlquery.entity.applog.AppLogResultSet;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;

import java.util.logging.Logger;

public class AppLogApiImpl implements AppLogApi {

	private static final Logger LOGGER = Logger.getLogger(AppLogApiImpl.class.getName());

	@Override
	public void write(AppLog appLog) {

	}

	/**
	 * Returns null, not a result set, so callers must check for null before use.
	 */
	public AppLogResultSet read(AppLogQuery appLogQuery) throws CreatorZLQueryException, LQException {
		return null;
	}
}
