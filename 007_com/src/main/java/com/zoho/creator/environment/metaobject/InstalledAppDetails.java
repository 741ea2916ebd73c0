/*
 * Per-environment details of an app copy outside development, adding installed version, install
 * time, deployment package id, in-progress version and a live-mode lock to the base details.
 * Setting a current version is what marks the copy as installed, and the package-private setters
 * can be called only from within this package.
 */
package com.zoho.creator.environment.metaobject;

import org.json.JSONObject;

public class InstalledAppDetails extends EnvironmentAppDetails {

	private String currentVersion;
	private Long installedTime;
	private Long packageId;
	private String inProgressVersion;
	private boolean isInstalled = false;
	private boolean isLiveModeLocked = false;

	private InstalledAppDetails(Long appID, String appName, String appLinkName) {
		super(appID, appName, appLinkName);
	}
	
	public static InstalledAppDetails getInstance(Long appID, String appName, String appLinkName) {
		return new InstalledAppDetails(appID, appName, appLinkName);
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
		// isAlreadyInstalled stays false until this setter runs, whatever other fields are set.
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

	public String getProgressInfoVersion() {
		return inProgressVersion;
	}

	void setProgressInfoVersion(String inProgressVersion) {
		this.inProgressVersion = inProgressVersion;
	}

	public boolean isAlreadyInstalled() {
		return isInstalled;
	}

	@Override
	public JSONObject getProgressJSON() {
		JSONObject progressJson = new JSONObject();
		progressJson.put("version", inProgressVersion);
		progressJson.put("progress_code", getProgressInfo().getValue());
		
		if(this.isDependentAppForCreation) {
			progressJson.put("isDependentApp", true);
		}
		
		return progressJson;
	}
	public boolean getIsLiveModeLocked() {
		return isLiveModeLocked;
	}
	
	/**
	 * One-way: nothing in this class clears the lock.
	 */
	void setIsLiveModeLocked() {
		isLiveModeLocked = true;
	}
}
