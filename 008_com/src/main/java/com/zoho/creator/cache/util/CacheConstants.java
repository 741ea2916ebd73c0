package com.zoho.creator.cache.util;

import com.zoho.creator.config.util.PropertiesUtil;

/**
 * Holds the header, pool and response-type names shared by the form cache code.
 */
public class CacheConstants {


    public static final String CACHE_HEADER_NAME = "Creator-Cache";
    public static final String CACHE_INSTANCE_HEADER_NAME = "Creator-Cache-Instance-ID";
    public static final String SCOPE_ID_KEY_NAME = "ScopeId";
    /**
     * The request header name carrying the form hash
     */
    public static final String FORM_HASH_REQUEST_HEADER = "formHash";
    // Form cache is disabled on-premise unless the cloud cache factory is configured
    public static final boolean IS_FORM_CACHE_DISABLED =
            PropertiesUtil.ZCProperties.isOnPremiseVersion() && !PropertiesUtil.ZCProperties.get("cacheFactory")
                    .equals("com.zoho.creator.edc.CloudCacheFactory");
    
    /**
     * Each constant carries the string that getType returns, which differs from the constant name;
     * PARTIALLY_CACHED gives "partially cached".
     */
    public enum CacheHeaderType
    {
        NON_CACHED("false"),
        CACHED("true"),
        NON_CACHEABLE("N/A"),
        PARTIALLY_CACHED("partially cached"),
        CLIENT_CACHE("client cache");
        
        private String type = null;
        
        private CacheHeaderType(String type) {
            this.type = type;
        }
        
        public String getType() {
            return type;
        }
    }
    
    /**
     * The enum representation for pools supported by the creator headless cache
     * 
     */
    public enum CachePool {

        /**
         * To represent cache pool used by old live form
         */
        OLD_LIVE_FORM_CACHE("oldliveform"),
        /**
         * To represent cache pool used by live form
         */
        NEW_LIVE_FORM_CACHE("newliveform"),

        /**
         * To represent cache pool used by the Rules for live form
         */
        FORM_RULES_CACHE("formrules"),

        /**
         * To represent cache pool used by the form validity cache
         */
        FORM_VALIDITY_CACHE("formvalidity"),

        /**
         * To represent cache pool used by Live View - Edit Mode
         */
        NEW_LIVE_EDIT_FORM_CACHE("newliveeditform");

        /**
         * Each enum constant exists once per JVM, so setPoolName changes the pool name for every
         * caller that uses that constant.
         */
        private String poolName = null;

        private CachePool(String poolName) {
            this.poolName = poolName;
        }

        public String getPoolName() {
            return this.poolName;
        }

        public void setPoolName(String poolName) {
            this.poolName = poolName;
        }
    }

    /**
     * The enum representation for the response type supported through creator headless cache
     * 
     * 
     */
    public static enum CacheResponseType {

        /**
         * Lookups return the first constant whose id or content type matches, so the ids 1 and 2
         * and the content types must stay distinct.
         */
        APPLICATION_JSON(1, "application/json"), TEXT_HTML(2, "text/html");

        private String contentType = null;
        private int typeId;

        private CacheResponseType(int typeId, String contentType) {
            this.contentType = contentType;
            this.typeId = typeId;
        }

        /**
         * Returns null for an id that matches no constant, such as 3.
         */
        public static String getResponseType(int val) {

            for (CacheResponseType c : CacheResponseType.values()) {
                if (c.typeId == val) {
                    return c.contentType;
                }
            }
            return null;
        }

        public static CacheResponseType getCacheResponseType(int o) {

            for (CacheResponseType c : CacheResponseType.values()) {
                if (c.typeId == o) {
                    return c;
                }
            }
            return null;
        }

        /**
         * The match is exact and case-sensitive, so "application/json; charset=utf-8" or a null
         * value returns null.
         */
        public static CacheResponseType getCacheResponseType(String value) {

            for (CacheResponseType c : CacheResponseType.values()) {
                if (c.contentType.equals(value)) {
                    return c;
                }
            }
            return null;
        }

        /**
         * Returns the content type, not the constant name, so valueOf(toString()) would throw; use
         * getCacheResponseType(String) instead.
         */
        @Override
        public String toString() {
            return contentType;
        }

    }
}
