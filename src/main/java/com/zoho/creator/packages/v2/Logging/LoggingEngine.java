/*
 * Tracks one installation or publish run over a grid of package data and reports its progress to a
 * database notifier, a WMS notifier and a mail notifier. It also writes a JSON publish summary to
 * the file store through the sandbox bean. The constructor sets the status to ON. Per-package
 * calls to log update the grid and the database. A run ends either by a subclass setting SUCCESS
 * or HALFWAY, or by closeEngineWithFailure recording the exception and setting FAILURE.
 * sendFinalNotification then picks its notifications by that status. Subclasses supply locking,
 * the summary file name and the full publish info built on constructPublishInfo_Base.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.Exception.ADLMDBNotifierException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.DSErrorDetails;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
import com.zoho.creator.packages.v2.Logging.handler.ADLMEventTimingLogHandler;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import freemarker.template.DefaultObjectWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for the engines that run installations and publishes. The shared grid, the notifiers and
 * the status field are read and changed by both the base methods and the subclasses, so each
 * subclass works against the same per-run state.
 */
public abstract class LoggingEngine {
	
	private static final Logger LOGGER = Logger.getLogger(LoggingEngine.class.getName());
	
	final String scopeName;
	final CreatorFileAPI creatorFileAPI;
	/**
	 * Used here only to find the environment link name for WMS messages and the environment
	 * details for mail. ADLMLoggingEngine expects it to be a TargetEnvironment.
	 */
	private final TargetHost targetHost;
	final ADLMPackagesGrid datagrid;
	
	/**
	 * The three notifiers are created by the notifier config inside the constructor and are only
	 * read from it afterwards.
	 */
	final LogDBNotifier dbNotifier;
	final LogWMSNotifier wmsNotifier;
	final LogMailNotifier mailNotifier;
	/**
	 * Captured once at construction. It becomes initiated_date_time in the summary JSON and the
	 * initiated time in mail values.
	 */
	final Long initiatedMillis;
	final Long initiatedByZUID;
	final ADLMEventTimingLogHandler<Class<?>> eventTimeLogger;
	
	final Operation operation;
	
	// Scheduling
	final Long scheduleId;
	/**
	 * The schedule fields are read only when building SCHEDULED publish info. scheduleId must be
	 * non-null at that point, because toString is called on it.
	 */
	final Long scheduleTime;
	final String selectedPackagesListCode;
	
	// Common
	List<String> emailList;
	
	/**
	 * Only SUCCESS, HALFWAY and FAILURE lead to any work in sendFinalNotification. With ON or OFF,
	 * that method only logs its timing.
	 */
	public static enum ADLMLoggingEngineStatus{
		OFF,
		ON,
		HALFWAY,
		SUCCESS,
		FAILURE
	}
	
	public ADLMLoggingEngineStatus status;
		
	/**
	 * intVal is the number written as the operation key in the summary JSON.
	 */
	public static enum Operation {
		DEFAULT(0),
		DEV_CREATION(1),
		STAGE_CREATION(2),
		PUBLISH_TO_STAGE(3),
		PUBLISH_TO_PRODUCTION(4),
		STAGE_2_PUBLISH(5), 
		SERVICE_PUBLISH(6);
		
		private final int intVal;
		
		Operation(int intVal) {
			this.intVal = intVal;
		}
		
		public int getIntValue() {
			return this.intVal;
		}
		
		/**
		 * Scans every constant linearly. For example, get(4) returns PUBLISH_TO_PRODUCTION, while
		 * get(7) matches no constant and throws IllegalArgumentException.
		 */
		public static Operation get(int intVal) {
			for (Operation op : values()) {
				if(op.intVal == intVal) {
					return op;
				}
			}
			throw new IllegalArgumentException("Operation does not exist for intVal " + intVal);
		}
	}
	
	/**
	 * Stays null until closeEngineWithFailure. The error branch of constructPublishInfo_Base and
	 * prepareFailureMailValues dereference it, so it must be set before either runs.
	 */
	private ADLMToolException exception = null;
	
