package com.zoho.creator.delugecpa.util;

/**
 * Represents the code values of items which will be used in Deluge layer
 */
public class DelugeLayerConstants {
  /**
   * Specifies the default batch size
   */
  public static final int DEFAULT_BATCH_SIZE = 5;
  /**
   * Specifies the minimum batch size
   */
  public static final int MIN_BATCH_SIZE = 1;
}
