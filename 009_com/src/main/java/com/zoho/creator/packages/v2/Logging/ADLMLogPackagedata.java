package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the each package's information involved in the ADLM process.
 * <br></br>
 * Holds the progress of the package and of each app involved in it.
 * <br></br>
 * Progress handling is different for Deploy and Install Process.
 */
public class ADLMLogPackagedata
{
	/**
	 * Unique Id for the specified package structure (app ids and versions)
	 */
	private String uniqueKey = null;
	
	/**
	 * Package id of the package involved in the process.
	 */
	private Long pkgID = null;
	
	/**
	 * User initiated package name.
	 */
	private String pkgName = null;
	
	/**
	 * User initiated package description.
	 */
	private String pkgDesc = null;
	
	/**
	 * User initiated package version. --- used in package creation
	 */
	private PackageConstants.DeploymentPackageType versionType = null;
	
	/**
	 * Map which holds the app's involved in the package installation process
	 * <br></br>
	 * Key -- appId 
	 * <br>
	 * Value -- instance of {@link ADLMLogAppdata}
	 */
	private Map<Long, ADLMLogAppdata> appid_VS_appDataMap = new LinkedHashMap<Long, ADLMLogAppdata>();
	
	/**
	 * Status of the package installation's progress
	 */
	private ADLMLogUtil.ADLMPackageInstallationStatus status = ADLMLogUtil.ADLMPackageInstallationStatus.YETTOBEGIN;
	
	/**
	 * <b>Next</b> package instance in the ADLM installation process.
	 */
	private ADLMLogPackagedata nextpackage = null;
	
	/**
	 * Timestamp of the start time of the package installation
	 */
	private Long startTime;
	
	/**
	 * Timestamp of the end time of the package installation
	 */
	private Long endTime;
	
	/**
	 * Holds whether the last setInstallationStatus call changed the status.
	 */
	private boolean isModified = false;
	
	/**
	 * When true, app state is kept and reported as a dev app status instead of a progress code.
	 */
	private boolean isDevCreation = false;
	
	public String getPkgName() {
		return pkgName;
	}
	
	public String getPkgDesc() {
		return pkgDesc;
	}
	
	public PackageConstants.DeploymentPackageType getVersionType() {
		return versionType;
	}
	
	public String getUniqueKey() {
		return uniqueKey;
	}
	
	void setPackageID(Long pkgID) {
		this.pkgID = pkgID;
	}
	
	Long getPackageID() {
		return pkgID;
	}

	/**
	 * Creates an {@link ADLMLogPackagedata} instance.
	 * <br></br>
	 * This instance holds the information about the ADLM process
	 * 
	 * @param pkgName		User initiated package name
	 * 
	 * @param pkgDesc		User initiated package description
	 * 
	 * @param versionType	User initiated package version (used in package creation)
	 * 
	 * @param appData		List of app_data involved in the package installation process
	 */
	private ADLMLogPackagedata(String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType versionType, List<ADLMLogAppdata> appData) {
		
		/* sort by app_id, without null check */
		Collections.sort(appData, new Comparator<ADLMLogAppdata>() {

			// This sorts the caller's list in place. Sorting makes uniqueKey and the map order
			// independent of the order the apps were passed in.
			@Override
			public int compare(ADLMLogAppdata app1, ADLMLogAppdata app2) { 
				return app1.getAppID().compareTo(app2.getAppID());
			}
		});
		for (ADLMLogAppdata eachAppData : appData) {
			// The map keeps ascending app id order. A duplicate id replaces the earlier entry in
			// the map, but both still go into the key.
			appid_VS_appDataMap.put(eachAppData.getAppID(), eachAppData);
			// This back-reference lets each app reach its package.
			eachAppData.setPackageData(this);
		}
		
		// Entries are joined with no separator. For example, app 7 at "2.0" and app 12 at "1.0"
		// give "7-2.012-1.0".
		uniqueKey = generateKey(appData); 
		
		this.pkgName = pkgName;
		this.pkgDesc = pkgDesc;
		this.versionType = versionType;
	}
	
