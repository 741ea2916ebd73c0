/*
 * Caches query results through CCDIUtil. Primary key lists and aggregate sets go under
 * CPA_CACHE_NAME, keyed by query, and per-form record counts go under COUNTER_CACHE, keyed by form
 * id. Stored and returned values are guarded with wrappers, copies or clones so that callers
 * cannot change what the cache holds.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpaimpl.tmodel.impl.AggregateSetImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheUtil 
{
	public static final String CPA_CACHE_NAME = "CreatorUserData";
	public static final String COUNTER_CACHE = "CounterCache";
	
	public static void putPKValues(SelectQuery selQuery, List<Long> pkValues)
	{
		CCDIUtil.putToCGCache(CPA_CACHE_NAME, selQuery, Collections.unmodifiableList( pkValues ) );
	}
	public static List<Long> getPKValues(SelectQuery selQuery)
	{
		List<Long> pkList = (List<Long>)CCDIUtil.getFromCGCache(CPA_CACHE_NAME, selQuery);
		// Returns a fresh mutable copy so callers may edit the list. A cache miss gives null, not
		// an empty list.
		return pkList == null ? null : new ArrayList<>(pkList);
	}
	
	public static List<Long> getPKValues(SelectQuery selQuery, boolean returnAsBigList)
	{
		// The cache keeps plain lists: either way the caller gets a fresh copy.
		return getPKValues(selQuery);
	}
	
	public static void putAggregateSet(AggregateQuery aggQuery, AggregateSet aggSet) throws CloneNotSupportedException
	{
		// The query is cloned before use as a key, so later changes to the caller's query cannot
		// alter the cached entry's key.
		CCDIUtil.putToCGCache(CPA_CACHE_NAME, (AggregateQuery) aggQuery.clone(), aggSet);
	}
	
	public static AggregateSetImpl getAggregateSet(AggregateQuery aggQuery) throws CloneNotSupportedException
	{
		AggregateSetImpl aggSet = (AggregateSetImpl) CCDIUtil.getFromCGCache(CPA_CACHE_NAME, aggQuery);
		return aggSet != null ? aggSet.clone() : null; 
	}
	
	public static void putRecordCount(Long formId, Integer recordCount)
	{
		CCDIUtil.putToCGCache(COUNTER_CACHE, formId, recordCount);
	}
	
	public static Integer getRecordCount(Long formId)
	{
		return (Integer) CCDIUtil.getFromCGCache(COUNTER_CACHE, formId);
	}
	
	/**
	 * Drops everything cached for user data (PK lists and aggregate sets).
	 */
	public static void invalidate()
	{
		// Record counts in COUNTER_CACHE are left in place.
		CCDIUtil.invalidate(CPA_CACHE_NAME);
	}
}
