/*
 * Holds the TTL, 30 * 60 = 1800, that each Cassandra cache write applies.
 */
package com.zoho.creator.cpaimpl.util.externalcache;

public class ExternalCacheConstants
{
	public static final int CACHE_TTL = 30 * 60;
}
