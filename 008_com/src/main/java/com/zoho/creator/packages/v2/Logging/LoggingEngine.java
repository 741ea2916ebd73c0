/*
 * Tracks the progress of a package installation run and sends each status change to a log grid, a
 * database notifier, a WMS push notifier and a mail notifier. Subclasses supply locking, the
 * initial, final and schedule notifications, and the base mail values, and this class builds the
 * success and failure mail payloads on top of those. log records a status in the grid, writes it
 * to the database and pushes it over WMS. logWithoutMessage does only the first two steps and
 * holds the update in bufferedQueue until the next log call sends every buffered app entry
 * together. status starts as ON, and closeEngineWithFailure sets it to FAILURE and keeps the
 * exception that prepareFailureMailValues reads later.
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
	public enum Operation {

		DEFAULT(0),
		DEV_CREATION(1),
		STAGE_CREATION(2),
		PUBLISH_TO_STAGE(3),
		PUBLISH_TO_PRODUCTION(4),
		STAGE_2_PUBLISH(5),
		SERVICE_PUBLISH(6);

        private final int intVal;

        Operation(int typeVal) {
            this.intVal = typeVal;
        }

		public int getIntValue() {
			return intVal;
		}

		/**
		 * Scans the constants in order and returns the one whose code matches; for example get(3)
		 * returns PUBLISH_TO_STAGE, and get(7) throws IllegalArgumentException.
		 */
		public static Operation get(int intValue) {
			for (Operation type : Operation.values()) {
				if (type.getIntValue() == intValue) {
					return type;
				}
			}
			throw new IllegalArgumentException("Operation does not exist for intVal " + intValue);
		}
	}

	final String scopeName;
	final CreatorFileAPI creatorFileAPI;
	private final TargetHost targetHost;
	final ADLMLogGrid datagrid;
	final LogDBNotifier dbNotifier;
	final LogWMSNotifier wmsNotifier;
	final LogMailNotifier mailNotifier;
	final Long initiatedMillis, initiatedByZUID;
	final ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
	/**
	 * Holds grid updates recorded by logWithoutMessage; the list is emptied only when log calls
	 * prepareWMSMessageFromBufferedQueue.
	 */
	final List<ADLMLogPackagedata> bufferedQueue = new ArrayList<>();
	final Operation operation;
	final Long scheduleId;
	final Long scheduleTime;
	final String selectedPackagesListCode;
	List<String> emailList = new ArrayList<String>();

	public ADLMLoggingEngineStatus status;
	private static final Logger LOGGER = Logger.getLogger(LoggingEngine.class.getName());
	private ADLMToolException exception = null;

	
	public enum ADLMLoggingEngineStatus {
		OFF, ON, HALFWAY, SUCCESS, FAILURE
	}

	/**
	 * Every notifier and the event timer come from config, so config must be fully populated
	 * before the engine is built.
	 */
	LoggingEngine(String scopeName, TargetHost targetHost, ADLMLogGrid datagrid, ADLMLogNotifierConfig config,
			Operation operation) {
		this.scopeName = scopeName;
		this.targetHost = targetHost;
		this.datagrid = datagrid;
		this.operation = operation;
		dbNotifier = config.getDBNotifier();
		wmsNotifier = config.getWMSNotifier();
		mailNotifier = config.getMailNotifier();
        eventTimeLogger = config.getEventTimeLogger();
        // The start time is captured once at construction and returned by getInitiatedMillis.
        initiatedMillis = System.currentTimeMillis();
        initiatedByZUID = Long.valueOf(config.getZuid());
        scheduleId = config.getScheduleId();
        scheduleTime = config.getScheduleTime();
        selectedPackagesListCode = config.getSelectedPackagesListCode();
        // Replaces the empty list set at the field declaration with the addresses from config.
        emailList = config.getMailAddress();
        creatorFileAPI = CreatorFileAPI.getInstance();
		status = LoggingEngine.ADLMLoggingEngineStatus.ON;
	}

	final void log(ADLMLogUtil.ADLMPackageInstallationStatus status, String key) {

		ADLMLogPackagedata pkgData = datagrid.updateStatusInGrid(status, key);
		dbNotifier.updateInstallationAppProgress(pkgData);
        JSONArray messageJSONArray;
	    // With nothing buffered, only the current package's app JSON is pushed.
	    if(bufferedQueue.isEmpty()) {
            messageJSONArray = pkgData.getAppJSON();
        }
	    else {
            // Flush the buffered updates together with the current one
            bufferedQueue.add(pkgData);
            // The current update is added last, so where an app id also appears in an earlier
            // buffered update, the current entry overrides it in the merged map.
            messageJSONArray = prepareWMSMessageFromBufferedQueue();
	    }
		// Type and environment fields are added only for TargetEnvironment hosts; for any other
		// host the message carries just "apps".
		JSONObject messageJson = getWMSMessageTemplateJSON();
		messageJson.put("apps", messageJSONArray);
		wmsNotifier.updateProgress(messageJson);
	}

	/**
	 * Sends no WMS message here; the update waits in bufferedQueue and goes out with the next log
	 * call.
	 */
	final void logWithoutMessage(ADLMLogUtil.ADLMPackageInstallationStatus status, String key) {

		ADLMLogPackagedata pkgData = datagrid.updateStatusInGrid(status, key);
		dbNotifier.updateInstallationAppProgress(pkgData);
		bufferedQueue.add(pkgData);
	}

	final void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object... args) {
		eventTimeLogger.performEventLogging(opr, args);
	}
	
	final long getInitiatedMillis() {
		return initiatedMillis;
	}

    abstract void lock() throws MissingMetaObjectException, DataAccessException;

    /**
     * Notifies no one; callers send the failure notices through failureFinalNotify, which is built
     * from the exception stored here.
     */
    final void closeEngineWithFailure(ADLMToolException exception) {
        this.exception = exception;
        datagrid.updateFailureInGrid(exception);
        status = ADLMLoggingEngineStatus.FAILURE;
	}
	
    final void logFailureStatusInGrid(String pkgKey) {
    	datagrid.updatePkgKey(ADLMLogUtil.ADLMPackageInstallationStatus.FAILURE, pkgKey);
    }

	abstract void sendInitialNotification(boolean dataMigInitiated) throws DataAccessException;

	abstract void sendFinalNotification() throws Exception;

	abstract void sendScheduleNotification() throws Exception;

	abstract void sendScheduleCancelNotification();
	
	abstract void releaseLocks(Set<Long> appIdsWithSchedule);

	abstract void closeEngineWithSuccess() throws ADLMDBNotifierException;

	public abstract void clearFilesFromFS();

	final void mapPackageInGrid(String pkgKey, Long pkgID) {
		datagrid.mapPackageInGrid(pkgKey, pkgID);
	}

	final ADLMLoggingEngineStatus getLoggingEngineStatus() {
		return status;
	}

    final ADLMToolException getADLMToolException() {
        return exception;
    }
    
    final void setStatus(ADLMLoggingEngineStatus status) {
    	this.status = status;
    }

    final void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
        
    	this.datagrid.logAppProgessStatusOnSuccess(appIdsWithSchedule);
    	
    }
    /**
     * The database and WMS notifiers are always called. mailValues must hold SCOPE_NAME as a
     * numeric String, or the cast or parse throws before any mail is sent.
     */
    public final void failureFinalNotify(Map<Long,Map<String,Object>>appsMap,String filePath,Long id, boolean isSpecificBlock, HashMap<String, Object> mailValues) {
    	dbNotifier.onFinalFailureUpdate(id, appsMap, filePath);
    	wmsNotifier.onFinalFailureUpdate(getWMSMessageTemplateJSON(), appsMap);
        // Disable production disabled accounts from failure mails
    	if(! DevZoneADLMUtil.isProductionEnvironmentDisabledAccount(Long.parseLong((String)mailValues.get("SCOPE_NAME")))) {
    		this.mailNotifier.onFinalFailureUpdate(mailValues);
    	}
    }
    
	/**
	 * Merges the app maps of all buffered updates by app id, so a later update replaces an earlier
	 * one for the same app. For example, buffers {1:a, 2:b} then {2:c} yield two JSON objects, a
	 * and c. The array follows HashMap iteration order, not the order of logging.
	 */
	private JSONArray prepareWMSMessageFromBufferedQueue() {
		Map<Long, Map<String, String>> appid_VS_appDataMap = new HashMap<>();
		for (ADLMLogPackagedata unsentMessage : bufferedQueue) {
			appid_VS_appDataMap.putAll(unsentMessage.getAppMap());
		}
		bufferedQueue.clear();
		JSONArray appJson = new JSONArray();
		for (Map.Entry<Long, Map<String, String>> entry : appid_VS_appDataMap.entrySet()) {
			Map<String, String> appLog = entry.getValue();
			JSONObject json = new JSONObject(appLog);
			appJson.put(json);
		}
		return appJson;
	}
    
	private JSONObject getWMSMessageTemplateJSON() {
		JSONObject messageJson = new JSONObject();
		String envLinkName;
		if (targetHost instanceof TargetEnvironment) {

			try {
				
				// A missing environment meta is logged and replaced by "N/A", and the message is
				// still built with the progress type.
				envLinkName = ((TargetEnvironment)targetHost).getEnvironment().getLinkName(); 
				
			} catch (MissingMetaObjectException e) {
				envLinkName = "N/A";
				LOGGER.log(Level.SEVERE, "ADLM ALERT :: Environment Meta missing", e);
			}

			// "Development".toLowerCase() is "development", so only that exact link name gives
			// environmentapps_status; for example "stage" gives environmentapps_progress.
			messageJson.put("type", (envLinkName.equals("Development".toLowerCase()) ? "environmentapps_status" : "environmentapps_progress"));

			messageJson.put("environment_link_name", envLinkName);

		}

		return messageJson;

	}

	abstract HashMap<String, Object> prepareInitialMailValues();

	/**
	 * Copies the subclass's initial values into a new map so that the extra keys below stay out of
	 * the map prepareInitialMailValues returned.
	 */
	HashMap<String, Object> prepareSuccessMailValues(boolean dataMigInitiated) {
		HashMap<String, Object> toRet = new HashMap<String, Object>(prepareInitialMailValues());

		// For operations other than DEV_CREATION, each package becomes a PKG_NAME entry. A package
		// with apps also gets an APP_VERSION list of APP_NAME and VERSION_NO pairs.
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
		}else{
			toRet.put("IS_DEV_APP_CREATION", true);
			
			String devAppEnvLinkName = null;
			// Expects at least one package entry; the null check below covers only a null first
			// element.
			ADLMLogPackagedata eachPkgData = this.datagrid.getAllPackgeData().get(0);
			if (eachPkgData != null) {
				// Only the first app's link name is needed
				for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
					devAppEnvLinkName = eachAppVersionData.getAppLinkName();
					break;
				}
			}
			
			if (devAppEnvLinkName != null) {
				toRet.put("DEV_APP_NAME", devAppEnvLinkName);
				
				// If the URL cannot be formed, the error is logged and DEV_APP_EDIT_URL is left
				// out, but the remaining mail values are still returned.
				try {
					toRet.put("DEV_APP_EDIT_URL", EnvironmentUtil.getAppEditFullUrl(scopeName, devAppEnvLinkName));
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while forming dev app edit URL", e);
				}
			}
		}
		// DATA_MIG is set in both branches.
		toRet.put("DATA_MIG", dataMigInitiated);
		return toRet;
	}

	

	/**
	 * Unlike the success values, this adds error details only when the grid's blocking status is
	 * SPECIFIC, and it sets no DATA_MIG and no edit URL.
	 */
	HashMap<String, Object> prepareFailureMailValues() {
		HashMap<String, Object> toRet = new HashMap<String, Object>(prepareInitialMailValues());
		
		if(ADLMLogGrid.ADLMLogGridBlockingStatus.SPECIFIC.equals(this.datagrid.getBlockingStatus())){
			// Any Throwable is logged and swallowed. If closeEngineWithFailure was never called,
			// the stored exception is null, and the resulting error also lands here, possibly
			// leaving only some ERROR_ keys set.
			try{
				Long exceptionAppID = this.getADLMToolException().getTargetAppId();
				String appVersionNo = this.getADLMToolException().getVersionNo();
				String excepMsg = this.getADLMToolException().getDetailedErrorMessage(this.operation);
				if(exceptionAppID != null){
					// The target app id is mapped to its base app id before the link name is
					// looked up.
					exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
					String appLinkName = AppCreatorUtil.getAppLinkName(exceptionAppID);
					toRet.put("ERROR_APP_NAME", appLinkName);
				}
				toRet.put("ERROR_APP_VERSION", appVersionNo);
				toRet.put("ERROR_MSG", excepMsg);
			}catch(Throwable ex){
				LOGGER.log(Level.SEVERE, "Error while fetching the applinkname",ex);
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
		}else{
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
