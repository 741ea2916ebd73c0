/*
 * Shared cache settings: a 230 key-length limit, compression and cache types, and a pool name.
 */
package com.zoho.creator.edc.util;

public class CacheConstants {

	public static final int CACHE_KEY_MAXLEN = 230 ;
	
	public enum CompressionType {
		snappy, none 
	}
	
	public static final String PURGE_STATUS_POOL = "purgestatus";
	
	public enum CacheType {
		redis
	}
}
