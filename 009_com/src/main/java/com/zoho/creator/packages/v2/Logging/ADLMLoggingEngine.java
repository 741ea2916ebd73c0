/*
 * Tracks the progress of one package-installation run and passes each status change to a grid of
 * per-app and per-package records, a DB notifier, a WMS notifier, a mail notifier and an event
 * timing logger. getInstance builds the grid. lock(...) then locks the environment and apps, and
 * sendInitialNotification announces the queued apps. During the run, log and logWithoutMessage
 * update the grid and DB, and logWithoutMessage holds back its WMS update in bufferedQueue until
 * the next log call. The caller records the outcome through fileException, setStatus or
 * closeEngineWithSuccess. sendFinalNotification then picks a SUCCESS, HALFWAY or FAILURE path from
 * status, writes summaries and mails, and releases locks.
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
import com.zoho.creator.edit.util.EnvironmentUtil.DevAppStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogGrid.ADLMLogGridBlockingStatus;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil.ADLMPackageInstallationStatus;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler.EVENT_LOGGING;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * HOLDER OBJECT (Per ADLMTool Execution). This will act as a HOLDER object
 * which holds the instance of GRID (DS for holding all the respective appId,
 * version etc informations) & NOTIFIERS(DB, WMS, MAIL).
 * 
 * What are the outcomes from this logging engine. ==> Completes or gives it's
 * best to log the execution details of ADLMTool. ==> Gives appropriate outcomes
 * to it's underlying components (GRID, DB, WMS & MAIL).
 *
 */
public class ADLMLoggingEngine {	
	/**
	 * Timing and progress messages in this class are all logged at SEVERE level.
	 */
	private static final Logger LOGGER = Logger.getLogger(ADLMLoggingEngine.class.getName());

	/**
	 * Parsed with Long.parseLong for every lock call, so it must hold a numeric string; it is also
	 * the key for the bean lookup in the mail values and the "sharedBy" value on failure.
	 */
	private final String scopeName;
	/**
	 * Its link name picks the WMS message type, and its type names the summary file and fills
	 * "targetEnvironment" in the failure summary.
	 */
	private final Environment targetEnvironment;
	/**
	 * Holds the per-app and per-package status records that every notification in this class is
	 * built from.
	 */
	private final ADLMLogGrid datagrid;
	private final ADLMLogDBNotifier dbNotifier;
	private final ADLMLogWMSNotifier wmsNotifier;
	private final ADLMLogMailNotifier mailNotifier;
	
	private final ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
	
	/**
	 * Package records from logWithoutMessage whose WMS update has not been sent yet; the next log
	 * call flushes them, and sendFinalNotification drops them.
	 */
	private final List<ADLMLogPackagedata> bufferedQueue = new ArrayList<>();
	/**
	 * Captured once at construction; it names the summary file, sets the initiated time in mails
	 * and fills "initiated_date_time" in the failure summary.
	 */
	private final Long initiatedMillis;
	private final Long initiatedByZUID;
	/**
	 * The schedule fields are read only when a summary is built with SCHEDULED status;
	 * scheduleId.toString() there needs it to be non-null.
	 */
	private final Long scheduleId;
	private final Long scheduleTime;
	private final String selectedPackagesListCode;
	/**
	 * Set to ON by the constructor; sendFinalNotification acts only on SUCCESS, HALFWAY or FAILURE
	 * and sends nothing for ON or OFF.
	 */
	public ADLMLoggingEngineStatus status;
	/**
	 * Stored by fileException. Any summary built with a status other than SCHEDULED or
	 * MIGRATIONINPROGRESS reads this field directly, so it must be set before such a summary is
	 * written.
	 */
	private ADLMToolException exception = null;
	/**
	 * Gates sendFinalNotification; it starts true, and both close methods set it to true again.
	 */
	private boolean isClosed = true;
	/**
	 * When true, statuses are read as DevAppStatus instead of ProgressInfo, the mail uses the
	 * single dev-app form, and releaseLocks does nothing; isStageCreation also makes releaseLocks
	 * do nothing.
	 */
	private boolean isDevCreation = false;
	private boolean isStageCreation = false;
	/**
	 * Previous status of each live-locked app as returned by lockAppLiveMode; the failure path
	 * passes it on so those statuses can be restored when unlocking.
	 */
	private Map<Long,Integer> appId_vs_prevStatus;
	/**
	 * Apps locked in edit mode by lock(dev, stage); releaseLocks unlocks them when the target is a
	 * stage environment, and the failure path passes them on.
	 */
	private Set<Long> developmentAppIds;
	