	LoggingEngine(String scopeName, TargetHost targetHost, ADLMPackagesGridInput gridConfig, 
			ADLMLogNotifierConfig config, Operation operation) {
		
		this.scopeName = scopeName;
		this.targetHost = targetHost;
		// The grid comes from ADLMPackagesGrid.getInstance, keyed on the grid input and the
		// operation, rather than being built directly here.
		this.datagrid = ADLMPackagesGrid.getInstance(gridConfig, operation);
		this.operation = operation;
		
		// Passes this to the notifier config before the remaining final fields are assigned. At
		// that moment only scopeName, targetHost, datagrid and operation hold values, and the
		// notifier getters below are valid only after this call.
		config.initializeNotifiers(this, operation);
		// notifiers
		dbNotifier = config.getDBNotifier();
		wmsNotifier = config.getWMSNotifier();
		mailNotifier = config.getMailNotifier();
		
		eventTimeLogger = config.getEventTimeLogger();
		initiatedMillis = System.currentTimeMillis();
		// Boxed so that it can go straight into JSON and into IAM lookups by user id.
		initiatedByZUID = Long.valueOf(config.getZuid());
		
		scheduleId = config.getScheduleId();
		scheduleTime = config.getScheduleTime();
		selectedPackagesListCode = config.getSelectedPackagesListCode();
		emailList = config.getMailAddress();
		
		creatorFileAPI = CreatorFileAPI.getInstance();
		
		// Set last, once every field is ready.
		status = ADLMLoggingEngineStatus.ON;
	}
	
