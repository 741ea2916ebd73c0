/*
 * Copies an application into its staging environment app, creates a default package there, and
 * reports progress through the ADLM logging tool. execute first turns the schedule's KEY/VALUE
 * input rows into local settings. It then finds the dev, production and stage apps and builds the
 * logging grid in one of three ways: managed app, new stage creation flow, or the old flow. After
 * the copy, when a package version file path was given, it creates a follow-up
 * NewSandboxPublishTask schedule and deletes that schedule again if setup fails. The finally block
 * always tries to delete the task input, and any Throwable from the body is logged and rethrown
 * wrapped in a RuntimeException.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.EnvironmentCreationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.newGenerator.PackageCreationContext;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PublishStatusResponseUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.SetUtils;
import org.json.JSONObject;

import zoho.duk.tuple.Triple;

public class StageCreationTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(StageCreationTask.class.getName());

	/**
	 * Prefix tying server log lines to the stage step of environment creation.
	 */
	private static final String TAG = ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION + "_STAGE_";
	/**
	 * Evaluated once per instance, when the task object is built, from the current space; it
	 * prefixes most log messages so dev console accounts can be told apart from creator accounts.
	 */
	private final String accountType = DevZoneWorkspaceUtil.isC6DevZoneAccount(AppCreatorUtil.getZohoSpaceId())
			? "DEV_CONSOLE_C6 :: "
			: "CREATOR_C6 :: ";
	public static final String DEV_APP_LINK_NAME = "DEVAPPLINKNAME";

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {

		long startMillis = System.currentTimeMillis();
		// The current schedule is flagged as an ADLM task before any input is read.
		zcSystemSchedule.setADLMScheduleTask(true);
		String sharedBy = null;
		Long sharedByLong = null;
		String packageVersionZipFilePath = null;
		Long loginUserZuid = null;
		String devAppLinkName = null;
		List<String> emailIdList = new ArrayList<>();
		// These defaults hold when the task input lacks the matching key, so a bare input
		// publishes version "1.0" as a MAJOR package with a default title and description.
		String versionTitle = "Default Package 1.0";
		String versionDesc = "Package published by default.";
		PackageConstants.DeploymentPackageType versionType = PackageConstants.DeploymentPackageType.MAJOR;
		Map<Long, String> targetappId_Vs_Version = new HashMap<>();
		Long stageAppId = null;
		boolean createFromDevApp = false;
		String versionNo = "1.0";
		boolean hasCyclicDependencies = false;
		try {
			
			// Each row must carry a non-null KEY, since varName.equals is called on it. Keys that
			// match no branch are ignored.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					sharedBy = varValue;
					// SHAREDBY must be numeric. Otherwise Long.valueOf throws, and the outer
					// Throwable handler logs the error and rethrows it wrapped.
					sharedByLong = Long.valueOf(sharedBy);
				} else if (varName.equals("PACKAGEVERSIONFILEPATH")) {
					packageVersionZipFilePath = varValue;
				} else if (varName.equals(DEV_APP_LINK_NAME)) {
					devAppLinkName = varValue;
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.parseLong(varValue);
				} else if (varName.equals("VERSIONTITLE")) {
					versionTitle = varValue;
				}else if (varName.equals("VERSIONDESC")) {
					versionDesc = varValue;
				}else if (varName.equals("VERSIONTYPE")) {
					versionType = PackageConstants.DeploymentPackageType.fromValue(varValue);
				}
				else if (varName.startsWith("APP_")) {
					// The text after the first underscore is parsed as an app id, so "APP_123"
					// with value "2.0" maps 123 to "2.0".
					varName = varName.substring(varName.indexOf("_") + 1);
					targetappId_Vs_Version.put(Long.valueOf(varName), varValue);
				} else if (varName.startsWith("USER_")) {
					// Only the value is kept for USER_ keys. The key suffix is dropped, and the
					// suffix is rebuilt from the value when the follow-up schedule is created.
					emailIdList.add(varValue);
				}else if (varName.equals("CREATEFROMDEVAPP")) {
					createFromDevApp = Boolean.parseBoolean(varValue);
				}else if (varName.equals("VERSION_NO")) {
					versionNo = varValue;
				}
				else if (varName.equals("HASCYCLICDEPENDENCIES")) {
					hasCyclicDependencies =  Boolean.parseBoolean(varValue);
				}
			}
			ADLMLogEngineConsole logConsole = null;
			ADLMLogger adlmLogger = null;
			ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(devAppLinkName);  //Schedule input holds the dev app link name
			// A package version file path marks the old PTS flow. The new stage creation flow
			// applies only when there is no path and the dev app is not managed.
			boolean isViaOldPTSFlow = packageVersionZipFilePath != null;
			boolean isManagedApp = devApp.isManagedApp();
			boolean isNewStageCreationFlow = !isViaOldPTSFlow && !isManagedApp;
			LOGGER.log(Level.SEVERE, accountType+"EXECUTING STAGE CREATION sharedBy -- {0}, APPLINKNAME -- {1}", new Object[] { sharedBy, devAppLinkName });
			ZCApplication productionApp = MetaManagerBeanImpl
					.getInstance()
					.getApplication(
							EnvironmentUtil.getBaseAppID(devApp.getApplicationId()));
			// The stage app is the environment app that follows the dev app.
			stageAppId = EnvironmentUtil.getNextEnvironmentApp(devApp.getApplicationId());  // passes dev appId and gives staging appId
			ZCApplication targetStageApp = MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
			Environment stageEnvironment = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(sharedByLong, stageEnvironment);
			Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			// The log key is built from a single-entry map of stage app id to version number. The
			// failure path reuses it so both refer to the same package.
			String pkgLogKey = ADLMPackageData.generateKey(Map.of(stageAppId, versionNo));
			// CREATEFROMDEVAPP chooses whether the dev app or the production (base) app is copied
			// to stage.
			ZCApplication sourceApp = createFromDevApp ? devApp : productionApp;

			try {
				ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
				if (isManagedApp) {
					gridConfig.add(getADLMPackageData(productionApp.getApplicationId(), stageAppId));  // produces targetClientAccount object and then creates ADLMPackageData instance
				} else if (isNewStageCreationFlow) {
					// The new flow takes its grid packages from the "packages" array of the stage
					// app's installation error info file JSON.
					JSONObject infoFileJson = PublishStatusResponseUtil.getInstallationErrorInfoFileJson(stageAppId);
					gridConfig.add(ADLMPackageData.getInstancesList(infoFileJson.getJSONArray("packages")));
				} else {
					gridConfig.add(getADLMPackageData(devApp.getApplicationId(), versionNo, targetEnvironment));
				}
				List<String> mailList = new ArrayList<>();
				// The super admin is notified only when copying from production.
				if (!createFromDevApp) {
					mailList.add(superAdminEmail);
				}
				// LOGINUSERZUID must be present in the input, since toString is called on it here.
				ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, mailList, loginUserZuid.toString());
				LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
						.setTargetHost(targetEnvironment)
						.setGridConfig(gridConfig)
						.setNotifierConfig(config)
						.setOperation(LoggingEngine.Operation.STAGE_CREATION)
						.initialize();
				adlmLogger = loggerTool.getLogger();
				logConsole = loggerTool.getLogEngineConsole();
				// STARTED is logged before the copy, so a later failure is reported against an
				// entry that already exists.
				adlmLogger.log(ADLMLogUtil.InstallationStatus.STARTED, pkgLogKey, true);
				PackageCreationContext packageCreationContext = new PackageCreationContext.Builder()
						.scopeId(sharedByLong)
						.loginUserZuid(loginUserZuid)
                        .loginUserId(loginuserid)
                        .developmentZCApp(devApp)
						.versionNo(versionNo)
						.hasCyclicDependencies(hasCyclicDependencies)
						.versionTitle(versionTitle)
						.versionDescription(versionDesc)
						.createFromDevApp(createFromDevApp)
						.build();
				CreateEnvAppUtil.copyAppToStageAndCreateDefaultPackage(sourceApp, targetStageApp, adlmLogger, packageCreationContext); //Copies source app to stage app and creates Default package
				logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
				adlmLogger.logAppProgessStatusOnSuccess(SetUtils.emptySet());
				// Outside the new flow, the logger is closed and the final notification sent right
				// after success.
				if(!isNewStageCreationFlow){ //The new stage creation flow is closed further below
					adlmLogger.close();
					logConsole.sendFinalNotification();
				}
			} catch (Exception e) {
				// The failure is wrapped with the log key and the stage app id, so the logger can
				// attribute it to the right grid entry.
				ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey,EnvironmentCreationException.getInstance(e, targetStageApp.getApplicationId()));
				ADLMToolException adlmException = ADLMToolException.getInstance(engine);
				LOGGER.log(Level.SEVERE, accountType+TAG + " :: Copy Production app failed", e);
				// logConsole is still null if the failure came before the logging tool was
				// initialized. In that case the failure goes only to the server log.
				if(logConsole != null) {
					logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
					adlmLogger.logFailure(adlmException);
					logConsole.sendFinalNotification();
				}

				// Rethrowing skips the publish scheduling and lets the outer handler log and wrap
				// the error.
				throw e;
			}
			// In the new flow, the logger is left open when another sequential schedule follows
			// this one.
			if(isNewStageCreationFlow && !zcSystemSchedule.hasNextSequentialSchedule()){ //Close here only when no sequential schedule follows
				adlmLogger.close();
				logConsole.sendFinalNotification();
			}
			// Stays true when no file path was given, because the scheduling block below is
			// skipped.
			boolean scheduleSuccessful = true;
			if (packageVersionZipFilePath != null) {
				Long scheduleId = null;
				SystemScheduler systemSchedule = null;
				// Cleared so that the catch below never touches the stage copy console if the new
				// logging tool fails to initialize.
				logConsole = null;
				try {
					ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, superAdminEmail, loginUserZuid.toString());
					ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
					gridConfig.add(ADLMPackageData.getInstance(versionTitle, versionDesc, versionType, targetappId_Vs_Version));
					LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
							.setTargetHost(targetEnvironment)
							.setGridConfig(gridConfig)
							.setNotifierConfig(config)
							.setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE)
							.initialize();
					logConsole = loggerTool.getLogEngineConsole();
					// The publish task is scheduled to run one second from now.
					long execTime = System.currentTimeMillis() + 1000;
					systemSchedule = SystemScheduler.getInstance();
					// These three arrays line up by index: entry i gives the name, type and value
					// of one schedule input.
					String varName[] = new String[] { "SHAREDBY", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID" };
					String varType[] = new String[] { "STRING", "STRING", "LONG" };
					Object varValue[] = new Object[] { sharedBy, packageVersionZipFilePath, loginUserZuid };
					for (int i = 0; i < varName.length; i++) {
						// A missing value aborts before the schedule is created. The exception
						// goes to the catch below, which marks scheduling as unsuccessful.
						if (varValue[i] == null) {
							LOGGER.log(Level.SEVERE, "{0} Value of {1} was null", new Object[] {TAG,varName[i] });
							throw new IllegalArgumentException();
						}
						systemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
					}
					for (String emailId : emailIdList) {
						// The "USER_" prefix is added back so the next task can read these inputs
						// the way this task reads its own.
						String userVarName = "USER_" + emailId;
						systemSchedule.addScheduleInput(userVarName, "STRING", emailId);
					}
					systemSchedule.setTxnTimeOut(1800);
					systemSchedule.setADLMScheduleTask(true);
					// The initial notification is sent only after the schedule exists. If it
					// throws, scheduleId is already set, so the catch deletes the new schedule.
					scheduleId = systemSchedule.create("NewSandboxPublishTask", "com.zoho.creator.task.NewSandboxPublishTask", execTime);
					logConsole.sendInitialNotification();

				} catch (Exception e) {

					// A scheduling failure is not rethrown. execute returns normally, and only the
					// success log line is skipped.
					scheduleSuccessful = false;
					LOGGER.log(Level.SEVERE,accountType+"EXCEPTION IN STAGE CREATION SCHEDULE PUBLISH sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] {sharedBy,System.currentTimeMillis() - startMillis });
					LOGGER.log(Level.SEVERE,accountType+TAG + " # Stage Creation Schedule # SCS # " + e, e);

					try {
						// The delete is attempted only when create returned an id. A failed delete
						// is logged, not propagated.
						if (scheduleId != null)
							systemSchedule.delete(scheduleId);
					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE,accountType+TAG + " :: ERROR IN DELETING SCHEDULE", ex);
					}
					if (logConsole != null) {
						logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
						logConsole.sendFinalNotification();
					}

				}
			}
			if (scheduleSuccessful) {
				LOGGER.log(Level.SEVERE, accountType +" :: STAGE CREATION COMPLETED SUCCESSFULLY FOR sharedBy -- {0} :: TIME TAKEN = {1} ms :: IS_FROM_PTS_FLOW = {2}", new Object[] { sharedBy, (System.currentTimeMillis() - startMillis), (packageVersionZipFilePath != null) });
			}
		} catch (Throwable excp) {
			LOGGER.log(Level.SEVERE,accountType+"EXCEPTION IN STAGE CREATION sharedBy -- {0} :: TIME TAKEN = {1} ms :: IS_FROM_PTS_FLOW = {2}", new Object[] {sharedBy,System.currentTimeMillis() - startMillis,packageVersionZipFilePath != null });
			LOGGER.log(Level.SEVERE,accountType+TAG + " # Stage Creation # SC # " + excp, excp);
			throw new RuntimeException(excp);
		} finally {
			try {
				// This runs on success and on failure. A failure here is only logged, so it cannot
				// mask an exception from the body.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,accountType+TAG+e.getMessage(),e);
			}
		}
	}
	/**
	 * Used in the old flow. It looks up the Deployment_App_Version row whose application id and
	 * version number match, then builds package data from that row's deployment package id and the
	 * target environment. One matching row is expected, since the first row's package id is read
	 * directly.
	 */
	private static ADLMPackageData getADLMPackageData(long devAppId, String versionNo, TargetEnvironment targetEnvironment) throws Exception {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0));
		selQuery.setCriteria(criteria);

		DataObject dataObj = DataAccess.get(selQuery);
		Row davRow = dataObj.getRow("Deployment_App_Version");
		long packageId = davRow.getLong("DEPLOYMENT_PACKAGE_ID");

		return ADLMPackageData.getInstance(packageId, targetEnvironment);
	}

	// Used for managed apps
	private static ADLMPackageData getADLMPackageData(long productionAppId, Long stageAppId) throws Exception {
		// The triple's middle value sets the scope of the stage client account. The left value is
		// mapped to the stage app id, and the right value is the package id that the package data
		// is built from.
		Triple<Long, Long, Long> devAppIdVsScopeIdVsDepPkgId = PackageUtil.getDevAppIdVsScopeIdVsDepPkgId(productionAppId);
		TargetClientAccount targetClientAccount = TargetClientAccount.getInstance(AppCreatorUtil.getZohoSpaceId(), devAppIdVsScopeIdVsDepPkgId.getMiddle(), EnvironmentUtil.EnvironmentType.STAGE);
		targetClientAccount.populateMasterDevAppIdVsTargetAppId(devAppIdVsScopeIdVsDepPkgId.getLeft(), stageAppId);
		return ADLMPackageData.getInstance(devAppIdVsScopeIdVsDepPkgId.getRight(), targetClientAccount);
	}
}
