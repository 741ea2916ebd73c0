/*
 * Sends the status of an ADLM run against one target environment to the DB, WMS and mail notifiers
 * from the LoggingEngine base, and takes and releases the environment and app locks around the
 * run. lock() takes edit, environment and live-mode locks and then pushes a lock status message.
 * The send* methods then report the initial, scheduled, cancelled and final states. Per-app data
 * comes from the ADLMLogGrid built in getInstance, keyed both by target app id and by dev app id.
 * lock() saves each app's prior live status and, on stage, the dependent-apps meta, which the
 * failure path and releaseLocks read back, so lock() is expected to run first. Publish summaries
 * are built by constructPublishInfo and stored through writeLogsToFile.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil.DevAppStatus;
import com.zoho.creator.edit.util.EnvironmentUtil.InstallationSource;
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;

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

public class ADLMLoggingEngine extends LoggingEngine {
	
	private static final Logger LOGGER = Logger.getLogger(ADLMLoggingEngine.class.getName());
	private final Environment targetEnvironment;
    /**
     * Filled by lock() with the live statuses returned by lockAppLiveMode. It stays null until
     * lock() runs and is passed on unchanged in the failure schedule input.
     */
    private Map<Long, Integer> appId_vs_prevStatus;
    /**
     * Set only by lock() on a stage environment; releaseLocks uses whether it is set to choose
     * which unlockAppEditMode call to make.
     */
    private DependentAppsMeta dependentAppsMeta = null;
	
	ADLMLoggingEngine(String scopeName, TargetEnvironment targetEnvironmentHost, ADLMLogGrid datagrid, ADLMLogNotifierConfig config, Operation operation) {
		super(scopeName, targetEnvironmentHost, datagrid, config, operation);
		try {
			// A missing environment is fatal: the checked exception is logged and replaced by an
			// unchecked one, so no engine exists without a resolved target environment.
			this.targetEnvironment = targetEnvironmentHost.getEnvironment();
		} catch (MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "ADLM ALERT :: Error fetching environment from TargetHost", e);
			throw new RuntimeException("ADLM ALERT :: Error fetching environment from TargetHost");
		}
	}
	
	
	/**
	 * The grid is built first, with the same scope name, target and operation as the engine, and
	 * any grid failure propagates before an engine is created.
	 */
	static ADLMLoggingEngine getInstance(TargetEnvironment targetEnvironment, ADLMLogGridConfig gridConfig, ADLMLogNotifierConfig config, Operation operation) throws Exception {
		ADLMLogGrid datagrid = ADLMLogGrid.getInstance(config.getScopeName(), targetEnvironment, gridConfig, operation);
		return new ADLMLoggingEngine(config.getScopeName(), targetEnvironment, datagrid, config, operation);
	}
	
	@Override
	void lock() throws MissingMetaObjectException, DataAccessException {
		// Edit-mode locks are taken only for stage targets and cover the dev app ids, while the
		// environment and live-mode locks below use target app ids and apply to every target.
		if(this.targetEnvironment.isStageEnvironment()) {
        	dependentAppsMeta = MetaManagerBeanImpl.getInstance().getDependentAppsMeta();
			// The lock duration is 30 * 60 = 1800, in the unit EnvironmentLockAPI expects, the
			// same span used for the environment lock.
			EnvironmentLockAPI.lockAppEditMode(Long.valueOf(Long.parseLong(scopeName)), datagrid.getDevAppIdVsTargetAppId().keySet(), initiatedByZUID, 30 * 60, dependentAppsMeta);
		}
        EnvironmentLockAPI.getInstance(String.valueOf(this.initiatedByZUID), Long.parseLong(this.scopeName), this.targetEnvironment).blindlyLockEnvironment(30 * 60);
        // The returned previous live statuses are kept so the failure path can hand them to the
        // final notify schedule.
        appId_vs_prevStatus = EnvironmentLockAPI.lockAppLiveMode(datagrid.getTargetAppIdVsDevAppId().keySet());
        // Pushes the per-app lock state to WMS only after all locks are taken.
        sendLockWMS(datagrid.getTargetAppIdVsDevAppId().keySet());
	}
	
	@Override
	void releaseLocks(Map<Long, Map<String, Object>> appsMap) {
		try {
            // Creation runs return before any unlock, so their apps map gets no
            // is_live_mode_locked flags.
            if (this.operation == Operation.DEV_CREATION || this.operation == Operation.STAGE_CREATION) {
                return;
            }
            // The environment lock is released before the app-level locks.
            EnvironmentLockAPI.getInstance(String.valueOf(this.initiatedByZUID), Long.parseLong(this.scopeName), this.targetEnvironment).unlockEnvironment();
            if (this.targetEnvironment.isStageEnvironment()) {
            	// dependentAppsMeta is non-null only if lock() ran on this stage target; otherwise
            	// the variant with the true flag and no meta is used.
            	if (dependentAppsMeta != null) {
            		EnvironmentLockAPI.unlockAppEditMode(Long.valueOf(this.scopeName), datagrid.getDevAppIdVsTargetAppId().keySet(), null, dependentAppsMeta);
				} else {
					EnvironmentLockAPI.unlockAppEditMode(Long.valueOf(this.scopeName), datagrid.getDevAppIdVsTargetAppId().keySet(), true, null);
				}
            }
            Set<Long> appIdsToUnlockLiveMode = new HashSet<>();
            // Only apps whose progress_code maps to PUBLISHED or MIGRATIONERROR get their live
            // mode released, and all others stay locked; for example, one app at PUBLISHED and one
            // at ERROR give a set holding just the first.
            for (Map.Entry<Long, Map<String, Object>> entry : appsMap.entrySet()) {
                ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
                if (progressInfo.equals(ProgressInfo.PUBLISHED) || progressInfo.equals(ProgressInfo.MIGRATIONERROR)) {
                    appIdsToUnlockLiveMode.add(entry.getKey());
                }
            }
            EnvironmentLockAPI.unlockAppLiveMode(appIdsToUnlockLiveMode);
            // Writes the outcome back into the caller's map, which sendFinalNotification then
            // sends to WMS, so each app reports whether it is still live-mode locked.
            for (Long appId : appsMap.keySet()) {
                if (appIdsToUnlockLiveMode.contains(appId)) {
                    appsMap.get(appId).put("is_live_mode_locked", false);
                } else {
                    appsMap.get(appId).put("is_live_mode_locked", true);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the final notification goes on even if some
            // unlocks or flags were not applied.
            LOGGER.log(Level.SEVERE, "ADLM ALERT ::: Exception in releasing locks", e);
        }
	}
	
	@Override
	void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
        // DB state is recorded before the WMS push, which carries the first version info of every
        // app.
        dbNotifier.notifyInitialState(datagrid.getQueuedApps(), clearOldZFSEntries);
        JSONObject messageJson = getWMSMessageTemplateJSON();
		JSONArray appJson = datagrid.getFirstVersionInfoofAllApps();
        messageJson.put("apps", appJson);
		wmsNotifier.updateProgress(messageJson);
	}

    /**
     * Same message shape as the initial notification, but each app's entry includes lock details
     * for the given live-mode locked ids.
     */
    void sendLockWMS(Set<Long> liveModeLockedAppIds) {
        JSONObject messageJson = getWMSMessageTemplateJSON();
        JSONArray appJson = datagrid.getFirstVersionInfoofAllAppsWithLockDetails(liveModeLockedAppIds);
        messageJson.put("apps", appJson);
        wmsNotifier.updateProgress(messageJson);
    }
	
	@Override
	void sendFinalNotification() throws Exception {
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: STARTS");
		long startTime = System.currentTimeMillis();
		// Pending buffered entries are dropped before the final state is reported.
		bufferedQueue.clear();
		if (this.status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			dbNotifier.onFinalSuccessUpdate(appsMap);
			// Locks are released after the DB update and before the WMS push, because releaseLocks
			// adds the is_live_mode_locked flags that the WMS message carries.
			releaseLocks(appsMap);
			wmsNotifier.onFinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
			eventTimeLogger.onSuccessUpdate();
		}
		else if (this.status.equals(ADLMLoggingEngineStatus.HALFWAY)) {
			// In the halfway case a summary with MIGRATIONINPROGRESS status is written first and
			// its path is given to the DB notifier; the mail values are prepared with the true
			// flag.
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			Map<String, Object> status = new HashMap<>();			
			status.put("status", ProgressInfo.MIGRATIONINPROGRESS);
			String filePath = writeLogsToFile(status);
			dbNotifier.onHalfWaySuccessUpdate(appsMap, filePath);
			releaseLocks(appsMap);
			wmsNotifier.onFinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
			eventTimeLogger.onSuccessAndMigrationUpdate();
		}
		else if(this.status.equals(ADLMLoggingEngineStatus.FAILURE)) {
			// No locks are released on failure here; the previous live statuses and dev app ids go
			// to the sandbox bean's final notify schedule together with the summary file path.
			Map<String, Object> failureScheduleInput = new HashMap<>();
			failureScheduleInput.put("appID_Vs_previousStatus", appId_vs_prevStatus);
			failureScheduleInput.put("devAppIDS", datagrid.getDevAppIdVsTargetAppId().keySet());
			Map<String, Object> status = new HashMap<>();
			// constructPublishInfo casts the status by operation, so dev creation must pass
			// DevAppStatus and every other operation ProgressInfo.
			if (this.operation == Operation.DEV_CREATION) {
				status.put("status", DevAppStatus.ERROR);
			}else {
				status.put("status", ProgressInfo.ERROR);
			}
			String filePath = writeLogsToFile(status);
			eventTimeLogger.onfinalFailureUpdate();
			// A bean lookup or scheduling error is only logged, but a failure in writeLogsToFile
			// above propagates to the caller.
			try {
				SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
				failureScheduleInput.put("sharedBy", scopeName);
				failureScheduleInput.put("loginuserzuid", this.initiatedByZUID);
				sandboxBean.updateFinalNotifySchedule(failureScheduleInput, filePath);
			}catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Error while Connecting Bean", ex);
			}
		}
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
	}
	
	@Override
	void sendScheduleNotification() throws Exception {
		// Each queued app is recorded with its version number and the SCHEDULED progress code,
		// e.g. app 5 at version 2 becomes {version: 2, progress_code: SCHEDULED's value}.
		Map<Long, ADLMLogAppdata> queuedApps = datagrid.getQueuedApps();
		Map<Long, Map<String, Object>> appsMap = new HashMap<>();
		queuedApps.forEach((appId, eachAppData) -> {
			Map<String, Object> versionMap = new HashMap<>();
			versionMap.put("version", eachAppData.getVersionNo());
			versionMap.put("progress_code", ProgressInfo.SCHEDULED.getValue());
			appsMap.put(appId, versionMap);
		});
		Map<String, Object> status= new HashMap<>();
		status.put("status", ProgressInfo.SCHEDULED);
		// The summary file is written before the DB update so its path can be stored with the
		// schedule.
		String filePath = writeLogsToFile(status);
		dbNotifier.schedulePublishUpdate(appsMap, filePath);		
	}
	
	@Override
	void sendScheduleCancelNotification() {
		Map<Long, ADLMLogAppdata> queuedApps = datagrid.getQueuedApps();
		Set<Long> installedAppSet = queuedApps.keySet();
		// Cancelling clears the installation status entries of every queued app.
		dbNotifier.clearInstallationStatusEntries(installedAppSet, true);
	}
	
	@Override
	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// Hands the DB notifier the full package list, the target-to-dev app mapping and the final
		// per-app status, tagged with the ADLM installation source.
		dbNotifier.onSuccessClose(scopeName,targetEnvironment.getEnvironmnetID(),datagrid.getAllPackgeData(), InstallationSource.ADLM,datagrid.getTargetAppIdVsDevAppId(),datagrid.getFinalSuccessStatus());
	}
	
	@Override
	public void clearFilesFromFS() {
		Map<Long, ADLMLogAppdata> appMap = datagrid.getQueuedApps();
		// Removes both the stored publish info files and the installation error entries for all
		// queued apps.
		ADLMLogDBNotifier.clearPublishInfoZFSFiles(appMap.keySet().toArray());
		dbNotifier.clearInstallation_Error_Info_Entry(appMap.keySet());
	}

	@Override
	HashMap<String, Object> prepareInitialMailValues() {
		// ENV_NAME and SCOPE_NAME are added before the try, so they are present even when a later
		// lookup fails; a failure inside the try keeps only the keys added before it.
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String, Object> toRet = new HashMap<>();
		toRet.put("ENV_NAME", EnvironmentUtil.getLocalisedEnvironmentName(targetEnvironment.getType(), locale));
		toRet.put("SCOPE_NAME", this.scopeName);
		try {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(this.scopeName);
			toRet.put("MAIL_ID", zcBean.getSuperAdminEmail());
			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminEmail());
			Date date = new Date(this.initiatedMillis);
			// The initiation time is shown in the super admin's time zone as day, short month,
			// year, 24-hour time and zone name.
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
			df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
			toRet.put("INITIATED_TIME", df.format(date));
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(this.initiatedByZUID);
			toRet.put("INITIATED_BY", userObj.getPrimaryEmail());
			// Exposes FreeMarker's static models so templates can call static methods.
			toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
			toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
			toRet.put("ZC_LOCALE", locale);
			toRet.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
			toRet.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(this.scopeName));
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
		}
		return toRet;
	}
	
	private JSONObject getWMSMessageTemplateJSON() {
        JSONObject messageJson = new JSONObject();
        // The message type is environmentapps_status only when the link name equals development
        // exactly (the compare is case-sensitive), and environmentapps_progress otherwise.
        messageJson.put("type", this.targetEnvironment.getLinkName().equals("Development".toLowerCase()) ? "environmentapps_status" : "environmentapps_progress");
        messageJson.put("environment_link_name", this.targetEnvironment.getLinkName());
        return messageJson;
    }
	
	/**
	 * Builds the publish summary JSON for one status: SCHEDULED and MIGRATIONINPROGRESS give a
	 * package listing with per-app versions, and any other status gives the error report, which
	 * reads getADLMToolException() and so needs it set.
	 */
	private JSONObject constructPublishInfo(Map<String, Object> mapStatus) {
		
		LOGGER.log(Level.SEVERE, "constructPublishInfo :: STARTS");
		long startTime = System.currentTimeMillis();
		Integer status;
		// The type of the status object depends on the operation; passing the other enum throws
		// ClassCastException.
		if(this.operation == Operation.DEV_CREATION) {
			DevAppStatus devStatus = (DevAppStatus) mapStatus.get("status");
			status = devStatus.getValue();
		}else {
			ProgressInfo progressInfo = (ProgressInfo) mapStatus.get("status");
			status = progressInfo.getValue();
		}
		
		if (status == ProgressInfo.SCHEDULED.getValue() || status == ProgressInfo.MIGRATIONINPROGRESS.getValue()) {
			JSONObject toRet = new JSONObject();
			JSONArray packagesJSONArr = new JSONArray();
			JSONArray selectedPackagesIdArray = new JSONArray();
			// Each package gives title, description, version type and, for its apps, appversions
			// entries such as {appid: 7, version: its getVersionNo()}; its id goes as a string
			// into the selected list.
			for (ADLMLogPackagedata eachPkgdata : datagrid.getAllPackgeData()) {
				JSONObject eachPkgJSON = new JSONObject().put("title", eachPkgdata.getPkgName())
						.put("description", eachPkgdata.getPkgDesc())
						.put("type", eachPkgdata.getVersionType().getIntValue());

				Map<Long, ADLMLogAppdata> appIdVsLogAppData = eachPkgdata.getAppData();
				// Packages with a null or empty app map are still listed, just without
				// appversions.
				if (appIdVsLogAppData != null && !appIdVsLogAppData.isEmpty()) {
					JSONArray pkgAppVersion = new JSONArray();
					for (Entry<Long, ADLMLogAppdata> eachAppVersionLongEntry : appIdVsLogAppData.entrySet()) {
						Long appID = eachAppVersionLongEntry.getKey();
						ADLMLogAppdata eachAppVersion = eachAppVersionLongEntry.getValue();
						JSONObject eachAppVerJSON = new JSONObject().put("appid", appID).put("version", eachAppVersion.getVersionNo());
						pkgAppVersion.put(eachAppVerJSON);
					}
					eachPkgJSON.put("appversions", pkgAppVersion);
				}
				packagesJSONArr.put(eachPkgJSON);
				selectedPackagesIdArray.put(eachPkgdata.getPackageID().toString());
			}

			toRet.put("initiated_by", initiatedByZUID).put("initiated_date_time", initiatedMillis).put("packages", packagesJSONArr).put("status_type", status).put("email_list", this.emailList);
			// Only scheduled summaries carry the schedule id, time and selected package list with
			// its code.
			if (status == ProgressInfo.SCHEDULED.getValue()) {
				toRet.put("schedule_id", this.scheduleId.toString()).put("scheduled_date_time", this.scheduleTime).put("selectedpackagelist", selectedPackagesIdArray).put("selectedpackagelistcode", this.selectedPackagesListCode);
			}else if (status == ProgressInfo.MIGRATIONINPROGRESS.getValue()) {
				JSONArray migrationAppIds = new JSONArray();
				Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
				// Lists apps still migrating or whose migration failed; apps at PUBLISHED are left
				// out.
				for (Entry<Long, Map<String, Object>> entry : appsMap.entrySet()) {
					ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
					if (progressInfo.equals(ProgressInfo.MIGRATIONINPROGRESS) || progressInfo.equals(ProgressInfo.MIGRATIONERROR)) {
						migrationAppIds.put(entry.getKey());
    				}
				}
				toRet.put("app_id_list", migrationAppIds);
			}
			toRet.put("operation",this.operation.getIntValue());
			
			LOGGER.log(Level.SEVERE, "constructPublishInfo :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
			return toRet;
		} else {
			Map<Long, Map<String, Object>> appsMap;
			// Any other status is treated as a failure report, and dev creation reads its own form
			// of failure status from the grid.
			if(this.operation == Operation.DEV_CREATION) {
				appsMap = datagrid.getFinalFailureStatusOnDevCreation();
			}else {
				appsMap = datagrid.getFinalFailureStatus();
			}
			JSONObject errorSummary = new JSONObject();
			// The error summary names the one app and version the tool exception points at, with
			// its message for this operation.
			Long exceptionAppID = getADLMToolException().getTargetAppId();
            String appVersionNo = getADLMToolException().getVersionNo();
            String excepMsg = getADLMToolException().getDetailedErrorMessage(operation);
            errorSummary.put("appid", exceptionAppID).put("version", appVersionNo).put("error_msg", excepMsg);
            
			JSONArray packagesJSONArr = datagrid.getFinalFailureVersionStatus();
			JSONObject eventTimingJson = eventTimeLogger.getEventTimingAsJson();
			// appsMap goes through JSONObject's map constructor, so the Long app ids become string
			// keys.
			JSONObject toRet = new JSONObject()
					.put("initiated_by", initiatedByZUID)
					.put("initiated_date_time", initiatedMillis)
					.put("status_type", status)
					.put("packages", packagesJSONArr)
					.put("error_summary", errorSummary)
					.put("adlmstatus", datagrid.isSpecificBlocking())
					.put("blockingID", datagrid.getBlockingAppID())
					.put("targetEnvironment", this.targetEnvironment.getType().getValue())
					.put("operation", this.operation.getIntValue()).put("appsMap", new JSONObject(appsMap))
					.put("event_timing", eventTimingJson)
					.put("email_list",this.emailList);
			LOGGER.log(Level.SEVERE, "constructPublishInfo :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
			return toRet;
		}
	}
	
	/**
	 * Writes the summary for the given status and returns its path, built from the target
	 * environment type and initiatedMillis. Storage errors are logged and rethrown, so callers
	 * stop before using the path.
	 */
	private String writeLogsToFile(Map<String, Object> status) throws Exception {
		LOGGER.log(Level.SEVERE, "writeLogsToFile :: STARTS");
		long startTime = System.currentTimeMillis();
		JSONObject publishInfoJson = constructPublishInfo(status);
		String filePath = ADLMFileStorageUtil.VersionFileNames.PUBLISH_SUMMARY.getFileName(targetEnvironment.getType().toString(), initiatedMillis);
		SandboxBean sandboxBean;
		try {
			sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
			sandboxBean.persistErrorInfo(creatorFileAPI, publishInfoJson, filePath);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "error while populating the package info json", e);
			throw e;
		}
		LOGGER.log(Level.SEVERE, "writeLogsToFile :: ENDS :: {0} ms", System.currentTimeMillis() - startTime);
		return filePath;		
	}
}