	/**
	 * Updates the grid entry for the key first, then persists the returned package data.
	 * Environment creation is the only case that writes a summary here: after a SUCCESS in
	 * DEV_CREATION or STAGE_CREATION, an IN_PROGRESS summary is written and its path is stored
	 * against the blocking app. Checked failures from that step are rethrown as RuntimeException.
	 * The WMS update is sent only when notify is true.
	 */
	final void log(ADLMLogUtil.InstallationStatus status, String key, boolean notify) {
		ADLMPackageData pkgData = datagrid.updateStatusInGrid(status, key);
		dbNotifier.updateInstallationAppProgress(pkgData);
		
		if (status == ADLMLogUtil.InstallationStatus.SUCCESS && (operation == Operation.DEV_CREATION || operation == Operation.STAGE_CREATION) ) {
			try {
				String zfsPath = writeLogsToFile(EnvironmentUtil.ProgressInfo.IN_PROGRESS);
				dbNotifier.updateInstallationErrorInfo(datagrid.getBlockingAppID(), zfsPath);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		if(notify) {
			wmsNotifier.updateProgress(getWMSMessageJSON());
		}
	}
	
	/*
	 * To Perform the specified operation on the eventTimeLogger 
	 */
	final void performEventLogging(ADLMEventTimingLogHandler.EVENT_LOGGING opr, Object ... args) {
		eventTimeLogger.performEventLogging(opr, args);
	}
	
	final long getInitiatedMillis() {
		return this.initiatedMillis;
	}

	/**
	 * Stores the exception before marking the grid, so that later summary and mail building can
	 * read the failing app, version and message.
	 */
	final void closeEngineWithFailure(ADLMToolException exception) {
		this.exception = exception;
		datagrid.updateFailureInGrid(exception);
		this.status = ADLMLoggingEngineStatus.FAILURE;
	}
	
	/*
	 * To acquire appropriate locks for each app to be installed
	 */
	abstract void lock() throws MissingMetaObjectException, DataAccessException;						
	
	abstract void releaseLocks(Set<Long> appIds);
	
	/*
	 * To Send the 'Initiated' details to db and wms.
	 */
	void sendInitialNotification() throws Exception {
		// The database is updated before WMS. If the database call throws, no WMS message is sent.
		dbNotifier.notifyInitialState();
		wmsNotifier.updateProgress(getWMSMessageJSON());
	}
	
	/*
	 * Builds the common publish info JSON for the given progress status.
	 */
	final JSONObject constructPublishInfo_Base(EnvironmentUtil.ProgressInfo progressStatus) {
		// SEVERE is used for the start, end and elapsed-time markers, as in the other timing logs
		// of this class.
		LOGGER.log(Level.SEVERE, "constructPublishInfo_Base :: STARTS");
		final long startTime = System.currentTimeMillis();
		JSONObject toRet = new JSONObject();
				
		// Common
		toRet.put("initiated_by", initiatedByZUID)
			.put("initiated_date_time", initiatedMillis)
			.put("status_type", progressStatus.getValue())
			.put("operation", operation.getIntValue())
			.put("email_list", emailList);
		
		// For scheduled runs the packages are serialized with false. Each package id is also
		// listed as a string, next to the schedule id, the schedule time and the list code.
		if (EnvironmentUtil.ProgressInfo.SCHEDULED == progressStatus) {
			JSONArray selectedPackagesIdArray = new JSONArray();
			for (ADLMPackageData eachPkgdata : datagrid.getAllPackageData()) {
				selectedPackagesIdArray.put(eachPkgdata.getPackageID().toString());
			}
			toRet.put("packages", datagrid.serializeAppPackageData(false))
				.put("schedule_id", scheduleId.toString())
				.put("scheduled_date_time", scheduleTime)
				.put("selectedpackagelist", selectedPackagesIdArray)
				.put("selectedpackagelistcode", selectedPackagesListCode);
		} 
		else if (EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS == progressStatus) {
			// During data migration the summary also lists the apps that have data migration.
			toRet.put("packages", datagrid.serializeAppPackageData(false))
				.put("app_id_list", datagrid.getAppIdsWithDataMigration());
		}
		else if (EnvironmentUtil.ProgressInfo.QUEUED == progressStatus || EnvironmentUtil.ProgressInfo.IN_PROGRESS == progressStatus) {
			// Queued and in-progress summaries serialize packages with true and list the target
			// app ids.
			toRet.put("packages", datagrid.serializeAppPackageData(true))
				.put("app_id_list", datagrid.getTargetAppIds());
		}
		else {
			// Every other progress status, including ERROR, lands here and needs a non-null
			// exception. The summary then carries the error summary, the blocking flag and id, the
			// per-app final status, the event timings and the scope.
			Long exceptionAppID = getADLMToolException().getTargetAppId();
			String appVersionNo = getADLMToolException().getVersionNo();	
			String excepMsg = getADLMToolException().getDetailedErrorMessage(operation);	
			
			JSONObject errorSummary = new JSONObject();
			errorSummary.put("appid", exceptionAppID)
						.put("version", appVersionNo)
						.put("error_msg", excepMsg);
			
			toRet.put("packages", datagrid.serializeAppPackageData(true))
				.put("error_summary", errorSummary)
				.put("adlmstatus",  datagrid.isSpecificBlocking())
				.put("blockingID", datagrid.getBlockingAppID())
				.put("appsMap", datagrid.getFinalStatusJson())
				.put("event_timing", eventTimeLogger.getEventTimingAsJson())
				.put("devScopeId", scopeName);
		}
		
		// Added for any progress status whenever an exception holding a DS error has been
		// recorded.
		if (getADLMToolException() != null && getADLMToolException().hasDSError()) {
			ErrorComponent<PackageConstants.CreatorComponentType> dsErrorComponent = getADLMToolException().getDSErrorComponent();
			DSErrorDetails dsErrorDetails = DSErrorDetails.getInstance(dsErrorComponent);
			toRet.put("ds_error_component", dsErrorDetails.getProcessedErrorComponentJson());
		}
		LOGGER.log(Level.SEVERE, "constructPublishInfo_Base :: ENDS :: {0} ms", (System.currentTimeMillis() - startTime));
		return toRet;
	}

	abstract JSONObject constructPublishInfo(EnvironmentUtil.ProgressInfo progressStatus);
	
	abstract String getPublishSummaryFileName();
	
	/**
	 * Builds the subclass publish info, then persists it through the non-transactional sandbox
	 * bean under the subclass file name. Failures are logged and rethrown. The returned path is
	 * what the database notifier later stores.
	 */
	String writeLogsToFile(EnvironmentUtil.ProgressInfo progressStatus) throws Exception {
		LOGGER.log(Level.SEVERE, "writeLogsToFile :: STARTS");
		final long startTime = System.currentTimeMillis();
		JSONObject publishInfoJson = constructPublishInfo(progressStatus);
		String filePath =getPublishSummaryFileName();
		try {
            SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans");
            sandboxBean.persistErrorInfo(creatorFileAPI, publishInfoJson, filePath);           
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE, "error while populating the package info json", e);
        	throw e;
        }
		LOGGER.log(Level.SEVERE, "writeLogsToFile :: ENDS :: {0} ms", (System.currentTimeMillis() - startTime));
		return filePath;
	}
	
	/*
	 * Sends the final notifications according to the engine status:
	 * 	- SUCCESS / HALFWAY : update db, notify wms, send mail, release locks
	 * 	- FAILURE : write the error info and schedule the final failure notification
	 */
	void sendFinalNotification() throws Exception {
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: STARTS");
		final long startTime = System.currentTimeMillis();
		
		// On success the order is: database, WMS, mail, event timings, then lock release.
		if(status.equals(ADLMLoggingEngineStatus.SUCCESS)) {
			
			dbNotifier.onFinalSuccessUpdate();
			
			wmsNotifier.updateProgress(getWMSMessageJSON());
			// Stage creation with a blocking app also sends a devCreationSuccess status change to
			// the dev apps.
			if( this.operation == Operation.STAGE_CREATION && datagrid.getBlockingAppID() != null ) {
				EnvironmentUtil.sendAppBuilderStatusChangeWMSNotification(datagrid.getDevAppIds(), "devCreationSuccess");
			}
			
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(false));
			
			eventTimeLogger.onSuccessUpdate();
			
			// Releases locks only for the app ids the grid reports as unlockable in live mode, not
			// for every app.
			releaseLocks(datagrid.getLiveModeUnlockableAppIds());
		}
		else if(status.equals(ADLMLoggingEngineStatus.HALFWAY)) {
			// A half-way success first writes a MIGRATIONINPROGRESS summary, and the database
			// records its path.
			String filePath = writeLogsToFile(EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS);
			
			dbNotifier.onHalfWaySuccessUpdate(filePath);
			
			wmsNotifier.updateProgress(getWMSMessageJSON());
			
			// Passing true sets DATA_MIG, so the success mail reflects that data migration was
			// started.
			mailNotifier.onFinalSuccessUpdate(prepareSuccessMailValues(true));
			
			eventTimeLogger.onSuccessAndMigrationUpdate();
			
			releaseLocks(datagrid.getLiveModeUnlockableAppIds());
		}
		else if(status.equals(ADLMLoggingEngineStatus.FAILURE)) {
			// Writing the ERROR summary requires the exception recorded by closeEngineWithFailure.
			// This branch does not release locks itself.
			final String filePath = writeLogsToFile(EnvironmentUtil.ProgressInfo.ERROR);
			
			eventTimeLogger.onfinalFailureUpdate();
			
			try {
				Map<String, Object> failureScheduleInput = new HashMap<>();
				// Only ADLMLoggingEngine carries the map of each app's previous status, so it is
				// added only for that subclass.
				if (this instanceof ADLMLoggingEngine) {
					failureScheduleInput.put("appID_Vs_previousStatus", ((ADLMLoggingEngine)this).appId_vs_prevStatus);
				}
				// Dev app ids are added only for PUBLISH_TO_STAGE.
				if (this.operation == Operation.PUBLISH_TO_STAGE) {
					failureScheduleInput.put("devAppIDS", datagrid.getDevAppIds());
				}
				failureScheduleInput.put("sharedBy", scopeName);
				failureScheduleInput.put("loginuserzuid",initiatedByZUID);
				
				SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanNoTrans"); 
				sandboxBean.updateFinalNotifySchedule(failureScheduleInput, filePath);
            } catch (Exception e) {
            	LOGGER.log(Level.SEVERE, "Error while Connecting Bean", e);
            }
		}
		LOGGER.log(Level.SEVERE, "sendFinalNotification :: ENDS :: {0} ms", (System.currentTimeMillis() - startTime));
	}
	
