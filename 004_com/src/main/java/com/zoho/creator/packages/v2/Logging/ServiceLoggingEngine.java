/*
 * Drives the final stage of a service-scoped logging run: on completion it picks which notifiers
 * to call from the engine's status and which locked apps to hand back. On SUCCESS it updates the
 * DB and mail notifiers and releases every app in the grid's final success map. On HALFWAY it
 * first writes a publish-summary JSON file marked MIGRATIONINPROGRESS, passes that path to the DB
 * notifier, and releases only apps whose progress is PUBLISHED. On FAILURE it writes an ERROR
 * summary file and hands its path to the sandbox bean's final notify schedule. Locking and release
 * are no-ops here, and the target environment is always the production one.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.InstallationSource;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil.VersionFileNames;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceLoggingEngine extends LoggingEngine
{
	private static final Logger LOGGER=Logger.getLogger(ServiceLoggingEngine.class.getName());

	/**
	 * Resolved once when the instance is created; its ID is recorded on success close and its type
	 * is written into failure summaries.
	 */
	private final Environment targetEnv = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment();

	ServiceLoggingEngine(String scopeName,TargetClientAccount targetClientAccount,ADLMLogGrid datagrid,ADLMLogNotifierConfig config,Operation operation) throws MissingMetaObjectException {
		super(scopeName,targetClientAccount,datagrid,config,operation);
	}

	static ServiceLoggingEngine getInstance(TargetClientAccount targetClientAccount,ADLMLogGridConfig gridConfig,ADLMLogNotifierConfig config,Operation operation) throws Exception{
		// The grid and the engine are both built with the notifier config's scope name, so they
		// share one scope.
		ADLMLogGrid datagrid=ADLMLogGrid.getInstance(config.getScopeName(),targetClientAccount, gridConfig,operation);
		return new ServiceLoggingEngine(config.getScopeName(),targetClientAccount, datagrid, config,operation);
	}

	/**
	 * Intentionally empty: this engine takes no locks, so the release calls from
	 * sendFinalNotification have nothing to undo.
	 */
	void lock() {}

	void releaseLocks(Set<Long> liveModeLockedAppIds) {}

	void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
		// Every queued app in the grid is reported; the flag is passed through unchanged.
		dbNotifier.notifyInitialState(datagrid.getQueuedApps(),clearOldZFSEntries);
	}

	void sendFinalNotification() {
		LOGGER.log(Level.SEVERE,"sendFinalNotification :: STARTS");
		long startTime=System.currentTimeMillis();
		// Pending buffered entries are dropped before any final update, so nothing queued earlier
		// is sent after the final state.
		bufferedQueue.clear();
		if(status.equals(ADLMLoggingEngineStatus.SUCCESS)){
			Map<Long,Map<String, Object>> appsMap=datagrid.getFinalSuccessStatus();
			dbNotifier.onFinalSuccessUpdate(appsMap);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
			eventTimeLogger.onSuccessUpdate();

			// On full success every app in the final status map is released, not just the
			// published ones.
			releaseLocks(appsMap.keySet());
		} else if(status.equals(ADLMLoggingEngineStatus.HALFWAY)){
			Map<Long,Map<String, Object>> appsMap=datagrid.getFinalSuccessStatus();
			// The summary file is written before the DB update because the notifier stores its
			// path alongside the halfway status.
			String filePath=writeLogsToFile(ProgressInfo.MIGRATIONINPROGRESS);
			dbNotifier.onHalfWaySuccessUpdate(appsMap,filePath);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
			eventTimeLogger.onSuccessAndMigrationUpdate();

			Set<Long> appIDs=new HashSet<>();
			for(Entry<Long,Map<String, Object>> entry : appsMap.entrySet()){
				// Only apps whose progress_code maps to PUBLISHED are released; for example, with
				// app 101 PUBLISHED and app 102 MIGRATIONINPROGRESS, only 101 is passed on.
				ProgressInfo progressInfo=ProgressInfo.getProgressInfo((Integer)entry.getValue().get("progress_code"));
				if(progressInfo.equals(ProgressInfo.PUBLISHED)){
					appIDs.add(entry.getKey());
				}
			}
			releaseLocks(appIDs);
		}else if(status.equals(ADLMLoggingEngineStatus.FAILURE)){
			// The failure branch calls neither the DB nor the mail notifier; the error file and
			// initiator are handed to the sandbox bean instead, and a failed bean lookup or call
			// is only logged.
			Map<String, Object> failureScheduleInput=new HashMap<>();
			String filePath=writeLogsToFile(ProgressInfo.ERROR);
			eventTimeLogger.onfinalFailureUpdate();
			try {
				SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
				failureScheduleInput.put("sharedBy", scopeName);
				failureScheduleInput.put("loginuserzuid", initiatedByZUID);
				sandboxBean.updateFinalNotifySchedule(failureScheduleInput, filePath);
			}catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while Connecting Bean", e);
			}
		}
		LOGGER.log(Level.SEVERE,"sendFinalNotification :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
	}

	void sendScheduleNotification() {

	}

	void sendScheduleCancelNotification() {

	}

	@Override
	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// Success close records installations as CUSTOM_SOLUTION into the production environment,
		// using the grid's package data, target-to-dev app mapping and final success map.
		dbNotifier.onSuccessClose(scopeName,targetEnv.getEnvironmnetID(),datagrid.getAllPackgeData(),InstallationSource.CUSTOM_SOLUTION,datagrid.getTargetAppIdVsDevAppId(),datagrid.getFinalSuccessStatus());
	}
	
	@Override
	public void clearFilesFromFS(){
		// The queued app IDs drive both cleanups, so ZFS publish files and error-info entries are
		// cleared for the same set of apps.
		Map<Long,ADLMLogAppdata> appMap=datagrid.getQueuedApps();
		ADLMLogDBNotifier.clearPublishInfoZFSFiles(appMap.keySet().toArray());
		dbNotifier.clearInstallation_Error_Info_Entry(appMap.keySet());
	}

	/**
	 * ENV_NAME and SCOPE_NAME are set before the try block, so if any lookup fails the map still
	 * carries them plus whatever keys were filled before the exception. INITIATED_TIME uses the
	 * pattern "dd MMM yyyy HH:mm z" in the super admin's time zone, not the server's.
	 */
	HashMap<String, Object> prepareInitialMailValues() {
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String, Object> toRet=new HashMap<>();
		toRet.put("ENV_NAME", "Client");
		toRet.put("SCOPE_NAME", scopeName);
		try {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeName);			
			toRet.put("MAIL_ID", zcBean.getSuperAdminEmail());
			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminEmail());
			Date date=new Date(initiatedMillis);
			SimpleDateFormat df=new SimpleDateFormat("dd MMM yyyy HH:mm z");
			df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
			toRet.put("INITIATED_TIME", df.format(date));
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
			toRet.put("INITIATED_BY", userObj.getPrimaryEmail());
			toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
			toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
			toRet.put("ZC_LOCALE", locale);
			toRet.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
			toRet.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(scopeName));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
		}
		return toRet;
	}

	/**
	 * Builds one of two JSON shapes: SCHEDULED and MIGRATIONINPROGRESS get a per-package listing
	 * with app versions, and every other progress value falls through to a failure summary with
	 * error details, blocking info and event timings.
	 */
	private JSONObject constructPublishInfo(ProgressInfo progressInfo)
	{
		LOGGER.log(Level.SEVERE,"constructPublishInfo :: STARTS");
		long startTime=System.currentTimeMillis();
		Integer status=progressInfo.getValue();
		if(status==ProgressInfo.SCHEDULED.getValue() || status==ProgressInfo.MIGRATIONINPROGRESS.getValue())
		{
			JSONObject toRet = new JSONObject();
			JSONArray packagesJSONArr =new JSONArray();
			JSONArray selectedPackagesIdArray = new JSONArray();
			for (ADLMLogPackagedata eachPkgdata : datagrid.getAllPackgeData()) 
			{
				JSONObject eachPkgJSON = new JSONObject()
						.put("title", eachPkgdata.getPkgName())
						.put("description", eachPkgdata.getPkgDesc())
						.put("type", eachPkgdata.getVersionType().getIntValue());
			
				Map<Long, ADLMLogAppdata> appIdVsLogAppData = eachPkgdata.getAppData();

				// A package with null or empty app data is still listed but has no "appversions"
				// key.
				if(appIdVsLogAppData != null && !appIdVsLogAppData.isEmpty())
				{
					JSONArray pkgAppVersion=new  JSONArray();

					for	(Entry<Long, ADLMLogAppdata> eachAppVersionLongEntry : appIdVsLogAppData.entrySet()) 
					{
						Long appID=eachAppVersionLongEntry.getKey();
						ADLMLogAppdata eachAppVersion=eachAppVersionLongEntry.getValue();
						JSONObject eachAppVerJSON=new JSONObject().put("appid", appID).put("version", eachAppVersion.getVersionNo());
						pkgAppVersion.put(eachAppVerJSON);
					}
					eachPkgJSON.put("appversions", pkgAppVersion);
				}
				packagesJSONArr.put(eachPkgJSON);
				// Package IDs are stored as strings in the same order as the package entries.
				selectedPackagesIdArray.put(eachPkgdata.getPackageID().toString());
			}

			toRet.put("initiated_by", initiatedByZUID)
			.put("packages", packagesJSONArr);

			toRet.put("status_type", status);

			// Only the scheduled shape carries the schedule ID, time and the selected package list
			// with its code.
			if(status==ProgressInfo.SCHEDULED.getValue()){
				toRet.put("schedule_id", scheduleId.toString());
				toRet.put("scheduled_date_time", scheduleTime);
				toRet.put("selectedpackagelist", selectedPackagesIdArray);
				toRet.put("selectedpackagelistcode", selectedPackagesListCode);
			}else if(status==ProgressInfo.MIGRATIONINPROGRESS.getValue()){
				// Lists just the apps whose progress_code maps to MIGRATIONINPROGRESS, the ones
				// still being migrated.
				JSONArray migrationAppIds=new JSONArray();
				Map<Long,Map<String, Object>> appsMap=datagrid.getFinalSuccessStatus();
				for(Entry<Long,Map<String, Object>> entry : appsMap.entrySet()){
					ProgressInfo progInfo=ProgressInfo.getProgressInfo((Integer)entry.getValue().get("progress_code"));
					if(progInfo.equals(ProgressInfo.MIGRATIONINPROGRESS)){
						migrationAppIds.put(entry.getKey());
					}
				}
				toRet.put("app_id_list", migrationAppIds);
			}
			LOGGER.log(Level.SEVERE,"constructPublishInfo :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
			return toRet;
		}
		Map<Long, Map<String, Object>> appsMap;
		// Dev-creation runs read a separate failure status map from the grid; all other operations
		// use the standard one.
		if(operation == Operation.DEV_CREATION)
			appsMap =datagrid.getFinalFailureStatusOnDevCreation();
		else
			appsMap = datagrid.getFinalFailureStatus();
		JSONObject errorSummary=new JSONObject();
		// The error summary names the single app and version the tool exception is tied to, with a
		// message formatted for this operation.
		Long exceptionAppID=getADLMToolException().getTargetAppId();
		String appVersionNo=getADLMToolException().getVersionNo();
		String excepMsg=getADLMToolException().getDetailedErrorMessage(operation);
		errorSummary.put("appid", exceptionAppID).put("version", appVersionNo).put("error_msg", excepMsg);
		JSONArray packagesJSONArr = datagrid.getFinalFailureVersionStatus();
		JSONObject eventTimingJson = eventTimeLogger.getEventTimingAsJson();
		JSONObject toRet = new JSONObject()
				.put("initiated_by", initiatedByZUID)
				.put("initiated_date_time", initiatedMillis)
				.put("status_type", status).put("packages", packagesJSONArr)
				.put("error_summary",errorSummary).put("adlmstatus", datagrid.isSpecificBlocking())
				.put("blockingID", datagrid.getBlockingAppID())
				.put("targetEnvironment", targetEnv.getType().getValue())
				.put("operation",operation.getIntValue())
				.put("appsMap",new JSONObject(appsMap))
				.put("event_timing",eventTimingJson);
		LOGGER.log(Level.SEVERE,"constructPublishInfo :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
		return toRet;
	}

	private String writeLogsToFile(ProgressInfo progressInfo) {
		LOGGER.log(Level.SEVERE,"writeLogsToFile :: STARTS");
		long startTime=System.currentTimeMillis();
		JSONObject publishInfoJson = constructPublishInfo(progressInfo);
		// The path depends only on "service" and the run's start millis, and it is returned even
		// when persisting fails, since that error is only logged.
		String filePath = VersionFileNames.PUBLISH_SUMMARY.getFileName("service",initiatedMillis);
		try {
			ADLMLogUtil.persistPublishInfo(creatorFileAPI, publishInfoJson, filePath);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"error while populating the package info json",e);
		}

		LOGGER.log(Level.SEVERE,"writeLogsToFile :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
		return filePath;
	}
}
