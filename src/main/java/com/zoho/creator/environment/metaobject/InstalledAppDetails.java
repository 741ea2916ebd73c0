/*
 * Holds one application copy's state in a non-development environment: installed version, time and
 * package, publish status, live-mode lock and install progress. Two setters raise boolean flags as
 * a side effect: setCurrentVersion sets isInstalled and setProgressInfoVersion sets
 * hasProgressInfo. Callers therefore test those flags rather than the raw fields. getProgressJSON
 * turns the progress fields into JSON.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;
import org.json.JSONObject;

public class InstalledAppDetails extends EnvironmentAppDetails {

    private String currentVersion;
    private Long installedTime;
    private Long packageId;
    private EnvironmentUtil.InstalledAppStatus publishstatus;
    private EnvironmentUtil.ProgressInfo progressInfo;
    private String inProgressVersion;
    /**
     * Becomes true only through setCurrentVersion, even when the version passed is null.
     */
    private boolean isInstalled = false;
    /**
     * Becomes true only through setProgressInfoVersion; setProgressInfo alone leaves it false.
     */
    private boolean hasProgressInfo = false;
    private boolean isLiveModeLocked = false;
    
    private InstalledAppDetails(Long appID,String appName,String appLinkName) {
        super(appID,appName, appLinkName);
    }

    public static InstalledAppDetails getInstance(Long appID,String appName,String appLinkName) {
        return new InstalledAppDetails(appID,appName, appLinkName);
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * Calling this is what marks the copy installed; no setter clears the flag.
     */
    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
        isInstalled = true;
    }

    public Long getInstalledTime() {
        return installedTime;
    }

    public void setInstalledTime(Long installedTime) {
        this.installedTime = installedTime;
    }

    public Long getPackageId() {
        return packageId;
    }

    void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public EnvironmentUtil.InstalledAppStatus getAppstatus() {
        return publishstatus;
    }

    void setAppstatus(EnvironmentUtil.InstalledAppStatus publishstatus) {
        this.publishstatus = publishstatus;
    }

    public String getProgressInfoVersion() {
        return inProgressVersion;
    }

    void setProgressInfoVersion(String inProgressVersion) {
        // Marks that progress data exists, whether or not the version is null.
        this.inProgressVersion = inProgressVersion;
        hasProgressInfo = true;
    }

    public boolean isAlreadyInstalled() {
        return isInstalled;
    }
    
    public boolean hasProgressInfo() {
        return hasProgressInfo;
    }

    public EnvironmentUtil.ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(EnvironmentUtil.ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    @Override
    public JSONObject getProgressJSON() {
        JSONObject progressJson = new JSONObject();
        progressJson.put("version", inProgressVersion);
        // getProgressInfo must already be set, otherwise getValue throws NullPointerException;
        // callers should check hasProgressInfo first.
        progressJson.put("progress_code", getProgressInfo().getValue());
        // The dependent-app marker is added only when the inherited flag is true; otherwise the
        // key is absent.
        if(this.isDependentAppForCreation) {
            progressJson.put("isDependentApp", true);
        }
        return progressJson;
    }

    public boolean getIsLiveModeLocked() {
			return isLiveModeLocked;
    }

    /**
     * One-way: the lock can be set but never cleared on an instance.
     */
    void setIsLiveModeLocked() {
			isLiveModeLocked = true;
    }
}
