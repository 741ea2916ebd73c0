/*
 * Collects named settings as key–value pairs and returns them as a map.
 */
package com.zoho.creator.cache.util;

import java.util.Map;

public interface CacheParameter {
	
	public void add(String key ,  Object value) ;
	
	public Map<String,Object> getParameters() ;

}
