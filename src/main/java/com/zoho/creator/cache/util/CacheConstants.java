/*
 * Constants shared by the form cache: cache pool names, the response header names and their
 * values, the content types recorded with cached responses, and a switch that turns the form cache
 * off. The enums carry string or numeric codes with lookups that return null when nothing matches.
 */
package com.zoho.creator.cache.util;
import com.zoho.creator.config.util.PropertiesUtil;

/**
 * The list of Constants defined for the cache.
 */
public class CacheConstants {

	/**
	 * Cache pool which are used for storing the key.
	 **/
	public enum CachePool {

		/**
		 * Each constant carries a pool name string. setPoolName changes that name on the shared
		 * enum constant for every caller.
		 */
		OLD_LIVE_FORM_CACHE("oldliveform"),
		NEW_LIVE_FORM_CACHE("newliveform"),
		FORM_RULES_CACHE("formrules"),
		FORM_VALIDITY_CACHE("formvalidity"),
		NEW_LIVE_EDIT_FORM_CACHE("newliveeditform");
		private String poolName;
		
		

		private CachePool(String poolName) {
			this.poolName = poolName;
		}

		public String getPoolName() {
			return poolName;
		}

		public void setPoolName(String poolName) {
			this.poolName = poolName;
		}
	}	

	public static final String CACHE_HEADER_NAME = "Creator-Cache"; // Header for checking result is from Cache.

	public static final String CACHE_INSTANCE_HEADER_NAME = "Creator-Cache-Instance-ID"; // header to order to check the results from same instance.

	/**
	 * ENUM for the CACHE HEADER TYPE
	 */
	public enum CacheHeaderType {
		/**
		 * getType gives the header value string; for example, CACHED yields "true" and
		 * NON_CACHEABLE yields "N/A".
		 */
		NON_CACHED("false"),
		CACHED("true"),
		NON_CACHEABLE("N/A"),
		PARTIALLY_CACHED("partially cached"),
		CLIENT_CACHE("client cache");

		private String type;

		private CacheHeaderType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}
	
	public static final String FORM_HASH_REQUEST_HEADER = "formHash" ; 
	
	

	public enum CacheResponseType {
		/**
		 * Each type pairs a numeric code with a content type. The lookups match on either one and
		 * return null when nothing matches, so getResponseType(3) gives null.
		 */
		APPLICATION_JSON(1,"application/json") ,
		TEXT_HTML(2,"text/html");
		
		private String contentType ;
		private int code ;
		
		
		private CacheResponseType(int code  ,String contentType) {
			this.contentType = contentType ;
			this.code = code ;
		}
		
		public static String getResponseType(int val) {
			for (CacheResponseType c : values()) {
				if (c.code == val) {
					return c.contentType ;
				}
			}
			return null;
		}
		
		public static CacheResponseType getCacheResponseType(int val) {
			for (CacheResponseType c : values()) {
				if (c.code == val) {
					return c;
				}
			}
			return null;
		}
		
		public static CacheResponseType getCacheResponseType(String value) {
			for (CacheResponseType c : values()) {
				if (c.contentType.equals(value)) {
					return c;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return contentType;
		}
	}
	
	public static final String SCOPE_ID_KEY_NAME = "ScopeId";

    /**
     * Evaluated once at class load. It is true only on-premise when the cacheFactory property
     * names a class other than the cloud cache factory.
     */
    public static final boolean IS_FORM_CACHE_DISABLED =
            PropertiesUtil.ZCProperties.isOnPremiseVersion() && !PropertiesUtil.ZCProperties.get("cacheFactory")
                    .equals("com.zoho.creator.edc.CloudCacheFactory");
}
