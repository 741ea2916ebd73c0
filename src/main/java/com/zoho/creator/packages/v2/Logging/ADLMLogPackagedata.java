/*
 * Holds one deployment package's log state: its apps keyed by app ID, an overall installation
 * status with start and end times, and a key built from app IDs and versions. Status changes made
 * through setInstallationStatus or setInstallationStatusAsFailed cascade into each app's progress
 * or dev-app status. The operation field decides which of those two per-app codes the failure path
 * sets and the JSON output carries. Packages can be chained through nextpackage.
 */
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

public class ADLMLogPackagedata {
	private String uniqueKey=null;
	private Long pkgID=null;
	private String pkgName=null;
	private String pkgDesc=null;
	private PackageConstants.DeploymentPackageType versionType=null;
	/**
	 * The LinkedHashMap keeps insertion order. The constructor inserts apps sorted by ID, so
	 * iteration and JSON output run in ascending app ID. addAppLogData appends without re-sorting.
	 */
	private Map<Long,ADLMLogAppdata> appid_VS_appDataMap=new LinkedHashMap<Long,ADLMLogAppdata>();
	/**
	 * Starts at YETTOBEGIN, so the first setInstallationStatus call with any other value counts as
	 * a change.
	 */
	private ADLMLogUtil.ADLMPackageInstallationStatus status=ADLMLogUtil.ADLMPackageInstallationStatus.YETTOBEGIN;
	private ADLMLogPackagedata nextpackage=null;
	private Long startTime;
	private Long endTime;
	private boolean isModified=false;
	private LoggingEngine.Operation operation = LoggingEngine.Operation.DEFAULT;
	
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

	void setPackageID(Long pkgID){
		this.pkgID=pkgID;
	}
	Long getPackageID(){
		return this.pkgID;
	}

	private ADLMLogPackagedata(String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType versionType, List<ADLMLogAppdata> appData){
		// Sorts the caller's list in place before building the map and the key. The same set of
		// apps therefore gives the same key whatever order they arrive in.
		Collections.sort(appData, new Comparator<ADLMLogAppdata>() {
			@Override
			public int compare(ADLMLogAppdata app1, ADLMLogAppdata app2) {
				return app1.getAppID().compareTo(app2.getAppID());
			}
		});
		for (ADLMLogAppdata eachAppData : appData) {
			this.appid_VS_appDataMap.put(eachAppData.getAppID(), eachAppData);
			// Links each app back to this package.
			eachAppData.setPackageData(this);
		}
		// Built from the sorted list with the apps appended back to back. For example, app 12 at
		// "2.0" and app 5 at "1.0" give "5-1.012-2.0".
		this.uniqueKey = generateKey(appData);
		this.pkgName=pkgName;
		this.pkgDesc=pkgDesc;
		this.versionType=versionType;
	}

	/**
	 * Appends in list order without sorting. A caller outside the constructor has to pass a list
	 * sorted by app ID for the result to match keys built by the map overload.
	 */
	public static String generateKey(List<ADLMLogAppdata> appData) {
		StringBuilder builder = new StringBuilder();
		for (ADLMLogAppdata eachAppData : appData) {
			Long targetAppID = eachAppData.getAppID();
			builder.append(targetAppID);
			builder.append("-");
			builder.append(eachAppData.getVersionNo());
		}
		return builder.toString();
	}

	public static String generateKey(Map<Long, String> mapData) {
		// Sorts the app IDs first so the result matches the list overload for the same apps and
		// versions. For example, {7:"3", 2:"1"} gives "2-17-3".
		List<Long> appIds = new ArrayList<>(mapData.keySet());
		Collections.sort(appIds);
		StringBuilder builder = new StringBuilder();
		for (Long targetAppID : appIds) {
			builder.append(targetAppID);
			builder.append("-");
			builder.append(mapData.get(targetAppID));
		}
		return builder.toString();
	}

	public static ADLMLogPackagedata getInstance(String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType type, List<ADLMLogAppdata> appData){
		return new ADLMLogPackagedata(pkgName,pkgDesc,type,appData);
	}

	/**
	 * Adds or replaces by app ID. Unlike the constructor, it neither links the app back to this
	 * package nor changes uniqueKey.
	 */
	public void addAppLogData(ADLMLogAppdata logData) {
		appid_VS_appDataMap.put(logData.getAppID(), logData);
	}

	public void setNextPackage(ADLMLogPackagedata pkg){
		this.nextpackage=pkg;
	}

	private boolean isStatusModified(ADLMLogUtil.ADLMPackageInstallationStatus status){
		return !this.status.equals(status);
	}

