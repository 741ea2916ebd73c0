/*
 * Tracks a package installation or migration run and sends its progress to a grid, a DB notifier,
 * a WMS notifier and mail. The constructor takes the notifiers, schedule data and mail recipients
 * from the config and starts the engine as ON. log and logWithoutMessage both update the grid row
 * and tell the DB notifier. Rows from logWithoutMessage wait in a buffer until the next log call
 * merges them into one WMS message. closeEngineWithFailure stores the exception that
 * prepareFailureMailValues later reads, and subclasses supply locking, notifications and the base
 * mail values.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LoggingEngine {
	private final static Logger LOGGER = Logger.getLogger(LoggingEngine.class.getName());

	final String scopeName;
	final CreatorFileAPI creatorFileAPI;
	private final TargetHost targetHost;
	final ADLMLogGrid datagrid;
	final LogDBNotifier dbNotifier;
	final LogWMSNotifier wmsNotifier;
	final LogMailNotifier mailNotifier;
	final Long initiatedMillis;
	final Long initiatedByZUID;
	final ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
	/**
	 * Package data logged by logWithoutMessage but not yet sent over WMS; the next log call drains
	 * it through prepareWMSMessageFromBufferedQueue.
	 */
	final List<ADLMLogPackagedata> bufferedQueue = new ArrayList<>();
	final Operation operation;
	final Long scheduleId, scheduleTime;

	final String selectedPackagesListCode;

	/**
	 * The constructor replaces this list with the config's mail addresses.
	 */
	List<String> emailList = new ArrayList<String>();

	public enum ADLMLoggingEngineStatus {
		OFF, // Stand by mode
		ON, // on progress
		HALFWAY, // when a single app has been tried and failed to build,install, deploy. it needs to be self corrected if possible.
		SUCCESS, // Migration has successfully done
		FAILURE // migration has failed
	}

	/**
	 * Each operation carries a fixed int code, and get maps a code back to its operation.
	 */
	public enum Operation {
		DEFAULT(0), DEV_CREATION(1), STAGE_CREATION(2), PUBLISH_TO_STAGE(3), PUBLISH_TO_PRODUCTION(4), STAGE_2_PUBLISH(5), SERVICE_PUBLISH(6);

		private final int intVal;

		private Operation(int intVal) {
			this.intVal = intVal;
		}

		public int getIntValue() {
			return this.intVal;
		}

		/**
		 * Scans the values in a loop; a code with no match, such as 7, throws
		 * IllegalArgumentException instead of returning null.
		 */
		public static Operation get(int intVal) {
			for (Operation op : Operation.values()) {
				if (op.intVal == intVal) {
					return op;
				}
			}

			throw new IllegalArgumentException("Operation does not exist for intVal " + intVal);
		}
	};

	/**
	 * Set to ON by the constructor and to FAILURE by closeEngineWithFailure; setStatus can set any
	 * value.
	 */
	public ADLMLoggingEngineStatus status;

	/**
	 * Stays null until closeEngineWithFailure runs.
	 */
	private ADLMToolException exception = null;

	LoggingEngine(String scopeName, TargetHost targetHost, ADLMLogGrid datagrid, final ADLMLogNotifierConfig config, Operation operation) {
		this.scopeName = scopeName;
		this.targetHost = targetHost;
		this.datagrid = datagrid;
		this.operation = operation;
		this.dbNotifier = config.getDBNotifier();
		this.wmsNotifier = config.getWMSNotifier();
		this.mailNotifier = config.getMailNotifier();
		this.eventTimeLogger = config.getEventTimeLogger();
		// Start time of the run, taken when the engine is built and returned by
		// getInitiatedMillis.
		this.initiatedMillis = System.currentTimeMillis();
		this.initiatedByZUID = Long.valueOf(config.getZuid());
		this.scheduleId = config.getScheduleId();
		this.scheduleTime = config.getScheduleTime();
		this.selectedPackagesListCode = config.getSelectedPackagesListCode();
		this.emailList = config.getMailAddress();
		this.creatorFileAPI = CreatorFileAPI.getInstance();

		this.status = ADLMLoggingEngineStatus.ON;
	}

	/**
	 * Writes the status to the grid, then to the DB, then over WMS. When nothing is buffered, only
	 * this package's app JSON is sent; otherwise the current package joins the buffer and every
	 * buffered app goes out in one message.
	 */
	final void log(final ADLMLogUtil.ADLMPackageInstallationStatus status, String key) {

		final ADLMLogPackagedata pkgData = this.datagrid.updateStatusInGrid(status, key);
		this.dbNotifier.updateInstallationAppProgress(pkgData);
		JSONArray messageJSONArray;
		// Example: logWithoutMessage for A and B, then log for C, gives a queue of A, B, C; one
		// WMS message then carries the apps of all three and the queue is emptied.
		if (bufferedQueue.isEmpty()) {
			messageJSONArray = pkgData.getAppJSON();
		}
		else {
			bufferedQueue.add(pkgData);
			messageJSONArray = prepareWMSMessageFromBufferedQueue();
		}
		final JSONObject messageJson = getWMSMessageTemplateJSON();
		messageJson.put("apps", messageJSONArray);

		this.wmsNotifier.updateProgress(messageJson);

	}

	/**
	 * Updates the grid and the DB like log but sends nothing over WMS; the row waits in
	 * bufferedQueue for the next log call.
	 */
	final void logWithoutMessage(final ADLMLogUtil.ADLMPackageInstallationStatus status, String key) {
		final ADLMLogPackagedata pkgData = this.datagrid.updateStatusInGrid(status, key);
		this.dbNotifier.updateInstallationAppProgress(pkgData);
		bufferedQueue.add(pkgData);
	}

	final void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
		this.eventTimeLogger.performEventLogging(opr, args);
	}

	final long getInitiatedMillis() {
		return this.initiatedMillis;
	}

	/**
	 * Keeps the exception for prepareFailureMailValues, records it in the grid and marks the
	 * engine FAILURE.
	 */
	final void closeEngineWithFailure(final ADLMToolException exception) {

		this.exception = exception;
		this.datagrid.updateFailureInGrid(exception);
		this.status = ADLMLoggingEngineStatus.FAILURE;
	}

	/**
	 * Marks one package as FAILURE in the grid only; no notifier is called.
	 */
	final void logFailureStatusInGrid(String pkgKey) {
		this.datagrid.updatePkgKey(ADLMLogUtil.ADLMPackageInstallationStatus.FAILURE, pkgKey);
	}

	abstract void lock() throws MissingMetaObjectException, DataAccessException;

	abstract void releaseLocks(Map<Long, Map<String, Object>> appsMap);

	abstract void sendInitialNotification(boolean dataMigInitiated) throws DataAccessException;

	abstract void sendFinalNotification() throws Exception;

	abstract void sendScheduleNotification() throws Exception;

	abstract void sendScheduleCancelNotification();

	abstract void closeEngineWithSuccess() throws ADLMDBNotifierException;

	public abstract void clearFilesFromFS();

	final void mapPackageInGrid(String pkgKey, Long pkgID) {
		this.datagrid.mapPackageInGrid(pkgKey, pkgID);
	}

	final ADLMLoggingEngineStatus getLoggingEngineStatus() {
		return this.status;
	}

	final ADLMToolException getADLMToolException() {
		return this.exception;
	}

	final void setStatus(ADLMLoggingEngineStatus status) {
		this.status = status;
	}

	final void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		this.datagrid.logAppProgressStatusOnSuccess(appIdsWithSchedule);
	}

	final void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
		this.datagrid.logAppProgressStatusOnMigrationFailure(appIdsWithSchedule);
	}

	/**
	 * Sends the final failure to the DB, then WMS, then mail. Mail is skipped for accounts where
	 * the production environment is disabled.
	 */
	public final void failureFinalNotify(final Map<Long, Map<String, Object>> appsMap, final String filePath, final Long id, final boolean isSpecificBlock, final HashMap<String, Object> mailValues) {

		this.dbNotifier.onFinalFailureUpdate(id, appsMap, filePath);
		this.wmsNotifier.onFinalFailureUpdate(this.getWMSMessageTemplateJSON(), appsMap);
		// mailValues must hold SCOPE_NAME as a numeric String. A missing key or non-numeric text
		// throws here, after the DB and WMS updates have already gone out.
		if (!DevZoneADLMUtil.isProductionEnvironmentDisabledAccount(Long.parseLong((String) mailValues.get("SCOPE_NAME")))) {
			this.mailNotifier.onFinalFailureUpdate(mailValues);
		}
	}

	/**
	 * Merges the app maps of all buffered packages by app id. A later entry replaces an earlier
	 * one for the same id, so each app appears once with its latest data. Because the map is a
	 * HashMap, the output order does not follow logging order.
	 */
	private JSONArray prepareWMSMessageFromBufferedQueue() {
		Map<Long, Map<String, String>> appid_VS_appDataMap = new HashMap<>();

		for (ADLMLogPackagedata unsentMessage : bufferedQueue) {
			appid_VS_appDataMap.putAll(unsentMessage.getAppMap());
		}

		// The queue is emptied here so the same rows are not sent again by the next log call.
		bufferedQueue.clear();

		JSONArray appJson = new JSONArray();

		for (Map.Entry<Long, Map<String, String>> entry : appid_VS_appDataMap.entrySet()) {
			Map<String, String> appLog = entry.getValue();
			JSONObject json = new JSONObject(appLog);
			appJson.put(json);
		}

		return appJson;

	}

	/**
	 * Adds a type and the environment link name only when the target is a TargetEnvironment; any
	 * other host gets an empty object.
	 */
	private JSONObject getWMSMessageTemplateJSON() {

		final JSONObject messageJson = new JSONObject();

		if (this.targetHost instanceof TargetEnvironment) {
			String envLinkName;
			try {
				envLinkName = ((TargetEnvironment) this.targetHost).getEnvironment().getLinkName();
			}
			catch (MissingMetaObjectException e) {
				LOGGER.log(Level.SEVERE, "ADLM ALERT :: Environment Meta missing", e);
				envLinkName = "N/A";
			}
			// The link name "development" selects environmentapps_status. Any other name,
			// including the N/A fallback, selects environmentapps_progress.
			messageJson.put("type", envLinkName.equals("Development".toLowerCase()) ? "environmentapps_status" : "environmentapps_progress");
			messageJson.put("environment_link_name", envLinkName);
		}

		return messageJson;
	}

	abstract HashMap<String, Object> prepareInitialMailValues();

	/**
	 * Starts from a copy of the subclass's initial values. For most operations it adds the app
	 * names and versions of each package; for DEV_CREATION it adds the dev app's name and edit URL
	 * instead. DATA_MIG is always set.
	 */
	HashMap<String, Object> prepareSuccessMailValues(boolean dataMigInitiated) {

		HashMap<String, Object> toRet = new HashMap<>(this.prepareInitialMailValues());

		if (operation != Operation.DEV_CREATION) {
			List<HashMap<String, Object>> pkgDataHash = new LinkedList<HashMap<String, Object>>();
			// Every package entry has PKG_NAME; APP_VERSION is added only when the package has app
			// data.
			for (ADLMLogPackagedata eachPkgData : this.datagrid.getAllPackgeData()) {
				HashMap<String, Object> eachPkgHash = new HashMap<String, Object>();
				eachPkgHash.put("PKG_NAME", eachPkgData.getPkgName());
				List<HashMap<String, Object>> appVersionList = new LinkedList<HashMap<String, Object>>();

				for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
					HashMap<String, Object> eachAppVersionHash = new HashMap<String, Object>();
					eachAppVersionHash.put("APP_NAME", eachAppVersionData.getAppName());
					eachAppVersionHash.put("VERSION_NO", eachAppVersionData.getVersionNo());
					appVersionList.add(eachAppVersionHash);
				}
				if (!appVersionList.isEmpty()) {
					eachPkgHash.put("APP_VERSION", appVersionList);
				}
				if (!eachPkgHash.isEmpty()) {
					pkgDataHash.add(eachPkgHash);
				}
			}
			toRet.put("PKG_VERSIONS", pkgDataHash);
		}
		else {
			toRet.put("IS_DEV_APP_CREATION", true);
			String devAppEnvLinkName = null;
			// Only the first package is read, and the break keeps just the link name of its first
			// app.
			ADLMLogPackagedata eachPkgData = this.datagrid.getAllPackgeData().get(0);
			if (eachPkgData != null) {
				for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
					devAppEnvLinkName = eachAppVersionData.getAppLinkName();
					break;
				}
			}

			if (devAppEnvLinkName != null) {
				toRet.put("DEV_APP_NAME", devAppEnvLinkName);
				// If building the URL fails, the error is logged and DEV_APP_NAME is still kept in
				// the map.
				try {
					toRet.put("DEV_APP_EDIT_URL", EnvironmentUtil.getAppEditFullUrl(scopeName, devAppEnvLinkName));
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while forming dev app edit URL", e);
				}
			}
		}

		toRet.put("DATA_MIG", dataMigInitiated);

		return toRet;
	}

	/**
	 * Same package data as prepareSuccessMailValues, plus error details when the grid's blocking
	 * status is SPECIFIC; it has no DATA_MIG and no dev edit URL.
	 */
	HashMap<String, Object> prepareFailureMailValues() {

		HashMap<String, Object> toRet = new HashMap<>(this.prepareInitialMailValues());

		if (ADLMLogGrid.ADLMLogGridBlockingStatus.SPECIFIC.equals(datagrid.getBlockingStatus())) {
			try {
				// These reads assume closeEngineWithFailure has stored an exception; if none is
				// stored, the Throwable catch below logs the error and skips the ERROR_ keys.
				Long exceptionAppID = this.getADLMToolException().getTargetAppId();
				String appVersionNo = this.getADLMToolException().getVersionNo();
				String excepMsg = this.getADLMToolException().getDetailedErrorMessage(operation);

				if (exceptionAppID != null) {
					// Converts the app id to its base app id before looking up the link name shown
					// as ERROR_APP_NAME.
					exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
					String appLinkName = AppCreatorUtil.getAppLinkName(exceptionAppID);
					toRet.put("ERROR_APP_NAME", appLinkName);
				}

				toRet.put("ERROR_APP_VERSION", appVersionNo);
				toRet.put("ERROR_MSG", excepMsg);
			}
			catch (Throwable ex) {
				LOGGER.log(Level.SEVERE, "Error while fetching the applinkname", ex);
			}
		}

		if (operation != Operation.DEV_CREATION) {
			List<HashMap<String, Object>> pkgDataHash = new LinkedList<HashMap<String, Object>>();
			for (ADLMLogPackagedata eachPkgData : this.datagrid.getAllPackgeData()) {
				HashMap<String, Object> eachPkgHash = new HashMap<String, Object>();
				eachPkgHash.put("PKG_NAME", eachPkgData.getPkgName());
				List<HashMap<String, Object>> appVersionList = new LinkedList<HashMap<String, Object>>();

				for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
					HashMap<String, Object> eachAppVersionHash = new HashMap<String, Object>();
					eachAppVersionHash.put("APP_NAME", eachAppVersionData.getAppName());
					eachAppVersionHash.put("VERSION_NO", eachAppVersionData.getVersionNo());
					appVersionList.add(eachAppVersionHash);
				}
				if (!appVersionList.isEmpty()) {
					eachPkgHash.put("APP_VERSION", appVersionList);
				}
				if (!eachPkgHash.isEmpty()) {
					pkgDataHash.add(eachPkgHash);
				}
			}
			toRet.put("PKG_VERSIONS", pkgDataHash);
		}
		else {
			toRet.put("IS_DEV_APP_CREATION", true);
			String devAppEnvLinkName = null;
			ADLMLogPackagedata eachPkgData = this.datagrid.getAllPackgeData().get(0);
			if (eachPkgData != null) {
				for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
					devAppEnvLinkName = eachAppVersionData.getAppLinkName();
					break;
				}
			}

			if (devAppEnvLinkName != null) {
				toRet.put("DEV_APP_NAME", devAppEnvLinkName);
			}

		}
		return toRet;
	}

}
