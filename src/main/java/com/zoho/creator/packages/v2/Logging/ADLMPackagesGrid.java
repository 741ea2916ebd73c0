/*
 * Tracks the progress of a deployment that spans several packages, each holding version data for
 * one or more target apps, and derives a final status for each app. The constructor indexes
 * packages by unique key. It also groups every app's versions by target app id into a TreeMap
 * sorted by Version and records each target app's dev app id. Callers move packages through
 * statuses with updateStatusInGrid, report errors with updateFailureInGrid, or finish with
 * logAppProgressStatusOnSuccess. Each of these changes invalidates or rebuilds the cached
 * appStatus map. getAppsStatus lazily rebuilds that cache from the overall installationStatus, and
 * the JSON and app-id getters read only through it.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.InstallationStatus;
import com.zoho.creator.packages.v2.Logging.LoggingEngine.Operation;
import com.zoho.creator.packages.v2.util.PackageUtil.Version;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.zoho.creator.packages.v2.Logging.ADLMLogUtil.InstallationStatus.FAILURE;
import static com.zoho.creator.packages.v2.Logging.ADLMLogUtil.InstallationStatus.STARTED;
import static com.zoho.creator.packages.v2.Logging.ADLMLogUtil.InstallationStatus.SUCCESS;
import static com.zoho.creator.packages.v2.Logging.ADLMLogUtil.InstallationStatus.YETTOBEGIN;
import static com.zoho.creator.packages.v2.Logging.ADLMPackagesGrid.ADLMLogGridBlockingStatus.SPECIFIC;

public class ADLMPackagesGrid {
	private static final Logger LOGGER = Logger.getLogger(ADLMPackagesGrid.class.getName());

	/**
	 * Keyed by package unique key in the input list's order. computeFinalFailureStatus depends on
	 * this order: a YETTOBEGIN package only claims apps that no earlier package has already
	 * classified.
	 */
	private final Map<String, ADLMPackageData> packageDataLogs=new LinkedHashMap<>();

	// Order Matters
	private final LinkedHashMap<Long, TreeMap<Version, ADLMAppVersionData>> appVersionLinks = new LinkedHashMap<>();

	// Converted APP_ID vs Dev_app_id
	private final Map<Long, Long> targetAppId_Vs_devAppId = new HashMap<>();

	/**
	 * Unique key of the package most recently set to STARTED. Nothing clears it when that package
	 * completes. updateFailureInGrid uses it for unexpected exceptions, which name no package, so
	 * a STARTED update must come before such a failure.
	 */
	private String inProgressKey = null;

	public static ADLMPackagesGrid getInstance(ADLMPackagesGridInput gridConfig,Operation operation) {
		return new ADLMPackagesGrid( gridConfig,operation);
	}

	/**
	 * The TreeMap uses Version's natural ordering, so firstEntry is the lowest version of an app
	 * and lastEntry the highest. If two packages carry the same app and version, the later
	 * package's data replaces the earlier. A later package also overwrites the dev app id recorded
	 * for the same target app.
	 */
	private ADLMPackagesGrid(ADLMPackagesGridInput gridConfig, Operation operation) {
		this.operation=operation;
		List<ADLMPackageData> packageDataList = gridConfig.getPackagesList();
		for (ADLMPackageData packageData : packageDataList) {
			packageDataLogs.put(packageData.getUniqueKey(), packageData);
			for (ADLMAppVersionData eachAppVersionData : packageData.getAppData().values()) {
				String versionNo = eachAppVersionData.getVersionNo();
				Long targetAppId = eachAppVersionData.getTargetAppId();// Target ID not Temp ID;
				Long devAppId = eachAppVersionData.getDevAppId();
				appVersionLinks.computeIfAbsent(targetAppId, appId -> new TreeMap<>()).put(new Version(versionNo), eachAppVersionData);

				targetAppId_Vs_devAppId.put(targetAppId, devAppId);
			}
		}
		// For dev and stage creation the blocking app is the first app id in the first package's
		// app data. An empty package list or a first package with no apps throws here.
		if (operation == Operation.DEV_CREATION || operation == Operation.STAGE_CREATION) {//As for dev and stage creation, exception handling will be separate
			setBlockingAppID(packageDataList.get(0).getAppData().keySet().stream().findFirst().get());
		} else {
			setBlockingAppID(gridConfig.getBlockingAppId());
		}
	}

	public LinkedHashMap<Long, TreeMap<Version, ADLMAppVersionData>> getQueuedApps() {
		return appVersionLinks;
	}
	
	
	/**
	 * NON_BLOCKING is the starting value. updateFailureInGrid sets SELF for unexpected tool
	 * exceptions and SPECIFIC when the exception names a known package or a target app.
	 */
	public static enum ADLMLogGridBlockingStatus{
		NON_BLOCKING,
		SELF,
		SPECIFIC
	}
	
	private Long blockingAppID=null;
	private ADLMLogGridBlockingStatus blockingStatus=ADLMLogGridBlockingStatus.NON_BLOCKING;
	private ADLMLogUtil.InstallationStatus installationStatus = ADLMLogUtil.InstallationStatus.YETTOBEGIN;
	private final Operation operation;



	/**
	 * The key must be a known package; an unknown key yields null and fails on the status update.
	 * The cache is reset because package statuses feed computeFinalFailureStatus.
	 */
	public ADLMPackageData updateStatusInGrid(InstallationStatus status, String key) {
		ADLMPackageData pkgData = packageDataLogs.get(key);
		pkgData.setInstallationStatus(status);
		resetAppStatusCache();
		if(status.equals(STARTED)) {
			inProgressKey =key;
		}
		return pkgData;
	}

	/**
	 * Marks the whole run FAILED, then picks the packages to fail in this order: the in-progress
	 * package for unexpected exceptions, the package the exception names, every package containing
	 * the exception's target app, or, as a last resort, every package.
	 */
	void updateFailureInGrid(ADLMToolException exception) {
		setInstallationStatus(FAILURE);
		if (exception.isUnexpectedToolException()) {
			ADLMPackageData pkgData = packageDataLogs.get(inProgressKey);
			blockingStatus = ADLMLogGridBlockingStatus.SELF;
			pkgData.setInstallationStatusAsFailed(exception);
		} else if (packageDataLogs.containsKey(exception.getPackageKey())){
			ADLMPackageData pkgData = packageDataLogs.get(exception.getPackageKey());
			blockingStatus = ADLMLogGridBlockingStatus.SPECIFIC;
			updateBlockingAppID(exception);
			pkgData.setInstallationStatusAsFailed(exception);
		} else {
			if(exception.getTargetAppId()!=null) {
				blockingStatus = ADLMLogGridBlockingStatus.SPECIFIC;
				updateBlockingAppID(exception);
				// A package may hold several apps, so every package that contains the failing
				// target app is marked failed, not just the first one.
				packageDataLogs.forEach(
					 (__, adlmLogPackageData) -> {
						 if(adlmLogPackageData.hasAppId(exception.getTargetAppId())) {
							 adlmLogPackageData.setInstallationStatusAsFailed(exception);
						 }
					 }
				 );
			} else {//fallback
				LOGGER.log(Level.SEVERE, "ADLM ALERT ::: updateFailureInGrid :: Application ID missing in exception");
				packageDataLogs.forEach(
					(__, adlmLogPackageData) -> {
						adlmLogPackageData.setInstallationStatusAsFailed(exception);

				     }
				);
			}
		}
		// setInstallationStatus cleared the cache only if the status changed, so the statuses are
		// rebuilt here from the package statuses just updated.
		computeFinalFailureStatus();
	}
	
	/**
	 * Dev and stage creation keep the blocking app chosen in the constructor.
	 */
	private void updateBlockingAppID(ADLMToolException exception) {
		if (this.operation != Operation.DEV_CREATION && this.operation != Operation.STAGE_CREATION) {
			this.setBlockingAppID(exception.getTargetAppId());
		}
	}

	/**
	 * While the deployment has not finished, each app reports its lowest version together with
	 * that version's current progress.
	 */
	private void computeInitialAppStatus() {
		appStatus = new HashMap();//reset
		appStatusJson = null;
		for (Entry<Long, TreeMap<Version, ADLMAppVersionData>> entry : this.appVersionLinks.entrySet()) {
			Long appId = entry.getKey();
			Entry<Version, ADLMAppVersionData> firstAppVersion = entry.getValue().firstEntry();
			ADLMAppVersionData firstAppVersionData = firstAppVersion.getValue();
			appStatus.put(appId, new AppStatus(firstAppVersionData, firstAppVersionData.getProgress()));
		}
	}

	/**
	 * After success, each app reports its highest version, the one logAppProgressStatusOnSuccess
	 * updates.
	 */
	private void computeFinalSuccessStatus() {
		appStatus = new HashMap();//reset
		appStatusJson = null;
		for (Entry<Long, TreeMap<Version, ADLMAppVersionData>> entry : this.appVersionLinks.entrySet()) {
			Long appId = entry.getKey();
			Entry<Version, ADLMAppVersionData> latestAppVersion = entry.getValue().lastEntry();
			ADLMAppVersionData appVersionData = latestAppVersion.getValue();
			appStatus.put(appId, new AppStatus(appVersionData, appVersionData.getProgress()));
		}
	}

	/**
	 * Example: P1 is SUCCESS with app 10; P2 is FAILURE with app 10 at ERROR and app 20 at another
	 * progress; P3 is YETTOBEGIN with apps 20 and 30. P1 puts 10 in reverted. P2 removes 10 from
	 * reverted, puts 10 in error and 20 in aborted. P3 skips 20 and puts 30 in cancelled. The
	 * result is 10 ERROR, 20 ABORTED, 30 CANCELLED. Apps of a STARTED package are left
	 * unclassified.
	 */
	private void computeFinalFailureStatus() {
		appStatus = new HashMap();//reset
		appStatusJson = null;
		Map<Long,ADLMAppVersionData> publishedChangesRevertedMap = new HashMap();
		Map<Long,ADLMAppVersionData> publishAbortedMap = new HashMap();
		Map<Long,ADLMAppVersionData> errorInPublishMap = new HashMap();
		Map<Long,ADLMAppVersionData> publishCancelledMap = new HashMap();
		
		for (Entry<String, ADLMPackageData> entry : this.packageDataLogs.entrySet()) {
			ADLMPackageData adlmPkgLog = entry.getValue();
			// The run as a whole failed, so apps of packages that had succeeded are reported as
			// reverted.
			if(adlmPkgLog.getStatus().equals(SUCCESS)) {
				publishedChangesRevertedMap.putAll(adlmPkgLog.getAppData());
			} else if(adlmPkgLog.getStatus().equals(FAILURE)) {
				for (Entry<Long,ADLMAppVersionData> appId_vs_appVersionData:adlmPkgLog.getAppData().entrySet()) {
					publishedChangesRevertedMap.remove(appId_vs_appVersionData.getKey());
					ADLMAppVersionData appVersionData=appId_vs_appVersionData.getValue();
					if(appVersionData.getProgress().equals(ProgressInfo.ERROR)) {
						errorInPublishMap.put(appId_vs_appVersionData.getKey(), appVersionData);
					}
					else {
						publishAbortedMap.put(appId_vs_appVersionData.getKey(), appVersionData);
					}
				}
			} else if(adlmPkgLog.getStatus().equals(YETTOBEGIN)) {
				for(Entry<Long,ADLMAppVersionData> appId_vs_appVersionData:adlmPkgLog.getAppData().entrySet()) {
					Long targetAppID=appId_vs_appVersionData.getKey();
					ADLMAppVersionData appLog = appId_vs_appVersionData.getValue();
					if(!(publishedChangesRevertedMap.containsKey(targetAppID) || errorInPublishMap.containsKey(targetAppID) || publishAbortedMap.containsKey(targetAppID) || publishCancelledMap.containsKey(targetAppID))) {
						publishCancelledMap.put(targetAppID, appLog);
					}
				}
			}
		}
		// Later fills overwrite earlier ones for the same app id. If a SUCCESS package after a
		// FAILURE package re-adds an app to reverted, the aborted or error entry still wins.
		fillFinalStatusMap(appStatus,publishedChangesRevertedMap,ProgressInfo.REVERTED);
		fillFinalStatusMap(appStatus,publishAbortedMap,ProgressInfo.ABORTED);
		fillFinalStatusMap(appStatus,errorInPublishMap,ProgressInfo.ERROR);
		fillFinalStatusMap(appStatus,publishCancelledMap,ProgressInfo.CANCELLED);
	}

	/**
	 * Each app is reported with the given progress rather than the version data's own progress.
	 */
	private void fillFinalStatusMap(Map<Long,AppStatus> finalStatusMap,Map<Long,ADLMAppVersionData> dataMap,ProgressInfo progressInfo) {
		for (Entry<Long,ADLMAppVersionData> appId_vs_appVersionData:dataMap.entrySet()) {
			ADLMAppVersionData appVersionData=appId_vs_appVersionData.getValue();
			finalStatusMap.put(appId_vs_appVersionData.getKey(), new AppStatus(appVersionData, progressInfo));
		}
	}
	
	/**
	 * A null value means the cache is stale; getAppsStatus rebuilds it on the next call, and
	 * resetAppStatusCache clears it together with the JSON cache.
	 */
	private Map<Long,AppStatus> appStatus=null;
	private JSONObject appStatusJson = null;

	/**
	 * Rebuilds the cache only when it is null. For a status other than the four handled here,
	 * appStatus stays null and null is returned.
	 */
	public Map<Long, AppStatus> getAppsStatus() {
		if (appStatus == null) {
			if(installationStatus == ADLMLogUtil.InstallationStatus.YETTOBEGIN || installationStatus == ADLMLogUtil.InstallationStatus.STARTED) {
				computeInitialAppStatus();
			} else if (installationStatus == ADLMLogUtil.InstallationStatus.SUCCESS) {
				computeFinalSuccessStatus();
			} else if (installationStatus == ADLMLogUtil.InstallationStatus.FAILURE) {
				computeFinalFailureStatus();
			}
		}
		return appStatus;
	}

	/**
	 * Cached separately from appStatus but cleared with it. Each app id, as a string, maps to its
	 * name, link name, version and progress code.
	 */
	public JSONObject getFinalStatusJson() {
		if (this.appStatusJson != null) {
			return appStatusJson;
		}
		Map<Long, AppStatus> loadedFinalStatus = getAppsStatus();
		this.appStatusJson= new JSONObject();
		SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
		for (Entry<Long,AppStatus> entry : loadedFinalStatus.entrySet()) {
			Long appID=entry.getKey();
			AppStatus appStatus=entry.getValue();
			ADLMAppVersionData appVerData=appStatus.appVersionData;
			ProgressInfo progress=appStatus.finalAppStatus;
			JSONObject appJson=new JSONObject();
			appJson.put("appname", appVerData.getAppDisplayName());
			appJson.put("applinkname", appVerData.getProdAppLinkName());
			appJson.put("version", appVerData.getVersionNo());
			appJson.put("progress_code", progress.getValue());
			// On success, the package id and the end time, formatted as abbreviated month,
			// two-digit day and four-digit year, come from the package that owns the reported
			// highest version.
			if(installationStatus==ADLMLogUtil.InstallationStatus.SUCCESS) {
				ADLMPackageData pkgData = appVerData.getPackageData();
 				Long packageID=pkgData.getPackageID();
				appJson.put("packageid", String.valueOf(packageID));
 				Long time=pkgData.getEndTime();
				String dtString = dfm.format(new Timestamp(time));
				appJson.put("time", dtString);
			}
			else if(installationStatus==ADLMLogUtil.InstallationStatus.STARTED) {
				appJson.put("is_live_mode_locked", true);
			}
			this.appStatusJson.put(String.valueOf(appID), appJson);
		}
		return this.appStatusJson;
	}

	/**
	 * Set.of throws IllegalArgumentException if the same ProgressInfo is passed twice. PUBLISHED
	 * and the migration values come only from logAppProgressStatusOnSuccess or
	 * logAppProgressStatusOnMigrationFailure. A failed run reports only reverted, aborted, error
	 * or cancelled.
	 */
	private Set<Long> getAppIds(ProgressInfo... status) {
		Set<ProgressInfo> statusesSet=Set.of(status);
		Map<Long, AppStatus> loadedFinalStatus = getAppsStatus();
		Set<Long> appIds = new HashSet<>();
		for (Entry<Long, AppStatus> entry : loadedFinalStatus.entrySet()) {
			Long appID = entry.getKey();
			ProgressInfo progressInfo = entry.getValue().finalAppStatus;
			if (statusesSet.contains(progressInfo)) {
				appIds.add(appID);
			}
		}
		return appIds;
	}

	public Set<Long> getPublishedAppIds() {
		return getAppIds(ProgressInfo.PUBLISHED);
	}

	/**
	 * Apps whose data migration failed are still treated as publishable and can be unlocked from
	 * live mode.
	 */
	public Set<Long> getLiveModeUnlockableAppIds() {
		return getAppIds(ProgressInfo.PUBLISHED,ProgressInfo.MIGRATIONERROR);
	}

	public Set<Long> getAppIdsWithDataMigration() {
		return getAppIds(ProgressInfo.MIGRATIONINPROGRESS,ProgressInfo.MIGRATIONERROR);
	}

	/**
	 * Builds one map per package with PKG_NAME and, when the package has apps, an APP_VERSION
	 * list. That list holds each app's name, version and its own stored progress, not the derived
	 * final status.
	 */
	List<Map<String, Object>> getPackagesDataForEmail() {
		List<Map<String, Object>> pkgDataHash=new LinkedList<>();
		for(ADLMPackageData eachPkgData:getAllPackageData()) {
			HashMap<String, Object> eachPkgHash=new HashMap<>();
			eachPkgHash.put("PKG_NAME", eachPkgData.getPkgName());
			List<HashMap<String, Object>> appVersionList=new LinkedList<>();
			for(ADLMAppVersionData eachAppVersionData:eachPkgData.getAppData().values()) {
				HashMap<String, Object> eachAppVersionHash=new HashMap<>();
				eachAppVersionHash.put("APP_NAME", eachAppVersionData.getAppDisplayName());
				eachAppVersionHash.put("VERSION_NO", eachAppVersionData.getVersionNo());
				eachAppVersionHash.put("PROGRESS_INFO", eachAppVersionData.getProgress().getValue());
				appVersionList.add(eachAppVersionHash);
			}
			if(!appVersionList.isEmpty()) {
				eachPkgHash.put("APP_VERSION", appVersionList);
			}
			if(!eachPkgHash.isEmpty()) {
				pkgDataHash.add(eachPkgHash);
			}
		}
		return pkgDataHash;
	}
	
	/**
	 * Package order follows the input list. Status fields are added only when includeStatus is
	 * true.
	 */
	public JSONArray serializeAppPackageData(boolean includeStatus) {
		//Entry Point for PackageData JSON Generation
		JSONArray packagesJSONArr = new JSONArray();
		for (ADLMPackageData eachPkgData : getAllPackageData()) {
			JSONObject eachPkgJSON = new JSONObject().put("packageid", eachPkgData.getPackageID())
					.put("title", eachPkgData.getPkgName()).put("description", eachPkgData.getPkgDesc())
					.put("type", eachPkgData.getVersionType().getIntValue());
			if (includeStatus) {
				eachPkgJSON.put("status", eachPkgData.getStatus().getValue());
			}
			eachPkgJSON.put("appversions", serialiseAppVersionData(eachPkgData, includeStatus));
			packagesJSONArr.put(eachPkgJSON);
		}
		return packagesJSONArr;
	}

	/**
	 * Under a failed run this applies the same mapping as computeFinalFailureStatus, but package
	 * by package and with no cross-package claiming. The same app can therefore show different
	 * statuses in different packages. An app in a STARTED package gets no status key.
	 */
	private JSONArray serialiseAppVersionData(final ADLMPackageData eachPkgData, boolean includeStatus) {
		JSONArray appVersionJsonArray = new JSONArray();
		final Map<Long, ADLMAppVersionData> appIdVsLogAppData = eachPkgData.getAppData();
		for (final Map.Entry<Long, ADLMAppVersionData> eachAppVersionLongEntry : appIdVsLogAppData.entrySet()) {
			Long appID = eachAppVersionLongEntry.getKey();
			ADLMAppVersionData eachAppVersion = eachAppVersionLongEntry.getValue();
			final JSONObject eachAppVersionJson = new JSONObject().put("appid", appID)
					.put("dev_app_id", eachAppVersion.getDevAppId())
					.put("linkname", eachAppVersion.getProdAppLinkName())
					.put("version", eachAppVersion.getVersionNo());
			if (!includeStatus) {
				appVersionJsonArray.put(eachAppVersionJson);
				continue;
			}
			InstallationStatus packageStatus = eachPkgData.getStatus();
			if (this.installationStatus == InstallationStatus.FAILURE) {
				if (packageStatus == InstallationStatus.FAILURE) {
					if (eachAppVersion.getProgress().equals(ProgressInfo.ERROR)) {
						eachAppVersionJson.put("status", ProgressInfo.ERROR.getValue());
					} else {
						eachAppVersionJson.put("status", ProgressInfo.ABORTED.getValue());
					}
				} else if (packageStatus == InstallationStatus.SUCCESS) {
					eachAppVersionJson.put("status", ProgressInfo.REVERTED.getValue());
				} else if (packageStatus == InstallationStatus.YETTOBEGIN) {
					eachAppVersionJson.put("status", ProgressInfo.CANCELLED.getValue());
				}
			} else {
				eachAppVersionJson.put("status", eachAppVersion.getProgress().getValue());
			}
			appVersionJsonArray.put(eachAppVersionJson);
		}
		return appVersionJsonArray;
	}
	
	/**
	 * Stores the id assigned to a package; the key must already be in the grid.
	 */
	void mapPackageInGrid(String pkgKey,Long pkgID) {
		ADLMPackageData pkgData = packageDataLogs.get(pkgKey);
		pkgData.setPackageID(pkgID);
	}

	/**
	 * Returns a new list, so callers can change it without touching the grid's map.
	 */
	List<ADLMPackageData> getAllPackageData(){
		List<ADLMPackageData> allPkgData=new ArrayList<>();
		for(Entry<String, ADLMPackageData> entry:packageDataLogs.entrySet()) {
			allPkgData.add(entry.getValue());
		}
		return allPkgData;
	}

	/**
	 * Returns the internal map itself, so changes made by a caller affect the grid.
	 */
	Map<Long, Long> getTargetAppIdVsDevAppId() {
		return targetAppId_Vs_devAppId;
	}

	Set<Long> getDevAppIds() {
		return new HashSet<>(targetAppId_Vs_devAppId.values());
	}
	

	/**
	 * A live key-set view of appVersionLinks; removing from it removes the app's versions from the
	 * grid.
	 */
	Set<Long> getTargetAppIds() {//Must include only apps involved in deployment.
		return appVersionLinks.keySet();
	}
	

	boolean isSpecificBlocking() {
		return SPECIFIC.equals(this.blockingStatus);
	}
	
	/**
	 * Changes only the app id and leaves blockingStatus as it is.
	 */
	public void setBlockingAppID(Long blockingAppID) {
		this.blockingAppID = blockingAppID;
	}

	Long getBlockingAppID() {
		return blockingAppID;
	}
	
	/**
	 * The caches are cleared only on an actual change, so setting the same status again keeps any
	 * cached statuses.
	 */
	public void setInstallationStatus(InstallationStatus installationStatus) {
		if(this.installationStatus!=installationStatus) {
			this.installationStatus=installationStatus;
			resetAppStatusCache();
		}
	}

	void resetAppStatusCache() {
		this.appStatus=null;
		this.appStatusJson=null;
	}

	/**
	 * Pairs an app's version data with its derived progress, which can differ from the progress
	 * stored on that version, for example REVERTED.
	 */
	public static class AppStatus{
		ADLMAppVersionData appVersionData;
		EnvironmentUtil.ProgressInfo finalAppStatus;

		public AppStatus(ADLMAppVersionData appVersionData,ProgressInfo finalAppStatus) {
			this.appVersionData=appVersionData;
			this.finalAppStatus=finalAppStatus;
		}
	}


	/**
	 * Only the highest version of each app gets the new progress. Apps with a schedule go to
	 * MIGRATIONINPROGRESS and the others to PUBLISHED, which is what the published and migration
	 * id getters filter on.
	 */
	public void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		setInstallationStatus(InstallationStatus.SUCCESS);
		appVersionLinks.forEach(
			(appId, appVersionData) -> {
				if (appIdsWithSchedule.contains(appId)) {
					appVersionData.lastEntry().getValue().setProgress(ProgressInfo.MIGRATIONINPROGRESS);
				} else {
					appVersionData.lastEntry().getValue().setProgress(ProgressInfo.PUBLISHED);
				}
			}
		);
	}

	/**
	 * Only apps with a schedule change, to MIGRATIONERROR; the others keep their progress. The
	 * status is normally already SUCCESS here, so setInstallationStatus clears nothing, and the
	 * explicit reset below is what makes the next read pick up the new progress.
	 */
	public void logAppProgressStatusOnMigrationFailure(Set<Long> appIdsWithSchedule) {
		setInstallationStatus(InstallationStatus.SUCCESS);
		appVersionLinks.forEach(
			(appId, appVersionData) -> {
				if (appIdsWithSchedule.contains(appId)) {
					appVersionData.lastEntry().getValue().setProgress(ProgressInfo.MIGRATIONERROR);
				}
			}
		);
		resetAppStatusCache();
	}
}