	/**
	 * This does not sort, so it only matches generateKey(Map) when the list is already ordered by
	 * app id.
	 */
	public static String generateKey(List<ADLMLogAppdata> appData) {
		
		StringBuilder builder = new StringBuilder();
		for (ADLMLogAppdata eachAppData : appData) {
			Long targetAppID = eachAppData.getAppID();
			builder.append(targetAppID); builder.append("-"); builder.append(eachAppData.getVersionNo());
		}
		
		return builder.toString();
	}
	
	/**
	 * The ids are sorted so the key does not depend on map order. A null version is appended as
	 * "null".
	 */
	public static String generateKey(Map<Long, String> mapData) {
		
		List<Long> appIds = new ArrayList<Long>(mapData.keySet());
		Collections.sort(appIds);
		
		StringBuilder builder = new StringBuilder();
		for (Long targetAppID : appIds) {
			builder.append(targetAppID); builder.append("-"); builder.append(mapData.get(targetAppID));
		}
		
		return builder.toString();
	}
	
	public static ADLMLogPackagedata getInstance(String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType type, List<ADLMLogAppdata> appData) {
		return new ADLMLogPackagedata(pkgName, pkgDesc, type, appData);
	}
	
	/**
	 * Adds the corresponding app's complete log data.
	 * 
	 * @param logData	Object instance which holds the corresponding app's log data
	 */
	public void addAppLogData(ADLMLogAppdata logData) {
		// This replaces the entry for an existing id. A new id goes to the end, so the map is no
		// longer in id order. Neither uniqueKey nor the app's package link is updated.
		appid_VS_appDataMap.put(logData.getAppID(), logData);
	}
	
	/**
	 * Sets the next package in the ADLM installation process --Internal use only
	 * 
	 * @param pkg	Instance of the {@link ADLMLogPackagedata}
	 */
	public void setNextPackage(ADLMLogPackagedata pkg) {
		nextpackage = pkg;
	}
	
	/**
	 * Checks whether the given status differs from the current status of the package installation process
	 * 
	 * @param status	Status of the installation's progress
	 * @return			True if the status differs from the current status
	 */
	private boolean isStatusModified(ADLMLogUtil.ADLMPackageInstallationStatus status) {
		// The status starts as YETTOBEGIN, so the current status is never null here.
		return !(this.status.equals(status));
	}
	
