/*
 * Publishes a packaged set of app versions to the deployable environment as a scheduled system
 * task. execute reads the task's KEY/VALUE input rows and loads the package JSON from the stored
 * zip path. It then builds a logging tool from grid, notifier and target settings and passes the
 * package to ADLMPublishUtil.initiateDeploy. After the final notification, the logging console's
 * status decides the outcome, and a FAILURE status is turned back into its underlying exception.
 * The nested finally blocks then record counts and timing, try to delete the task input and zip,
 * and may trigger post-publish schedules.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.Logging.ADLMLogEngineConsole;
import com.zoho.creator.packages.v2.Logging.ADLMLogNotifierConfig;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.Logging.ADLMLogger;
import com.zoho.creator.packages.v2.Logging.ADLMPackageData;
import com.zoho.creator.packages.v2.Logging.ADLMPackagesGridInput;
import com.zoho.creator.packages.v2.Logging.LoggerTool;
import com.zoho.creator.packages.v2.Logging.LoggingEngine;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.ADLMPublishUtil;
import com.zoho.creator.packages.v2.util.ADLMScheduleUtil;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.AppVersionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.solution.util.SolutionClientsUtil;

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

public class NewSandboxPublishTask extends ZCSystemTask
{
	private static Logger logger = Logger.getLogger(NewSandboxPublishTask.class.getName());
	/**
	 * Prefix for error log lines in the catch block and cleanup: the INSTALL error prefix followed
	 * by an underscore.
	 */
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_";

	/**
	 * Computed once per instance from the current space id and prepended to most log lines.
	 */
	private String accountType = DevZoneWorkspaceUtil.isC6DevZoneAccount(AppCreatorUtil.getZohoSpaceId()) ? "DEV_CONSOLE_C6 :: " : "CREATOR_C6 :: ";

	@Override
	public void execute(SystemScheduler zcSystemSchedule)
	{
		long startMillis = System.currentTimeMillis();
		zcSystemSchedule.setADLMScheduleTask(true);
		String sharedBy 				 = null;
		Long sharedByLong				 = null;
		Long loginuserid                 = null;
		Set<Long> devAppIds              = new HashSet<>();
		Set<Long> stageAppIds            = new HashSet<>();
		List<String> emailList   		 = null;
		String loginUserZuidString       = null;
		Long loginUserZuidLong       	 = null;
		String packageVersionZipFilePath = null;
		// Stays "UNKNOWN_ERROR" unless the console reports FAILURE, in which case it holds that
		// failure's tag for the catch-block log line.
		String exceptionLogTag			 = "UNKNOWN_ERROR";
		Boolean isMockPublish            = false;
		// Stays null if anything throws before the console status is read, so the cleanup count
		// line then reads "PTS - null".
		LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;
		
		// Stays 0 when the run fails before the package JSON is read.
		int selectedPatchesCount = 0;
		JSONObject packageDetails = null; 
		
		try 
		{
		    Iterator<Map<String,String>> iterator = null;
			
			Map<Long,String> targetappId_Vs_Version = null;
			Map<String, String> keyValuesMap = null;
			
			targetappId_Vs_Version = new HashMap<> ();
			emailList = new ArrayList<>();

    		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
    		Environment deployableEnvironment = envMeta.getDeployableEnvironment();
            
			// Each row is a map with KEY and VALUE entries. Unrecognised keys are ignored, and a
			// repeated key overwrites the earlier value, except USER_ rows, which all append; for
			// example, USER_1 and USER_2 add two emails.
			iterator = zcSystemSchedule.getTaskInput();
			while (iterator.hasNext())
			{
				String key;
				String value;
				
				keyValuesMap = iterator.next();
				key = keyValuesMap.get("KEY");
				value = keyValuesMap.get("VALUE");
				if (key.equals("SHAREDBY"))
				{	
					sharedBy = value;
					// A non-numeric value makes Long.valueOf throw NumberFormatException, which
					// ends the run through the catch block.
					sharedByLong = Long.valueOf(sharedBy);
				}
				else if(key.equals("PACKAGEVERSIONFILEPATH"))
				{
					packageVersionZipFilePath = value;
				}
				else if(key.equals("LOGINUSERZUID"))
				{
					loginUserZuidString = value;
					loginUserZuidLong = Long.valueOf(loginUserZuidString);
				}
				else if(key.startsWith("USER_"))
				{
					emailList.add(value);
				}
				else if(key.equals("ISMOCKPUBLISH"))
				{
					// parseBoolean returns true only for "true" in any letter case; any other
					// value, including null, gives false.
					isMockPublish = Boolean.parseBoolean(value);
				}
			}
			
			loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuidLong);
			// The package JSON must hold title, description, type and an appversions array; a
			// missing key makes getString or getJSONArray throw JSONException.
			packageDetails = AppVersionUtil.readSandboxPublishContent(packageVersionZipFilePath);
			String versionName = packageDetails.getString("title");
			String versionDesc = packageDetails.getString("description");
			PackageConstants.DeploymentPackageType versionType = PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"));
			
			selectedPatchesCount = AppVersionUtil.getSelectedPatchesCount(packageDetails);
			
			JSONArray appVersions = packageDetails.getJSONArray("appversions");
			// For each entry, maps the target app id to its version number (a repeated id keeps
			// the last version), records the matching development app id, and records the target
			// id as a stage app.
			for(int i=0;i<appVersions.length();i++)
			{
				JSONObject eachVersion = (JSONObject)appVersions.get(i);
				long targetAppId = eachVersion.getLong("targetAppId");
				targetappId_Vs_Version.put(targetAppId, eachVersion.getString("versionNo"));
				devAppIds.add(EnvironmentUtil.getDevelopmentAppID(targetAppId));
				
				stageAppIds.add(targetAppId);
			}	

			// The grid gets one package entry, built from the name, description, type and
			// id-to-version map.
			ADLMPackagesGridInput gridConfig = ADLMPackagesGridInput.getInstance();
			ADLMPackageData adlmPackagedata = ADLMPackageData.getInstance(versionName, versionDesc, versionType, targetappId_Vs_Version);
            gridConfig.add(adlmPackagedata);
            
			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, emailList, loginUserZuidString);
            TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(sharedByLong, deployableEnvironment);
            
			// Every setting is applied before initialize; the mock flag is passed straight to
			// disableLogging.
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
				.setTargetHost(targetEnvironment)
				.setGridConfig(gridConfig)
				.setNotifierConfig(config)
				.setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE)
				.disableLogging(isMockPublish)
				.initialize();

			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			// The console locked here is the one that later sends the final notification and
			// reports the status and exception.
			console.lock();
			
			logger.log(Level.SEVERE, accountType + "EXECUTING NEW SANDBOX PUBLISH sharedBy -- {0}, APPIDS -- {1}, ISMOCKPUBLISH -- {2}", new Object[]{sharedBy, packageDetails, isMockPublish});
            
			// Takes the link name from whichever stage app the HashSet iterator returns first,
			// which is unspecified when there are several. An empty appversions array makes next()
			// throw NoSuchElementException.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(stageAppIds.iterator().next()).getApplicationLinkName());
            
			ADLMPublishUtil.initiateDeploy(sharedByLong, targetEnvironment, packageDetails, loginUserZuidLong, adlmLogger, isMockPublish);

			console.sendFinalNotification();
			loggingEngineStatus = console.getLoggingEngineStatus();
			// On FAILURE, the console's recorded exception is rethrown unwrapped, so the catch
			// block logs it with the console's log tag.
			if(loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE))
			{
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}
			
			logger.log(Level.SEVERE, accountType + "NEW SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedBy);
			
			// A successful mock run still ends by throwing, so it goes through the catch block and
			// the client upgrade below is skipped.
			if(isMockPublish)
			{
				throw new RuntimeException("Mock Publish Success");
			}

			// The client upgrade is scheduled from the first stage app; any exception is only
			// logged, so a completed publish is not reported as failed.
			if (DevZoneWorkspaceUtil.isBookingsDeveloperAccount())
			{
				try
				{
					Long stageAppId   = stageAppIds.iterator().next();
					SolutionClientsUtil.scheduleAllClientUpgrade(stageAppId);
					logger.log(Level.SEVERE,
							accountType + "PUBLISH TO ALL CLIENTS INITIATED SUCCESSFULLY FOR sharedBy -- {0}", sharedBy);
				}
				catch (Exception exAllClients)
				{
					logger.log(Level.SEVERE, "EXCEPTION IN PUBLISH TO ALL CLIENTS FOR sharedBy - " + sharedBy, exAllClients);
				}
			}
		} 
		
		catch (Throwable  excp) 
		{
			// Catches Throwable, so Errors are logged as well; everything is wrapped in a
			// RuntimeException for the scheduler, and the finally cleanup still runs afterwards.
			logger.log(Level.SEVERE, accountType + LOG_TAG + " :: EXCEPTION IN NEW SANDBOX PUBLISH sharedBy -- {0}", sharedBy);
			logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # PTS # " + exceptionLogTag + " # " + excp, excp);
			
			throw new RuntimeException(excp);
		}
		
		finally 
		{
		    // Logs the final status, the selected patch count and the elapsed time measured from
		    // startMillis.
		    ADLMLogUtil.logComponentsCount("PTS - " + loggingEngineStatus, selectedPatchesCount, startMillis);
		    try 
			{
				// The task input is deleted before the zip; if deleteTaskInput throws, the zip
				// deletion is skipped and the exception is only logged.
				zcSystemSchedule.deleteTaskInput();
				if(packageVersionZipFilePath != null)
				{
					ADLMFileStorageUtil.deleteFromZFS(packageVersionZipFilePath);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, accountType + LOG_TAG + e.getMessage(), e);
			}
			finally {

				try {
					// Schedules are triggered only when the set from AppScriptUtil is non-empty,
					// the status is not FAILURE and the run is not a mock. Exceptions here are
					// logged and do not change the outcome.
					Set<Long> appIdsWithPostPublishSchedule = AppScriptUtil.appIdsWithPostPublishSchedule.get();
					if(!appIdsWithPostPublishSchedule.isEmpty() && !loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE) && isMockPublish.equals(false)) {
						logger.log(Level.SEVERE, "NEW_SANDBOX_PUBLISH :: Triggering Schedules FOR sharedBy -- {0}", new Object[] {sharedBy});   
						ADLMScheduleUtil.triggerFirstSchedule(appIdsWithPostPublishSchedule);
					}
				} catch(Exception deleteException) {
					logger.log(Level.SEVERE, "NEW_SANDBOX_PUBLISH :: Exception in Triggering Schedules FOR sharedBy -- " + sharedBy, deleteException);
				}
			}
		}
	}
}
