/*
 * Holds a feature id given at construction but stores no data. insertData and markAsSeen do
 * nothing, and getData and getSeenFeatures return immutable empty collections, so a caller that
 * adds to them gets UnsupportedOperationException.
 */
package com.zoho.creator.cassandra.cql;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class BetaFeatureStats {
    
    private static final Logger LOGGER = Logger.getLogger(BetaFeatureStats.class.getName());
    private Integer featureId;
    
    public BetaFeatureStats(Integer featureId) {
        this.featureId = featureId;
    }
    
    public void insertData(Long ownerZuid, Integer usageMode) {
        // DO NOTHING
    }
    
    public Map<Long, Integer> getData() {
        return Collections.emptyMap();
    }
    
    public void markAsSeen(Long loginZuid) {
    	//DO NOTHING
	}
	
    public List<Long> getSeenFeatures(Long loginZuid) {
		return Collections.emptyList();
	}
}
