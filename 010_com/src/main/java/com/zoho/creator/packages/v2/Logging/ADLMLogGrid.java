package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.DevAppStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMPackageInstallationStatus;
import com.zoho.creator.packages.v2.Logging.LoggingEngine.Operation;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.util.PackageConstants.DeploymentPackageType;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualLinkedHashBidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMLogGrid {

	private static final Logger LOGGER = Logger.getLogger(ADLMLogGrid.class.getName());
	/**
	 * For logging all the packages and version.
	 * packagekey -> packagedata
	 */
	private final Map<String, ADLMLogPackagedata> packageDataLogs = new LinkedHashMap<>();
	/**
	 * Map containing the first logged app data of each target app, linked to its latest version
	 * targetappid -> appdata
	 */
	private final Map<Long, ADLMLogAppdata> appLinks = new HashMap<>();

	/**
	 * On a BidiMap, putting a target app id already mapped from another dev app id removes that
	 * older pair. Each target app therefore maps back to exactly one dev app, the last one put.
	 */
	private final BidiMap<Long, Long> devAppId_Vs_targetAppId = new DualLinkedHashBidiMap();

	private final Operation operation;
	
	private String inProgressKey = null;

	private Long blockingAppID = null;

	private ADLMLogGridBlockingStatus blockingStatus = ADLMLogGridBlockingStatus.NON_BLOCKING;
	
	/**
	 * NON_BLOCKING is the default. SELF and SPECIFIC are set only by updateFailureInGrid.
	 */
	public enum ADLMLogGridBlockingStatus {
		NON_BLOCKING, SELF, SPECIFIC;
	}

	public static ADLMLogGrid getInstance(TargetHost targetHost, ADLMLogGridConfig gridConfig, Operation operation) throws Exception {
		return new ADLMLogGrid(String.valueOf(AppCreatorUtil.getZohoSpaceId()), targetHost, gridConfig, operation);
	}

	public static ADLMLogGrid getInstance(String devScopeId, TargetHost targetHost, ADLMLogGridConfig gridConfig, Operation operation) throws Exception {
		// When the target host carries an on-premise install JSON, devScopeId and gridConfig are
		// ignored and the grid is built only from that JSON.
		ADLMLogGrid adlmLogGrid = targetHost.getOnPremInstallJSON() == null ? new ADLMLogGrid(devScopeId, targetHost, gridConfig, operation) : new ADLMLogGrid(targetHost, operation, targetHost.getOnPremInstallJSON());
		return adlmLogGrid;
	}

	private ADLMLogGrid(String devScopeId, TargetHost targetHost, ADLMLogGridConfig gridConfig, Operation operation) throws Exception {
		this.operation = operation;

		try {
			ADLMLogPackagedata previousePkg = null;
			Iterator<ADLMLogGridInput> iterator = gridConfig.getConfigIterator();
			while (iterator.hasNext()) {
				ADLMLogGridInput gridInput = iterator.next();
				ADLMLogPackagedata pkgLogData = null;
				// Deployer input carries a map of target app id to version string. Any other input
				// carries a deployment package id as a Long.
				if (gridInput.isDeployerInput()) {
					pkgLogData = constructADLMLogPackagedata(gridInput);
				} else {
					Long deploymentPackageId = (Long) gridInput.getInputData();
					pkgLogData = constructADLMLogPackagedata(devScopeId, targetHost, deploymentPackageId);
				}
				pkgLogData.setOperation(operation);
				previousePkg = addPackageLog(pkgLogData, previousePkg);
			}
		}
		catch (MissingMetaObjectException | DataAccessException e) {
			packageDataLogs.clear();
			appLinks.clear();
			throw e;
		}
	}
	
	/**
	 * Constructs adlmlog grid used for logging each stages while installing
	 * process 
	 * @param targetHost
	 * @param operation
	 * @param onPremInstallJSON
	 * @throws Exception
	 */
	private ADLMLogGrid(TargetHost targetHost, Operation operation, JSONObject onPremInstallJSON) throws Exception {
		this.operation = operation;

		try {
			ADLMLogPackagedata previousePkg = null;
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			JSONArray zipFileReadingOrder = onPremInstallJSON.getJSONArray("zipFileReadingOrder");
			for (int i = 0; i < zipFileReadingOrder.length(); i++) {
				List<ADLMLogAppdata> appData = new ArrayList<>();
				JSONObject zipFileVersionObj = new JSONObject(zipFileReadingOrder.getString(i));
				ADLMLogAppdata appLogData = ADLMLogAppdata.getInstance(
						Long.valueOf(targetHost.getOnPremInstallJSON().getLong("targetAppId")),
						zipFileVersionObj.getString("versionNo"),
						Long.valueOf(zipFileVersionObj.getLong("packageId")));
				ZCApplication zcApp = mmb.getApplication(Long.valueOf(targetHost.getOnPremInstallJSON().getLong("targetAppId")));
				appLogData.setAppLinkName(zcApp.getApplicationLinkName());
				appLogData.setAppName(zcApp.getApplicationDisplayName());
				appData.add(appLogData);
				addToAppLinks(appLogData);
				
				devAppId_Vs_targetAppId.put(onPremInstallJSON.getLong("developerAppId"),onPremInstallJSON.getLong("targetAppId"));
				
				ADLMLogPackagedata pkgLogData = ADLMLogPackagedata.getInstance(
						zipFileVersionObj.getString("name"),
						"Deployment App Install in On Premise",
						DeploymentPackageType.MAJOR, appData);
				pkgLogData.setPackageID(zipFileVersionObj.getLong("packageId"));
				pkgLogData.setOperation(operation);
				previousePkg = addPackageLog(pkgLogData, previousePkg);
			}
		}
		catch (MissingMetaObjectException e) {
			packageDataLogs.clear();
			appLinks.clear();
			throw e;
		}
	}

	/**
	 * Returns the live map, so callers see and can change the grid's own entries.
	 */
	public Map<Long, ADLMLogAppdata> getQueuedApps()
	{
		return appLinks;
	}

	/**
	 * Constructs a new {@link ADLMLogPackagedata} object using grid input. Creates a list of
	 * {@link ADLMLogAppdata} for the target apps and adds it to {@link ADLMLogPackagedata}. 
	 * Also adds {@link ADLMLogAppdata} objects to {@link ADLMLogGrid#appLinks}.
	 * 
	 * @param gridInput
	 * @return
	 * @throws Exception
	 */
	private ADLMLogPackagedata constructADLMLogPackagedata(ADLMLogGridInput gridInput) throws Exception {
		MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment developmentEnvironment = envMeta.getDevelopmentEnvironment();

		@SuppressWarnings("unchecked")
		Map<Long, String> appName_Vs_Version = (Map<Long, String>) gridInput.getInputData();

		List<ADLMLogAppdata> appData = new ArrayList<>();
		for (Map.Entry<Long, String> entry : appName_Vs_Version.entrySet()) {
			Long targetApp_Id = entry.getKey();
			Long baseAppID = EnvironmentUtil.getBaseAppID(targetApp_Id);
			ZCApplication baseApp = mmb.getApplication(baseAppID);
			String version = entry.getValue();
			ADLMLogAppdata appLogData = ADLMLogAppdata.getInstance(targetApp_Id, version);
			appLogData.setAppLinkName(baseApp.getApplicationLinkName());
            appLogData.setAppName(baseApp.getApplicationDisplayName());
			appData.add(appLogData);
			
			addToAppLinks(appLogData);
			
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
			Long developmentApplicationId = appEnvMeta.getAppIdForEnvironment(developmentEnvironment);
			devAppId_Vs_targetAppId.put(developmentApplicationId, targetApp_Id);
		}
		return ADLMLogPackagedata.getInstance(gridInput.getPackageName(), gridInput.getPackageDescription(), gridInput.getPackageType(), appData);
	}

	/**
	 * Constructs a new {@link ADLMLogPackagedata} object using the deployment package. Creates a list of
	 * {@link ADLMLogAppdata} for the target apps and adds it to {@link ADLMLogPackagedata}. 
	 * Also adds {@link ADLMLogAppdata} objects to {@link ADLMLogGrid#appLinks}.
	 * @param devScopeId
	 * @param targetHost
	 * @param deploymentPackageId
	 * 
	 * @return
	 * @throws Exception
	 */
	private ADLMLogPackagedata constructADLMLogPackagedata(String devScopeId, TargetHost targetHost, Long deploymentPackageId) throws Exception {
		MetaManagerBean mmb =MetaManagerBeanImpl.getInstance();

		SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", devScopeId);
		DeploymentPackageMeta depPackageMeta = sandboxBean.getDeploymentPackageMeta(deploymentPackageId);
		Map<Long, DeploymentAppVersion> appVersionMap = depPackageMeta.getVersionsMap();
		List<ADLMLogAppdata> appData = new ArrayList<>();
		for (Map.Entry<Long, DeploymentAppVersion> entry : appVersionMap.entrySet()) {
			Long developmentApplicationId = entry.getKey();
			DeploymentAppVersion appVersion = entry.getValue();
			Long targetApp_Id = targetHost.getTargetAppId(developmentApplicationId);
			ADLMLogAppdata appLogData = ADLMLogAppdata.getInstance(targetApp_Id, appVersion.getVersion().toString(), appVersion.getAppVersionId());
			if (targetHost instanceof TargetEnvironment) {
				Long baseAppID = EnvironmentUtil.getBaseAppID(developmentApplicationId);
				ZCApplication baseApp = mmb.getApplication(baseAppID);
				appLogData.setAppLinkName(baseApp.getApplicationLinkName());
	            appLogData.setAppName(baseApp.getApplicationDisplayName());
			}
			else if (targetHost instanceof TargetClientAccount) {
				ZCApplication zcApp = mmb.getApplication(targetApp_Id);
				appLogData.setAppLinkName(zcApp.getApplicationLinkName());
	            appLogData.setAppName(zcApp.getApplicationDisplayName());
			}
			
			appData.add(appLogData);
			
			addToAppLinks(appLogData);

			devAppId_Vs_targetAppId.put(developmentApplicationId, targetApp_Id);
		}
		ADLMLogPackagedata pkgData = ADLMLogPackagedata.getInstance(depPackageMeta.getName(), depPackageMeta.getDescription(), depPackageMeta.getType(), appData);
		pkgData.setPackageID(deploymentPackageId);
		return pkgData;
	}

	/**
	 * Links the previous package to this one so packages form a chain in config order.
	 * packageDataLogs is a LinkedHashMap, so iteration follows the same order. A repeated unique
	 * key replaces the value but keeps its first position.
	 */
	private ADLMLogPackagedata addPackageLog(ADLMLogPackagedata pkgLogData, ADLMLogPackagedata previousPkgLogData) {
		if (previousPkgLogData != null) {
			previousPkgLogData.setNextPackage(pkgLogData);
		}
		packageDataLogs.put(pkgLogData.getUniqueKey(), pkgLogData);
		return pkgLogData;
	}

	/**
	 * The first logged entry for a target app stays the key entry. Every later package that
	 * carries the same app is handed to setLatestVersion on that first entry instead of being
	 * stored, so readers needing the newest version must go through getLatestVersion.
	 */
	private void addToAppLinks(ADLMLogAppdata appLogData) {
		Long targetAppID = appLogData.getAppID();
		if (appLinks.containsKey(targetAppID)) {
			ADLMLogAppdata initial = appLinks.get(targetAppID);
			initial.setLatestVersion(appLogData);
		}
		else {
			appLinks.put(targetAppID, appLogData);
		}
	}

	/**
	 * The key must be one already logged, or this throws. A STARTED status always moves
	 * inProgressKey to this key, even if another package is already in progress.
	 */
	public ADLMLogPackagedata updateStatusInGrid(ADLMPackageInstallationStatus status, String key) {
		ADLMLogPackagedata pkgData = packageDataLogs.get(key);
		pkgData.setInstallationStatus(status);
		if (status.equals(ADLMPackageInstallationStatus.STARTED)) {
			inProgressKey = key;
		}
		return pkgData;
	}

	/**
	 * Updates the status of the given package and marks it as in progress, only if no package is in progress yet.
	 * @param status
	 * @param key
	 */
	public void updatePkgKey(ADLMPackageInstallationStatus status,String key){
		if(inProgressKey == null){
			ADLMLogPackagedata pkgData = packageDataLogs.get(key);
			pkgData.setInstallationStatus(status);
			inProgressKey = key;
		}
	}

	/**
	 * Picks how far a failure spreads. An unexpected tool exception fails the package under
	 * inProgressKey, so a package must have been marked STARTED first. A known package key fails
	 * only that package. A target app id fails every package holding that app. With none of these,
	 * every package is failed and blockingStatus is left unchanged.
	 */
	void updateFailureInGrid(ADLMToolException exception) {
		if (exception.isUnexpectedToolException()) {
			ADLMLogPackagedata pkgData = packageDataLogs.get(inProgressKey);
			blockingStatus = ADLMLogGridBlockingStatus.SELF;
			pkgData.setInstallationStatusAsFailed(exception);
		}
		else if (packageDataLogs.containsKey(exception.getPackageKey())) {
			ADLMLogPackagedata pkgData = packageDataLogs.get(exception.getPackageKey());
			blockingStatus = ADLMLogGridBlockingStatus.SPECIFIC;
			updateBlockingAppID(exception);
			pkgData.setInstallationStatusAsFailed(exception);
		}
		else if (exception.getTargetAppId() != null) {
			blockingStatus = ADLMLogGridBlockingStatus.SPECIFIC;
			updateBlockingAppID(exception);
			packageDataLogs.forEach((key, adlmLogPackageData) -> {
					if (adlmLogPackageData.hasAppId(exception.getTargetAppId())) {
						adlmLogPackageData.setInstallationStatusAsFailed(exception);
					}
				}
			);
		}
		else {
			LOGGER.log(Level.SEVERE, "ADLM ALERT ::: updateFailureInGrid :: Application ID missing in exception");
			packageDataLogs.forEach((key, adlmLogPackageData) -> adlmLogPackageData.setInstallationStatusAsFailed(exception));
		}
	}

	/**
	 * During DEV_CREATION a stage app id is swapped for its previous-environment app before it is
	 * stored. The checked lookup exceptions are wrapped because updateFailureInGrid declares no
	 * checked exceptions.
	 */
	private void updateBlockingAppID(ADLMToolException exception) {
		Long blockingAppid = exception.getTargetAppId();
		if (Operation.DEV_CREATION == operation && EnvironmentUtil.isStageApp(blockingAppid)) {
			try {
				blockingAppid = EnvironmentUtil.getPreviousEnvironmentApp(blockingAppid);
			}
			catch (MissingMetaObjectException | DataAccessException e) {
				throw new RuntimeException(e);
			}
		}
		setBlockingAppID(blockingAppid);
	}
	
	/**
	 * appLinks is a HashMap, so entries come out in no fixed order. Each holds the first logged
	 * version of its app, not the latest one.
	 */
	JSONArray getFirstVersionInfoofAllApps() {
		JSONArray appJson = new JSONArray();
		for (Map.Entry<Long, ADLMLogAppdata> entry : appLinks.entrySet()) {
			JSONObject json = fillAppDetails(entry.getValue());
			appJson.put(json);
		}
		return appJson;
	}
	
	/**
	 * DEV_CREATION consumers read status_code from the dev app status. Every other operation reads
	 * progress_code instead.
	 */
	JSONObject fillAppDetails(ADLMLogAppdata appLog) {
		JSONObject json = new JSONObject();
		json.put("applinkname", appLog.getAppLinkName());
		json.put("version", appLog.getVersionNo());
		if (Operation.DEV_CREATION == operation) {
			json.put("status_code", appLog.getDevAppStatus().getValue());
		}
		else {
			json.put("progress_code", appLog.getProgress().getValue());
		}
		return json;
	}

	/**
	 * Only apps in the given set are included, and each is flagged as live-mode locked.
	 */
	JSONArray getFirstVersionInfoofAllAppsWithLockDetails(Set<Long> liveModeLockedAppIds) {
		JSONArray appJson = new JSONArray();
		for (Map.Entry<Long, ADLMLogAppdata> entry : appLinks.entrySet()) {
			if (liveModeLockedAppIds.contains(entry.getKey())) {
				JSONObject json = fillAppDetails(entry.getValue());
				json.put("is_live_mode_locked", true);
				appJson.put(json);
			}
		}
		return appJson;
	}

	/**
	 * App and link names come from the first logged entry, while version, package id and end time
	 * come from the latest version. The end time is unboxed, so it must be set by the time this
	 * runs. The date is formatted in the JVM's default locale and time zone. The formatter is
	 * local to the call because SimpleDateFormat is not thread-safe. Under DEV_CREATION every app
	 * is reported as CREATED whatever its logged status.
	 */
	Map<Long, Map<String, Object>> getFinalSuccessStatus() {
		Map<Long, Map<String, Object>> finalList = new HashMap<Long, Map<String, Object>>();
		SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
		for (Map.Entry<Long, ADLMLogAppdata> entry : appLinks.entrySet()) {
			Long appID = entry.getKey();
			ADLMLogAppdata appData = entry.getValue();
			ADLMLogAppdata latestVersion = appData.getLatestVersion();
			ADLMLogPackagedata pkgData = latestVersion.getPackageData();
			Long packageID = pkgData.getPackageID();
			Long time = pkgData.getEndTime();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("appname", appData.getAppName());
            map.put("applinkname", appData.getAppLinkName());
			map.put("version", latestVersion.getVersionNo());
			if (Operation.DEV_CREATION == operation) {
				map.put("status_code", DevAppStatus.CREATED.getValue());
			}
			else {
				map.put("progress_code", latestVersion.getProgress().getValue());
			}
			map.put("packageid", String.valueOf(packageID));
			String dtString = dfm.format(new Timestamp(time));
			map.put("time", dtString);
			finalList.put(appID, map);
		}
		return finalList;
	}
	
	/**
	 * Apps of FAILURE and STARTED packages are all reported with the ERROR status code. An app
	 * present in several such packages keeps the version of the last one in log order.
	 */
	Map<Long, Map<String, Object>> getFinalFailureStatusOnDevCreation() {
		Map<Long, Map<String, Object>> finalList = new HashMap<Long, Map<String, Object>>();
		for (Map.Entry<String, ADLMLogPackagedata> entry: packageDataLogs.entrySet()) {
			ADLMLogPackagedata adlmPkgLog = entry.getValue();
		
			if (adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.FAILURE)) {
				Map<Long, ADLMLogAppdata> map = adlmPkgLog.getAppData();
				for (Map.Entry<Long, ADLMLogAppdata> entry1: map.entrySet()) {
					Long targetAppID = entry1.getKey();
					ADLMLogAppdata appLog = entry1.getValue();
					finalList.put(targetAppID, fillDataMapForSandboxCreation(appLog));
				}
			}

			if (adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.STARTED)) {
				Map<Long, ADLMLogAppdata> map = adlmPkgLog.getAppData();
				for (Map.Entry<Long, ADLMLogAppdata> entry1: map.entrySet()) {
					Long targetAppID = entry1.getKey();
					ADLMLogAppdata appLog = entry1.getValue();
					finalList.put(targetAppID, fillDataMapForSandboxCreation(appLog));
				}
			}
		}
		return finalList;

	}

	/**
	 * Builds the per-app failure summary. Packages are read in log order, and the order matters:
	 * SUCCESS packages go into the reverted map first, a later FAILURE package moves its apps out
	 * of it into the error or aborted map, and a YETTOBEGIN package only adds apps not already in
	 * the reverted, error, aborted or cancelled maps. Packages in any other status, such as STARTED, add no
	 * app. For example, if app 7 is in a SUCCESS package and then in a FAILURE package where its
	 * progress is ERROR, it ends up only in the error map and is reported with the ERROR code.
	 */
	Map<Long, Map<String, Object>> getFinalFailureStatus() {
		Map<Long, Map<String, Object>> publishedChangesRevertedMap = new HashMap<Long, Map<String,Object>>();
		Map<Long, Map<String, Object>> publishAbortedMap = new HashMap<Long, Map<String,Object>>();
		Map<Long, Map<String, Object>> errorInPublishMap = new HashMap<Long, Map<String,Object>>();
		Map<Long, Map<String, Object>> publishCancelledMap = new HashMap<Long, Map<String,Object>>();

		for (Map.Entry<String, ADLMLogPackagedata> entry: packageDataLogs.entrySet()) {
			ADLMLogPackagedata adlmPkgLog = entry.getValue();

			if (adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.SUCCESS)) {
				fillCompletedPackageDatatoMap(adlmPkgLog, publishedChangesRevertedMap);
				continue;
			}

			if (adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.FAILURE)) {
				fillErrorPackageDatatoMap(adlmPkgLog, publishedChangesRevertedMap, errorInPublishMap, publishAbortedMap);
				continue;
			}

			if (adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.YETTOBEGIN)) {
				fillCancelledPackageDatatoMap (adlmPkgLog, publishedChangesRevertedMap, errorInPublishMap, publishCancelledMap);
				publishCancelledMap.keySet().removeAll(publishAbortedMap.keySet());
			}
		}

		Map<Long, Map<String, Object>> finalList = new HashMap<>();

		// The four fillMapInList calls write into the same finalList, so for an app present in
		// more than one map the later call wins. Reordering these blocks changes which progress
		// code is reported.
		if (!publishedChangesRevertedMap.isEmpty())									// If atleast one package has been published and later reverted we go inside this block.
		{
			fillMapInList(finalList, publishedChangesRevertedMap, ProgressInfo.REVERTED);
		}

		if (!publishAbortedMap.isEmpty())
		{
			fillMapInList(finalList, publishAbortedMap, ProgressInfo.ABORTED);			// If atleast one app has been aborted from publish we goinside this block.
		}

		if (!errorInPublishMap.isEmpty())												// If any error occured during publish process, then we go inside this block.
		{
			fillMapInList(finalList, errorInPublishMap, ProgressInfo.ERROR);
		}

		if (!publishCancelledMap.isEmpty())
		{
			fillMapInList(finalList, publishCancelledMap, ProgressInfo.CANCELLED);
		}																			
																					
		return finalList;
	}
	
	/**
	 * Builds a JSON entry for every logged package with its details, status and app versions.
	 * @return
	 */
	JSONArray getFinalFailureVersionStatus() 
	{
		JSONArray packagesJSONArr = new JSONArray();
		for (ADLMLogPackagedata eachPkgdata : getAllPackgeData()) 
		{
			JSONObject eachPkgJSON = new JSONObject()
					.put("title", eachPkgdata.getPkgName())
					.put("description", eachPkgdata.getPkgDesc())
					.put("type", eachPkgdata.getVersionType().getIntValue())
					.put("status", eachPkgdata.getStatus().getValue());
			JSONArray pkgAppVersion = new JSONArray();
			Map<Long, ADLMLogAppdata> appIdVsLogAppData = eachPkgdata.getAppData();
			fillVersionJSON(pkgAppVersion, appIdVsLogAppData, eachPkgdata.getStatus());
			eachPkgJSON.put("appversions", pkgAppVersion);
			packagesJSONArr.put(eachPkgJSON);
		}
		return packagesJSONArr;
	}

	/**
	 * Adds the id, version and status of each app of a package to the given array.
	 * @param pkgAppVersion
	 * @param appIdVsLogAppData
	 * @param adlmStatus 
	 */
	private void fillVersionJSON(JSONArray pkgAppVersion, Map<Long, ADLMLogAppdata> appIdVsLogAppData, ADLMPackageInstallationStatus adlmStatus) 
	{
		// Maps the package status to each app's status. Inside a FAILURE package, only apps whose
		// own progress is ERROR keep it, and the rest show ABORTED. A SUCCESS package shows
		// REVERTED, and YETTOBEGIN shows CANCELLED. In any other status the entry gets no status
		// key. Under DEV_CREATION the app's own dev status is always used.
		for (Entry<Long, ADLMLogAppdata> eachAppVersionLongEntry : appIdVsLogAppData.entrySet()) 
		{
			Long appID = eachAppVersionLongEntry.getKey();
			ADLMLogAppdata eachAppVersion = eachAppVersionLongEntry.getValue();
			JSONObject eachAppVerJSON = new JSONObject().put("appid", appID).put("version", eachAppVersion.getVersionNo());
			if (Operation.DEV_CREATION == operation)
			{
				eachAppVerJSON.put("status", eachAppVersion.getDevAppStatus().getValue());
			}
			else if (adlmStatus.equals(ADLMPackageInstallationStatus.FAILURE))
			{
				if (eachAppVersion.getProgress().equals(ProgressInfo.ERROR))
				{
					eachAppVerJSON.put("status", eachAppVersion.getProgress().getValue());
				}
				else
				{
					eachAppVerJSON.put("status", ProgressInfo.ABORTED.getValue());								
				}
			}
			else if (adlmStatus.equals(ADLMPackageInstallationStatus.SUCCESS))
			{
				eachAppVerJSON.put("status", ProgressInfo.REVERTED.getValue());
			}
			else if (adlmStatus.equals(ADLMPackageInstallationStatus.YETTOBEGIN))
			{
				eachAppVerJSON.put("status", ProgressInfo.CANCELLED.getValue());
			}
			pkgAppVersion.put(eachAppVerJSON);
		}
	}

	/**
	 * fills details of a package's applications into a Map with key = targetAppID
	 * @param adlmPkgLog is the ADLMLogPackageData from LogGrid
	 * @param messageData is the Map<Long,Map<String,Object>> to be filled with application details of the package
	 */
	private void fillCompletedPackageDatatoMap(ADLMLogPackagedata adlmPkgLog, Map<Long, Map<String, Object>> messageData) {
		Map<Long, ADLMLogAppdata> map = adlmPkgLog.getAppData();
		for (Map.Entry<Long, ADLMLogAppdata> entry: map.entrySet()) {
			Long targetAppID = entry.getKey();
			ADLMLogAppdata appLog = entry.getValue();
			messageData.put(targetAppID, fillDataMap(appLog));
		}
	}

	/**
	 * Adds details of failured/errored package into respective Maps with targetAppID as key.
	 * If the app is already present as part of reverted apps. It is removed from the list and added appropriately
	 * @param adlmPkgLog is the ADLMLogPackageData from LogGrid
	 * @param publishedChangesRevertedMap Map loaded with success/reverted apps from LogGrid
	 * @param errorInPublishMap Map to be filled if the app was not published successfully
	 * @param publishAbortedMap Map to be filled if the app's publish process is aborted/cancelled
	 */
	private void fillErrorPackageDatatoMap(ADLMLogPackagedata adlmPkgLog, Map<Long, Map<String, Object>> publishedChangesRevertedMap, Map<Long, Map<String, Object>> errorInPublishMap, Map<Long, Map<String, Object>> publishAbortedMap)
	{
		Map<Long, ADLMLogAppdata> map = adlmPkgLog.getAppData();
		
		for (Map.Entry<Long, ADLMLogAppdata> entry: map.entrySet()) {
			Long targetAppID = entry.getKey();
			if (publishedChangesRevertedMap.containsKey(targetAppID))							// If the app was published but later reverted, then it will exist in revertedMap. 
			{									   												// Now as the app has errored out, so it will go to error/aborted Maps. Hence removing from revertedMap
				publishedChangesRevertedMap.remove(targetAppID);
			}
			ADLMLogAppdata appLog = entry.getValue();
			Map<String, Object> appDataMap = fillDataMap(appLog);
			if (appLog.getProgress().equals(ProgressInfo.ERROR)) 								// the app has an error in publish process and is the reason for revert
			{
				errorInPublishMap.put(targetAppID, appDataMap);
			} 
			else 																				// the app was active when other apps' publish process failed and had to be aborted
			{
				publishAbortedMap.put(targetAppID, appDataMap);
			}
		}
	}

	/**
	 * Fills a map with those apps of a cancelled package which are not part of any other Maps
	 * @param adlmPkgLog is the cancelled package 
	 * @param publishedChangesRevertedMap Map loaded with success/reverted apps from LogGrid
	 * @param errorInPublishMap Map loaded with failed apps from LogGrid
	 * @param publishCancelledMap Map to be filled if the app's publish process was initiated but later cancelled/yet-to-begin
	 */
	private void fillCancelledPackageDatatoMap(ADLMLogPackagedata adlmPkgLog, Map<Long, Map<String, Object>> publishedChangesRevertedMap, Map<Long, Map<String, Object>> errorInPublishMap, Map<Long, Map<String, Object>> publishCancelledMap) {
		Map<Long, ADLMLogAppdata> map = adlmPkgLog.getAppData();
		
		for (Map.Entry<Long, ADLMLogAppdata> entry: map.entrySet()) {
			Long targetAppID = entry.getKey();
			ADLMLogAppdata appLog = entry.getValue();
			// An app seen in an earlier package keeps the result it got there, so only apps not
			// yet placed are reported as cancelled.
			if (!publishedChangesRevertedMap.containsKey(targetAppID) && !errorInPublishMap.containsKey(targetAppID) && !publishCancelledMap.containsKey(targetAppID)) 
																				// If the app was already part of other maps, it must be skipped, if not it was not a part of other packages
																				// and publish process was initiated but later the package's publish process was cancelled prior to start of its publish process
			{
				publishCancelledMap.put(targetAppID, fillDataMap(appLog));
			}
		}
	}

	/**
	 * fills an app's version number and app link name into a map
	 * @param appLog the app's data saved in LogGrid
	 * @return Map containing version and applinkname as keys
	 */
	private Map<String, Object> fillDataMap(ADLMLogAppdata appLog) {
		Map<String, Object> dataMap = new HashMap<String, Object>() {
			{
				put("applinkname", appLog.getAppLinkName());
				put("version", appLog.getVersionNo());
			}
		};
		return dataMap;
	}

	private Map<String, Object> fillDataMapForSandboxCreation(ADLMLogAppdata appLog)
	{
		Map<String, Object> dataMap = new HashMap<String, Object>()
		{{
			put("applinkname", appLog.getAppLinkName());
			put("version", appLog.getVersionNo());
			put("status_code", DevAppStatus.ERROR.getValue());
		}};
		return dataMap;
	}

	/**
	 * Adds the app link name, version and the given progress code of each app in dataMap to finalList, keyed by target app id.
	 * @param finalList Map of target app id to the app's details
	 * @param dataMap Map of target app id to the app's link name and version
	 * @param progressInfo progress to be set for the apps in dataMap
	 */
	private void fillMapInList(Map<Long, Map<String, Object>> finalList, Map<Long, Map<String, Object>> dataMap, ProgressInfo progressInfo) {
		for (Map.Entry<Long, Map<String,Object>> entry : dataMap.entrySet()) {
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, Object> appData = entry.getValue();
			map.put("applinkname", appData.get("applinkname"));
			map.put("version", appData.get("version"));
			map.put("progress_code", progressInfo.getValue());
			finalList.put(entry.getKey(), map);
		}
	}
	

	/**
	 * pkgKey must already be a logged package key, or this throws.
	 */
	void mapPackageInGrid(String pkgKey, Long pkgID) {

		ADLMLogPackagedata pkgData = packageDataLogs.get(pkgKey);
		pkgData.setPackageID(pkgID);

	}

	List<ADLMLogPackagedata> getAllPackgeData() {

		List<ADLMLogPackagedata> allPkgData = new ArrayList<>();

		for(Map.Entry<String, ADLMLogPackagedata> entry: packageDataLogs.entrySet()) {

			allPkgData.add(entry.getValue());
		}

		return allPkgData;
	}

	/**
	 * Returns the inverse view of the live map, not a copy, so later puts into the grid show
	 * through it.
	 */
	Map<Long, Long> getTargetAppIdVsDevAppId() {
		return devAppId_Vs_targetAppId.inverseBidiMap();
	}
	
	Map<Long, Long> getDevAppIdVsTargetAppId() {
		return devAppId_Vs_targetAppId;
	}
	
	boolean isSelfBlocking() {
		return ADLMLogGridBlockingStatus.SELF.equals(blockingStatus);
	}
	
	boolean isSpecificBlocking() {
		return ADLMLogGridBlockingStatus.SPECIFIC.equals(blockingStatus);
	}
	
	boolean isNonBlocking() {
		return ADLMLogGridBlockingStatus.NON_BLOCKING.equals(blockingStatus);
	}

	public void setBlockingAppID(Long blockingAppID){
		this.blockingAppID = blockingAppID;
	}

	Long getBlockingAppID() {
		return blockingAppID;
	}
	
	ADLMLogGridBlockingStatus getBlockingStatus() {
		return blockingStatus;
	}

	/**
	 * Only the latest version of each app is updated. Apps with schedules are left in
	 * MIGRATIONINPROGRESS rather than PUBLISHED.
	 */
	public void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		appLinks.forEach((appId,appLogData) -> {
			if(appIdsWithSchedule.contains(appId)) {
				appLogData.getLatestVersion().setProgress(ProgressInfo.MIGRATIONINPROGRESS);
			}else{
				appLogData.getLatestVersion().setProgress(ProgressInfo.PUBLISHED);
			}
		});
	}

	/**
	 * Apps without schedules keep whatever progress they already had.
	 */
	public void logAppProgressStatusOnMigrationFailure(Set<Long> appIdsWithSchedule) {
		appLinks.forEach((appId,appLogData) -> {
			if(appIdsWithSchedule.contains(appId)) {
				appLogData.getLatestVersion().setProgress(ProgressInfo.MIGRATIONERROR);
			}
		});
	}


}
