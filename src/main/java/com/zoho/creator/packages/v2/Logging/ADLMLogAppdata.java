/*
 * Holds install-tracking data for one target application: its id, link and display names, version,
 * install progress (QUEUED at start), developer-app status (INPROGRESS at start) and owning
 * package. Later versions form a singly linked chain through nextVersion.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.edit.util.EnvironmentUtil;

public class ADLMLogAppdata {
	
	private Long appid;
	private String app_link_name;
	private String app_disp_name;
	private String versionNo;
	private EnvironmentUtil.ProgressInfo progress = EnvironmentUtil.ProgressInfo.QUEUED;
	private EnvironmentUtil.DevAppStatus devStatus = EnvironmentUtil.DevAppStatus.INPROGRESS;
	private ADLMLogAppdata nextVersion = null;
	private ADLMLogPackagedata packageData = null;

	
	private ADLMLogAppdata(Long targetApp_Id, String versionNo) {
		this.appid = targetApp_Id;
		this.versionNo = versionNo;
	}
	
	public static ADLMLogAppdata getInstance(Long targetApp_Id, String versionNo) {
		return new ADLMLogAppdata(targetApp_Id, versionNo);
	}

	public Long getAppID() {
		return appid;
	}

	void setAppLinkName(String app_link_name) {
		this.app_link_name = app_link_name;
	}

	void setAppName(String app_disp_name) {
		this.app_disp_name = app_disp_name;
	}

	String getAppName() {
		return app_disp_name;
	}

	void setPackageData(ADLMLogPackagedata packageData) {
		this.packageData = packageData;
	}

	ADLMLogPackagedata getPackageData() {
		return packageData;
	}

	/**
	 * Appends nextApp after the last element of the chain, not directly after this one; for A→B,
	 * calling A.setLatestVersion(C) gives A→B→C.
	 */
	public void setLatestVersion(ADLMLogAppdata nextApp) {
		ADLMLogAppdata latest = getLatestVersion();
		latest.nextVersion = nextApp;
	}

	/**
	 * Follows nextVersion links to the tail of the chain; returns this when there is no later
	 * version.
	 */
	public ADLMLogAppdata getLatestVersion() {
		ADLMLogAppdata current = this;
		while (current.nextVersion != null) {
			current = current.nextVersion;
		}
		return current;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setProgress(EnvironmentUtil.ProgressInfo progress) {
		this.progress = progress;
	}

	public void setDevAppStatus(EnvironmentUtil.DevAppStatus devStatus) {
		this.devStatus = devStatus;
	}

	public String getAppLinkName() {
		return app_link_name;
	}

	public EnvironmentUtil.ProgressInfo getProgress() {
		return progress;
	}

	public EnvironmentUtil.DevAppStatus getDevAppStatus() {
		return devStatus;
	}

}
