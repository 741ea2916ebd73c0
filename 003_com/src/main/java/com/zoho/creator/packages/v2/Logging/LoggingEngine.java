package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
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
	
	private static final Logger LOGGER = Logger.getLogger(LoggingEngine.class.getName());
	
    /**
     * The constructor sets ON and closeEngineWithFailure sets FAILURE; every other value is
     * assigned only through setStatus or the public field.
     */
    public enum ADLMLoggingEngineStatus {
        OFF, ON, HALFWAY, SUCCESS, FAILURE
    }

    public enum Operation {
        DEFAULT(0), DEV_CREATION(1), STAGE_CREATION(2), PUBLISH_TO_STAGE(3), PUBLISH_TO_PRODUCTION(4), STAGE_2_PUBLISH(5), SERVICE_PUBLISH(6);
        // 1 - Dev Creation , 2 - stage Creation, 3 - Package Publish to
        // Staging,
        // 4 - Package Publish to Production, 5 - Stage 2
        // Publish, 6 - Service Publish

        private final int intVal;

        private Operation(int intVal) {
            this.intVal = intVal;
        }

        public int getIntValue() {
            return intVal;
        }

        /**
         * Does a linear search over the constants; an unknown code such as 7 throws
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
    }
    
    final String scopeName;
    final CreatorFileAPI creatorFileAPI;
    private final TargetHost targetHost;
    final ADLMLogGrid datagrid;

    final LogDBNotifier dbNotifier;
    final LogWMSNotifier wmsNotifier;
    final LogMailNotifier mailNotifier;
    /**
     * Captured once in the constructor, so it marks when the engine was built, not when the first
     * status was logged.
     */
    final Long initiatedMillis;
    final Long initiatedByZUID;
    final ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
    /**
     * Holds grid entries recorded by logWithoutMessage that WMS has not seen yet. The next log
     * call drains it, and nothing else empties it.
     */
    final List<ADLMLogPackagedata> bufferedQueue = new ArrayList<>();
    final Operation operation;
    final Long scheduleId;
    final Long scheduleTime;
    final String selectedPackagesListCode;
    
    /**
     * The initial empty list is replaced in the constructor by the config's mail addresses.
     */
    List<String> emailList = new ArrayList<String>();
    
    public ADLMLoggingEngineStatus status;
    private ADLMToolException exception = null;
    
    /**
     * Takes every notifier and all run metadata from config, so the engine owns no notifier setup
     * of its own; the engine starts in status ON.
     */
    LoggingEngine(String scopeName, TargetHost targetHost, ADLMLogGrid datagrid, ADLMLogNotifierConfig config, Operation operation) {
        this.scopeName = scopeName;
        this.targetHost = targetHost;
        this.datagrid = datagrid;
        this.operation = operation;

        dbNotifier = config.getDBNotifier();
        wmsNotifier = config.getWMSNotifier();
        mailNotifier = config.getMailNotifier();
        eventTimeLogger = config.getEventTimeLogger();
        initiatedMillis = System.currentTimeMillis();
        initiatedByZUID = Long.valueOf(config.getZuid());
        scheduleId = config.getScheduleId();
        scheduleTime = config.getScheduleTime();
        selectedPackagesListCode = config.getSelectedPackagesListCode();
        emailList = config.getMailAddress();
        creatorFileAPI = CreatorFileAPI.getInstance();

        status = ADLMLoggingEngineStatus.ON;
    }
    
    /**
     * Updates the grid first, so both notifiers receive the updated package data; then it writes
     * progress to the database and pushes one WMS message.
     */
    final void log(ADLMLogUtil.ADLMPackageInstallationStatus status, String key) {
        // Notifying WMS bundling multiple appData
    	ADLMLogPackagedata pkgData = datagrid.updateStatusInGrid(status, key);
    	dbNotifier.updateInstallationAppProgress(pkgData);
    	JSONArray messageJSONArray;
    	// Example: logWithoutMessage(A), logWithoutMessage(B), then log(C) sends one WMS message
    	// carrying the apps of A, B and C and leaves the queue empty. With nothing queued, only
    	// C's own app JSON is sent.
    	if(bufferedQueue.isEmpty()) {
    		messageJSONArray = pkgData.getAppJSON();
    	} else {
    		bufferedQueue.add(pkgData);
    		messageJSONArray = prepareWMSMessageFromBufferedQueue();
    	}
		// The "apps" array goes into a fresh template each time, so the environment fields are
		// re-read for every message.
		JSONObject messageJson = getWMSMessageTemplateJSON();
		messageJson.put("apps", messageJSONArray);
		wmsNotifier.updateProgress(messageJson);
    }
    
    final void logWithoutMessage(ADLMLogUtil.ADLMPackageInstallationStatus status, String key) {
    	// Buffered here; sent to WMS with the next logged message
    	ADLMLogPackagedata pkgData = datagrid.updateStatusInGrid(status, key);
    	// The database sees this status immediately; only the WMS push waits.
    	dbNotifier.updateInstallationAppProgress(pkgData);
    	bufferedQueue.add(pkgData);
    }
    
    final void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object ... args) {
    	eventTimeLogger.performEventLogging(opr, args);
    }
    
    final long getInitiatedMillis() {
    	return initiatedMillis;
    }
    
    /**
     * Must run before prepareFailureMailValues when the grid's blocking status is SPECIFIC,
     * because that method reads the stored exception for the error fields.
     */
    final void closeEngineWithFailure(ADLMToolException exception) {
    	this.exception = exception;
    	datagrid.updateFailureInGrid(exception);
    	status = ADLMLoggingEngineStatus.FAILURE;
    }
	
	final void logFailureStatusInGrid(String pkgKey) {
		datagrid.updatePkgKey(ADLMLogUtil.ADLMPackageInstallationStatus.FAILURE, pkgKey);
	}
	
	abstract void lock() throws MissingMetaObjectException, DataAccessException;
	
	abstract void releaseLocks(Set<Long> appIds);
	
	abstract void sendInitialNotification(boolean dataMigInitiated) throws DataAccessException;
	
	abstract void sendFinalNotification();
	
	abstract void sendScheduleNotification();
	
	abstract void sendScheduleCancelNotification();
	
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
    	datagrid.logAppProgessStatusOnSuccess(appIdsWithSchedule);
    }
    
    /**
     * Notifies in a fixed order (database, then WMS, then mail); mailValues is built by the caller
     * and passed to the mail notifier unchanged.
     */
    public final void failureFinalNotify(Map<Long,Map<String,Object>> appsMap, String filePath, Long id, boolean isSpecificBlock, HashMap<String, Object> mailValues) {
    	dbNotifier.onFinalFailureUpdate(id, appsMap, filePath);
    	wmsNotifier.onFinalFailureUpdate(getWMSMessageTemplateJSON(), appsMap);
    	mailNotifier.onFinalFailureUpdate(mailValues);
    }
	
	// Notifying WMS and Batching messages in a single notification QUEUE, inside engine
	private JSONArray prepareWMSMessageFromBufferedQueue() {
		// Merges the per-app maps keyed by app id, so an app seen in several queued entries is
		// sent once with its latest data. The current entry was added last, so its values
		// overwrite older ones.
		Map<Long, Map<String, String>> appid_VS_appDataMap = new HashMap<>();
		for(ADLMLogPackagedata unsentMessage : bufferedQueue) {
			appid_VS_appDataMap.putAll(unsentMessage.getAppMap());
		}
		// The queue is cleared before the JSON is built, so a later log call with nothing queued
		// sends only its own package's apps.
		bufferedQueue.clear();
		JSONObject json;
		JSONArray appJson = new JSONArray();
		for(Map.Entry<Long, Map<String, String>> entry : appid_VS_appDataMap.entrySet()) {
			Map<String, String> appLog = entry.getValue();
			json = new JSONObject(appLog);
			appJson.put(json);
		}
		return appJson;
	}
	
	// Environment related information should be passed to WMS, along with the PKG-APP data
	private JSONObject getWMSMessageTemplateJSON() {
		JSONObject messageJson = new JSONObject();
		// Targets that are not environments get an empty template, and the message carries only
		// "apps".
		if(targetHost instanceof TargetEnvironment) {
			String envLinkName;
			try {
				envLinkName = ((TargetEnvironment) targetHost).getEnvironment().getLinkName();
			} catch (MissingMetaObjectException e) {
				LOGGER.log(Level.SEVERE, "ADLM ALERT :: Environment Meta missing", e);
				// A missing environment still produces a message, labelled with the "N/A" link
				// name and sent as a progress update.
				envLinkName = "N/A";
			}
			// A case-sensitive match against the lowercase "development" marks status messages;
			// every other link name, including "N/A", is sent as progress.
			messageJson.put("type", envLinkName.equals("Development".toLowerCase()) ? "environmentapps_status" : "environmentapps_progress");
			messageJson.put("environment_link_name", envLinkName);
		} 
		return messageJson;
	}
	
	abstract HashMap<String, Object> prepareInitialMailValues();
    
    /**
     * Starts from a copy of the subclass's initial values. Non-dev operations get a PKG_VERSIONS
     * list of package names with their app name and version pairs; dev creation instead gets the
     * first app's link name and an edit URL. DATA_MIG is added in both cases.
     */
    HashMap<String, Object> prepareSuccessMailValues(boolean dataMigInitiated) {
        HashMap<String, Object> toRet = new HashMap<String, Object>(prepareInitialMailValues());
        if(operation != Operation.DEV_CREATION) {
            List<HashMap<String, Object>> pkgDataHash = new LinkedList<HashMap<String, Object>>(); 
            for (ADLMLogPackagedata eachPkgData : datagrid.getAllPackgeData()) {
                HashMap<String, Object> eachPkgHash = new HashMap<String, Object>();
                eachPkgHash.put("PKG_NAME", eachPkgData.getPkgName());
                List<HashMap<String, Object>> appVersionList = new LinkedList<HashMap<String, Object>>();
                for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
                    HashMap<String, Object> eachAppVersionHash = new HashMap<String, Object>();
                    eachAppVersionHash.put("APP_NAME", eachAppVersionData.getAppName());
                    eachAppVersionHash.put("VERSION_NO", eachAppVersionData.getVersionNo());
                    appVersionList.add(eachAppVersionHash);
                }
                // APP_VERSION is left out for a package with no apps, so templates and subjects
                // reading it must allow the key to be absent.
                if (!appVersionList.isEmpty()) {
                    eachPkgHash.put("APP_VERSION", appVersionList);
                }
                if (!eachPkgHash.isEmpty()) {
                    pkgDataHash.add(eachPkgHash);
                }
            }
            toRet.put("PKG_VERSIONS", pkgDataHash);
        } else {
            toRet.put("IS_DEV_APP_CREATION", true);
            String devAppEnvLinkName = null;
            // Only the first package is read, and only its first app in the app map's iteration
            // order names the dev app.
            ADLMLogPackagedata eachPkgData = datagrid.getAllPackgeData().get(0);
            if(eachPkgData != null) {
                for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
                    devAppEnvLinkName = eachAppVersionData.getAppLinkName();
                    break;
                }
            }
            if(devAppEnvLinkName != null) {
                toRet.put("DEV_APP_NAME", devAppEnvLinkName);
                try {
                    toRet.put("DEV_APP_EDIT_URL", EnvironmentUtil.getAppEditFullUrl(scopeName, devAppEnvLinkName));
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Exception while forming dev app edit URL", e);
                }
            }
        }
        toRet.put("DATA_MIG", dataMigInitiated);
        return toRet;
    }

    /**
     * Builds the same package and app layout as prepareSuccessMailValues, with no DATA_MIG flag
     * and no edit URL. When the grid is blocked on a specific app, it adds error details taken
     * from the exception stored by closeEngineWithFailure.
     */
    HashMap<String, Object> prepareFailureMailValues() {
        HashMap<String, Object> toRet = new HashMap<String, Object>(prepareInitialMailValues());
        if (ADLMLogGrid.ADLMLogGridBlockingStatus.SPECIFIC.equals(datagrid.getBlockingStatus())) {
            // Any failure here, including no stored exception, is logged and not rethrown. Error
            // keys written before the failure stay in the map and later ones are skipped.
            try {
                Long exceptionAppID = getADLMToolException().getTargetAppId();
                String appVersionNo = getADLMToolException().getVersionNo();
                String excepMsg = getADLMToolException().getDetailedErrorMessage(operation);
                String appLinkName;
                if (exceptionAppID != null) {
                    // The target app id is mapped to its base app id before the link name lookup,
                    // and ERROR_APP_NAME is set only when the exception carries an app id.
                    exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
                    appLinkName = AppCreatorUtil.getAppLinkName(exceptionAppID);
                    toRet.put("ERROR_APP_NAME", appLinkName);
                }
                toRet.put("ERROR_APP_VERSION", appVersionNo);
                toRet.put("ERROR_MSG", excepMsg);
                
            } catch (Throwable ex) {
                LOGGER.log(Level.SEVERE, "Error while fetching the applinkname", ex);
            }
        }
        if (operation != Operation.DEV_CREATION) {
            List<HashMap<String, Object>> pkgDataHash = new LinkedList<HashMap<String, Object>>(); 
            for (ADLMLogPackagedata eachPkgData : datagrid.getAllPackgeData()) {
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
        } else {
            toRet.put("IS_DEV_APP_CREATION", true);
            String devAppEnvLinkName = null;
            ADLMLogPackagedata eachPkgData = datagrid.getAllPackgeData().get(0);
            if(eachPkgData != null) {
                for (ADLMLogAppdata eachAppVersionData : eachPkgData.getAppData().values()) {
                    devAppEnvLinkName = eachAppVersionData.getAppLinkName();
                    break;
                }
            }
            if(devAppEnvLinkName != null) {
                toRet.put("DEV_APP_NAME", devAppEnvLinkName);
            }
        }
        return toRet;
    }
}
