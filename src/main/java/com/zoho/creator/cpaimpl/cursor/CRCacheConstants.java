package com.zoho.creator.cpaimpl.cursor;

import com.site24x7.cassandra.query.Consistency;

/**
 * Hold the constants with respect to cursor associated record cache
 */
public class CRCacheConstants {

    // Record cursor cache time-to-live value in milli seconds , 24 * 60 * 60 * 1000
    public static final int CR_CACHE_TTL_MS = 86_400_000;

    // The consistency level of cursor cache
    public static final Consistency CURSOR_CACHE_CONSISTENCY = Consistency.LOCAL_QUORUM;

    //Represents maximum PKs stored in the cache
    public static final int MAX_CURSOR_QUERY_PKS = 1_000_000;

    //Represents maximum PKs stored for a single row in Cassandra database
    public static final int MAX_CURSOR_QUERY_PKS_PER_ROW = 100_000;
}
