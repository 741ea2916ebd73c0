/*
 * Holds the option names used as dashboard configuration keys.
 */
package com.zoho.creator.dashboard;

public class DashboardConstants {

  public static enum DashboardConfigEnum {
    ISC6_DASHBOARD_APP_FETCH, FETCH_HIDDEN_SPACE, IS_ANALYTICS_API, APP_MENU_PROPERTY_NEEDED, IS_CRM_APPS_NEEDED, IS_DEVELOPMENT_TYPE_APPS_NEEDED
  }

}
