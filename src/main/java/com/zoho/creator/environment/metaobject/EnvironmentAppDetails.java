/*
 * Holds one environment app's identity, timestamps, accessibility, version status and progress
 * info, with subclasses deciding how progress is rendered as JSON. The fields can be changed
 * through setters. setVersionStatus is package-private, so only classes in this package can change
 * the version status.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;

import org.json.JSONObject;

public abstract class EnvironmentAppDetails {

    private Long appID;
    private String appName;
    private String appLinkName;
    private Long createdTime;
    private Long modifiedTime;
    /**
     * Defaults to false until set. DevelopmentAppDetails checks it before any progress info.
     */
    private boolean accessible;

    private EnvironmentUtil.VersionStatus versionStatus;
    private EnvironmentUtil.ProgressInfo progressInfo;
    /**
     * Protected so that subclass getProgressJSON code can read it directly. It defaults to false.
     */
    protected boolean isDependentAppForCreation;//for creation_progress


    protected EnvironmentAppDetails(Long appID, String appName, String appLinkName) {
        this.appID = appID;
        this.appName = appName;
        this.appLinkName = appLinkName;
    }

    public Long getAppID() {
        return appID;
    }

    public void setAppID(Long appID) {
        this.appID = appID;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName){
        this.appLinkName = appLinkName;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public void setAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    public Long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public EnvironmentUtil.VersionStatus getVersionStatus() {
        return versionStatus;
    }

    void setVersionStatus(EnvironmentUtil.VersionStatus versionStatus) {
        this.versionStatus = versionStatus;
    }

    public EnvironmentUtil.ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(EnvironmentUtil.ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    /**
     * A null progress means none is recorded. DevelopmentAppDetails reports such an inaccessible
     * app as NOT_CREATED.
     */
    public boolean hasProgressInfo() {
        return this.progressInfo != null;
    }

    /**
     * Each subclass builds its own progress payload from the fields above.
     */
    public abstract JSONObject getProgressJSON();

    public void setIsDependentAppForCreation(boolean isDependentApp) {
        this.isDependentAppForCreation = isDependentApp;
    }

    public boolean isDependentAppForCreation() {
        return this.isDependentAppForCreation;
    }
}