	/**
	 * HALFWAY means the publish succeeded but data migration is still in progress for some apps.
	 */
	public static enum ADLMLoggingEngineStatus {
		OFF, ON, HALFWAY, SUCCESS, FAILURE
	}
	
	/**
	 * Private so that instances come only from getInstance, which builds the grid first.
	 */
	private ADLMLoggingEngine(String scopeName, Environment targetEnvironment, ADLMLogGrid datagrid,
		ADLMLogNotifierConfig config) {
		this.scopeName = scopeName;
		this.targetEnvironment = targetEnvironment;
		this.datagrid = datagrid;
		this.dbNotifier = config.getDBNotifier();
		this.wmsNotifier = config.getWMSNotifier();
		this.mailNotifier = config.getMailNotifier();
		this.eventTimeLogger = config.getEventTimeLogger();
		this.initiatedMillis = System.currentTimeMillis();
		this.initiatedByZUID = Long.valueOf(config.getZuid());
		this.scheduleId = config.getScheduleId();
		this.scheduleTime = config.getScheduleTime();
		this.selectedPackagesListCode = config.getSelectedPackagesListCode();
		this.status = ADLMLoggingEngineStatus.ON;
	}
	
	/**
	 * FACTORY METHOD TO RETURN INSTANCE OF ADLMLoggingEngine.
	 * 
	 * @param targetEnvironment  - Target Environment
	 * @param gridConfig         - Grid configuration instance
	 * @param config             - Instance holds Various parameters to configure
	 *                           notifiers
	 */
	static ADLMLoggingEngine getInstance(Environment targetEnvironment, ADLMLogGridConfig gridConfig,
		ADLMLogNotifierConfig config) throws Exception {
		// Grid creation can throw, in which case no engine is built.
		ADLMLogGrid datagrid = ADLMLogGrid.getInstance(targetEnvironment, gridConfig);
		return new ADLMLoggingEngine(config.getScopeName(), targetEnvironment, datagrid, config);
	}
	
	/**
	 * API TO HANDLE THE LOG ACTION
	 * 
	 * @param status - {@link ADLMPackageInstallationStatus} instance
	 * @param key    - built from versionID, AppdetailID and PkgID for which version
	 *               it called
	 */
	void log(ADLMPackageInstallationStatus status, String key) {
		// The grid applies the status and returns the package record it touched; the DB is updated
		// on every call, with or without a WMS message.
		ADLMLogPackagedata pkgData = datagrid.updateStatusInGrid(status, key);
		dbNotifier.updateInstallationAppProgress(pkgData);

		JSONArray messageJSONArray;
		// If nothing is buffered, only this package's apps are sent. Otherwise the current record
		// joins the buffer, and the merged result carries all held-back updates in one message.
		// For example, logWithoutMessage for package A (app 1) followed by log for package B (app
		// 2) sends apps 1 and 2 together.
		if (bufferedQueue.isEmpty()) {
			messageJSONArray = pkgData.getAppJSON();
		} else {
			bufferedQueue.add(pkgData);
			messageJSONArray = prepareWMSMessageFromBufferedQueue();
		}

		// Each WMS message is the environment template plus an "apps" array.
		JSONObject messageJson = getWMSMessageTemplateJSON();
		messageJson.put("apps", messageJSONArray);
		wmsNotifier.updateProgress(messageJson);
	}
	
	/**
	 * API TO HANDLE THE LOG ACTION WITHOUT SENDING WMS MESSAGES
	 * 
	 * @param status - {@link ADLMPackageInstallationStatus} instance
	 * @param key    - built from versionID, AppdetailID and PkgID for which version
	 *               it called
	 */
	void logWithoutMessage(ADLMPackageInstallationStatus status, String key) {
		// Same grid and DB update as log, but the WMS update is queued until the next log call.
		ADLMLogPackagedata pkgData = datagrid.updateStatusInGrid(status, key);
		dbNotifier.updateInstallationAppProgress(pkgData);
		bufferedQueue.add(pkgData);
	}
		
	public void performEventLogging(EVENT_LOGGING opr, Object... args) {
		eventTimeLogger.performEventLogging(opr, args);
	}
	
	/**
	 * API TO HANDLE FILE EXCEPTION ACTION
	 * 
	 * @param exception - ADLMToolException instance
	 */
	void fileException(ADLMToolException exception) {
		// Keeps the exception for the failure summary and mail, marks the failure in the grid and
		// switches the engine to FAILURE.
		this.exception = exception;
		datagrid.updateFailureInGrid(exception);
		closeEngineWithFailure();
	}
	
