/*
 * Static helpers that store nothing: insertData and removeData report true for any input, and
 * getData returns an immutable empty map.
 */
package com.zoho.creator.cassandra.cql;

import java.util.Collections;
import java.util.Map;

public class BetaFeatureUsers {
    
    public static boolean insertData(Long scopeId, Long userId) {
		return true;
	}
    
    public static boolean removeData(Long scopeId, Long userId) {
        return true;
    }
    
    public static Map<String, String> getData(Long scopeId) {
        return Collections.emptyMap();
    }
}
