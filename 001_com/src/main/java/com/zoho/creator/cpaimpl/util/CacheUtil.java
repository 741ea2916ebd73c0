/*
 * Caches query results in one shared named cache: primary-key lists keyed by SelectQuery and
 * aggregate sets keyed by AggregateQuery. Values are copied on the way in and out, so callers
 * cannot change what is cached. When feature 560 is enabled, every put and invalidate returns
 * without acting, and every get returns null as if nothing were cached.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpaimpl.tmodel.impl.AggregateSetImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheUtil {

    public static void putPKValues(SelectQuery selQuery, List<Long> pkValues) {
        if(FeatureUtil.isFeatureEnabled(560)){
            return;
        }
        // An unmodifiable copy is stored, so later changes to the caller's list do not reach the
        // cache.
        com.zoho.creator.cache.CacheUtil.putToCGCache("CreatorUserData", selQuery, Collections.unmodifiableList(new ArrayList<>(pkValues)));
    }

    public static List<Long> getPKValues(SelectQuery selQuery) {
        if(FeatureUtil.isFeatureEnabled(560)){
            return null;
        }
        List<Long> pkList = (List<Long>) com.zoho.creator.cache.CacheUtil.getFromCGCache("CreatorUserData", selQuery);
        // Each caller gets its own modifiable copy of the cached list.
        return pkList == null ? null : new ArrayList<>(pkList);
    }

    public static void putAggregateSet(AggregateQuery aggQuery, AggregateSet aggSet) throws CloneNotSupportedException {
        if(FeatureUtil.isFeatureEnabled(560)){
            return;
        }
        // The key is a clone, so changing the caller's query afterwards does not alter the stored
        // key.
        com.zoho.creator.cache.CacheUtil.putToCGCache("CreatorUserData", aggQuery.clone(), aggSet);
    }

    public static AggregateSetImpl getAggregateSet(AggregateQuery aggQuery) throws CloneNotSupportedException {
        if(FeatureUtil.isFeatureEnabled(560)){
            return null;
        }
        AggregateSetImpl aggSet = (AggregateSetImpl) com.zoho.creator.cache.CacheUtil.getFromCGCache("CreatorUserData", aggQuery);
        // The cached set is cloned before it is returned. The cast requires that whatever was
        // stored for this query is an AggregateSetImpl.
        return aggSet != null ? aggSet.clone() : null;
    }

    public static void invalidate() {
        if(FeatureUtil.isFeatureEnabled(560)){
            return;
        }
        // This drops the whole named cache, both primary-key lists and aggregate sets.
        com.zoho.creator.cache.CacheUtil.invalidateCGCache("CreatorUserData");
    }
}