	void logFailureStatusInGrid(String pkgKey) {
		// Only the grid is changed; no notifier is called and the engine status stays as it is.
		datagrid.updatePkgKey(ADLMPackageInstallationStatus.FAILURE, pkgKey);
	}
	
	/**
	 * Stores the dev app ids first so they can be unlocked later, locks their edit mode with a
	 * value of 1800, then locks the environment and the live mode of the stage apps.
	 */
	void lock(Set<Long> devAppIds,Set<Long> stageAppIds) throws MissingMetaObjectException, DataAccessException{
		this.developmentAppIds = devAppIds;
		EnvironmentLockAPI.lockAppEditMode(Long.parseLong(scopeName), devAppIds, initiatedByZUID, 1800, true);		
		lock(stageAppIds);
	}

	void lock(Set<Long> targetAppIds) throws DataAccessException{
		// The environment is locked before any app is locked in live mode.
		EnvironmentLockAPI.getInstance(String.valueOf(initiatedByZUID), Long.parseLong(scopeName), targetEnvironment).blindlyLockEnvironment(1800);		
		// The returned map of previous statuses is kept for the failure path.
		appId_vs_prevStatus = EnvironmentLockAPI.lockAppLiveMode(targetAppIds);
		EnvironmentLockAPI.setAppropriateStatuses_temp(appId_vs_prevStatus);
	}

	void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException{
		// DB entries for the queued apps come first; clearOldZFSEntries is passed through to the
		// DB notifier.
		dbNotifier.notifyInitialState(datagrid.getQueuedApps(), clearOldZFSEntries);
		JSONObject messageJson = getWMSMessageTemplateJSON();
		// The initial WMS message carries the first version info of every app in the grid.
		JSONArray appJson = datagrid.getFirstVersionInfoofAllApps();
		messageJson.put("apps", appJson);
		wmsNotifier.updateProgress(messageJson);
	}

	/**
	 * NOTIFIES THE FINAL SUCCESS/HALFWAY/FAILURE STATE ONCE THE ENGINE IS CLOSED
	 */
	void sendFinalNotification() {
		// Picks one of three paths from status. SUCCESS and HALFWAY notify DB, WMS and mail
		// directly and release locks. FAILURE writes a summary file and hands the rest to the
		// sandbox bean's final notify schedule.
		LOGGER.log(Level.SEVERE,"sendFinalNotification :: isClosed = {0} :: STARTS",isClosed);
		long startTime = System.currentTimeMillis();
		if (isClosed) {
			// Held-back WMS updates are dropped, because the final messages are rebuilt from the
			// grid.
			bufferedQueue.clear();
			
			if (this.status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
				// Every app in the final success map has its locks released below.
				Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
				dbNotifier.onfinalSuccessUpdate(appsMap);
				wmsNotifier.onfinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
				mailNotifier.onfinalSuccessUpdate(prepareSuccessMailValues(false));
				eventTimeLogger.onSuccessUpdate();

				releaseLocks(appsMap.keySet());
			} 
			else if(this.status.equals(ADLMLoggingEngineStatus.HALFWAY)){
				Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();

				Map<String, Object> status = new HashMap<>();
				status.put("status", EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS);
				String filePath = writeLogsToFile(status);
				
				dbNotifier.onHalfWaySuccessUpdate(appsMap,filePath);
				wmsNotifier.onfinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
				mailNotifier.onfinalSuccessUpdate(prepareSuccessMailValues(true));
				eventTimeLogger.onSuccessAndMigrationUpdate();

				Set<Long> appIDs = new HashSet<>();
				for(Entry<Long, Map<String,Object>> entry:appsMap.entrySet()) {
					// progress_code must be stored as an Integer for this cast. Only PUBLISHED
					// apps are released, so apps still migrating stay locked.
					ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
					if(progressInfo.equals(ProgressInfo.PUBLISHED)) {
						appIDs.add(entry.getKey());
					}
				}
				releaseLocks(appIDs);
			}
			else if (this.status.equals(ADLMLoggingEngineStatus.FAILURE)) {
				Map<String, Object> failureScheduleInput = new HashMap<>();
				// appId vs status prior to lock, used for unlocking
				failureScheduleInput.put("appID_Vs_previousStatus", appId_vs_prevStatus);
				failureScheduleInput.put("devAppIDS", developmentAppIds);
				
				Map<String, Object> status = new HashMap<>();
				// The enum type stored here must match the cast in constructPublishInfo, which
				// decides between DevAppStatus and ProgressInfo with the same isDevCreation flag.
				if (isDevCreation) {
					status.put("status", DevAppStatus.ERROR);
				}
				else {
					status.put("status", ProgressInfo.ERROR);
				}
				String filePath = writeLogsToFile(status);
				eventTimeLogger.onfinalFailureUpdate();
				try {
					// The bean is looked up by name; any lookup or update exception ends in the
					// catch below.
					SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
					failureScheduleInput.put("sharedBy", scopeName);
					failureScheduleInput.put("loginuserzuid",initiatedByZUID);
					failureScheduleInput.put("isStageCreation",isStageCreation);
					sandboxBean.updateFinalNotifySchedule(failureScheduleInput, filePath);
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Error while Connecting Bean",e);
				}
			}
		}
		LOGGER.log(Level.SEVERE,"sendFinalNotification :: ENDS :: {0} ms",System.currentTimeMillis()-startTime);
	}

