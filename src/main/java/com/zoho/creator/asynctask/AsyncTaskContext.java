/*
 * Holds the shared application details handed to an async task: who shared it, a screen name, the
 * application's link name, display name and id. Plain getters and setters with no checks.
 * Subclasses such as the form context add resource-specific fields.
 */
package com.zoho.creator.asynctask;

public class AsyncTaskContext {

  private String sharedBy;
  private String screenName;
  private String appLinkName;
  private String appDisplayName;
  private Long appId;

  public String getSharedBy() {
    return sharedBy;
  }

  public void setSharedBy(String sharedBy) {
    this.sharedBy = sharedBy;
  }

  public String getScreenName() {
    return screenName;
  }

  public void setScreenName(String screenName) {
    this.screenName = screenName;
  }

  public String getAppLinkName() {
    return appLinkName;
  }

  public void setAppLinkName(String appLinkName) {
    this.appLinkName = appLinkName;
  }

  public String getAppDisplayName() {
    return appDisplayName;
  }

  public void setAppDisplayName(String appDisplayName) {
    this.appDisplayName = appDisplayName;
  }

  public Long getAppId() {
    return appId;
  }

  public void setAppId(Long appId) {
    this.appId = appId;
  }
}