	/**
	 * Passing the current status does nothing beyond setting isModified to false. A change stamps
	 * startTime on STARTED or endTime on SUCCESS, then reapplies per-app progress. Either way it
	 * returns the live app map.
	 */
	public Map<Long, ADLMLogAppdata> setInstallationStatus(ADLMLogUtil.ADLMPackageInstallationStatus status){
		isModified=isStatusModified(status);
		if(isModified){
			this.status=status;
			if(status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.STARTED)){
				startTime = System.currentTimeMillis();
			}
			else if(status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS)){
				endTime = System.currentTimeMillis();
			}
			setAppProgress();
		}
		return appid_VS_appDataMap;
	}

	/**
	 * Unlike setInstallationStatus, this always applies, even when the status is already FAILURE,
	 * and it stamps endTime again.
	 */
	Map<Long, ADLMLogAppdata> setInstallationStatusAsFailed(ADLMToolException exception)
	{
		status = ADLMLogUtil.ADLMPackageInstallationStatus.FAILURE;
		endTime = System.currentTimeMillis();
		// Dev creation marks every app's dev status ERROR and leaves progress untouched; every
		// other operation sets progress instead.
		if (operation == LoggingEngine.Operation.DEV_CREATION) {
			appid_VS_appDataMap.values().forEach(adlmLogAppdata -> adlmLogAppdata.setDevAppStatus(EnvironmentUtil.DevAppStatus.ERROR));
		}
		else {
			if (exception.isUnexpectedToolException()) {
				appid_VS_appDataMap.values().forEach(adlmLogAppdata -> adlmLogAppdata.setProgress(EnvironmentUtil.ProgressInfo.ERROR));
			}
			else {
				// For an expected failure, only the blocking app becomes ERROR and the rest become
				// ABORTED. For example, blocking ID 5 over apps 3, 5 and 8 gives ABORTED, ERROR,
				// ABORTED. With no blocking ID, every app is ERROR.
				Long blockingAppId = exception.getTargetAppId();
				for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
					Long appId = entry.getKey();
					ADLMLogAppdata appData = entry.getValue();
					EnvironmentUtil.ProgressInfo status;
					if(blockingAppId==null){
						status= EnvironmentUtil.ProgressInfo.ERROR;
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
	 * Only STARTED and SUCCESS change the apps; any other status leaves them as they were. Both
	 * set dev status to CREATION_IN_PROGRESS, with progress IN_PROGRESS on start and HOLD on
	 * success.
	 */
	private Map<Long, ADLMLogAppdata> setAppProgress() {
		if(status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.STARTED)){
			for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
				ADLMLogAppdata appData = entry.getValue();
				appData.setDevAppStatus(EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS);
				appData.setProgress(EnvironmentUtil.ProgressInfo.IN_PROGRESS);
			}
		}
		else if(status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.SUCCESS)){
			for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
				ADLMLogAppdata appData = entry.getValue();
				appData.setDevAppStatus(EnvironmentUtil.DevAppStatus.CREATION_IN_PROGRESS);
				appData.setProgress(EnvironmentUtil.ProgressInfo.HOLD);
			}
		}
		return appid_VS_appDataMap;
	}
	public Long getStartTime(){
		return startTime;
	}
	public Long getEndTime(){
		return endTime;
	}
	/**
	 * Returns the internal map itself, so any change the caller makes alters this package's state.
	 */
	public Map<Long, ADLMLogAppdata> getAppData(){
		return appid_VS_appDataMap;
	}

	public boolean isFailed() {
		return status.equals(ADLMLogUtil.ADLMPackageInstallationStatus.FAILURE);
	}

	public ADLMLogUtil.ADLMPackageInstallationStatus getStatus() {
		return this.status;
	}

	public JSONArray getAppJSON() {
		JSONArray appJson = new JSONArray();
		for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
			ADLMLogAppdata appLog = entry.getValue();
			JSONObject json = new JSONObject();
			json.put("applinkname", appLog.getAppLinkName());
			json.put("version", appLog.getVersionNo());
			// Dev creation emits only status_code. Other operations emit progress_code plus a
			// fixed is_live_mode_locked of true.
			if (operation == LoggingEngine.Operation.DEV_CREATION) {json.put("status_code",appLog.getDevAppStatus().getValue());}
			else {
				json.put("progress_code", appLog.getProgress().getValue());
				json.put("is_live_mode_locked", true);
			}
			appJson.put(json);
		}
		return appJson;
	}

	/**
	 * Unlike getAppJSON, this ignores operation and always reports progress_code. Results go into
	 * a HashMap keyed by app ID, with every value stored as a string.
	 */
	public Map<Long, Map<String, String>> getAppMap(){
		Map<Long, Map<String, String>> appMap = new HashMap<>();
		for (Map.Entry<Long, ADLMLogAppdata> entry : appid_VS_appDataMap.entrySet()) {
			ADLMLogAppdata appLog = entry.getValue();
			Map<String, String> messageMap = new HashMap<>();
			messageMap.put("applinkname", appLog.getAppLinkName());
			messageMap.put("version", appLog.getVersionNo());
			messageMap.put("progress_code", String.valueOf(appLog.getProgress().getValue()));
			try {
				messageMap.put("is_live_mode_locked", String.valueOf(true));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			appMap.put(entry.getKey(), messageMap);
		}
		return appMap;
	}

	public void setOperation(LoggingEngine.Operation operation) {
		this.operation = operation;
	}
	public boolean hasAppId(Long appId){
		return appid_VS_appDataMap.containsKey(appId);
	}

}
