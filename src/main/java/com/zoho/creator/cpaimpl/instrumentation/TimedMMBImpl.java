/*
 * A singleton MetaManagerBean that times getFormField lookups by adding their elapsed time to a
 * shared Guava Stopwatch. resetStats clears the caller map and the call counter, resets the
 * stopwatch, and invalidates the "CreatorMetaData" cache group. It runs at construction and can be
 * called again to start a fresh measurement.
 */
package com.zoho.creator.cpaimpl.instrumentation;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Stopwatch;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Map;

public class TimedMMBImpl extends MetaManagerBeanImpl {

	private static final TimedMMBImpl INSTANCE = new TimedMMBImpl();
	
	/**
	 * Unstarted; it accumulates elapsed time across every timed call until resetStats resets it.
	 */
	private final Stopwatch stopwatch = Stopwatch.createUnstarted();
	
	private final Map<String, Integer> callers = new HashMap<>();
	
	private int totalCalls;
	
	private TimedMMBImpl() {
		resetStats();
	}
	
	public static MetaManagerBean getInstance() {
		return INSTANCE;
	}

	public Stopwatch getStopwatch() {
		return stopwatch;
	}

	public Map<String, Integer> getCallers() {
		return callers;
	}
	
	public void resetStats() {
		this.callers.clear();
		this.totalCalls = 0;
		this.stopwatch.reset();
		CacheUtil.invalidateCGCache("CreatorMetaData");
	}

	@Override
	public ZCFormField getFormField(Long formcomponent_id) throws MissingMetaObjectException, DataAccessException {
		try {
			// Stopping in finally means the time is recorded and the watch stops even when the
			// lookup throws.
			stopwatch.start();
			return (ZCFormField) super.getFormField(formcomponent_id);
		} finally {
			stopwatch.stop();
		}
	}

	public int getTotalCalls() {
		return totalCalls;
	}
}
