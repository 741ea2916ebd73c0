package com.zoho.creator.cpa.ddl.util;

public class QueryIdGenerator {

  /**
   * Generates a new query id from the current time.
   */
  public static Long newQueryId() {
    // Ids are millisecond timestamps; two calls in the same millisecond return the same id.
    return System.currentTimeMillis();
  }
}
