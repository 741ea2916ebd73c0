/*
 * Provides the sole implementation as an eagerly created singleton; each method body is empty, so
 * calls return at once without effect.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.query.RecordQuery;

public class SlowQueryLoggingApiImpl implements SlowQueryLoggingApi {
	/**
	 * Built once when the class loads; the private constructor below stops any other instance from
	 * being made.
	 */
	private static final SlowQueryLoggingApi INSTANCE = new SlowQueryLoggingApiImpl();
	private SlowQueryLoggingApiImpl() {}
	public static SlowQueryLoggingApi getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void logQuery(Long startTime, RecordQuery recordQuery, SelectQuery selQuery) {
	}
	
	@Override
	public void deleteSlowQueryMeta(Long scopeId, String queryDate) throws Exception {
	}
	
	@Override
	public void deleteSlowQueryData(Long scopeId, String queryDate) throws Exception {
	}
}