	/**
	 * Gives each queued app its version and the SCHEDULED progress code. It then writes a
	 * SCHEDULED summary, which carries the schedule id, time and selected package list, and sends
	 * only a DB update.
	 */
	void sendScheduleNotification() {
		Map<Long, ADLMLogAppdata> queuedApps = datagrid.getQueuedApps();
		Map<Long, Map<String, Object>> appsMap = new HashMap<>();
		queuedApps.forEach((eachAppId, eachAppData) -> {
			Map<String, Object> versionMap = new HashMap<>();
			versionMap.put("version", eachAppData.getVersionNo());
			versionMap.put("progress_code", EnvironmentUtil.ProgressInfo.SCHEDULED.getValue());
			
			appsMap.put(eachAppId, versionMap);
		});
		
		Map<String, Object> status = new HashMap<>();
		status.put("status", EnvironmentUtil.ProgressInfo.SCHEDULED);
		String filePath = writeLogsToFile(status);
		dbNotifier.schedulePublishUpdate(appsMap, filePath);
	}

	void sendScheduleCancelNotification() {
		Map<Long, ADLMLogAppdata> queuedApps = datagrid.getQueuedApps();
		// Only the ids of the queued apps are needed to clear their installation status entries.
		Set<Long> installedAppSet = queuedApps.keySet();
		dbNotifier.clearInstallationStatusEntries(installedAppSet, true);
	}
	
	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// The DB receives all package data, the dev app info and the final success statuses. If
		// this throws ADLMDBNotifierException, isClosed is not set again. status is not changed
		// here; the final path depends on what setStatus last stored.
		dbNotifier.onSuccessClose(scopeName, targetEnvironment.getEnvironmnetID(), datagrid.getAllPackgeData(), datagrid.getDevAppInfo(), datagrid.getFinalSuccessStatus());
		this.isClosed = true;
	}
	
	/**
	 * API TO MAP THE PKGID , PKGKEY 
	 * @param pkgKey
	 * @param pkgID
	 */
	void mapPackageInGrid(String pkgKey, Long pkgID) {
		datagrid.mapPackageInGrid(pkgKey,pkgID);
	}
	
	ADLMLoggingEngineStatus getLoggingEngineStatus() {
		return status;
	}
	
	ADLMToolException getADLMToolException() {
		return exception;
	}
	 
	/**
	 * The value stored here decides which branch sendFinalNotification takes.
	 */
	public void setStatus(ADLMLoggingEngineStatus status) {
		this.status = status;
	}
	
	/**
	 * Setting the isDevCreation flag
	 * @param isDevCreation
	 */
	public void setIsDevelopment(boolean isDevCreation) {
		// The DB notifier and the grid receive the same flag, so all three agree on dev creation.
		this.dbNotifier.setIsDevCreation(isDevCreation);
		this.datagrid.setIsDevCreation(isDevCreation);
		this.isDevCreation = isDevCreation;
	}
	
	/**
	 * Setting the isStageCreation flag
	 * @param isStageCreation
	 */
	public void setIsStageCreation(boolean isStageCreation) {
		this.isStageCreation = isStageCreation;
	}
	
	/**
	 * Logs the success progress status of the given apps in the grid
	 * @param appIdsWithSchedule
	 */
	public void logAppProgessStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		datagrid.logAppProgessStatusOnSuccess(appIdsWithSchedule);
	}
	
	/**
	 * Notifying failure to DB & WMS & Mail
	 * @param appsMap
	 * @param filePath
	 * @param id
	 * @param isSpecificBlock
	 * @param mailValues
	 */
	public void failureFinalNotify(Map<Long, Map<String, Object>> appsMap,String filePath,Long id,boolean isSpecificBlock,HashMap<String, Object> mailValues) {
		// Notifies DB, WMS and mail in that order; id and filePath are passed only to the DB
		// notifier.
		dbNotifier.onFinalFailureUpdate(id, appsMap, filePath);	
		wmsNotifier.onfinalFailureUpdate(getWMSMessageTemplateJSON(), appsMap);
		mailNotifier.onfinalFailureUpdate(mailValues);
	}
	
	/**
	 * @param developmentAppIds
	 */
	public void setDevelopmentAppIds(Set<Long> developmentAppIds) {
		this.developmentAppIds = developmentAppIds;
	}
	
	public void clearFilesFromFS () {
		// Deletes the stored publish-info files and the installation error entries for every
		// queued app id.
		Map<Long, ADLMLogAppdata> appMap = datagrid.getQueuedApps(); 
		ADLMLogDBNotifier.clearPublishInfoZFSFiles(appMap.keySet().toArray());
		dbNotifier.clearInstallation_Error_Info_Entry(appMap.keySet());
	}
	
	/**
	 * unlocking AppEdit & Live all apps
	 * @param liveModeLockedAppIds
	 */
	private void releaseLocks(Set<Long> liveModeLockedAppIds) {
		// Does nothing for dev or stage creation. Otherwise it unlocks the environment, then the
		// dev apps' edit mode (only for a stage target), then live mode. An exception is logged
		// and stops the remaining unlock steps.
		try{
			if (!this.isDevCreation  && !this.isStageCreation) {
				EnvironmentLockAPI.getInstance(String.valueOf(initiatedByZUID), Long.parseLong(scopeName), targetEnvironment).unlockEnvironment();
				if(targetEnvironment.isStageEnvironment()){
					EnvironmentLockAPI.unlockAppEditMode(Long.parseLong(scopeName), developmentAppIds, true, null);
				}
				EnvironmentLockAPI.unlockAppLiveMode(liveModeLockedAppIds);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "ADLM ALERT ::: Exception in releasing locks",e);
		}
	}
	
	private void closeEngineWithFailure() {
		// Both fields are set together, so sendFinalNotification takes the FAILURE path.
		this.status = ADLMLoggingEngineStatus.FAILURE;
		this.isClosed = true;
	}
	
	private JSONArray prepareWMSMessageFromBufferedQueue() {
		// Keyed by app id, so when several queued records hold the same app, the later record
		// overwrites the earlier one. The HashMap does not keep queue order in the output.
		Map<Long, Map<String, String>> appid_VS_appDataMap = new HashMap<>();
		for (ADLMLogPackagedata unsentMessage : bufferedQueue) {
			appid_VS_appDataMap.putAll(unsentMessage.getAppMap());
		}
		// Cleared after merging so the same updates are not sent twice.
		bufferedQueue.clear();
		JSONArray appJson = new JSONArray();
		for (Entry<Long, Map<String, String>> entry : appid_VS_appDataMap.entrySet()) {
			Map<String, String> appLog = entry.getValue();
			JSONObject json = new JSONObject(appLog);
			appJson.put(json);
		}
		return appJson;
	}
		
	private JSONObject getWMSMessageTemplateJSON() {
		JSONObject messageJson = new JSONObject();
		messageJson.put("type", "environmentapps_progress"); //$NON-NLS-1$
		// The default type is "environmentapps_progress"; only a link name equal to "development"
		// switches it to "environmentapps_status".
		if("Development".toLowerCase().equals(targetEnvironment.getLinkName())) { //$NON-NLS-1$
			messageJson.put("type", "environmentapps_status"); //$NON-NLS-1$
		}
		messageJson.put("environment_link_name", targetEnvironment.getLinkName()); //$NON-NLS-1$
		return messageJson;
	}
	
	/**
	 * Builds the summary JSON for the status in mapStatus. SCHEDULED and MIGRATIONINPROGRESS get a
	 * package and app-version listing. Any other status, such as ERROR, gets a failure summary
	 * built from the stored exception and the grid's failure data.
	 */
	private JSONObject constructPublishInfo(Map<String, Object> mapStatus) {
		LOGGER.log(Level.SEVERE,"constructPublishInfo :: STARTS");
		long startTime = System.currentTimeMillis();
		Integer status;
		// The "status" value is cast according to isDevCreation, so callers must store the
		// matching enum type.
		if (this.isDevCreation) {
			DevAppStatus devStatus = (DevAppStatus) mapStatus.get("status"); //$NON-NLS-1$
			status = devStatus.getValue();
		} else {
			ProgressInfo progressInfo = (ProgressInfo) mapStatus.get("status"); //$NON-NLS-1$
			status = progressInfo.getValue();
		}

		// User Friendly JSON
		if (status != ProgressInfo.SCHEDULED.getValue() 
				&& status != EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() ) {
			JSONArray packagesJSONArr;
			Map<Long, Map<String, Object>> appsMap;
			if (this.isDevCreation)
			{
				// Dev creation uses its own failure-status view of the grid.
				appsMap = datagrid.getFinalFailureStatusOnDevCreation();
			}
			else {
				appsMap = datagrid.getFinalFailureStatus();
			}
			JSONObject errorSummary = new JSONObject();

			// The stored exception supplies the app id, version and detailed message for
			// error_summary.
			Long exceptionAppID = exception.getTargetAppId();
			String appVersionNo = exception.getVersionNo();
			String excepMsg = exception.getDetailedErrorMessage();
			errorSummary.put("appid", exceptionAppID).put("version", appVersionNo).put("error_msg", excepMsg);
			packagesJSONArr = datagrid.getFinalFailureVersionStatus();
			JSONObject eventTimingJson = eventTimeLogger.getEventTimingAsJson();
			
			// adlmstatus and blockingID record whether a specific app blocked the run and which
			// one.
			JSONObject toRet = new JSONObject().put("initiated_by", initiatedByZUID)
					.put("initiated_date_time", initiatedMillis).put("status_type", status)
					.put("packages", packagesJSONArr).put("error_summary", errorSummary)
					.put("adlmstatus",datagrid.isSpecificBlocking())
					.put("blockingID",datagrid.getBlockingAppID())
					.put("targetEnvironment",targetEnvironment.getType().getValue())
					.put("appsMap",new JSONObject(appsMap))
					.put("event_timing",eventTimingJson);
			LOGGER.log(Level.SEVERE,"constructPublishInfo :: ENDS :: {0} ms",System.currentTimeMillis()-startTime);
			return toRet;
		} else {
			// Each package lists its title, description and version type, and "appversions"
			// appears only when the package has app data. Every package id is added to the
			// selected list either way.
			JSONObject toRet = new JSONObject();
			JSONArray packagesJSONArr = new JSONArray();
			JSONArray selectedPackagesIdArray = new JSONArray();
			for (ADLMLogPackagedata eachPkgdata : datagrid.getAllPackgeData()) {
				JSONObject eachPkgJSON = new JSONObject().put("title", eachPkgdata.getPkgName())
						.put("description", eachPkgdata.getPkgDesc()).put("type", eachPkgdata.getVersionType().getIntValue());

				Map<Long, ADLMLogAppdata> appIdVsLogAppData = eachPkgdata.getAppData();
				if (appIdVsLogAppData != null && !appIdVsLogAppData.isEmpty()) {
					JSONArray pkgAppVersion = new JSONArray();
					for (Entry<Long, ADLMLogAppdata> eachAppVersionLongEntry : appIdVsLogAppData.entrySet()) {
						Long appID = eachAppVersionLongEntry.getKey();
						ADLMLogAppdata eachAppVersion = eachAppVersionLongEntry.getValue();
						JSONObject eachAppVerJSON = new JSONObject().put("appid", appID).put("version",
								eachAppVersion.getVersionNo());
						pkgAppVersion.put(eachAppVerJSON);
					}
					
					eachPkgJSON.put("appversions", pkgAppVersion);
				}
				packagesJSONArr.put(eachPkgJSON);
				selectedPackagesIdArray.put(eachPkgdata.getPackageID().toString());
			}
			toRet.put("initiated_by", initiatedByZUID).put("packages", packagesJSONArr).put("status_type", status);
			// Schedule id, time and the selected package list are written only for SCHEDULED
			// status.
			if (status == ProgressInfo.SCHEDULED.getValue()) {
				toRet.put("schedule_id", scheduleId.toString());
				toRet.put("scheduled_date_time", scheduleTime);
				toRet.put("selectedpackagelist", selectedPackagesIdArray);
				toRet.put("selectedpackagelistcode",selectedPackagesListCode);
			}
			else if (status == ProgressInfo.MIGRATIONINPROGRESS.getValue()) {

				// Only apps whose progress_code is MIGRATIONINPROGRESS are listed in app_id_list.
				JSONArray migrationAppIds = new JSONArray();
				Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
				for(Entry<Long, Map<String,Object>> entry:appsMap.entrySet()) {
					ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
					if(progressInfo.equals(ProgressInfo.MIGRATIONINPROGRESS)) {
						migrationAppIds.put(entry.getKey());
					}
				}
				toRet.put("app_id_list",migrationAppIds);
			}
			
			LOGGER.log(Level.SEVERE,"constructPublishInfo :: ENDS :: {0} ms",System.currentTimeMillis()-startTime);
			return toRet;
		}

	}	
	
	private String writeLogsToFile(Map<String, Object> status) {
		LOGGER.log(Level.SEVERE,"writeLogsToFile :: STARTS");
		long startTime = System.currentTimeMillis();
		JSONObject publishInfoJson = constructPublishInfo(status);		
		// The path depends only on the environment type and initiatedMillis, so every summary
		// written in one run goes to the same path.
		String filePath = ADLMFileStorageUtil.VersionFileNames.PUBLISH_SUMMARY.getFileName(this.targetEnvironment.getType().toString(), this.initiatedMillis); //$NON-NLS-1$
		try {
			// A persistence failure is only logged, and the path is still returned to the caller.
			ADLMLogUtil.persistPublishInfo(publishInfoJson, filePath);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"error while populating the package info json", e);
		}
		LOGGER.log(Level.SEVERE,"writeLogsToFile :: ENDS :: {0} ms",System.currentTimeMillis()-startTime);
		return filePath;
	}
	
	/**
	 * Collects the values shared by the success and failure mails. ENV_NAME and SCOPE_NAME are set
	 * before the try block. An exception inside it leaves the later keys unset, and the map is
	 * still returned.
	 */
	private HashMap<String, Object> prepareInitialMailValues() {
		// The locale comes from the current request and is used for the environment name and
		// ZC_LOCALE.
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String, Object> toRet = new HashMap<>();

		toRet.put("ENV_NAME", EnvironmentUtil.getLocalisedEnvironmentName(this.targetEnvironment.getType(), locale)); //$NON-NLS-1$
		toRet.put("SCOPE_NAME", this.scopeName); //$NON-NLS-1$
		try {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(this.scopeName);
			toRet.put("MAIL_ID", zcBean.getSuperAdminEmail()); //$NON-NLS-1$

			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminEmail());
			Date date = new Date(this.initiatedMillis);
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z"); //$NON-NLS-1$
			// The initiated time is shown in the super admin's timezone, not in the initiating
			// user's timezone.
			df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
			
			toRet.put("INITIATED_TIME", df.format(date)); //$NON-NLS-1$

			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(this.initiatedByZUID); 
			toRet.put("INITIATED_BY", userObj.getPrimaryEmail()); //$NON-NLS-1$
			
			// FreeMarker static models, so that mail templates can call static methods.
			toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels()); //$NON-NLS-1$
			toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername")); //$NON-NLS-1$ //$NON-NLS-2$
			toRet.put("ZC_LOCALE", locale); //$NON-NLS-1$
			toRet.put("SCOPE_NAME_DISP",superAdminUserObj.getDisplayName()); //$NON-NLS-1$
			
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error While loading the Template initial values", ex);
		}
		return toRet;
	}

	/**
	 * Adds the package and app-version list to the shared mail values, or the dev app name for dev
	 * creation. DATA_MIG is true only when called from the HALFWAY path.
	 */
	private HashMap<String, Object> prepareSuccessMailValues(boolean dataMigInitiated) {
		HashMap<String, Object> toRet = new HashMap<>();
		toRet.putAll(prepareInitialMailValues());

		if (!this.isDevCreation) {
			List<HashMap<String, Object>> pkgDataHash = new LinkedList<>();
			for (ADLMLogPackagedata eachPkgData : datagrid.getAllPackgeData()) {
				HashMap<String, Object> eachPkgHash = new HashMap<>();
				eachPkgHash.put("PKG_NAME", eachPkgData.getPkgName()); //$NON-NLS-1$
				List<HashMap<String, Object>> appVersionList = new LinkedList<>();
				// Each package entry has PKG_NAME, and APP_VERSION is added only when the package
				// has apps.
				for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
					HashMap<String, Object> eachAppVersionHash = new HashMap<>();
					eachAppVersionHash.put("APP_NAME", eachAppVersionData.getAppName()); //$NON-NLS-1$
					eachAppVersionHash.put("VERSION_NO", eachAppVersionData.getVersionNo()); //$NON-NLS-1$
					appVersionList.add(eachAppVersionHash);
				}
				if (!appVersionList.isEmpty()) {
					eachPkgHash.put("APP_VERSION", appVersionList); //$NON-NLS-1$
				}
				if (!eachPkgHash.isEmpty()) {
					pkgDataHash.add(eachPkgHash);
				}
			}
			toRet.put("PKG_VERSIONS", pkgDataHash); //$NON-NLS-1$
		} else {
			toRet.put("IS_DEV_APP_CREATION", true); //$NON-NLS-1$
			String devAppEnvLinkName = null;
			// Dev creation reads the first package and the link name of its first app; get(0)
			// needs at least one package in the grid.
			ADLMLogPackagedata eachPkgData = datagrid.getAllPackgeData().get(0);
			if (eachPkgData != null) {
				Iterator iterator = eachPkgData.getAppData().values().iterator();
				if (iterator.hasNext()) {
					ADLMLogAppdata eachAppVersionData = (ADLMLogAppdata) iterator.next();
					devAppEnvLinkName = eachAppVersionData.getAppLinkName();
				}
			}
			if (devAppEnvLinkName != null) {
				toRet.put("DEV_APP_NAME", devAppEnvLinkName); //$NON-NLS-1$
			}
		}
		// toRet itself is passed, and the return value is not used.
		EnvironmentUtil.getEnvironmentDashboardURL(toRet);
		toRet.put("DATA_MIG", dataMigInitiated); //$NON-NLS-1$
		return toRet;
	}

	/**
	 * Extends the shared mail values with error details and the package list for a failure mail.
	 */
	private HashMap<String, Object> prepareFailureMailValues() {
		HashMap<String, Object> toRet = new HashMap<>();
		toRet.putAll(prepareInitialMailValues());
		// Error fields are added only when the grid reports SPECIFIC blocking; any Throwable while
		// reading them is logged, and the map keeps whatever was added before it.
		if (ADLMLogGridBlockingStatus.SPECIFIC.equals(datagrid.getBlockingStatus())) {
			try {

				Long exceptionAppID = exception.getTargetAppId();
				String appVersionNo = exception.getVersionNo();
				String excepMsg = exception.getDetailedErrorMessage();

				if (exceptionAppID != null) {
					// The app id is mapped to its base app id before its link name is looked up.
					exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
					String appLinkName = AppCreatorUtil.getAppLinkName(exceptionAppID);
					toRet.put("ERROR_APP_NAME", appLinkName); //$NON-NLS-1$
				}

				toRet.put("ERROR_APP_VERSION", appVersionNo); //$NON-NLS-1$
				toRet.put("ERROR_MSG", excepMsg); //$NON-NLS-1$
			} catch (Throwable ex) {
				LOGGER.log(Level.SEVERE,"Error while fetching the applinkname", ex);
			}
		}

		if (!this.isDevCreation) {
			List<HashMap<String, Object>> pkgDataHash = new LinkedList<>();
			for (ADLMLogPackagedata eachPkgData : datagrid.getAllPackgeData()) {
				HashMap<String, Object> eachPkgHash = new HashMap<>();
				eachPkgHash.put("PKG_NAME", eachPkgData.getPkgName()); //$NON-NLS-1$
				List<HashMap<String, Object>> appVersionList = new LinkedList<>();
				for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
					HashMap<String, Object> eachAppVersionHash = new HashMap<>();
					eachAppVersionHash.put("APP_NAME", eachAppVersionData.getAppName()); //$NON-NLS-1$
					eachAppVersionHash.put("VERSION_NO", eachAppVersionData.getVersionNo()); //$NON-NLS-1$
					appVersionList.add(eachAppVersionHash);
				}
				if (!appVersionList.isEmpty()) {
					eachPkgHash.put("APP_VERSION", appVersionList); //$NON-NLS-1$
				}
				if (!eachPkgHash.isEmpty()) {
					pkgDataHash.add(eachPkgHash);
				}
			}
			toRet.put("PKG_VERSIONS", pkgDataHash); //$NON-NLS-1$
		} else {
			toRet.put("IS_DEV_APP_CREATION", true); //$NON-NLS-1$
			String devAppEnvLinkName = null;
			ADLMLogPackagedata eachPkgData = datagrid.getAllPackgeData().get(0);
			if(eachPkgData!=null){
				Iterator iterator = eachPkgData.getAppData().values().iterator();
				if (iterator.hasNext()) {
					ADLMLogAppdata eachAppVersionData = (ADLMLogAppdata) iterator.next();
					devAppEnvLinkName = eachAppVersionData.getAppLinkName();
				}
			}
			// Unlike the success mail, the dashboard URL call is made only when a dev app link
			// name was found.
			if (devAppEnvLinkName != null) {
				toRet.put("DEV_APP_NAME", devAppEnvLinkName); //$NON-NLS-1$
				EnvironmentUtil.getEnvironmentDashboardURL(toRet);
			}
		}
		return toRet;
	}
}
