/*
 * Publishes a deployment package to the deployable environment as a scheduled system task. execute
 * reads key/value task input and loads the package description from the stored ZIP path. It then
 * builds grid and notifier settings for the logging tool and passes the package to
 * ADLMPublishUtil.initiateDeploy. The console status read afterwards decides success or failure,
 * and any error is logged and rethrown wrapped in a RuntimeException. The finally block records
 * component counts and removes the task input and the ZIP file on every outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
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
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+"_";
	/**
	 * Computed once per task instance from the current space id, and used as the prefix of this
	 * class's log lines.
	 */
	private String accountType = DevZoneWorkspaceUtil.isC6DevZoneAccount(AppCreatorUtil.getZohoSpaceId()) ? "DEV_CONSOLE_C6 :: ":"CREATOR_C6 :: ";
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		long startMillis = System.currentTimeMillis();
		String sharedBy = null;
		Long sharedByLong=null;
		Long loginuserid = null;
		Set<Long> devAppIds = new HashSet<Long>();
		Set<Long> stageAppIds = new HashSet<Long>();
		String loginUserZuidString = null;
		Long loginUserZuidLong = null;
		String packageVersionZipFilePath = null;
		// Stays "UNKNOWN_ERROR" unless the console reports FAILURE; in that case the tool
		// exception's own tag replaces it before the catch block logs it.
		String exceptionLogTag = "UNKNOWN_ERROR";
		Boolean isMockPublish = false;
		// Remains null if anything throws before the console status is read, so the finally block
		// then logs "PTS - null".
		LoggingEngine.ADLMLoggingEngineStatus loggingEngineStatus = null;
		int selectedPatchesCount=0;
		try {
			Map<Long,String> targetappId_Vs_Version = new HashMap<Long,String>();
			List<String> emailList = new ArrayList<String>();
			EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
			Environment deployableEnvironment = envMeta.getDeployableEnvironment();
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()){
				Map<String,String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Only USER_ keys can repeat, and each USER_ value is appended to the email list;
				// other keys are ignored. A non-numeric SHAREDBY or LOGINUSERZUID makes
				// Long.valueOf throw NumberFormatException, which the outer catch handles.
				if(varName.equals("SHAREDBY")) {
					sharedBy = varValue;
					sharedByLong = Long.valueOf(sharedBy);
				}
				else if (varName.equals("PACKAGEVERSIONFILEPATH")) {
					packageVersionZipFilePath = varValue;
				}
				else if (varName.equals("LOGINUSERZUID")){
					loginUserZuidString = varValue;
					loginUserZuidLong = Long.valueOf(loginUserZuidString);
				}
				else if (varName.startsWith("USER_")) {
					emailList.add(varValue);
				}
				else if(varName.equals("ISMOCKPUBLISH")) {
					isMockPublish = Boolean.parseBoolean(varValue);
				}
			}	
						
			loginuserid = AppCreatorUtil.getCurrentUserId(loginUserZuidLong);
			JSONObject packageDetails = AppVersionUtil.readSandboxPublishContent(packageVersionZipFilePath);

			String versionName=packageDetails.getString("title");
			String versionDesc=packageDetails.getString("description");
			PackageConstants.DeploymentPackageType versionType=PackageConstants.DeploymentPackageType.fromValue(packageDetails.getString("type"));
			selectedPatchesCount = AppVersionUtil.getSelectedPatchesCount(packageDetails);
			JSONArray appVersions = packageDetails.getJSONArray("appversions");
			// A repeated targetAppId keeps the last versionNo in the map, while the sets hold that
			// id once.
			for (int i = 0; i < appVersions.length(); i++)
			{
				JSONObject eachVersion = (JSONObject) appVersions.get(i);
				long targetAppId = eachVersion.getLong("targetAppId");
				targetappId_Vs_Version.put(targetAppId, eachVersion.getString("versionNo"));
				devAppIds.add(EnvironmentUtil.getDevelopmentAppID(targetAppId));
				stageAppIds.add(targetAppId);
			}
			
			ADLMLogGridConfig gridConfig=ADLMLogGridConfig.getInstance();
			gridConfig.addGridInput(versionName, versionDesc, versionType, targetappId_Vs_Version);
			
			ADLMLogNotifierConfig config = ADLMLogNotifierConfig.getInstance(sharedBy, loginuserid, emailList,
					loginUserZuidString);
			TargetEnvironment targetEnvironment = TargetEnvironment.getInstance(sharedByLong, deployableEnvironment);
			// The tool is initialized before deployment so initiateDeploy can write to adlmLogger;
			// for a mock publish, disableLogging turns logging off.
			LoggerTool loggerTool = ADLMToolsFactory.getLoggingTool()
					.setTargetHost(targetEnvironment)
					.setGridConfig(gridConfig)
					.setNotifierConfig(config)
					.setOperation(LoggingEngine.Operation.PUBLISH_TO_STAGE)
					.disableLogging(isMockPublish)
					.initialize();
									
			ADLMLogger adlmLogger = loggerTool.getLogger();
			ADLMLogEngineConsole console = loggerTool.getLogEngineConsole();
			console.lock();

			logger.log(Level.SEVERE, accountType + "EXECUTING NEW SANDBOX PUBLISH sharedBy -- {0}, APPIDS -- {1}, ISMOCKPUBLISH -- {2}", new Object[]{sharedBy,packageDetails,isMockPublish});
			// The id comes from a HashSet, so with several apps it is not fixed which one supplies
			// the link name. An empty appversions array makes next() throw NoSuchElementException
			// before deployment.
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(MetaManagerBeanImpl.getInstance().getApplication(stageAppIds.iterator().next()).getApplicationLinkName());
			
			// If LOGINUSERZUID was absent, Long.parseLong(null) throws NumberFormatException here
			// and no deployment starts.
			ADLMPublishUtil.initiateDeploy(sharedByLong, targetEnvironment, packageDetails, Long.parseLong(loginUserZuidString), adlmLogger, isMockPublish);
			
			// The final notification goes out before the status is read. A FAILURE status rethrows
			// the exception captured by the console, so it takes the same catch path as direct
			// errors.
			console.sendFinalNotification();
			loggingEngineStatus = console.getLoggingEngineStatus();
			if(loggingEngineStatus.equals(LoggingEngine.ADLMLoggingEngineStatus.FAILURE)) 
			{
				ADLMToolException adlmToolException = console.getADLMToolException();
				exceptionLogTag = adlmToolException.getLogTag();
				throw adlmToolException.getActualException();
			}
			logger.log(Level.SEVERE, accountType + "NEW SANDBOX PUBLISH COMPLETED SUCCESSFULLY FOR sharedBy -- {0}", sharedBy);
			if(isMockPublish) {
				// A mock publish that reaches this point still throws, so it always leaves through
				// the catch block.
				throw new RuntimeException("Mock Publish Success");
			}
		} catch (Throwable excp) {
			logger.log(Level.SEVERE, accountType + LOG_TAG + " :: EXCEPTION IN NEW SANDBOX PUBLISH sharedBy -- {0}", sharedBy);
			logger.log(Level.SEVERE,
					ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + " # PTS # " + exceptionLogTag + " # " + excp, excp);
			// Any Throwable, Errors included, is wrapped so the scheduler sees a failed run; the
			// finally block runs before it propagates.
			throw new RuntimeException(excp);
		} finally {
			// Runs on every path. Cleanup errors are caught and only logged, so they never replace
			// the exception thrown by the catch block.
			ADLMLogUtil.logComponentsCount("PTS - " + loggingEngineStatus, selectedPatchesCount, startMillis);
			try {
				// DELETING TASK INPUT -- START
				zcSystemSchedule.deleteTaskInput();
				// DELETING TASK INPUT -- END
				
				// DELETE ZIP FILE FROM ZFS -- START
				if(packageVersionZipFilePath != null) {
					ADLMFileStorageUtil.deleteFromZFS(packageVersionZipFilePath);
				}
				// DELETE ZIP FILE FROM ZFS -- END
			} catch (Exception e) {
				logger.log(Level.SEVERE, accountType + LOG_TAG + e.getMessage(), e);
			}
		}
	}
}
