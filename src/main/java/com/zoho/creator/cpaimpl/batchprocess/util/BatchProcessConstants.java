/*
 * Shared settings for batch processing: cache lifetime and query consistency, bucket size,
 * delimiters, the reference epoch that cached times are offsets from, and the bound for locator
 * random numbers.
 */
package com.zoho.creator.cpaimpl.batchprocess.util;

import com.site24x7.cassandra.query.Consistency;

public class BatchProcessConstants {

	/**
	 * validateCacheExpiry multiplies this by 1000L to compare it in milliseconds.
	 */
	public static final int BP_CACHE_TTL_SECONDS = 86400; // 1 Day.

	public static final Consistency BP_CACHE_CONSISTENCY = Consistency.LOCAL_QUORUM;

	public static final int MAX_NO_OF_RECORD_IDS_PER_BUCKET = 100000;

	public static final String DELIMITER = "_";

	public static final String POOL_LOCATOR_DELIMITER = "#";

	/**
	 * 01-01-2020 00:00:00 IST time in millis. 
	 */
	public static final long CACHE_POOL_ID_REFERENCE_TIME = 1577817000000L;

	public static final long MAX_LOCATOR_IDENTIFIER_RANDOM_INT = 99999L;

}