	/**
	 * Changes the status of the package installation process and updates the progress of its apps if the status changed
	 * 
	 * @param status	Status of the installation's progress
	 * @return			Returns {@link LinkedHashMap} of all the app's involved in the package installation
	 */
	public Map<Long, ADLMLogAppdata> setInstallationStatus(ADLMLogUtil.ADLMPackageInstallationStatus status) {
		
		// Setting the same status again leaves the timestamps and app progress untouched.
		isModified = isStatusModified(status);
		if (isModified) {
			
			this.status = status;
			// Only STARTED and SUCCESS record a time. Other statuses are just stored.
			if (status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.STARTED)) {
				startTime = System.currentTimeMillis();
			}
			else if(status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS)) {
				endTime = System.currentTimeMillis();
			}
			setAppProgress();
		} 
		return appid_VS_appDataMap;
	}
	
	/**
	 * Marks the package as failed. Without a blocking app every app is marked as error,
	 * otherwise only the blocking app is marked as error and the rest as aborted.
	 */
	Map<Long, ADLMLogAppdata> setInstallationStatusAsFailed(ADLMToolException exception) {
		
		// This is set unconditionally, so a repeated failure overwrites endTime.
		this.status = ADLMLogUtil.ADLMPackageInstallationStatus.FAILURE;
		endTime = System.currentTimeMillis();
		if (isDevCreation) {
			appid_VS_appDataMap.values().forEach(adlmLogAppdata -> adlmLogAppdata.setDevAppStatus(EnvironmentUtil.DevAppStatus.ERROR));
		} else {
			// The exception is only read outside dev creation, so it may be null in dev mode.
			if(exception.isUnexpectedToolException()) {
				appid_VS_appDataMap.values().forEach(adlmLogAppdata -> adlmLogAppdata.setProgress(EnvironmentUtil.ProgressInfo.ERROR));
			} else {
				Long blockingAppId = exception.getTargetAppId();
				for(Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
					Long appId = entry.getKey();
					ADLMLogAppdata appData = entry.getValue();
					EnvironmentUtil.ProgressInfo status;
					// With no target app, the failure cannot be pinned to one app, so every app is
					// marked ERROR.
					if (blockingAppId == null) {
						status = EnvironmentUtil.ProgressInfo.ERROR;
					}
					else {
						status = appId.equals(blockingAppId) ? EnvironmentUtil.ProgressInfo.ERROR : EnvironmentUtil.ProgressInfo.ABORTED;
					}
					appData.setProgress(status);
				}
			}
		}
		return appid_VS_appDataMap;
	}
	
	
	/**
	 * STARTED sets the apps to IN_PROGRESS and SUCCESS sets them to HOLD, and both set the dev
	 * status to INPROGRESS. Any other status leaves the apps as they are.
	 */
	private Map<Long, ADLMLogAppdata> setAppProgress() {
		
		if (status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.STARTED)) {
			
			for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
				ADLMLogAppdata appData = entry.getValue();
				appData.setDevAppStatus(EnvironmentUtil.DevAppStatus.INPROGRESS);
				appData.setProgress(EnvironmentUtil.ProgressInfo.IN_PROGRESS);
			}
		} 
		else if (status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS)) {
			
			for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
				ADLMLogAppdata appData = entry.getValue();
				appData.setDevAppStatus(EnvironmentUtil.DevAppStatus.INPROGRESS);
				appData.setProgress(EnvironmentUtil.ProgressInfo.HOLD);
			}
		}
		return appid_VS_appDataMap;
	}
	
	public Long getStartTime() {
		return startTime;
	}
	
	public Long getEndTime() {
		return endTime;
	}
	
	public Map<Long, ADLMLogAppdata> getAppData() {
		return appid_VS_appDataMap;
	}
	
	public boolean isFailed() {
		return status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.FAILURE);
	}
	
	public ADLMLogUtil.ADLMPackageInstallationStatus getStatus() {
		return status;
	}
	
	/**
	 * Entries follow map order. Dev creation writes status_code, and otherwise progress_code is
	 * written.
	 */
	public JSONArray getAppJSON() {
		JSONArray appJson = new JSONArray();
		
		for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
			
			ADLMLogAppdata appLog = entry.getValue(); JSONObject json = new JSONObject();
			json.put("applinkname", appLog.getAppLinkName());
			json.put("version", appLog.getVersionNo());
			if (isDevCreation) {
				json.put("status_code", appLog.getDevAppStatus().getValue());
			} else {
				json.put("progress_code", appLog.getProgress().getValue());
			}
			appJson.put(json);
		}
		
		return appJson;
	}
	
	/**
	 * This always uses the progress code, whatever the dev-creation flag says. The outer HashMap
	 * keeps no order.
	 */
	@SuppressWarnings("boxing")
	public Map<Long, Map<String, String>> getAppMap() {
		/*
		 * appid -> { "applinkname", "version", "progress_code" }
		 */
		Map<Long, Map<String, String>> appMap = new HashMap<Long, Map<String,String>>();
		for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
			
			ADLMLogAppdata appLog = entry.getValue(); Map<String, String> messageMap = new HashMap<String, String>();
			messageMap.put("applinkname", appLog.getAppLinkName());
			messageMap.put("version", appLog.getVersionNo());
			messageMap.put("progress_code", String.valueOf(appLog.getProgress().getValue()));
			appMap.put(entry.getKey(), messageMap);
		}
		
		return appMap;
	}

	/**
	 * Set this before failure handling or getAppJSON, because it decides which app status those
	 * use.
	 */
	public void setIsDevCreation(boolean isDevCreation){
		this.isDevCreation = isDevCreation;
	}

	public boolean hasAppId(Long appId) {
		return appid_VS_appDataMap.containsKey(appId);
	}
	
}
