/*
 * Collects names and lookup enums for the form cache: header and key names, a switch that turns
 * form caching off, content types with numeric codes, cache pool names and the values written to
 * the cache header.
 */
package com.zoho.creator.cache.util;

import com.zoho.creator.config.util.PropertiesUtil;

public class CacheConstants {
	public static final String CACHE_HEADER_NAME = "Creator-Cache";
	public static final String CACHE_INSTANCE_HEADER_NAME = "Creator-Cache-Instance-ID";
	public static final String SCOPE_ID_KEY_NAME = "ScopeId";
	public static final String FORM_HASH_REQUEST_HEADER = "formHash";
	
	/**
	 * True only on an on-premise install whose cacheFactory property names a factory other than
	 * the cloud one; because && short-circuits, cacheFactory is read only on premise, and the
	 * value is fixed once at class load.
	 */
	public static final boolean IS_FORM_CACHE_DISABLED =
			
			PropertiesUtil.ZCProperties.isOnPremiseVersion()
			&& 
			!(PropertiesUtil.ZCProperties.get("cacheFactory").equals("com.zoho.creator.edc.CloudCacheFactory"));
	
	public enum CacheResponseType {
		APPLICATION_JSON (1, "application/json"), TEXT_HTML (2, "text/html");
		
		private String s;
		private int i;
		CacheResponseType (int value, String s) {
			this.s = s;
			this.i = value;
		}
		
		/**
		 * Maps a numeric code to its content type, for example 1 gives "application/json"; an
		 * unknown code gives null, as it does in both getCacheResponseType lookups.
		 */
		public static String getResponseType (int val) {
			for(CacheResponseType c: CacheResponseType.values()) {
				if (c.i == val) {
					return c.s;
				}
			}
			return null;
		}
		
		public static CacheResponseType getCacheResponseType (int val) {
			for(CacheResponseType c: CacheResponseType.values()) {
				if (c.i == val) {
					return c; 
				}
			}
			return null;
		}
		
		public static CacheResponseType getCacheResponseType (String val) {
			for(CacheResponseType c: CacheResponseType.values()) {
				if (c.s.equals(val)) {
					return c; 
				}
			}
			return null;
		}
		
		/**
		 * Returns the content type, so concatenation and logging show "text/html" rather than the
		 * constant name TEXT_HTML.
		 */
		public String toString() {
			return this.s;
		}
	}
	
	public enum CachePool {
	    
		OLD_LIVE_FORM_CACHE("oldliveform"),
		NEW_LIVE_FORM_CACHE("newliveform"),
		FORM_RULES_CACHE("formrules"),
		FORM_VALIDITY_CACHE ("formvalidity"),
		NEW_LIVE_EDIT_FORM_CACHE ("newliveeditform");
		
		private String poolName;
		
		CachePool(String value){
			poolName = value;
		}

		public String getPoolName() {
			return poolName;
		}

		/**
		 * Enum constants are single shared instances, so this renames the pool for every caller in
		 * the JVM.
		 */
		public void setPoolName(String poolName) {
			this.poolName = poolName;
		}
	}
	
	public enum CacheHeaderType {
		NON_CACHED ("false"), 
		CACHED("true"),
		NON_CACHEABLE("N/A");
		
		
		private String type;
		
		CacheHeaderType (String value) {
			this.type = value;
		}

		public String getType() {
			return type;
		}
		
	}
	

}
