/*
 * Holds the JSON keys for a context action's link name and display name.
 */
package com.zoho.creator.edit.view.aiservice.contextaction;

public class ContextActionPropertyConstants {
  public static final String ACTION_LINK_NAME = "action_link_name";
  public static final String ACTION_DISPLAY_NAME = "action_display_name";
}