	void sendScheduleNotification() throws Exception {
		// Each queued app is given a SCHEDULED status built from the first entry of its version
		// map, which is the lowest version under the TreeMap's ordering.
		Map<Long, TreeMap<PackageUtil.Version, ADLMAppVersionData>> queuedApps = datagrid.getQueuedApps();
		Map<Long, ADLMPackagesGrid.AppStatus> appsMap = new HashMap<>();
		queuedApps.forEach((appId, eachAppData) -> {
			appsMap.put(appId, new ADLMPackagesGrid.AppStatus(eachAppData.firstEntry().getValue(), EnvironmentUtil.ProgressInfo.SCHEDULED));
		});
		
		// The summary is written before the database update, so the update can refer to the file
		// path.
		String filePath = writeLogsToFile(EnvironmentUtil.ProgressInfo.SCHEDULED);
		
		dbNotifier.schedulePublishUpdate(appsMap, filePath);
		
		// Not Sending WMS Notification
	}
	
	void sendScheduleCancelNotification() {
		Map<Long, TreeMap<PackageUtil.Version, ADLMAppVersionData>> queuedApps=datagrid.getQueuedApps();
		// Only the queued app ids are used to clear the installation status entries.
		Set<Long> installedAppSet = queuedApps.keySet();
		
		dbNotifier.clearInstallationStatusEntries(installedAppSet);  
	}

