/*
 * Runs as a scheduled system task that builds a stage environment app from a development app and
 * then queues a package publish into it. Task input rows are read as KEY/VALUE pairs into local
 * variables. The development app's link name leads to the production base app and to the next
 * environment app, which becomes the stage. A first phase copies the production app into the stage
 * app under an ADLM logging tool, notifying on success or failure and rethrowing on failure. A
 * second phase schedules NewSandboxPublishTask; the stage app's status rows are then updated
 * whether or not scheduling succeeded, and the task input is deleted in every case.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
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
import com.zoho.creator.packages.v2.Logging.ADLMLoggerTool;
import com.zoho.creator.packages.v2.Logging.ADLMLoggingEngine;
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
	private static Logger  logger 	= Logger.getLogger(StageCreationTask.class.getName());;
	private static final String TAG = ADLMLogUtil.ADLMLoggerErrPrefix.ENVCREATION+"_STAGE_";

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		
		long startMillis 									= System.currentTimeMillis();
		String sharedBy  									= null;
		String packageVersionZipFilePath 					= null;
		Long loginUserZuid 									= null;
		String devAppLinkName 								= null;
		List<String> emailIdList							= new ArrayList<String>();
		String versionTitle 								= null;
		String versionDesc 									= null;
		PackageConstants.DeploymentPackageType versionType 	= null;
		// Holds only the development app id; it is handed to the log console on failure so the
		// final notification can refer to it.
		Set<Long> devAppIds 								= new HashSet<>();
		// Keys are target app ids parsed from APP_<id> input keys and values are their version
		// strings; this map feeds the publish-phase grid, not the copy phase.
		Map<Long, String> targetappId_Vs_Version 			= new HashMap<>();
		Long stageAppId 									= null;

		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			
			while(taskInputIt.hasNext()) {
			
				Map<String, String> inputRow = taskInputIt.next();
				String varName	= inputRow.get("KEY");
				String varValue	= inputRow.get("VALUE");
				
				// Unrecognised keys are ignored; a null KEY throws NullPointerException, which
				// reaches the outer Throwable handler and fails the task.
				if( varName.equals("SHAREDBY") ) {
					sharedBy = varValue;
				} else if( varName.equals("PACKAGEVERSIONFILEPATH") ) {
					packageVersionZipFilePath = varValue;
				} else if( varName.equals("DEVAPPLINKNAME") ) {
					devAppLinkName = varValue;
				} else if( varName.equals("LOGINUSERZUID") ) {
					// A non-numeric value throws NumberFormatException and fails the whole task
					// before anything is changed.
					loginUserZuid = Long.parseLong(varValue);
				} else if( varName.equals("VERSIONTITLE") ) {
					versionTitle = varValue;
				} else if( varName.equals("VERSIONDESC") ) {
					versionDesc = varValue;
				} else if( varName.equals("VERSIONTYPE") ) {
					versionType = PackageConstants.DeploymentPackageType.fromValue(varValue);
				} else if(varName.startsWith("APP_")) {
					// Drops everything up to and including the first underscore, so "APP_123"
					// becomes 123, and the rest must parse as a Long.
					varName = varName.substring(varName.indexOf("_")+1);
					targetappId_Vs_Version.put(Long.valueOf(varName), varValue);
				} else if(varName.startsWith("USER_")) {
					// Only the value is kept; the key suffix is discarded, and the email is later
					// re-keyed as USER_<email> for the publish task.
					emailIdList.add(varValue);
				}
			}
					
			logger.log(Level.SEVERE,
					"EXECUTING STAGE CREATION sharedBy -- {0}, APPLINKNAME -- {1}",
					new Object[] { sharedBy, devAppLinkName });
			
			
			ADLMLogEngineConsole logConsole 		= null;
			ADLMLogger adlmLogger 					= null;

			ZCApplication devApp 					= MetaManagerBeanImpl.getInstance().getApplication(devAppLinkName);
			// The production app is found through the development app's base application id.
			ZCApplication productionApp 			= MetaManagerBeanImpl.getInstance().getApplication(EnvironmentUtil.getBaseAppID(devApp.getApplicationId()));
			
			// The stage app is the environment app that follows the development app.
			stageAppId 								= EnvironmentUtil.getNextEnvironmentApp(devApp.getApplicationId());
			ZCApplication stageApp 					= MetaManagerBeanImpl.getInstance().getApplication(stageAppId);
			EnvironmentsMeta envMeta 				= MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment environment 				= envMeta.getDeployableEnvironment();
			
			Long loginuserid 						= AppCreatorUtil.getCurrentUserId(loginUserZuid);
			String superAdminEmail 					= ZCAccountUsers.getInstance().getSuperAdminEmail();
			
			// loginUserZuid must have been supplied in the input, since calling toString on null
			// throws here.
			ADLMLogNotifierConfig config 			= ADLMLogNotifierConfig.getInstance(sharedBy,loginuserid,superAdminEmail,loginUserZuid.toString());
			
			// The copy phase logs under a key built from the stage app at version "1.0" alone,
			// separate from the publish map read from input.
			Map<Long, String> targetappId_Vs_Version1 	= new HashMap<Long, String>();
			targetappId_Vs_Version1.put(stageAppId, "1.0");

			String pkgLogKey   = ADLMLogPackagedata.generateKey(targetappId_Vs_Version1);
			Long scheduleId 					= null;
			SystemScheduler systemSchedule 		= null;
			devAppIds.add(devApp.getApplicationId());
			boolean scheduleSuccessful 			= true;
			try {
				List<Long> packageIds =new ArrayList<Long>();
				// Finds the package deployed to the development app as version "1.0"; with no
				// matching row the grid gets an empty package list.
				SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
				selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
				selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
				Criteria criteria	= CDACriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devApp.getApplicationId(),0)
					.and(CDACriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), "1.0",0));

				selQuery.setCriteria(criteria);
				
				DataObject dataObj = ZohoCreatorUtil.getCachedPer().get(selQuery); 
				// Only one row is read, so at most one package id reaches the grid.
				Row appVersionRow = dataObj.getRow("Deployment_App_Version");

				if(appVersionRow != null){
					packageIds.add(Long.parseLong(appVersionRow.get("DEPLOYMENT_PACKAGE_ID").toString())); 
				}
				
				ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
				gridConfig.addGridInput(packageIds);
				
				ADLMLoggerTool loggerTool 		= ADLMToolsFactory.getLoggingTool()
						  						  .setEnvironment(environment)
						  						  .setGridConfig(gridConfig)
						  						  .setNotifierConfig(config)
						  						  .initialize();
				logConsole 						= loggerTool.getLogEngineConsole();
				logConsole.setIsStageCreation(true);
				adlmLogger 						= loggerTool.getLogger(); 
				// In-progress is logged before the copy so that a failure can be recorded against
				// the same key in the catch below.
				adlmLogger.logInProgress(pkgLogKey);		

				CreateEnvAppUtil.copyProductionApptoDevelopment(productionApp, stageApp, sharedBy, loginuserid, loginUserZuid);
				
				adlmLogger.logSuccessWithoutMessage(pkgLogKey);
				logConsole.setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus.SUCCESS);
				adlmLogger.close();
				logConsole.sendFinalNotification();
			} catch(Exception e) {
				
				// The cause is wrapped with the stage app id and the copy-phase log key so the
				// failure is logged against this package entry.
				ADLMEngineException engine = ADLMEngineException.getInstance(pkgLogKey, EnvironmentCreationException.getInstance(e,stageApp.getApplicationId()));
				ADLMToolException adlmException = ADLMToolException.getInstance(engine);
				
				logger.log(Level.SEVERE,TAG+ " Copy Production app failed");
				// logConsole is still null when the failure came before the logging tool was
				// initialised, for example in the package query; then no notification is sent, but
				// the exception is still rethrown.
				if(logConsole != null) {
					logConsole.setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus.FAILURE);
					
					if(adlmException instanceof ADLMToolException) {
						adlmLogger.logFailure(adlmException);
					}
					
					logConsole.setDevelopmentAppIds(devAppIds);
					logConsole.sendFinalNotification();
				}
				// Rethrowing skips publish scheduling and the status updates and reaches the outer
				// handler, which wraps it in a RuntimeException.
				throw e;
			}
			
			try {
				// A new grid config and logging tool are built for the publish phase from the
				// version title, description, type and target map.
				ADLMLogGridConfig gridConfig = ADLMLogGridConfig.getInstance();
				gridConfig.addGridInput(versionTitle, versionDesc, versionType, targetappId_Vs_Version);
				
				ADLMLoggerTool loggerTool 		= ADLMToolsFactory.getLoggingTool()
						  						.setEnvironment(environment)
						  						.setGridConfig(gridConfig)
						  						.setNotifierConfig(config)
						  						.initialize();
				logConsole 						= loggerTool.getLogEngineConsole();
				// The publish task is due one second after now.
				long execTime                   = System.currentTimeMillis() + 1000;
				systemSchedule 					= SystemScheduler.getInstance();
				String[] varName 				= new String[]{"SHAREDBY","PACKAGEVERSIONFILEPATH", "LOGINUSERZUID"};
				String[] varType 				= new String[]{"STRING", "STRING", "LONG" };
				Object[] varValue 				= new Object[]{sharedBy, packageVersionZipFilePath, loginUserZuid };
				
				// All three values must be non-null; the first missing one is logged by name and
				// aborts scheduling through the catch below.
				for(int i=0; i< varName.length; i++) {
					if(varValue[i] == null) {
						logger.log(Level.SEVERE, "{0} Value of {1} was null",new Object[]{TAG, varName[i]});
						throw new IllegalArgumentException();
					}
					systemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
				}
				
				for(String emailId : emailIdList) {
					String userVarName = "USER_"+emailId;
					systemSchedule.addScheduleInput(userVarName, "STRING", emailId);
				}
				
				systemSchedule.setTxnTimeOut(1800);
				// scheduleId is assigned only once create returns, so the cleanup below deletes a
				// schedule only if one was actually created.
				scheduleId 	= systemSchedule.create("NewSandboxPublishTask", "com.zoho.creator.task.NewSandboxPublishTask", execTime);
				logConsole.sendInitialNotification(false);
			} catch( Exception e ) {
				// A failure here is not propagated: it is logged and notified, and the status
				// updates below still run.
				scheduleSuccessful	= false;
				logger.log(Level.SEVERE, "EXCEPTION IN STAGE CREATION SCHEDULE PUBLISH sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] { sharedBy, System.currentTimeMillis() - startMillis });
				logger.log(Level.SEVERE, TAG+ " # Stage Creation Schedule # SCS # " + e, e);
				try {
					if(scheduleId != null) {
						systemSchedule.delete(scheduleId);
					}
				} catch(Exception ex) {
					logger.log(Level.SEVERE,TAG+"ERROR IN DELETING SCHEDULE",ex);
				}
				logConsole.setDevelopmentAppIds(devAppIds);
				logConsole.setStatus(ADLMLoggingEngine.ADLMLoggingEngineStatus.FAILURE);
				logConsole.sendFinalNotification();
			}
			
			// Moves the stage app from ENVIRONMENT_SETUP_REQUIRED to LOCKED; because status is
			// part of the criteria, a row in any other status is left unchanged.
			UpdateQuery statusUpdQry	= new UpdateQueryImpl("WebApplication");
			statusUpdQry.setCriteria(CDACriteria.get(new Column("WebApplication", "APPLICATION_ID"), stageAppId, 0)
					.and(CDACriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.ENVIRONMENT_SETUP_REQUIRED.getIntValue(), 0)));
			statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
			AppCreatorUtil.getPersistence().update(statusUpdQry);

			// Resets every App_Environment row for the stage app to the DEFAULT status.
			UpdateQuery appEnvstsUpdQry	= new UpdateQueryImpl("App_Environment");
			appEnvstsUpdQry.setCriteria(CDACriteria.get(new Column("App_Environment", "APPLICATION_ID"), stageAppId, 0));
			appEnvstsUpdQry.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
			AppCreatorUtil.getPersistence().update(appEnvstsUpdQry);
			
			// The success log is written only when scheduling worked; otherwise the failure log
			// above stands alone.
			if (scheduleSuccessful)
			{
			logger.log(Level.SEVERE, "STAGE CREATION COMPLETED SUCCESSFULLY FOR sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[] { sharedBy, System.currentTimeMillis() - startMillis });
			}
		} catch (Throwable excp) {
			// Any failure, including errors, is logged with the elapsed time and rethrown as a
			// RuntimeException for the scheduler.
			logger.log(Level.SEVERE, "EXCEPTION IN STAGE CREATION sharedBy -- {0} :: TIME TAKEN = {1} ms", new Object[]{ sharedBy, System.currentTimeMillis() - startMillis });
			logger.log(Level.SEVERE,TAG + " # Stage Creation # SC # " + excp, excp);
			throw new RuntimeException(excp);			
		} finally {
			try {
				// Task input is removed whether the task succeeded or failed; a failure to delete
				// it is only logged, so it cannot replace the original exception.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				logger.log(Level.SEVERE,TAG + e.getMessage(), e);
			}
		}
		
	}

}
