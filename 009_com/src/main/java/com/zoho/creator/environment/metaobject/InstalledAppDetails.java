/*
 * Holds the install state of one environment app: versions, install time, package id, status and
 * progress details. Objects come only from getInstance, since the constructor is private, and
 * start with every field unset and both flags false. Calling setCurrentVersion is what marks the
 * app as installed, and setProgressInfoVersion is what marks that progress info exists. Neither
 * flag is ever cleared, so callers must not set these values for an app that is not installed or
 * has no progress.
 */
package com.zoho.creator.environment.metaobject;

import com.zoho.creator.edit.util.EnvironmentUtil;

public class InstalledAppDetails extends EnvironmentAppDetails{

	private String currentVersion;
	private Long installedTime;
	private Long packageId;
	/**
	 * Read and written through getAppstatus and setAppstatus, not through accessors named after
	 * this field.
	 */
	private EnvironmentUtil.InstalledAppStatus publishstatus;
	private EnvironmentUtil.ProgressInfo progressInfo;
	private String inProgressVersion;

	/**
	 * Becomes true only through setCurrentVersion, even when the version passed is null.
	 */
	private boolean isInstalled =false;
	/**
	 * Becomes true only through setProgressInfoVersion, not through setProgressInfo.
	 */
	private boolean hasProgressInfo = false;

	private InstalledAppDetails (Long appID, String appName, String appLinkName) 
	{
		super(appID, appName, appLinkName);
		
	}
	
	public static InstalledAppDetails getInstance (Long appID, String appName, String appLinkName)
	{
		return new InstalledAppDetails(appID, appName, appLinkName);
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) 
	{
		this.currentVersion = currentVersion;
		isInstalled = true;
	}

	public Long getInstalledTime() 
	{
		return installedTime;
	}

	public void setInstalledTime(Long installedTime) {
		this.installedTime = installedTime;
	}


	public Long getPackageId() 
	{
		return packageId;
	}

	/**
	 * Package-private, so only code in this package can set the package id, as with setAppstatus
	 * and setProgressInfoVersion.
	 */
	void setPackageId(Long packageId) {
		this.packageId = packageId;
	}



	public EnvironmentUtil.InstalledAppStatus getAppstatus()
	{
		return publishstatus;
	}

	void setAppstatus(EnvironmentUtil.InstalledAppStatus publishstatus) 
	{
		this.publishstatus = publishstatus;
	}

	
	public String getProgressInfoVersion() 
	{
		return inProgressVersion;
	}

	void setProgressInfoVersion(String inProgressVersion) 
	{
		this.inProgressVersion = inProgressVersion;
		this.hasProgressInfo = true;
	}

	public boolean isAlreadyInstalled() 
	{
		return isInstalled;
	}

	public boolean hasProgressInfo() {
		return hasProgressInfo;
	}

	public EnvironmentUtil.ProgressInfo getProgressInfo()
	{
		return progressInfo;
	}

	/**
	 * Unlike setProgressInfoVersion, this setter leaves hasProgressInfo unchanged.
	 */
	public void setProgressInfo(EnvironmentUtil.ProgressInfo progressInfo) 
	{
		this.progressInfo = progressInfo;
	}
	

}