	abstract void closeEngineWithSuccess() throws ADLMDBNotifierException;
	
	/*
	 * Clears the installation error info entries of the queued apps
	 */
	public void clearFilesFromFS() {
		// Asks the database notifier to clear the error-info entries for the queued app ids. No
		// file store call is made here.
		Map<Long, TreeMap<PackageUtil.Version, ADLMAppVersionData>> appMap = datagrid.getQueuedApps();
		dbNotifier.clearInstallation_Error_Info_Entry(appMap.keySet());
	}
	
	final void mapPackageInGrid(String pkgKey, Long pkgID) {
		datagrid.mapPackageInGrid(pkgKey, pkgID);
	}

	final ADLMLoggingEngineStatus getLoggingEngineStatus() {
		return status;
	}
			
	final ADLMToolException getADLMToolException() {
		return this.exception;
	}
	
	final void setStatus(ADLMLoggingEngineStatus status) {
		this.status = status;
	}
	
	final void logAppProgressStatusOnSuccess(Set<Long> appIdsWithSchedule) {
		datagrid.logAppProgressStatusOnSuccess(appIdsWithSchedule);
	}
	
	final void logAppProgressStatusOnFailure(Set<Long> appIdsWithSchedule) {
		datagrid.logAppProgressStatusOnMigrationFailure(appIdsWithSchedule);
	}
	
	/**
	 * Marks the whole grid as FAILURE, stores the summary path in the database and sends WMS. Mail
	 * is skipped for accounts whose production environment is disabled. scopeName must parse as a
	 * long, or NumberFormatException is thrown.
	 */
	public final void failureFinalNotify(String filePath) {
		datagrid.setInstallationStatus(ADLMLogUtil.InstallationStatus.FAILURE);

		dbNotifier.onFinalFailureUpdate(filePath);
		
		wmsNotifier.updateProgress(getWMSMessageJSON());
		
		if(!DevZoneADLMUtil.isProductionEnvironmentDisabledAccount(Long.parseLong(scopeName))) {
			mailNotifier.onFinalFailureUpdate(prepareFailureMailValues());
		}
	}
	
	/**
	 * Builds the WMS message holding the final status of every app.
	 * 
	 * @return the WMS message JSON
	 */
	protected final JSONObject getWMSMessageJSON() {
		// Takes the values of the grid's final status JSON in key iteration order and drops the
		// app id keys, so apps holds one status object per app.
		JSONObject messageJson = getWMSMessageTemplateJSON();
		
		JSONArray messageArray = new JSONArray();
		
		JSONObject appStatusJson = datagrid.getFinalStatusJson();
		for (String appIdsStr : appStatusJson.keySet()) {
			messageArray.put(appStatusJson.get(appIdsStr));
		}
		messageJson.put("apps", messageArray);
		
		return messageJson;
	}
	
