/*
 * Builds an in-memory grid of the packages in one deployment run and the apps each one carries,
 * then tracks their installation status and turns it into summary maps and JSON. The constructor
 * walks the config inputs in order and builds each package's data. Each package is linked to the
 * one before it, and each app is registered by target app id in appLinks. While the install runs,
 * callers mark packages by key. The key of the STARTED package is kept in inProgressKey, and
 * updateFailureInGrid uses it for unexpected errors. The isDevCreation flag changes which status
 * codes every report method emits.
 */
package com.zoho.creator.packages.v2.Logging;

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

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMLogGrid 
{
	private static final Logger LOGGER = Logger.getLogger(ADLMLogGrid.class.getName());
	/**
	 * Keyed by each package's unique key. Insertion order follows the config order, so every
	 * report that walks this map sees packages in install order.
	 */
	private Map<String,ADLMLogPackagedata> packageDataLogs = new LinkedHashMap<String,ADLMLogPackagedata>();
	/**
	 * One entry per target app id, holding the first app data seen for that id. Later versions of
	 * the same app are attached to that first entry through setLatestVersion.
	 */
	private Map<Long,ADLMLogAppdata> appLinks = new HashMap<Long,ADLMLogAppdata>();
	/**
	 * Maps each target app id to its development-environment app id. Both construction paths fill
	 * it.
	 */
	private Map<Long,Long> target_Vs_DevAppID = new HashMap<Long,Long>();
	/**
	 * Key of the package marked STARTED. It stays null until then, and updatePkgKey only writes it
	 * while it is still null.
	 */
	private String inProgressKey = null;
	/**
	 * Set by updateBlockingAppID when a failure is tied to a package or app.
	 */
	private Long blockingAppID = null;
	private boolean isDevCreation = false;
	private ADLMLogGridBlockingStatus blockingStatus = ADLMLogGridBlockingStatus.NON_BLOCKING;
	
	public static ADLMLogGrid  getInstance(Environment fromenv,ADLMLogGridConfig config) throws Exception 
	{
		return new ADLMLogGrid(fromenv,config);
	}
	/**
	 * If a metadata lookup fails, the partly filled package and app maps are emptied before the
	 * exception is rethrown.
	 */
	private ADLMLogGrid(Environment fromenv,ADLMLogGridConfig config) throws Exception 
	{
		try 
		{
		ADLMLogPackagedata previousePkg = null;
		Iterator<ADLMLogGridInput> iterator = config.getConfigIterator();
		while(iterator.hasNext()) 
		{
			ADLMLogGridInput gridInput = iterator.next();
			ADLMLogPackagedata pkgLogData = null;
			// A deployer input carries a map of target app id to version. Any other input carries
			// a stored deployment package id.
			if(gridInput.isDeployerInput()) 
			{
				pkgLogData = constructADLMLogPackagedata(gridInput);
			}
			else 
			{
				Long deploymentPackageId = (Long)gridInput.getInputData();
				pkgLogData = constructADLMLogPackagedata(fromenv,deploymentPackageId);
			}
			// The returned package becomes the previous one for the next input, so the packages
			// form a chain in config order.
			previousePkg = addPackageLog(pkgLogData,previousePkg);
		}
		}
		catch (MissingMetaObjectException | DataAccessException e) {
			packageDataLogs.clear();
			appLinks.clear();
			throw e;
		}
		
		
	}
	/**
	 * Returns the live map, so changes made by the caller show in every later report.
	 */
	public Map<Long,ADLMLogAppdata> getQueuedApps () {
		return appLinks;
	}
	/**
	 * Reads the input data as target app id to version. For each app, it looks up the base app to
	 * get the link and display names, and it resolves the development app id through the
	 * development environment. The package id is not set here; mapPackageInGrid can assign it
	 * later.
	 */
	private ADLMLogPackagedata constructADLMLogPackagedata(ADLMLogGridInput gridInput) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment developmentEnvironment = envMeta.getDevelopmentEnvironment();
		Map<Long,String> appName_Vs_Version = (Map<Long,String>) gridInput.getInputData();
		List<ADLMLogAppdata> appData = new ArrayList<ADLMLogAppdata>();
		for(Map.Entry<Long,String> entry : appName_Vs_Version.entrySet()) 
		{
			Long targetApp_Id = entry.getKey();
			Long baseAppID = EnvironmentUtil.getBaseAppID(targetApp_Id);
			ZCApplication baseApp = mmb.getApplication(baseAppID);
			String version = entry.getValue();
			ADLMLogAppdata  appLogData = ADLMLogAppdata.getInstance(targetApp_Id, version);
			appLogData.setAppLinkName(baseApp.getApplicationLinkName());
			appLogData.setAppName(baseApp.getApplicationDisplayName());
			appData.add(appLogData);
			addToAppLinks(appLogData);
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
			Long developmentApplicationId = appEnvMeta.getAppIdForEnvironment(developmentEnvironment);
			target_Vs_DevAppID.put(targetApp_Id,developmentApplicationId);
		}
		
		return ADLMLogPackagedata.getInstance(gridInput.getPackageName(), gridInput.getPackageDescription(), gridInput.getPackageType(),appData);
	}
	/**
	 * The keys of the stored package's versions map are development app ids. Each one is mapped
	 * back to its app in fromenv, and that app becomes the target id. Unlike the deployer path,
	 * the package id is known here and set at once.
	 */
	private ADLMLogPackagedata constructADLMLogPackagedata(Environment fromenv,Long deploymentPackageId) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		DeploymentPackageMeta depPackageMeta = mmb.getDeploymentPackageMeta(deploymentPackageId);
		Map<Long,DeploymentAppVersion> appVersionMap = depPackageMeta.getVersionsMap();
		List<ADLMLogAppdata> appData = new ArrayList<ADLMLogAppdata>();
		for(Map.Entry<Long,DeploymentAppVersion> entry : appVersionMap.entrySet()) {
			Long developmentApplicationId = entry.getKey();
			DeploymentAppVersion appVersion = entry.getValue();
			Long baseAppID = EnvironmentUtil.getBaseAppID(developmentApplicationId);
			AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(baseAppID);
			Long targetApp_Id = appEnvMeta.getAppIdForEnvironment(fromenv);
			ADLMLogAppdata  appLogData = ADLMLogAppdata.getInstance(targetApp_Id, appVersion.getVersion());
			ZCApplication baseApp = mmb.getApplication(baseAppID);
			appLogData.setAppLinkName(baseApp.getApplicationLinkName());
			appLogData.setAppName(baseApp.getApplicationDisplayName());
			appData.add(appLogData);
			addToAppLinks(appLogData);
			target_Vs_DevAppID.put(targetApp_Id,developmentApplicationId);
		}
		ADLMLogPackagedata pkgData =  ADLMLogPackagedata.getInstance(depPackageMeta.getName(), depPackageMeta.getDescription(), depPackageMeta.getType(),appData);
		pkgData.setPackageID(deploymentPackageId);
		return pkgData;
	}
	/**
	 * Sets the link from the previous package before storing the new one. If a unique key repeats,
	 * the new package replaces the old map entry, but the old package stays linked in the chain.
	 */
	private ADLMLogPackagedata addPackageLog( ADLMLogPackagedata pkgLogData,
			ADLMLogPackagedata previousPkgLogData)
	{
		if(previousPkgLogData != null) 	
			previousPkgLogData.setNextPackage(pkgLogData);
		packageDataLogs.put(pkgLogData.getUniqueKey(),pkgLogData);
		return pkgLogData;
	}
	/**
	 * The first app data for a target id is kept as the map entry. Any later one is handed to that
	 * first entry's setLatestVersion, so a lookup by id always starts at the earliest version.
	 */
	private void addToAppLinks(ADLMLogAppdata	appLogData) 
	{
		Long targetAppID = appLogData.getAppID();
		if(appLinks.containsKey(targetAppID)) 
		{
			ADLMLogAppdata initial = appLinks.get(targetAppID);
			initial.setLatestVersion(appLogData);
		}
		else 
		{
			appLinks.put(targetAppID, appLogData);
		}
	}
	/**
	 * The key must be present in the grid. Otherwise get returns null and the status call throws
	 * NullPointerException. Only a STARTED status moves inProgressKey.
	 */
	public ADLMLogPackagedata updateStatusInGrid(ADLMPackageInstallationStatus status,String key) 
	{
		ADLMLogPackagedata pkgData = packageDataLogs.get(key);
		pkgData.setInstallationStatus(status);
		if(status.equals(ADLMPackageInstallationStatus.STARTED)) {
			inProgressKey = key;
		}
		return pkgData;
	}
	/**
	 * Records a package as the one in progress only if none has been recorded yet. Later calls
	 * leave both the status and the key untouched.
	 */
	public void updatePkgKey(ADLMPackageInstallationStatus status,String key)
	{
		if(inProgressKey == null) 
		{
			ADLMLogPackagedata pkgData = packageDataLogs.get(key);
			pkgData.setInstallationStatus(status);
			inProgressKey = key;
		}
	}
	/**
	 * The failure cases are checked in order. An unexpected tool error fails the in-progress
	 * package and blocks the grid itself, so a package must have been marked STARTED first. A
	 * known package key fails that package and blocks on its app. A bare target app id fails every
	 * package that contains the app. With no app id at all, every package is failed and the
	 * blocking status is left as it was.
	 */
	void updateFailureInGrid(ADLMToolException	exception) 
	{
		if(exception.isUnexpectedToolException()) 
		{
			ADLMLogPackagedata pkgData = packageDataLogs.get(inProgressKey);
			blockingStatus = ADLMLogGridBlockingStatus.SELF;
			pkgData.setInstallationStatusAsFailed(exception); 	
		}
		else if(packageDataLogs.containsKey(exception.getPackageKey())) 
		{
			ADLMLogPackagedata pkgData = packageDataLogs.get(exception.getPackageKey());
			blockingStatus = ADLMLogGridBlockingStatus.SPECIFIC;
			updateBlockingAppID(exception);
			pkgData.setInstallationStatusAsFailed(exception);
		}
		else if(exception.getTargetAppId() != null ) 
		{
			blockingStatus = ADLMLogGridBlockingStatus.SPECIFIC;
			updateBlockingAppID(exception);
			packageDataLogs.forEach((key,adlmLogPackageData) -> {
				if(adlmLogPackageData.hasAppId(exception.getTargetAppId())) 
				{
					adlmLogPackageData.setInstallationStatusAsFailed(exception);
				}
			});
		}
		else 
		{
			LOGGER.log(Level.SEVERE, "ADLM ALERT ::: updateFailureInGrid :: Application ID missing in exception");
			packageDataLogs.forEach((key,adlmLogPackageData) -> adlmLogPackageData.setInstallationStatusAsFailed(exception));
		}
	}
	/**
	 * In dev creation, a stage app id is replaced by the app of the previous environment before it
	 * is stored. Lookup failures are rethrown unchecked.
	 */
	private void updateBlockingAppID(ADLMToolException exception) {
		Long blockingAppid = exception.getTargetAppId();
		if(isDevCreation && EnvironmentUtil.isStageApp(blockingAppid)) {
			try {
				blockingAppid = EnvironmentUtil.getPreviousEnvironmentApp(blockingAppid);
			} catch (MissingMetaObjectException | DataAccessException e) {
				throw new RuntimeException(e);
			}
		}
		setBlockingAppID(blockingAppid);
	
	}
	/**
	 * Emits one entry per app, using the first registered version rather than the latest. Each
	 * entry carries a status code in dev creation and a progress code otherwise. The entries
	 * follow HashMap order, which is not defined.
	 */
	JSONArray getFirstVersionInfoofAllApps() 
	{
		JSONArray appJson = new JSONArray();
		for(Map.Entry<Long,ADLMLogAppdata> entry : appLinks.entrySet()) {
			ADLMLogAppdata  appLog = entry.getValue();
			JSONObject json = new JSONObject();
			json.put("applinkname", appLog.getAppLinkName());
			json.put("version", appLog.getVersionNo());
			if(isDevCreation) 
			{
				json.put("status_code", appLog.getDevAppStatus().getValue());
			}
			else 
			{
				json.put("progress_code", appLog.getProgress().getValue());
			}
			appJson.put(json);
		}
		return appJson;
	}
	/**
	 * Reports, for each app, its latest version and the id and end time of the package that
	 * carries that version. In dev creation every app is reported as CREATED. Otherwise the code
	 * is the progress set by logAppProgessStatusOnSuccess.
	 */
	Map<Long,Map<String,Object>> getFinalSuccessStatus(){
		Map<Long,Map<String,Object>> finalList = new HashMap<>();
		 SimpleDateFormat dfm = new SimpleDateFormat("MMM dd, yyyy");
		for(Map.Entry<Long,ADLMLogAppdata> entry : appLinks.entrySet()) 
		{
			Long appID = entry.getKey();
			ADLMLogAppdata appData = entry.getValue();
			ADLMLogAppdata latestVersion = appData.getLatestVersion();
			ADLMLogPackagedata  pkgData = latestVersion.getPackageData();
			Long packageID = pkgData.getPackageID();
			// The end time must be set, because unboxing a null Long for the Timestamp throws
			// NullPointerException. The date is formatted with the default locale and time zone.
			Long time = pkgData.getEndTime();
			Map<String,Object> map = new HashMap<>();
			map.put("appname", appData.getAppName());
			map.put("applinkname", appData.getAppLinkName());
			map.put("version", latestVersion.getVersionNo());
			if(isDevCreation) 
			{
				map.put("status_code", DevAppStatus.CREATED.getValue());
			}
			else 
			{
				map.put("progress_code", latestVersion.getProgress().getValue());
			}
			// A package without an id is stored as the text "null".
			map.put("packageid", String.valueOf(packageID));
			String dtString=dfm.format(new Timestamp(time));
			map.put("time",dtString);
			finalList.put(appID, map);
		}
		
		return finalList;
	}
	
	/**
	 * Reports every app in a FAILURE or STARTED package as ERROR. Apps that appear only in SUCCESS
	 * or YETTOBEGIN packages are left out. If an app sits in several such packages, the entry from
	 * the later package is kept.
	 */
	Map<Long,Map<String,Object>> getFinalFailureStatusOnDevCreation(){
		Map<Long,Map<String,Object>> finalList = new HashMap<>();
		for(Map.Entry<String,ADLMLogPackagedata> entry : packageDataLogs.entrySet())
		{
			ADLMLogPackagedata adlmPkgLog = entry.getValue();
			if(adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.FAILURE)) 
			{
				Map<Long,ADLMLogAppdata> map = adlmPkgLog.getAppData(); 
				for(Map.Entry<Long,ADLMLogAppdata> entry1 : map.entrySet()) 
				{
					Long targetAppID = entry1.getKey();
				    ADLMLogAppdata appLog = entry1.getValue();
				    finalList.put(targetAppID,fillDataMapForSandboxCreation(appLog));
				}
			}
			if(adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.STARTED)) 
			{
				Map<Long,ADLMLogAppdata> map = adlmPkgLog.getAppData(); 
				for(Map.Entry<Long,ADLMLogAppdata> entry1 : map.entrySet()) 
				{
					Long targetAppID = entry1.getKey();
				    ADLMLogAppdata appLog = entry1.getValue();
				    finalList.put(targetAppID,fillDataMapForSandboxCreation(appLog));
				}
			}
		}
		return finalList;
	}
	/**
	 * Walks the packages in install order and sorts each app into reverted, aborted, error or
	 * cancelled. For example, app 7 sits in package A, which succeeded, and in package B, which
	 * failed with app 7 at ERROR. Package A puts app 7 into the reverted map. Package B then
	 * removes it from there and places it in the error map, so app 7 is reported as ERROR.
	 */
	Map<Long,Map<String,Object>> getFinalFailureStatus(){
		Map<Long,Map<String,Object>> publishedChangesRevertedMap = new HashMap<>();
		Map<Long,Map<String,Object>> publishAbortedMap = new HashMap<>();
		Map<Long,Map<String,Object>> errorInPublishMap = new HashMap<>();
		Map<Long,Map<String,Object>> publishCancelledMap = new HashMap<>();
		for(Map.Entry<String,ADLMLogPackagedata> entry : packageDataLogs.entrySet())
		{
			ADLMLogPackagedata adlmPkgLog = entry.getValue();
			if(adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.SUCCESS)) 
			{
				fillCompletedPackageDatatoMap(adlmPkgLog, publishedChangesRevertedMap);
				continue;
			}
			if(adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.FAILURE)) 
			{
				fillErrorPackageDatatoMap(adlmPkgLog, publishedChangesRevertedMap, errorInPublishMap, publishAbortedMap);
				continue;
			}
			if(adlmPkgLog.getStatus().equals(ADLMPackageInstallationStatus.YETTOBEGIN)){
				fillCancelledPackageDatatoMap(adlmPkgLog, publishedChangesRevertedMap, errorInPublishMap, publishCancelledMap);
				// An app already counted as aborted by an earlier failed package is not also
				// reported as cancelled.
				publishCancelledMap.keySet().removeAll(publishAbortedMap.keySet());
			}
		}
		// The maps are merged in a fixed order, and a later put replaces an earlier one. So for
		// the same app, cancelled wins over error, error over aborted, and aborted over reverted.
		Map<Long,Map<String,Object>> finalList = new HashMap<>();
		if(!publishedChangesRevertedMap.isEmpty()) 
		{
			fillMapInList( finalList,publishedChangesRevertedMap, ProgressInfo.REVERTED);
		}
		if(!publishAbortedMap.isEmpty()) 
		{
			fillMapInList( finalList,publishAbortedMap, ProgressInfo.ABORTED);
		}
		if(!errorInPublishMap.isEmpty()) 
		{
			fillMapInList( finalList,errorInPublishMap, ProgressInfo.ERROR);
		}
		if(!publishCancelledMap.isEmpty()) 
		{
			fillMapInList( finalList,publishCancelledMap, ProgressInfo.CANCELLED);
		}
		return finalList;
	}
	/**
	 * Builds one JSON object per package in install order, with the package's own status and the
	 * status of each of its apps.
	 */
	JSONArray getFinalFailureVersionStatus() {
		JSONArray packagesJSONArr = new JSONArray();
		for(ADLMLogPackagedata eachPkgdata : getAllPackgeData()) {
			JSONObject eachPkgJSON = new JSONObject()
					.put("title",eachPkgdata.getPkgName())
					.put("description",eachPkgdata.getPkgDesc())
					.put("type",eachPkgdata.getVersionType().getIntValue())
					.put("status",eachPkgdata.getStatus().getValue());
			JSONArray pkgAppVersion = new JSONArray();
			Map<Long,ADLMLogAppdata> appIdVsLogAppData = eachPkgdata.getAppData();
			fillVersionJSON(pkgAppVersion, appIdVsLogAppData,eachPkgdata.getStatus());
			eachPkgJSON.put("appversions", pkgAppVersion);
			packagesJSONArr.put(eachPkgJSON);
		}
		return packagesJSONArr;
	}
	/**
	 * In dev creation, the app's own dev status is used. In a failed package, an app at ERROR
	 * keeps that code and any other app is shown as ABORTED. Apps in a succeeded package are shown
	 * as REVERTED, and apps in a package that never began are shown as CANCELLED. Apps in a
	 * STARTED package get no status key.
	 */
	private void fillVersionJSON(JSONArray pkgAppVersion, Map<Long, ADLMLogAppdata> appIdVsLogAppData, ADLMPackageInstallationStatus adlmStatus) 
	{
		for(Map.Entry<Long,ADLMLogAppdata> eachAppVersionLongEntry:appIdVsLogAppData.entrySet()) 
		{
			Long appID = eachAppVersionLongEntry.getKey();
			ADLMLogAppdata eachAppVersion = eachAppVersionLongEntry.getValue();
			JSONObject eachAppVerJSON = new JSONObject()
					.put("appid",appID)
					.put("version",eachAppVersion.getVersionNo());
			if(isDevCreation) 
			{
				eachAppVerJSON.put("status",eachAppVersion.getDevAppStatus().getValue());
			}
			else if(adlmStatus.equals(ADLMPackageInstallationStatus.FAILURE)) 
			{
				if(eachAppVersion.getProgress().equals(ProgressInfo.ERROR)) 
				{
					eachAppVerJSON.put("status",eachAppVersion.getProgress().getValue());
				}
				else 
				{
					eachAppVerJSON.put("status",ProgressInfo.ABORTED.getValue());
				}
			}
			else if(adlmStatus.equals(ADLMPackageInstallationStatus.SUCCESS)) 
			{
				eachAppVerJSON.put("status",ProgressInfo.REVERTED.getValue());
			}
			else if(adlmStatus.equals(ADLMPackageInstallationStatus.YETTOBEGIN)) 
			{
				eachAppVerJSON.put("status",ProgressInfo.CANCELLED.getValue());
			}
			pkgAppVersion.put(eachAppVerJSON);
		}
	}
	/**
	 * Marks every app of a succeeded package as reverted. A later package can still move the app
	 * to another map.
	 */
	private void fillCompletedPackageDatatoMap(ADLMLogPackagedata adlmPkgLog,Map<Long, Map<String, Object>> messageData)
	{
		Map<Long,ADLMLogAppdata> map = adlmPkgLog.getAppData(); 
		for(Map.Entry<Long,ADLMLogAppdata> entry : map.entrySet()) 
		{
			Long targetAppID = entry.getKey();
		    ADLMLogAppdata appLog = entry.getValue();
		    messageData.put(targetAppID,fillDataMap(appLog));
		}
	}
	/**
	 * Takes each app of a failed package out of the reverted map, then files it as error if its
	 * progress is ERROR and as aborted otherwise.
	 */
	private void fillErrorPackageDatatoMap(ADLMLogPackagedata adlmPkgLog,Map<Long, Map<String, Object>> publishedChangesRevertedMap,Map<Long,Map<String,Object>> errorInPublishMap,Map<Long,Map<String, Object>> publishAbortedMap)
	{
		Map<Long,ADLMLogAppdata> map = adlmPkgLog.getAppData(); 
		for(Map.Entry<Long,ADLMLogAppdata> entry : map.entrySet()) 
		{
			Long targetAppID = entry.getKey();
			if(publishedChangesRevertedMap.containsKey(targetAppID)) 
			{
				publishedChangesRevertedMap.remove(targetAppID);
			}
		    ADLMLogAppdata appLog = entry.getValue();
		    Map<String,Object> appDataMap = fillDataMap(appLog);
		   if(appLog.getProgress().equals(ProgressInfo.ERROR))
		   {
			   errorInPublishMap.put(targetAppID,appDataMap);
		   }
		   else 
		   {
			   publishAbortedMap.put(targetAppID, appDataMap);
		   }
		}
	}
	private void fillCancelledPackageDatatoMap(ADLMLogPackagedata adlmPkgLog,Map<Long, Map<String, Object>> publishedChangesRevertedMap,Map<Long,Map<String,Object>> errorInPublishMap,Map<Long,Map<String, Object>> publishCancelledMap)
	{
		Map<Long,ADLMLogAppdata> map = adlmPkgLog.getAppData(); 
		for(Map.Entry<Long,ADLMLogAppdata> entry : map.entrySet()) 
		{
			Long targetAppID = entry.getKey();
		    ADLMLogAppdata appLog = entry.getValue();
		      // Only apps not yet classified as reverted, error or cancelled are marked cancelled;
		      // an aborted app can still be added here, and the caller takes it out again.
		      if(!publishedChangesRevertedMap.containsKey(targetAppID)&& !errorInPublishMap.containsKey(targetAppID) && !publishCancelledMap.containsKey(targetAppID)) 
		      {
		    	  publishCancelledMap.put(targetAppID,fillDataMap(appLog));
		      }
		      
		}
	}
	
	/**
	 * Builds the map as an anonymous HashMap subclass whose instance initializer reads appLog. It
	 * holds only the link name and version; fillMapInList adds the code later.
	 */
	@SuppressWarnings("serial")
	private Map<String,Object> fillDataMap( ADLMLogAppdata appLog)
	{
		Map<String,Object> dataMap = new HashMap<String,Object>() {{
		    put("applinkname", appLog.getAppLinkName());
		       put("version", appLog.getVersionNo());
		     }};
		return dataMap;
		
	}
	
	/**
	 * Same as fillDataMap, but the status code is always ERROR, because callers use it only for
	 * failed or interrupted dev creation.
	 */
	@SuppressWarnings("serial")
	private Map<String,Object> fillDataMapForSandboxCreation( ADLMLogAppdata appLog)
	{
		Map<String,Object> dataMap = new HashMap<String,Object>() {{
		    put("applinkname", appLog.getAppLinkName());
		    put("version", appLog.getVersionNo());
		    put("status_code", DevAppStatus.ERROR.getValue());
		}};
		return dataMap;
		
	}
	/**
	 * Copies the link name and version into a fresh map, tagged with the given progress code, and
	 * stores it under the same app id. Any entry already in finalList for that id is replaced.
	 */
	private void fillMapInList( Map<Long, Map<String, Object>> finalList,	Map<Long, Map<String, Object>> dataMap, ProgressInfo progressInfo)
	{
		for (Map.Entry<Long, Map<String, Object>> entry : dataMap.entrySet()) 
		{
		    Map<String, Object> map = new HashMap<>();
		    Map<String, Object> appData = entry.getValue();
		    map.put("applinkname", appData.get("applinkname"));
		    map.put("version", appData.get("version"));
		    map.put("progress_code", progressInfo.getValue());
		    finalList.put(entry.getKey(), map);
		}
	}

	/**
	 * The key must be in the grid; a missing key makes setPackageID throw NullPointerException.
	 * The deployer path relies on this call to record a package id.
	 */
	void mapPackageInGrid(String pkgKey, Long pkgID) 
	{
		ADLMLogPackagedata pkgData = packageDataLogs.get(pkgKey);
		pkgData.setPackageID(pkgID);
	}
	/**
	 * Returns a new list in install order. The package objects in it are the same ones the grid
	 * holds.
	 */
	List<ADLMLogPackagedata> getAllPackgeData()
	{
		List<ADLMLogPackagedata> allPkgData = new ArrayList<ADLMLogPackagedata>();
		for(Map.Entry<String,ADLMLogPackagedata> entry : packageDataLogs.entrySet()) 
		{
			allPkgData.add(entry.getValue());
		}
		return allPkgData;
	}
	/**
	 * Returns the live map, not a copy.
	 */
	Map<Long,Long> getDevAppInfo(){
		return target_Vs_DevAppID;
	}
	boolean isSelfBlocking() 
	{		
		return ADLMLogGridBlockingStatus.SELF.equals(blockingStatus);
	}
	
	boolean  isSpecificBlocking() 
	{		
		return ADLMLogGridBlockingStatus.SPECIFIC.equals(blockingStatus);
	}
	boolean isNonBlocking() 
	{		
		return ADLMLogGridBlockingStatus.NON_BLOCKING.equals(blockingStatus);
	}
	public void setBlockingAppID(Long blockingAppID) {
		this.blockingAppID = blockingAppID;
	}
	Long getBlockingAppID() {
		return blockingAppID;
	}
	ADLMLogGridBlockingStatus getBlockingStatus() {
		return blockingStatus;
	}
	/**
	 * Also pushes the matching operation onto every package already in the grid. All packages are
	 * added by the constructor, so one call after getInstance covers them all.
	 */
	public  void setIsDevCreation(boolean isDevCreation) {
		this.isDevCreation = isDevCreation;
		for(Map.Entry<String,ADLMLogPackagedata> entry : packageDataLogs.entrySet()) 
		{
			ADLMLogPackagedata pkgData = entry.getValue();
			pkgData.setOperation(isDevCreation ? LoggingEngine.Operation.DEV_CREATION : LoggingEngine.Operation.DEFAULT);
		}
	}
	/**
	 * NON_BLOCKING is the start value. SELF is set for an unexpected tool failure, and SPECIFIC
	 * for a failure tied to a package or app.
	 */
	public static enum ADLMLogGridBlockingStatus{
		NON_BLOCKING,SELF,SPECIFIC
	}
	/**
	 * Sets the progress on each app's latest version. Apps in the given set become
	 * MIGRATIONINPROGRESS, and all others become PUBLISHED. getFinalSuccessStatus reads this
	 * progress back outside dev creation.
	 */
	public void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		appLinks.forEach((appId,appLogData) -> {
			if(appIdsWithSchedule.contains(appId)) {
				appLogData.getLatestVersion().setProgress(ProgressInfo.MIGRATIONINPROGRESS);
			}
			else {
				appLogData.getLatestVersion().setProgress(ProgressInfo.PUBLISHED);
			}
		});
		
	}
}
