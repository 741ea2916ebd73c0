/*
 * Groups string constants for beta feature records under the nested BetaFeatureConstants class,
 * which carries every member. Each value is the lower-case, underscore-separated spelling of its
 * constant's name.
 */
package com.zoho.creator.pricing.constants;

public class PricingConstants {

  /**
   * Static nested, so these constants are reached as PricingConstants.BetaFeatureConstants.NAME
   * without creating any instance.
   */
  public static class BetaFeatureConstants {
    /**
     * TIME and TIME_MILLIS are separate keys, as are MODIFIED_BY, MODIFIED_BY_USER_ID and
     * MODIFIED_BY_ZUID, so related values don't share one entry.
     */
    public static final String TIME = "time";
    public static final String TIME_MILLIS = "time_millis";
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    public static final String ZUID = "zuid";
    public static final String NAME = "name";
    public static final String FEATURE_ID = "feature_id";
    public static final String DESCRIPTION_SHORT = "description_short";
    public static final String DESCRIPTION_LONG = "description_long";
    public static final String PUBLISH_TIME = "publish_time";
    public static final String PUBLISH_STATE = "publish_state";
    public static final String AVAILABLE_LOCATION = "available_location";
    public static final String FEATURE_CAPABILITIES = "feature_capabilities";
    public static final String VIDEO_LINK = "video_link";
    public static final String HELPDOC_LINK = "helpdoc_link";
    public static final String IS_ENABLED = "is_enabled";
    public static final String MODIFIED_BY= "modified_by";
    public static final String MODIFIED_TIME = "modified_time";
    public static final String USER_ID = "user_id";
    public static final String MODIFIED_BY_USER_ID= "modified_by_user_id";
    public static final String MODIFIED_BY_ZUID = "modified_by_zuid";
    public static final String IS_NEW = "is_new";
    public static final String ALLOW_DISABLE = "allow_disable";
      public static final String AVAILABLE_LOCATION_ICON = "available_location_icon";
 
  }
  
}