	/**
	 * Builds the WMS message base holding the target environment link name.
	 * 
	 * @return the WMS message template JSON
	 */
	private JSONObject getWMSMessageTemplateJSON()  {
		JSONObject messageJson = new JSONObject();
		
		// If the environment meta is missing, the error is logged and the message is sent without
		// a link name. A host that is neither of the two types gives an empty template.
		if(targetHost instanceof TargetEnvironment) {
			try {
				String envLinkName = ((TargetEnvironment)targetHost).getEnvironment().getLinkName();
				messageJson.put("environment_link_name", envLinkName);
			}
			catch (MissingMetaObjectException e) {
				LOGGER.log(Level.SEVERE, "ADLM ALERT :: Environment Meta missing", e);
			}
		}
		
		if(targetHost instanceof TargetClientAccount) {
			String envLinkName = ((TargetClientAccount)targetHost).getTargetEnv().getDefaultEnvLinkName();
			messageJson.put("environment_link_name", envLinkName);
		}
		return messageJson;
	}
	
	/**
	 * Any exception is logged and the map is returned with whatever keys were filled before the
	 * failure, so templates must cope with missing keys.
	 */
	private HashMap<String, Object> prepareInitialMailValues() {
		final HashMap<String, Object> toRet = new HashMap<>();
		try {
			Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(scopeName);
			String superAdminEmail = zcBean.getSuperAdminEmail();
			CreatorUser superAdminUserObj = CreatorIAMUtil.getIAMUserObject(superAdminEmail);
			CreatorUser userObj = CreatorIAMUtil.getIAMUserObject(initiatedByZUID);
			
			Date date = new Date(initiatedMillis);
			SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm z");
			// The initiated time is shown in the super admin's timezone, in day, month, year,
			// hours, minutes and zone form.
			df.setTimeZone(TimeZone.getTimeZone(superAdminUserObj.getTimezone()));
			if (this instanceof ADLMLoggingEngine) {
				// This cast assumes an ADLMLoggingEngine always targets a TargetEnvironment.
				TargetEnvironment targetEnv = (TargetEnvironment) targetHost;
				toRet.put("ENV_NAME", EnvironmentUtil.getLocalisedEnvironmentName(targetEnv.getEnvironment().getType(), locale));
				toRet.put("ENV_SEQ", targetEnv.getEnvironment().getSequence()); // No I18N
			}
			else if (this instanceof ServiceLoggingEngine) {
				toRet.put("ENV_NAME", "Client");
			}
			else if (this instanceof Stage2LoggingEngine) { 
				toRet.put("ENV_NAME", "Stage 2");
			}
			
			toRet.put("SCOPE_NAME", scopeName);
			toRet.put("INITIATED_TIME", df.format(date));
			toRet.put("MAIL_ID", superAdminEmail);
			toRet.put("INITIATED_BY", userObj.getPrimaryEmail());
			//Below are constants for all mails
			toRet.put("statics", DefaultObjectWrapper.getDefaultInstance().getStaticModels());
			toRet.put("ZC_DOMAIN_NAME", LiveUtil.getRebrandValForKey("creatorservername"));
			toRet.put("ZC_LOCALE", locale);
			toRet.put("SUPER_ADMIN_NAME", superAdminUserObj.getDisplayName());
			toRet.put("ENV_PAGE_URL", EnvironmentUtil.getEnvironmentsPageFullUrl(scopeName));
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error While loading the Template initial values", ex);
		}
		return toRet;
	}
	
