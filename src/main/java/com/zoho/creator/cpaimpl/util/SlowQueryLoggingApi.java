/*
 * Declares operations for logging a query together with its start time, and for deleting stored
 * slow-query metadata and data for a scope and date.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.query.RecordQuery;

public interface SlowQueryLoggingApi {
	/**
	 * Hands back the single shared implementation instance, so every caller gets the same object.
	 */
	static SlowQueryLoggingApi getInstance() {
		return SlowQueryLoggingApiImpl.getInstance();
	}
	
	void logQuery(Long startTime, RecordQuery recordQuery, SelectQuery selQuery);
	void deleteSlowQueryMeta(Long scopeId, String queryDate) throws Exception;
	void deleteSlowQueryData(Long scopeId, String queryDate) throws Exception;
}
