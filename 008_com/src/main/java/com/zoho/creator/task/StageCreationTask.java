/*
 * Runs as a scheduled system task that builds a stage environment app by copying either the
 * development app or its production base app into the environment app that follows the development
 * app, and reports progress through the ADLM logging tool. execute first reads key/value task
 * inputs. It then does the copy inside its own try block, which logs a failure and rethrows it, so
 * a failed copy ends the task. When the source is the production app, it schedules a separate
 * publish task one second later and passes on the shared-by id, package file path, login user id
 * and user emails. It then resets the stage app's App_Environment status to DEFAULT, and the task
 * inputs are deleted on every path.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.Exception.ADLMEngineException;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Exception.EnvironmentCreationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogPackagedata;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StageCreationTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(StageCreationTask.class.getName());
	private static final String TAG = ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION + "_STAGE_";
	/**
	 * Prefix for every log line, chosen once when the task object is built from the space-id
	 * check.
	 */
	private String accountType = DevZoneWorkspaceUtil.isC6DevZoneAccount(AppCreatorUtil.getZohoSpaceId()) ? "DEV_CONSOLE_C6 :: " : "CREATOR_C6 :: ";

	public void execute(SystemScheduler zcSystemSchedule) {
		long startMillis = System.currentTimeMillis();
		String sharedBy = null;
		Long sharedByLong = null;
		String packageVersionZipFilePath = null;
		Long loginUserZuid = null;
		String devAppLinkName = null;
		List<String> emailIdList = new ArrayList<String>();
		
		String versionTitle = null;
		String versionDesc = null;
		PackageConstants.DeploymentPackageType versionType = null;
		Set<Long> devAppIds = new HashSet<>();
		// Filled from APP_<appId> inputs, so key "APP_42" with value "2.0" becomes entry 42 ->
		// "2.0"; it is only used for the publish log grid.
		Map<Long, String> targetappId_Vs_Version = new HashMap<Long, String>();
		Long stageAppId =null;
		boolean createFromDevApp = false;
		
		try{

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();

			// Unknown keys are ignored, and a later duplicate key overwrites an earlier one,
			// except USER_ keys, which are all appended.
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					sharedBy = varValue;
					// SHAREDBY must be numeric; otherwise Long.valueOf throws
					// NumberFormatException, which the outer catch wraps.
					sharedByLong = Long.valueOf(sharedBy);
				} else if (varName.equals("PACKAGEVERSIONFILEPATH")) {
					packageVersionZipFilePath = varValue;
				}else if(varName.equals("DEVAPPLINKNAME")) {
					devAppLinkName = varValue;
				} else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.parseLong(varValue);
				} else if(varName.equals("VERSIONTITLE")){
					versionTitle = varValue;	
				} else if(varName.equals("VERSIONDESC")){
					versionDesc = varValue;	
				} else if(varName.equals("VERSIONTYPE")){
					versionType = PackageConstants.DeploymentPackageType.fromValue(varValue);
				}else if(varName.startsWith("APP_")){
					// Strips through the first underscore, so "APP_42" yields "42"; a non-numeric
					// remainder throws NumberFormatException.
					varName = varName.substring(varName.indexOf("_")+1);
					targetappId_Vs_Version.put(Long.valueOf(varName), varValue);
				} else if (varName.startsWith("USER_")) {
					emailIdList.add(varValue);
				} else if(varName.equals("CREATEFROMDEVAPP")) {
					// Boolean.parseBoolean is true only for "true" in any case, so any other
					// value, or no such key, keeps the production app as the copy source.
					createFromDevApp = Boolean.parseBoolean(varValue);
				}
			}

			logger.log(Level.SEVERE, accountType + "EXECUTING STAGE CREATION sharedBy -- {0}, APPLINKNAME -- {1}", new Object[] { sharedBy, devAppLinkName });
			ADLMLogEngineConsole logConsole = null;
			ADLMLogger adlmLogger = null;
			ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(devAppLinkName);
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getBaseAppID(devApp.getApplicationId()));
			// The stage app is the environment that follows the development app; the production
			// app is resolved as the base of the same dev app id.
			stageAppId = EnvironmentUtil.getNextEnvironmentApp(devApp.getApplicationId());			
			ZCApplication targetStageApp = MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment environment = envMeta.getDeployableEnvironment();
			Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			// The log key always uses the stage app with version "1.0", whatever the APP_ inputs
			// hold.
			Map<Long,String> targetappId_Vs_Version1 = new HashMap<Long, String>();
			targetappId_Vs_Version1.put(stageAppId, "1.0");
			String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version1);
			ZCApplication sourceApp = createFromDevApp ? devApp : productionApp;
			devAppIds.add(devApp.getApplicationId());
			try {
				List<Long> packageIds = new ArrayList<>();
				SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
				selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
				selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
				// Looks up the dev app's version "1.0" row. When none exists, packageIds stays
				// empty and the grid gets no package; when several match, only the row that getRow
				// returns is used.
				Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devApp.getApplicationId(), 0).and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), "1.0", 0));
				selQuery.setCriteria(criteria);
				DataObject dataObj = ZohoCreatorUtil.getCachedPer().get(selQuery);
				Row appVersionRow = dataObj.getRow("Deployment_App_Version");
				if (appVersionRow != null) {
					packageIds.add(Long.parseLong(appVersionRow.get("DEPLOYMENT_PACKAGE_ID").toString()));
				}
				// If stage is created from deployed app then notification should be sent to superadmin
				List<String> mailList = new ArrayList<String>();
				if(!createFromDevApp) {
					mailList.add(superAdminEmail);
				}

		        ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, mailList, loginUserZuid.toString());          		
		        ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
		        gridConfig.addGridInput(packageIds);
		        // If anything before this chain completes throws, logConsole stays null and the
		        // catch below sends no notification.
		        LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(sharedByLong,environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.STAGE_CREATION).initialize();
				logConsole = loggerTool.getLogEngineConsole();
				adlmLogger = loggerTool.getLogger();
				// Order matters: in-progress is recorded before the copy, success only after the
				// copy returns, and the logger is closed before the final notification goes out.
				adlmLogger.logInProgress(pkgLogKey);	
				CreateEnvAppUtil.copyProductionApptoDevelopment(sourceApp, targetStageApp, sharedBy, loginuserid, loginUserZuid);
				adlmLogger.logSuccessWithoutMessage(pkgLogKey);
				logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
				adlmLogger.close();
	  		    logConsole.sendFinalNotification();
			} catch (Exception e) {
				 ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey, EnvironmentCreationException.getInstance(e, targetStageApp.getApplicationId()));
				 ADLMToolException adlmException = ADLMToolException.getInstance(engine);
				 logger.log(Level.SEVERE, accountType + TAG + " :: Copy Production app failed");
				 if (logConsole != null) {
					logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
					if(adlmException instanceof ADLMToolException){
						adlmLogger.logFailure(adlmException);
	 				}
					adlmLogger.close();
					logConsole.sendFinalNotification();
	 			}
				// Rethrowing skips the publish scheduling and the status reset; the outer catch
				// wraps the exception in a RuntimeException.
				throw e;
			}
			// Stays true when no publish is scheduled, so a copy from the dev app counts as
			// success.
			boolean scheduleSuccessful = true;
			// Publishing to stage is scheduled only after a copy from the production app.
			if(!createFromDevApp) {
				Long scheduleId = null;
				SystemScheduler systemSchedule = null;
				try
				{
					ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, superAdminEmail, loginUserZuid.toString());          		
					ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
					gridConfig.addGridInput(versionTitle, versionDesc, versionType, targetappId_Vs_Version);
					LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(sharedByLong,environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE).initialize();
					logConsole = loggerTool.getLogEngineConsole();
					// The publish task is set to run one second after now.
					long execTime = System.currentTimeMillis() + 1000;
					systemSchedule = SystemScheduler.getInstance();
					// All three inputs must be non-null. For example, with no
					// PACKAGEVERSIONFILEPATH input the loop throws IllegalArgumentException before
					// create, so scheduleId stays null and nothing is deleted.
					String [] varName = {"SHAREDBY","PACKAGEVERSIONFILEPATH","LOGINUSERZUID"};
					String[] varType = {"STRING","STRING","LONG"};
					Object[] varValue = {sharedBy,packageVersionZipFilePath,loginUserZuid};
					for (int i=0; i< varName.length; i++) {
						if (varValue[i] == null) {
							logger.log(Level.SEVERE, "{0} Value of {1} was null", new Object[] { TAG, varName[i] });
							throw new IllegalArgumentException();
						}
						systemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
					}
					// Each address is passed on under a "USER_<email>" key, the same prefix the
					// input loop above collects.
					for (String emailId : emailIdList) {
						String userVarName = "USER_" + emailId;
						systemSchedule.addScheduleInput(userVarName, "STRING", emailId);
					}
					systemSchedule.setTxnTimeOut(1800);

					scheduleId =systemSchedule.create("NewSandboxPublishTask","com.zoho.creator.task.NewSandboxPublishTask",execTime);
					// The initial notification goes out only after the schedule has been created.
					logConsole.sendInitialNotification(false);
				} catch (Exception e) {
					// A scheduling failure is logged and notified but not rethrown, so the status
					// reset below still runs.
					scheduleSuccessful = false;
					logger.log(Level.SEVERE, accountType + "EXCEPTION IN STAGE CREATION SCHEDULE PUBLISH sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] { sharedBy, System.currentTimeMillis() - startMillis });
					logger.log(Level.SEVERE, accountType + TAG + " # Stage Creation Schedule # SCS # " + e,e);
					// Removes a schedule that was created before a later step failed; a failure to
					// delete it is only logged.
					try{  if(scheduleId != null) {
							systemSchedule.delete(scheduleId);
						}
					}catch(Exception ex) {
						logger.log(Level.SEVERE, accountType + TAG + " :: ERROR IN DELETING SCHEDULE", ex);
					}
					logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
					logConsole.sendFinalNotification();
				}
			}
			// Reached only after a successful copy; sets the stage app's App_Environment STATUS to
			// DEFAULT whether or not scheduling succeeded.
			UpdateQuery appEnvstsUpdQry = new UpdateQueryImpl("App_Environment");

			appEnvstsUpdQry.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), stageAppId, 0));
			appEnvstsUpdQry.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
			AppCreatorUtil.getPersistence().update(appEnvstsUpdQry);
			if (scheduleSuccessful) {
				logger.log(Level.SEVERE, accountType + " :: STAGE CREATION COMPLETED SUCCESSFULLY FOR sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] { sharedBy, System.currentTimeMillis() - startMillis });
			}
		}
		catch(Throwable excp){
			logger.log(Level.SEVERE, accountType + "EXCEPTION IN STAGE CREATION sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] { sharedBy, System.currentTimeMillis() - startMillis });
			logger.log(Level.SEVERE, accountType + TAG + " # Stage Creation # SC # " + excp,excp);
			throw new RuntimeException(excp);
		}
		finally {
			// Task inputs are deleted on every path; a deletion error is logged and swallowed so
			// it does not replace the task's own outcome.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch(Exception e) {
				logger.log(Level.SEVERE, accountType + TAG + e.getMessage(), e);
			}
		}
	}
}
