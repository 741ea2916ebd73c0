/*
 * Times getFormField lookups of the metadata bean through one shared Guava Stopwatch held by a
 * singleton. Repeated start and stop calls add up elapsed time until resetStats clears it.
 * resetStats also empties the callers map, zeroes totalCalls and invalidates the "CreatorMetaData"
 * cache group.
 */
package com.zoho.creator.cpaunittest.instrumentation;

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

	private final Stopwatch stopwatch;
	private final Map<String, Integer> callers;
	private int totalCalls;

	private TimedMMBImpl() {
		this.stopwatch = Stopwatch.createUnstarted();
		this.callers = new HashMap<>();
		// Runs during class initialization, so creating the singleton already invalidates the
		// cache group.
		resetStats();
	}

	/**
	 * The declared type is MetaManagerBean, so callers need a cast to reach getStopwatch and the
	 * stats methods.
	 */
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
		callers.clear();
		totalCalls = 0;
		stopwatch.reset();
		CacheUtil.invalidateCGCache("CreatorMetaData");
	}

	@Override
	public ZCFormField getFormField(Long formComponentId) throws MissingMetaObjectException, DataAccessException {
		try {
			// Guava's start throws if the stopwatch is already running, so overlapping calls on
			// this shared instance fail. The finally block stops it even when the lookup throws,
			// so the next call can start.
			stopwatch.start();
			return (ZCFormField) super.getFormField(formComponentId);
		} finally {
			stopwatch.stop();
		}
	}

	public int getTotalCalls() {
		return totalCalls;
	}
	
}
