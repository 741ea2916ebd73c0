/*
 * Reports the lifecycle of an installation run whose target is the production environment of the
 * client account, and builds on the notifiers, grid and run state held by LoggingEngine. At start
 * it records the queued apps in the database and pushes each app's first version info over WMS. At
 * the end, sendFinalNotification branches on the engine status. Success updates the database, WMS,
 * mail and timing. Halfway does the same and also writes a publish-summary JSON file through
 * constructPublishInfo and writeLogsToFile. Failure writes that file with the error shape and
 * hands its path to SandboxBean to schedule the final notification.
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
import com.zoho.creator.edit.util.EnvironmentUtil.ProgressInfo;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceLoggingEngine extends LoggingEngine {

	private static final Logger LOGGER = Logger.getLogger(ServiceLoggingEngine.class.getName());

	/**
	 * Production environment looked up once at construction; its link name goes into every WMS
	 * message, its id into the success close, and its type into the failure summary.
	 */
	private final Environment targetEnv;
	/**
	 * Copied from the account so the failure summary can name the target scope.
	 */
	private final Long targetScopeId;

	ServiceLoggingEngine(String scopeName, TargetClientAccount targetClientAccount, ADLMLogGrid datagrid, ADLMLogNotifierConfig config, Operation operation) throws MissingMetaObjectException {
		super(scopeName, targetClientAccount, datagrid, config, operation);
		// The lookup ignores the account, so every message from this engine refers to the
		// production environment.
		targetEnv = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment();
		targetScopeId = targetClientAccount.getTargetScopeId();
	}

	/**
	 * The grid and the engine are both keyed by the notifier config's scope name; any failure
	 * while building the grid propagates to the caller.
	 */
	static ServiceLoggingEngine getInstance(TargetClientAccount targetClientAccount, ADLMLogGridConfig gridConfig, ADLMLogNotifierConfig config, Operation operation) throws Exception {
		ADLMLogGrid datagrid = ADLMLogGrid.getInstance(config.getScopeName(), targetClientAccount, gridConfig, operation);
		ServiceLoggingEngine toRet = new ServiceLoggingEngine(config.getScopeName(), targetClientAccount, datagrid, config, operation);
		return toRet;
	}


	/**
	 * Locking is a no-op here, so the releaseLocks calls in sendFinalNotification have no effect
	 * for this engine.
	 */
	@Override
	void lock() {
	}

	@Override
	void releaseLocks(Map<Long, Map<String, Object>> appsMap) {
	}

	@Override
	void sendInitialNotification(boolean clearOldZFSEntries) throws DataAccessException {
		// The database is notified before the WMS message is sent; clearOldZFSEntries is passed
		// straight through to the database notifier.
		dbNotifier.notifyInitialState(datagrid.getQueuedApps(), clearOldZFSEntries);
		JSONObject messageJson = getWMSMessageTemplateJSON();
		JSONArray appJson = datagrid.getFirstVersionInfoofAllApps();
		// Resulting message: type "environmentapps_progress", environment_link_name, and an "apps"
		// array with the first version info of each app.
		messageJson.put("apps", appJson);
		wmsNotifier.updateProgress(messageJson);
	}


	@Override
	void sendFinalNotification() {
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: STARTS");
		long startTime = System.currentTimeMillis();
		// Pending buffered log entries are dropped before the final state is reported.
		bufferedQueue.clear();
		if(status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			dbNotifier.onFinalSuccessUpdate(appsMap);
			releaseLocks(appsMap);
			wmsNotifier.onFinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
			eventTimeLogger.onSuccessUpdate();
		}
		else if(status.equals(ADLMLoggingEngineStatus.HALFWAY)) {
			Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
			// The MIGRATIONINPROGRESS summary is written before the database update so that its
			// path can be stored with the halfway status.
			String filePath = writeLogsToFile(ProgressInfo.MIGRATIONINPROGRESS);
			dbNotifier.onHalfWaySuccessUpdate(appsMap, filePath);
			// Strips every app whose progress code is not PUBLISHED, after the database notifier
			// has been called with the map. For example, with app A PUBLISHED and app B still
			// migrating, only A reaches releaseLocks and the WMS update.
			for (Iterator<Map.Entry<Long, Map<String, Object>>> iterator = appsMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<Long, Map<String, Object>> entry = iterator.next();
				// Each status entry must carry an Integer under "progress_code"; a different type
				// fails the cast.
				ProgressInfo progressInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
				if (!progressInfo.equals(ProgressInfo.PUBLISHED)) {
					iterator.remove();
				}
			}
			releaseLocks(appsMap);
			wmsNotifier.onFinalSuccessUpdate(getWMSMessageTemplateJSON(), appsMap);
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
			eventTimeLogger.onSuccessAndMigrationUpdate();
		}
		else if(status.equals(ADLMLoggingEngineStatus.FAILURE)) {
			Map<String, Object> failureScheduleInput = new HashMap<>();
			// ERROR selects the failure branch of constructPublishInfo, so the file holds the
			// error summary and per-app failure status.
			String filePath = writeLogsToFile(ProgressInfo.ERROR);
			eventTimeLogger.onfinalFailureUpdate();
			try {
				// On failure the database, WMS and mail are not updated directly; the work goes
				// through SandboxBean with the scope and initiating user. Bean errors are only
				// logged, so this method still completes.
				SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
				failureScheduleInput.put("sharedBy", scopeName);
				failureScheduleInput.put("loginuserzuid", initiatedByZUID);
				sandboxBean.updateFinalNotifySchedule(failureScheduleInput, filePath);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error while Connecting Bean", e);
			}
		}
		// Any status other than the three handled above only clears the queue and logs the timing.
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: ENDS :: {0} ms", (System.currentTimeMillis()-startTime));

	}

	@Override
	void sendScheduleNotification() {
	}

	@Override
	void sendScheduleCancelNotification() {
	}

	@Override
	void closeEngineWithSuccess() throws ADLMDBNotifierException {
		// Passes null as the installation source, where the Stage 2 engine passes ADLM.
		dbNotifier.onSuccessClose(scopeName, targetEnv.getEnvironmnetID(), datagrid.getAllPackgeData(), null, datagrid.getTargetAppIdVsDevAppId(), datagrid.getFinalSuccessStatus());
	}

	@Override
	public void clearFilesFromFS() {
		// Deletes the stored publish-info files and the installation error entries for every
		// queued app id.
		Map<Long, ADLMLogAppdata> appMap = datagrid.getQueuedApps();
		ADLMLogDBNotifier.clearPublishInfoZFSFiles(appMap.keySet().toArray());
		dbNotifier.clearInstallation_Error_Info_Entry(appMap.keySet());
	}

	@Override
	HashMap<String, Object> prepareInitialMailValues() {
		// ENV_NAME and SCOPE_NAME are set before the try. Any exception inside it is logged and a
		// partial map is returned, holding only the keys set up to that point.
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		HashMap<String, Object> toRet = new HashMap<>();
		toRet.put("ENV_NAME", "Client");
		toRet.put("SCOPE_NAME", scopeName);
		try {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeName);
			toRet.put("MAIL_ID", zcBean.getSuperAdminEmail());
			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(zcBean.getSuperAdminEmail());
			Date date = new Date(initiatedMillis.longValue());
			// The start time is formatted as day, short month, year, hour:minute and zone, in the
			// super admin's timezone rather than the server's.
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
			df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
			toRet.put("INITIATED_TIME", df.format(date));
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
			toRet.put("INITIATED_BY", userObj.getPrimaryEmail());
			toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
			toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
			toRet.put("ZC_LOCALE", locale);
			toRet.put("SCOPE_NAME_DISP", superAdminUserObj.getDisplayName());
			toRet.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(this.scopeName));
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
		}
		return toRet;
	}

	/**
	 * Returns a new object on each call so that callers can add keys such as "apps" without
	 * affecting later messages.
	 */
	private JSONObject getWMSMessageTemplateJSON() {
		JSONObject messageJson = new JSONObject();
		messageJson.put("type", "environmentapps_progress");
		messageJson.put("environment_link_name", targetEnv.getLinkName());
		return messageJson;
	}

	/**
	 * Builds one of two JSON shapes. SCHEDULED and MIGRATIONINPROGRESS produce a package summary;
	 * any other progress value produces the failure summary.
	 */
	private JSONObject constructPublishInfo(ProgressInfo progressInfo) {
		LOGGER.log(Level.SEVERE, "constructPublishInfo :: STARTS");
		long startTime = System.currentTimeMillis();
		Integer status = progressInfo.getValue();
		if(status == ProgressInfo.SCHEDULED.getValue() || status == ProgressInfo.MIGRATIONINPROGRESS.getValue()) {
			JSONObject toRet = new JSONObject();
			JSONArray packagesJSONArr = new JSONArray();
			JSONArray selectedPackagesIdArray = new JSONArray();
			for(ADLMLogPackagedata eachPkgdata : datagrid.getAllPackgeData()) {
				JSONObject eachPkgJSON = new JSONObject();
				// Each package entry holds its title, description and integer version type.
				// "appversions" is added only when the package has app data.
				eachPkgJSON.put("title", eachPkgdata.getPkgName()).put("description", eachPkgdata.getPkgDesc()).put("type", eachPkgdata.getVersionType().getIntValue());
				Map<Long, ADLMLogAppdata> appIdVsLogAppData = eachPkgdata.getAppData();
				if (appIdVsLogAppData != null && !appIdVsLogAppData.isEmpty()) {
					JSONArray pkgAppVersion = new JSONArray();
					for (Map.Entry<Long, ADLMLogAppdata> eachAppVersionLongEntry : appIdVsLogAppData.entrySet()) {
						Long appID = eachAppVersionLongEntry.getKey();
						ADLMLogAppdata eachAppVersion = eachAppVersionLongEntry.getValue();
						JSONObject eachAppVerJSON = new JSONObject();
						eachAppVerJSON.put("appid", appID).put("version", eachAppVersion.getVersionNo());
						pkgAppVersion.put(eachAppVerJSON);
					}
					eachPkgJSON.put("appversions", pkgAppVersion);
				}
				packagesJSONArr.put(eachPkgJSON);
				// Package ids are collected as strings, but they are written out only in the
				// SCHEDULED case.
				selectedPackagesIdArray.put(eachPkgdata.getPackageID().toString());
			}
			toRet.put("initiated_by", initiatedByZUID).put("packages", packagesJSONArr).put("status_type",status).put("email_list", emailList);
			if(status == ProgressInfo.SCHEDULED.getValue()) {
				// Schedule keys are filled only for SCHEDULED, which requires scheduleId to be
				// set.
				toRet.put("schedule_id", scheduleId.toString());
				toRet.put("scheduled_date_time", scheduleTime);
				toRet.put("selectedpackagelist", selectedPackagesIdArray);
				toRet.put("selectedpackagelistcode", selectedPackagesListCode);
			}
			else if(status == ProgressInfo.MIGRATIONINPROGRESS.getValue()){
				// app_id_list holds only the apps whose own progress code is still
				// MIGRATIONINPROGRESS, not every app in the run.
				JSONArray migrationAppIds = new JSONArray();
				Map<Long, Map<String, Object>> appsMap = datagrid.getFinalSuccessStatus();
				for (Map.Entry<Long, Map<String, Object>> entry : appsMap.entrySet()) {
					ProgressInfo progInfo = ProgressInfo.getProgressInfo((Integer) entry.getValue().get("progress_code"));
					if(progInfo.equals(ProgressInfo.MIGRATIONINPROGRESS)){
						migrationAppIds.put(entry.getKey());
					}
				}
				toRet.put("app_id_list", migrationAppIds);
			}
			toRet.put("operation", operation.getIntValue());
			LOGGER.log(Level.SEVERE, "constructPublishInfo :: ENDS :: {0} ms", (System.currentTimeMillis()-startTime));
			return toRet;
		}
		else {
			Map<Long,Map<String,Object>> appsMap;
			// DEV_CREATION runs read their per-app failure status from a separate grid method.
			if(operation == Operation.DEV_CREATION){
				appsMap = datagrid.getFinalFailureStatusOnDevCreation();
			}
			else {
				appsMap = datagrid.getFinalFailureStatus();
			}
			JSONObject errorSummary = new JSONObject();
			// The error summary comes from the exception recorded on the engine, so this branch
			// expects one to have been set before the final notification.
			Long exceptionAppID = getADLMToolException().getTargetAppId();
			String appVersionNo = getADLMToolException().getVersionNo();
			String excepMsg = getADLMToolException().getDetailedErrorMessage(operation);
			errorSummary.put("appid", exceptionAppID).put("version", appVersionNo).put("error_msg", excepMsg);
			JSONArray packagesJSONArr = datagrid.getFinalFailureVersionStatus();
			JSONObject eventTimingJson = eventTimeLogger.getEventTimingAsJson();
			// Besides the packages and error summary, the failure JSON carries the blocking flags,
			// target environment type, operation, per-app status map and event timings.
			JSONObject toRet = new JSONObject().put("devScopeId", scopeName).put("targetScopeId", targetScopeId).put("initiated_by", initiatedByZUID).put("initiated_date_time", initiatedMillis).put("status_type", status).put("packages", packagesJSONArr).put("error_summary", errorSummary).put("adlmstatus", datagrid.isSpecificBlocking()).put("blockingID", datagrid.getBlockingAppID()).put("targetEnvironment", targetEnv.getType().getValue()).put("operation", operation.getIntValue()).put("appsMap", new JSONObject(appsMap)).put("event_timing", eventTimingJson);
			LOGGER.log(Level.SEVERE, "constructPublishInfo :: ENDS :: {0} ms", (System.currentTimeMillis()-startTime));
			return toRet;
		}
	}

	private String writeLogsToFile(ProgressInfo progressInfo) {
		LOGGER.log(Level.SEVERE, "writeLogsToFile :: STARTS");
		long startTime = System.currentTimeMillis();
		JSONObject publishInfoJson = constructPublishInfo(progressInfo);
		ADLMFileStorageUtil.VersionFileNames versionFileNameEnum = ADLMFileStorageUtil.VersionFileNames.PUBLISH_SUMMARY;
		// The file name is derived from "service" and the run's start millis, so each run gets its
		// own summary file.
		String filePath = versionFileNameEnum.getFileName("service", initiatedMillis);
		try {
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
			// A failed write is only logged, and the path is still returned, so callers may store
			// a path whose file was never written.
			sandboxBean.persistErrorInfo(creatorFileAPI, publishInfoJson, filePath);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "error while populating the package info json", e);
		}
		LOGGER.log(Level.SEVERE, "writeLogsToFile :: ENDS :: {0} ms", (System.currentTimeMillis()-startTime));
		return filePath;
	}
}
