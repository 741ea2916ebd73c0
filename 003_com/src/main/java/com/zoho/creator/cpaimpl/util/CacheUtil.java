/*
 * Wraps the cache group "CreatorUserData" for query results: primary-key lists keyed by a
 * SelectQuery and aggregate sets keyed by an AggregateQuery. Every method first checks feature
 * 560. When it is enabled, puts and invalidation do nothing and gets return null, which is the
 * same result as a cache miss. Gets hand back new list objects or a clone rather than the cached
 * object itself.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpaimpl.tmodel.impl.AggregateSetImpl;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheUtil {

    public static void putPKValues(SelectQuery selQuery, List<Long> pkValues){
        if(FeatureUtil.isFeatureEnabled(560)){
            return;
        }
        // The list is stored wrapped as an unmodifiable BigListImpl, so code reading the cached
        // object cannot change it through that reference.
        com.zoho.creator.cache.CacheUtil.putToCGCache("CreatorUserData", selQuery, Collections.unmodifiableList(new BigListImpl(pkValues)));
    }

    public static List<Long> getPKValues(SelectQuery selQuery, boolean returnAsBigList){
        if(FeatureUtil.isFeatureEnabled(560)){
            return null;
        }
        List<Long> pkList = (List<Long>) com.zoho.creator.cache.CacheUtil.getFromCGCache("CreatorUserData", selQuery);
        if (pkList == null) {
            return null;
        } else {
            // returnAsBigList picks the result type: either a new BigListImpl over the cached
            // list, or an ArrayList filled element by element that the caller can modify freely.
            if (returnAsBigList) {
                return new BigListImpl(pkList);
            } else {
                List<Long> newPkList = new ArrayList();
                for (Long pk : pkList) {
                    newPkList.add(pk);
                }
                return newPkList;
            }
        }
    }

    public static void putAggregateSet(AggregateQuery aggQuery, AggregateSet aggSet)
        throws CloneNotSupportedException
    {
        if (FeatureUtil.isFeatureEnabled(560)){
            return;
        }
        // The key stored is a clone of the query rather than the caller's own object.
        com.zoho.creator.cache.CacheUtil.putToCGCache("CreatorUserData", aggQuery.clone(), aggSet);
    }

    public static AggregateSetImpl getAggregateSet(AggregateQuery aggQuery)
        throws CloneNotSupportedException
    {
        if(FeatureUtil.isFeatureEnabled(560)){
            return null;
        }
        AggregateSetImpl aggSet = (AggregateSetImpl) com.zoho.creator.cache.CacheUtil.getFromCGCache("CreatorUserData", aggQuery);
        // A hit returns a clone of the cached AggregateSetImpl, not the instance held in the
        // cache.
        return aggSet!=null?aggSet.clone():null;
    }
    

    public static void invalidate(){
        if(FeatureUtil.isFeatureEnabled(560))
        {
            return;
        }
        // Invalidates the CreatorUserData group, which holds both the key lists and the aggregate
        // sets.
        com.zoho.creator.cache.CacheUtil.invalidateCGCache("CreatorUserData");   
    }
}
