/*
 * Shared Cassandra query settings: LOCAL_ONE read and write consistency, a one-day bucket
 * (24*60*60*1000 = 86,400,000 ms), a fetch limit of 50 and a 180-day TTL.
 */
package com.zoho.creator.cpa.ddl.cassandra;

import com.site24x7.cassandra.query.Consistency;

public class DDLAPIConstants {
  public static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
  public static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;
  public static final Long BUCKET_SIZE_IN_MILLIS = 24 * 60 * 60 * 1000L;
  public static final int FETCH_LIMIT = 50;
  /**
   * 86400 * 180 = 15,552,000 seconds, which fits in an int.
   */
  public static final int TTL_IN_SECONDS = 86400 * 180;  
}
