/*
 * Copies an application into the next environment's app (the stage app) as a scheduled system
 * task, then can schedule a follow-up publish task. execute reads key/value task inputs and
 * resolves the dev, production and stage apps. It copies either production or dev into the stage
 * app under an ADLM logging session, and when a package zip path was supplied it creates a
 * NewSandboxPublishTask schedule about one second later. Once the copy succeeds, the stage app's
 * App_Environment status is reset to DEFAULT whether or not scheduling worked. Task inputs are
 * deleted in the finally block on every exit path.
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
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * This class executes the stage creation task
 *
 */
public class StageCreationTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(StageCreationTask.class.getName());
	/**
	 * Prefix for log lines in this task: the environment-creation error prefix followed by
	 * "_STAGE_".
	 */
	private static final String TAG = ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION+"_STAGE_";
	/**
	 * Worked out once per instance from the current space id and put before every log message, so
	 * dev-console and regular accounts can be told apart in logs.
	 */
	private String accountType = DevZoneWorkspaceUtil.isC6DevZoneAccount(AppCreatorUtil.getZohoSpaceId()) ? "DEV_CONSOLE_C6 :: " : "CREATOR_C6 :: ";

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		long startMillis = System.currentTimeMillis();
		// Declared outside the try so the outer catch can include it in the failure log.
		String sharedBy = null;
		try {
			Long sharedByLong = null;
			String packageVersionZipFilePath = null;
			Long loginUserZuid = null;
			String devAppLinkName = null ;
			List<String> emailIdList = new ArrayList<String> ();

			String versionTitle = null;
			String versionDesc = null;
			PackageConstants.DeploymentPackageType versionType = null;
			Map<Long, String> targetappId_Vs_Version = new HashMap<> ();
			Long stageAppId = null;
			boolean createFromDevApp = false;
			// Default version used for the log key and package lookup when no VERSION_NO input is
			// present.
			String versionNo = "1.0";
			
			// Each row is a KEY/VALUE pair. Unrecognised keys are skipped, and a later row with
			// the same key overwrites an earlier one.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) {
					sharedBy = varValue;
					// A non-numeric value throws NumberFormatException, which ends the task
					// through the outer Throwable handler.
					sharedByLong = Long.valueOf(sharedBy);
				}else if (varName.equals("PACKAGEVERSIONFILEPATH")) {
					packageVersionZipFilePath = varValue;
				} else if (varName.equals("DEVAPPLINKNAME")) {
					devAppLinkName = varValue;
				} else if(varName.equals("LOGINUSERZUID")) {
					loginUserZuid = Long.parseLong(varValue);
				} else if (varName.equals("VERSIONTITLE")) {
					versionTitle = varValue;
				} else if (varName.equals("VERSIONDESC")) {
					versionDesc = varValue;
				} else if (varName.equals("VERSIONTYPE")) {
					versionType = PackageConstants.DeploymentPackageType.fromValue(varValue);
				} else if (varName.startsWith("APP_")) {
					// The text after the first underscore is the target app id; for example, key
					// "APP_123" with value "2.0" maps 123 to "2.0" for the publish grid.
					varName = varName.substring(varName.indexOf("_")+1);
					targetappId_Vs_Version.put(Long.valueOf(varName), varValue);
				}else if (varName.startsWith("USER_")) {
					// Only the value is kept. It is passed back to the publish task under a
					// rebuilt USER_ key.
					emailIdList.add(varValue);
				}else if (varName.equals("CREATEFROMDEVAPP")) {
					createFromDevApp = Boolean.parseBoolean(varValue);
				}else if (varName.equals("VERSION_NO")) {
					versionNo = varValue;
				}
			}
			logger.log(Level.SEVERE,accountType+"EXECUTING STAGE CREATION sharedBy -- {0}, APPLINKNAME -- {1}", new Object[]{sharedBy,devAppLinkName});
			LoggerTool loggerTool = null;
			ADLMLogEngineConsole logConsole = null;
			ADLMLogger adlmLogger = null;
			ZCApplication devApp = MetaManagerBeanImpl.getInstance().getApplication(devAppLinkName);
			// Production is the base app of the dev app's environment chain, and the stage app is
			// the environment that follows dev.
			ZCApplication productionApp = MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getBaseAppID(devApp.getApplicationId()));
			stageAppId = EnvironmentUtil.getNextEnvironmentApp(devApp.getApplicationId());
			ZCApplication targetStageApp = MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment environment = envMeta.getDeployableEnvironment();
			Long loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuid);
			String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
			// Without a CREATEFROMDEVAPP input, parseBoolean never runs, so production is the copy
			// source by default.
			boolean prodAsSource = !createFromDevApp;
			Map<Long,String> targetappId_Vs_Version1 = new HashMap<>();
			// The log key covers only stage app → versionNo, unlike targetappId_Vs_Version, which
			// feeds the later publish grid.
			targetappId_Vs_Version1.put(stageAppId, versionNo);
			String pkgLogKey = ADLMLogPackagedata.generateKey(targetappId_Vs_Version1);
			ZCApplication sourceApp = prodAsSource ? productionApp : devApp ;
			try {
				List<Long> packageIds= new ArrayList<Long>();
		    	SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
				selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
				selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		    	// Finds the deployment package recorded for the dev app at versionNo. Only the
		    	// first row is read; with no match packageIds stays empty and the grid gets an
		    	// empty package list.
		    	Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),devApp.getApplicationId(),0).and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"),versionNo,0));
		    	selQuery.setCriteria(criteria);
		    	DataObject dataObj = ZohoCreatorUtil.getCachedPer().get(selQuery);
		    
		    	Row appVersionRow = dataObj.getRow("Deployment_App_Version");
		    	if(appVersionRow != null ){
		    		packageIds.add(Long.parseLong(appVersionRow.get("DEPLOYMENT_PACKAGE_ID").toString()));
		    	}
				List<String> mailList = new ArrayList<String> ();
				// The super admin is notified only when production is the copy source.
				if(prodAsSource)
				{
					mailList.add(superAdminEmail);
				}
				ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy,loginuserid,mailList,loginUserZuid.toString());
				ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
				gridConfig.add(ADLMPackageData.getInstancesList(packageIds, TargetEnvironment.getInstance(sharedByLong,environment)));
				loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(sharedByLong,environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.STAGE_CREATION).initialize();
				logConsole = loggerTool.getLogEngineConsole();
				adlmLogger = loggerTool.getLogger();
				// The package key is marked in progress before the copy, so a failure can be
				// logged against the same key.
				adlmLogger.logInProgress(pkgLogKey);
				
				CreateEnvAppUtil.copyApplication(sourceApp, targetStageApp, sharedBy, loginUserZuid);
				
				// The order matters: success is logged, the status is set and the logger is closed
				// before the final notification goes out.
				adlmLogger.logSuccessWithoutMessage(pkgLogKey);
				logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
				adlmLogger.close();
				logConsole.sendFinalNotification();

			} catch(Exception e) {
				// The failure is wrapped with the log key and the stage app id. logConsole is
				// still null if the failure happened before the logging tool was initialised, and
				// then no notification is sent.
				ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey,EnvironmentCreationException.getInstance(e,targetStageApp.getApplicationId() ));
				ADLMToolException adlmException = ADLMToolException.getInstance(engine);
				logger.log(Level.SEVERE,accountType+TAG+" :: Copy Production app failed");
				if (logConsole != null) {
					logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
					if (adlmException instanceof ADLMToolException) {
						adlmLogger.logFailure(adlmException);
					}
					adlmLogger.close();
					logConsole.sendFinalNotification();
				}
				// Rethrowing skips the scheduling step and the status reset.
				throw e;
			}
			
			// Stays true when no zip path was given, so the completion log still runs.
			boolean scheduleSuccessful = true;
			if (packageVersionZipFilePath != null) {
				Long scheduleId = null;
				SystemScheduler systemSchedule =null;
				// Cleared so the failure handling below only touches the publish console created
				// in this block.
				logConsole = null;
				try {
					ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy,loginuserid,superAdminEmail,loginUserZuid.toString());
					ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
					// The publish grid carries the version metadata and every APP_ target
					// collected from the inputs.
					gridConfig.add(ADLMPackageData.getInstance(versionTitle,versionDesc,versionType,targetappId_Vs_Version));
					loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(TargetEnvironment.getInstance(sharedByLong,environment)).setGridConfig(gridConfig).setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE).initialize();
					logConsole = loggerTool.getLogEngineConsole();
					
					// The publish task is set to start one second from now.
					long execTime = System.currentTimeMillis() + 1000;			
					systemSchedule = SystemScheduler.getInstance();
					String[] varName = {"SHAREDBY", "PACKAGEVERSIONFILEPATH", "LOGINUSERZUID" };
					String[] varType = {"STRING", "STRING", "LONG" };
					Object[] varValue = {sharedBy, packageVersionZipFilePath, loginUserZuid};
					for (int i = 0; i < varName.length; i++) {
						// All three inputs must be present. A null throws
						// IllegalArgumentException, which the catch below handles as a scheduling
						// failure.
						if (varValue[i] == null) {
							logger.log(Level.SEVERE, "{0} Value of {1} was null",new Object[]{TAG,varName[i]} );
							throw new IllegalArgumentException();
						}
						systemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
					}
					// Each collected email is forwarded under key "USER_" + email, so the publish
					// task receives the same recipients.
					for (String emailId : emailIdList)
					{
						String userVarName = "USER_"+emailId;
						systemSchedule.addScheduleInput(userVarName, "STRING", emailId);
					}
					systemSchedule.setTxnTimeOut(1800);
					systemSchedule.setADLMScheduleTask(true);
					// The initial notification is sent only after the schedule exists.
					scheduleId = systemSchedule.create("NewSandboxPublishTask","com.zoho.creator.task.NewSandboxPublishTask", execTime);
					logConsole.sendInitialNotification();
				} catch (Exception e) {
					// The failure is recorded but not rethrown, so the status update below still
					// runs.
					scheduleSuccessful = false;
					logger.log(Level.SEVERE,accountType+"EXCEPTION IN STAGE CREATION SCHEDULE PUBLISH sharedBy -- {0} :: TIME TAKEN = {1} ms",new Object[]{sharedBy,System.currentTimeMillis() - startMillis});
					logger.log(Level.SEVERE,accountType+TAG+" # Stage Creation Schedule # SCS # " + e,e);
					try {
						// scheduleId is non-null only if create succeeded and a later step failed;
						// deleting it stops a publish from running after its failure notification.
						// A failed delete is only logged.
						if (scheduleId != null) {
							systemSchedule.delete(scheduleId);
						}
					} catch (Exception ex) {
						logger.log(Level.SEVERE, accountType + TAG + " :: ERROR IN DELETING SCHEDULE", ex);
					}
					// Null when the failure came before the logging tool was initialised.
					if (logConsole != null) {
						logConsole.setStatus(LoggingEngine.ADLMLoggingEngineStatus.FAILURE);
						logConsole.sendFinalNotification();
					}
				}
			}
			// Runs only after a successful copy. It puts the stage app's environment status back
			// to DEFAULT whatever the scheduling outcome.
			UpdateQuery appEnvstsUpdQry = new UpdateQueryImpl("App_Environment");
			appEnvstsUpdQry.setCriteria(ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), stageAppId, 0));
			appEnvstsUpdQry.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
			AppCreatorUtil.getPersistence().update(appEnvstsUpdQry);
			
			// The success line is logged only when no scheduling failure occurred.
			if (scheduleSuccessful) {
				logger.log(Level.SEVERE,accountType+" :: STAGE CREATION COMPLETED SUCCESSFULLY FOR sharedBy -- {0} :: TIME TAKEN = {1} ms",new Object[]{sharedBy,System.currentTimeMillis() - startMillis});
			}
		} catch (Throwable excp) {
			logger.log(Level.SEVERE,accountType+"EXCEPTION IN STAGE CREATION sharedBy -- {0} :: TIME TAKEN = {1} ms",new Object[]{sharedBy,System.currentTimeMillis() - startMillis});
			logger.log(Level.SEVERE,accountType+TAG+" # Stage Creation # SC # "+excp,excp);
			// Wrapping lets any Throwable leave execute as an unchecked exception; the finally
			// block still runs first.
			throw new RuntimeException(excp);
		} finally {
			try {
				// Task input is removed on success and on failure. Errors here are only logged, so
				// they never replace an exception already being thrown.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE, accountType+TAG+e.getMessage(), e);
			}
		}
	}
}
