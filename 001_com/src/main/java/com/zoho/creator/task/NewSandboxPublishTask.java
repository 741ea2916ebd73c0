/*
 * Publishes a deployment package to the deployable (stage) environment as a scheduled system task.
 * It reads KEY/VALUE task input rows, loads the package JSON from the stored zip path, and gathers
 * each target app id with its version and matching development app id. It then builds a logging
 * grid, a notifier and a target environment into a logger tool and hands deployment to
 * ADLMPublishUtil.initiateDeploy. Deploy failures are read back from the log console's status and
 * rethrown. The finally block logs a component count and deletes the task input and the stored zip
 * whether the publish succeeded or failed.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogGridConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSandboxPublishTask extends ZCSystemTask {

	
	private static Logger logger = Logger.getLogger(NewSandboxPublishTask.class.getName());
	
	private static final String  LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";
	
	public NewSandboxPublishTask() {
		
	}
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		// Start time is read in the finally block by logComponentsCount, so the logged duration
		// covers failed runs too.
		long startMillis = System.currentTimeMillis();

		String sharedBy = null;
		Long sharedByLong = null;
		Long loginuserid = null;
		Set<Long> devAppIds = new HashSet<Long>();
		Set<Long> stageAppIds = new HashSet<Long>();
		String loginUserZuidString = null;
		Long loginUserZuidLong = null;
		String packageVersionZipFilePath = null;
		// Stays "UNKNOWN_ERROR" unless the log console reports FAILURE, in which case it becomes
		// that exception's tag for the catch-block log line.
		String exceptionLogTag = "UNKNOWN_ERROR";
		Boolean isMockPublish = false;
		// Remains null if anything fails before the console status is read, so the finally block
		// then logs "PTS - null".
		LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;
		int selectedPatchesCount = 0;
		try {
			Map<Long, String> targetappId_Vs_Version = new HashMap<Long, String>();
			List<String> emailList = new ArrayList<>();
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			
			Environment deployableEnvironment = envMeta.getDeployableEnvironment();
			
			// Keys are matched exactly except the "USER_" prefix, where each matching row adds one
			// notification email; a repeated exact key overwrites the earlier value.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {				
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SHAREDBY")) { 
					
					sharedBy = varValue;
					// A non-numeric value makes Long.valueOf throw NumberFormatException, which
					// the catch-all below wraps and rethrows.
					sharedByLong = Long.valueOf(sharedBy);

				} 
				else if (varName.equals("PACKAGEVERSIONFILEPATH")) {
					packageVersionZipFilePath = varValue;
				}	
				else if (varName.equals("LOGINUSERZUID")) {
					loginUserZuidString = varValue;
					loginUserZuidLong = Long.valueOf(loginUserZuidString);
				} 
				else if (varName.startsWith("USER_")) {
					emailList.add(varValue);
				}
				else if (varName.equals("ISMOCKPUBLISH")) {
					isMockPublish = Boolean.parseBoolean(varValue);
				}
				
			}						
			
			loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuidLong);
			
			JSONObject packageDetails = AppVersionUtil.readSandboxPublishContent(packageVersionZipFilePath);
			
			String versionName = packageDetails.getString("title");
			String versionDesc = packageDetails.getString("description");
			PackageConstants.DeploymentPackageType versionType = PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"));
			
			ADLMLogGridConfig gridConfig = null;
		 	
		 	selectedPatchesCount = AppVersionUtil.getSelectedPatchesCount(packageDetails);
		 	
	 		JSONArray appVersions = (JSONArray) packageDetails.getJSONArray("appversions");
	 		
	 		// Example: entries {targetAppId 11, versionNo "2.0"} and {targetAppId 12, versionNo
	 		// "1.3"} give the map {11="2.0", 12="1.3"} and stageAppIds {11, 12}, plus the two
	 		// development app ids.
	 		for(int i=0;i<appVersions.length();i++) {
	 			
	 			JSONObject eachVersion = (JSONObject) appVersions.get(i);
 				long targetAppId = eachVersion.getLong("targetAppId");
 				targetappId_Vs_Version.put(targetAppId, eachVersion.getString("versionNo"));
 				Long devAppId = EnvironmentUtil.getDevelopmentAppID(targetAppId);
 				devAppIds.add(devAppId);
 				stageAppIds.add(targetAppId);

	 		}
	 		
		 	 gridConfig = ADLMLogGridConfig.getInstance();
	 		 gridConfig.addGridInput(versionName,versionDesc,versionType,targetappId_Vs_Version);
		 	 ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, emailList, loginUserZuidString);
		 	 TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(sharedByLong, deployableEnvironment);
			 
		 	 
		 	 // The mock flag is passed to disableLogging, so the same builder chain serves both
		 	 // real and mock publishes.
		 	 LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool().setTargetHost(targetEnvironment).setGridConfig(gridConfig)
		  			.setNotifierConfig(config).setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE).disableLogging(isMockPublish).initialize();
				    
		 	 ADLMLogger adlmLogger = loggerTool.getLogger();
		 	 ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
		 	 console.lock();
		 	 
		  				   
			logger.log(Level.SEVERE,"EXECUTING NEW SANDBOX PUBLISH sharedBy -- {0}, APPIDS -- {1}, ISMOCKPUBLISH -- {2}", new Object[] {
					sharedBy,packageDetails, isMockPublish});
			
			// Takes whichever stage app id the HashSet yields first, so with several apps the
			// chosen link name is not fixed; an empty "appversions" array makes next() throw
			// NoSuchElementException.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(stageAppIds.iterator().next()).getApplicationLinkName());
			// Long.parseLong throws NumberFormatException if the LOGINUSERZUID row was absent and
			// the string is still null.
			ADLMPublishUtil.initiateDeploy(sharedByLong, targetEnvironment, packageDetails, Long.parseLong(loginUserZuidString),adlmLogger,isMockPublish);	
			console.sendFinalNotification();
			
			loggingEngineStatus = console.getLoggingEngineStatus();
		
			// The deploy reports its failure through the console instead of throwing, so the
			// recorded underlying exception is rethrown here to reach the catch block.
			if(loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)) {
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}
			
			logger.log(Level.SEVERE, "NEW SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedBy);
			// A mock publish that completes is still ended with an exception, so the caller always
			// goes through the failure path for mock runs.
			if(isMockPublish) {
				throw new RuntimeException("Mock Publish Success");
			}
		} catch (Throwable excp) {
			
			logger.log(Level.SEVERE, LOG_TAG+"EXCEPTION IN NEW SANDBOX PUBLISH sharedBy -- {0}", sharedBy);
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+ " # PTS # "+exceptionLogTag+" # "  + excp, excp);
			// Every Throwable, including Errors, is wrapped in a RuntimeException for the
			// scheduler.
			throw new RuntimeException(excp);
		}finally {
			ADLMLogUtil.logComponentsCount("PTS - "+loggingEngineStatus,selectedPatchesCount,startMillis);
			// Cleanup errors are logged rather than thrown so they do not replace the original
			// exception; if deleteTaskInput throws, the zip deletion is skipped.
			try {
				zcSystemSchedule.deleteTaskInput();
				if(packageVersionZipFilePath != null) {
					ADLMFileStorageUtil.deleteFromZFS(packageVersionZipFilePath);
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, LOG_TAG+e.getMessage(),e);
			}
		}
	}
}
