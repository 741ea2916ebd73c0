/*
 * Integer codes for tracking state: 0 denied, 1 allowed.
 */
package com.zoho.creator.framework.util.monitoring;

public class CommonMonitoringConstants {
    public static final int TRACKING_DENIED = 0;
    public static final int TRACKING_ALLOWED = 1;
}
