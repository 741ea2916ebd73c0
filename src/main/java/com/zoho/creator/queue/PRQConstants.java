/*
 * Default values for polling, backoff, transaction timeout and message TTL, in the units their
 * names give.
 */
package com.zoho.creator.queue;

public class PRQConstants {

  public static final long DEFAULT_POLLING_INTERVAL_MS = 1_000L;
  public static final long DEFAULT_MAX_POLLING_INTERVAL_MS = 30_000L;
  public static final int DEFAULT_BACKOFF_MULTIPLIER = 2;
  /**
   * 3 * 60 = 180 seconds.
   */
  public static final int DEFAULT_TRANSACTION_TIMEOUT_SEC = 3 * 60;
  public static final int DEFAULT_MESSAGE_TTL_DAYS = 7;

}