	/**
	 * For environment creation, the display name and managed-app details come from the first app
	 * of the first package. This needs at least one package, and that package needs at least one
	 * app, or get throws.
	 */
	HashMap<String, Object> prepareSuccessMailValues(boolean dataMigInitiated) {
		HashMap<String, Object> toRet = prepareInitialMailValues();
		
		if(this.operation == Operation.DEV_CREATION || this.operation == Operation.STAGE_CREATION) {
			toRet.put("IS_ENV_CREATION", true);
			ADLMPackageData firstPkgData = datagrid.getAllPackageData().get(0);
			ADLMAppVersionData firstAppData = (ADLMAppVersionData) firstPkgData.getAppData().values().stream().findFirst().get();
			String appDisplayName = firstAppData.getAppDisplayName();
			long targetAppId = firstAppData.getTargetAppId();
			// For a managed app, the mail also carries the developer email looked up by the target
			// app id.
			boolean isManagedApp = DevZoneWebAppUtil.isManagedApp(targetAppId,false);
			
			toRet.put("APP_DISPLAY_NAME",appDisplayName);
			toRet.put("IS_MANAGED_APP",isManagedApp);
			if( isManagedApp ) {
				toRet.put("DEVELOPER_EMAIL", DevZoneUtil.getDeveloperEmail(targetAppId,false));
			}
		}

		toRet.put("PKG_VERSIONS", datagrid.getPackagesDataForEmail());
		toRet.put("DATA_MIG", dataMigInitiated);
		
		return toRet;
	}
	
	/**
	 * Adds error details only when the grid reports specific blocking. Any Throwable raised while
	 * doing so is logged, and the keys already added remain.
	 */
	HashMap<String, Object> prepareFailureMailValues() {
		final HashMap<String, Object> toRet = prepareInitialMailValues();
		
		if(datagrid.isSpecificBlocking()) {
			try {
				Long exceptionAppID = getADLMToolException().getTargetAppId();
				String appVersionNo = getADLMToolException().getVersionNo();
				String excepMsg = getADLMToolException().getDetailedErrorMessage(operation);
				
				if(exceptionAppID != null) {
					// The failing app id is mapped to its base app before its link name is looked
					// up.
					exceptionAppID = EnvironmentUtil.getBaseAppID(exceptionAppID);
					String appLinkName = AppCreatorUtil.getAppLinkName(exceptionAppID);
					toRet.put("ERROR_APP_NAME", appLinkName);
				}
				toRet.put("ERROR_APP_VERSION", appVersionNo);
				toRet.put("ERROR_MSG", excepMsg);
			}
			catch(Throwable ex) {
				LOGGER.log(Level.SEVERE, "Error while fetching the applinkname", ex);
			}
		}

		if(operation == Operation.DEV_CREATION || operation == Operation.STAGE_CREATION) {
			toRet.put("IS_ENV_CREATION", true);
			// Every failed package writes the same keys, so the last failed package in grid order
			// decides APP_DISPLAY_NAME, IS_MANAGED_APP and DEVELOPER_EMAIL.
			for (ADLMPackageData packageData : datagrid.getAllPackageData()) {
				if(packageData.getStatus() == ADLMLogUtil.InstallationStatus.FAILURE) {
					ADLMAppVersionData appData = (ADLMAppVersionData) packageData.getAppData().values().stream().findFirst().get();
					String appDisplayName = appData.getAppDisplayName();
					long targetAppId = appData.getTargetAppId();
					boolean isManagedApp = DevZoneWebAppUtil.isManagedApp(targetAppId,false);
					
					toRet.put("APP_DISPLAY_NAME",appDisplayName);
					toRet.put("IS_MANAGED_APP",isManagedApp);
					
					if(isManagedApp) {
						try {
							// If the production app id lookup fails, the error is logged and the
							// developer email is looked up with the original target app id.
							targetAppId = EnvironmentUtil.getProductionAppID(targetAppId);
						} catch (DataAccessException e) {
							LOGGER.log(Level.SEVERE, String.format("Error while fetching the production app id for managed app: %s",targetAppId),e);
						}
						toRet.put("DEVELOPER_EMAIL", DevZoneUtil.getDeveloperEmail(targetAppId,false));
					}
				}
			}
		}
		
		toRet.put("PKG_VERSIONS", datagrid.getPackagesDataForEmail());
		return toRet;
	}
}
